/*
 * Reuses RefreshVcDialog's buttons and listener with a different layout, so that layout must also
 * contain submit_btn and cancel_btn.
 */
package com.dordevik.digitalcard.dialog;

import android.content.Context;

import com.dordevik.digitalcard.R;

/** 重置卡包前的提示：继续后再输入确认文字。 */
public class ResetTipsDialog extends RefreshVcDialog {
    public ResetTipsDialog(Context context, OnDialogClickListener listener) {
        super(context, listener);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dc_dialog_reset_tips;
    }
}
