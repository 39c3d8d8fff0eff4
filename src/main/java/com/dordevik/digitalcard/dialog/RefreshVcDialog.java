/*
 * A centred confirm dialog whose submit and cancel taps are passed to the listener given at
 * construction, along with the popup itself so the listener can dismiss it; nothing in this class
 * dismisses it.
 */
package com.dordevik.digitalcard.dialog;

import android.content.Context;
import android.view.View;

import com.dordevik.digitalcard.R;
import com.lxj.xpopup.core.CenterPopupView;

/** 刷新凭证的确认框：确定后重新申领并下载凭证。 */
public class RefreshVcDialog extends CenterPopupView {
    /**
     * Must be non-null, since both click handlers call it without a check.
     */
    private final OnDialogClickListener listener;

    public RefreshVcDialog(Context context, OnDialogClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dc_dialog_refresh_vc;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.submit_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is handed over instead of being dismissed here, so the caller decides
                // when and whether to close it.
                listener.onSubmit(RefreshVcDialog.this);
            }
        });
        findViewById(R.id.cancel_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel(RefreshVcDialog.this);
            }
        });
    }

    public interface OnDialogClickListener {
        void onSubmit(CenterPopupView centerPopupView);

        void onCancel(CenterPopupView centerPopupView);
    }
}
