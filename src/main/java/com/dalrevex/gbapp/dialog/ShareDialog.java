/*
 * Shows the share layout and turns its three taps into listener calls. The two share options
 * dismiss the dialog and then call the left or right callback, while the close view only
 * dismisses. The listener comes from the Builder and may be null, because getOnClickDialog
 * supplies a no-op.
 */
package com.dalrevex.gbapp.dialog;

import android.content.Context;
import android.os.Bundle;

import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.qzapp.R;

/**
 * 底部分享选择: 左 = 微信朋友圈, 右 = 微信好友, 取消只关闭
 */
public class ShareDialog extends BaseDialog {

    private ShareDialog(Context context, Builder builder) {
        super(context);
        setOnClickDialog(builder.onClickDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, or the findViewById calls below return null and setting
        // the listeners throws.
        setContentView(R.layout.dialog_share_layout);
        AppViewUtils.fillToShow(this);
        findViewById(R.id.share_to_wx_layout).setOnClickListener(v -> {
            dismiss();
            getOnClickDialog().onLeftButtonClicked();
        });
        findViewById(R.id.share_to_wx_friend_layout).setOnClickListener(v -> {
            dismiss();
            getOnClickDialog().onRightButtonClicked();
        });
        findViewById(R.id.close_dialog_tv).setOnClickListener(v -> dismiss());
    }

    public static class Builder {
        private InfoDialogListener onClickDialog;

        public Builder setOnClickDialog(InfoDialogListener onClickDialog) {
            this.onClickDialog = onClickDialog;
            return this;
        }

        public ShareDialog build(Context context) {
            return new ShareDialog(context, this);
        }
    }
}
