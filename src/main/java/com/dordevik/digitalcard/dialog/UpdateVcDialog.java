/*
 * A centred dialog with one submit button whose tap goes to the listener together with the popup
 * itself; nothing in this class dismisses it, so closing is left to the listener.
 */
package com.dordevik.digitalcard.dialog;

import android.content.Context;
import android.view.View;

import com.dordevik.digitalcard.R;
import com.lxj.xpopup.core.CenterPopupView;

/** 凭证需要更新的提示：去更新即重新核验身份。 */
public class UpdateVcDialog extends CenterPopupView {
    private final OnDialogClickListener listener;

    public UpdateVcDialog(Context context, OnDialogClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dc_dialog_update_vc;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.submit_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSubmit(UpdateVcDialog.this);
            }
        });
    }

    /**
     * This is separate from RefreshVcDialog's listener and has only onSubmit, because this dialog
     * wires no cancel button.
     */
    public interface OnDialogClickListener {
        void onSubmit(CenterPopupView centerPopupView);
    }
}
