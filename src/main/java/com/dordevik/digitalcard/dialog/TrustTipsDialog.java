/*
 * A centered tip dialog whose next button calls the listener's onSubmit with the popup. It does
 * not dismiss itself.
 */
package com.dordevik.digitalcard.dialog;

import android.content.Context;
import android.view.View;

import com.dordevik.digitalcard.R;
import com.lxj.xpopup.core.CenterPopupView;

public class TrustTipsDialog extends CenterPopupView {
    private OnDialogClickListener listener;

    public TrustTipsDialog(Context context, OnDialogClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dc_dialog_trust_tips;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.next_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSubmit(TrustTipsDialog.this);
                }
            }
        });
    }


    /**
     * pop is this dialog, passed so the listener can dismiss it.
     */
    public interface OnDialogClickListener {
        void onSubmit(CenterPopupView pop);

        void onCancel(CenterPopupView pop);
    }
}
