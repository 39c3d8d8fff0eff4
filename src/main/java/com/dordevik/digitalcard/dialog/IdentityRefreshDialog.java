/*
 * A centered notice telling the user that a credential was updated by its issuer. It names the
 * credential type through CredentialTypeMapUtil. Its only button calls onConfirm and does not
 * dismiss the dialog by itself.
 */
package com.dordevik.digitalcard.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.util.CredentialTypeMapUtil;
import com.lxj.xpopup.core.CenterPopupView;

public class IdentityRefreshDialog extends CenterPopupView {
    private String didType;
    private OnDialogClickListener listener;

    public IdentityRefreshDialog(Context context, String didType, OnDialogClickListener listener) {
        super(context);
        this.didType = didType;
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dc_dialog_identity_refresh;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // For a didType such as "A,B", the second part B is looked up; any parts after it are
        // ignored. A value without a comma is used whole.
        String[] didTypeArray = this.didType.split(",");
        String requiredType = didTypeArray.length > 1 ? didTypeArray[1] : didTypeArray[0];
        String content = "        您的“"+CredentialTypeMapUtil.getInstance().getChinese(requiredType)+"”凭证已由发证方更新，需要获取最新的凭证。";
        TextView contentTv = findViewById(R.id.content_tv);
        contentTv.setText(content);
        findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm(IdentityRefreshDialog.this);
                }
            }
        });
    }


    /**
     * onConfirm receives the popup so the caller can dismiss it.
     */
    public interface OnDialogClickListener {
        void onConfirm(CenterPopupView pop);
    }
}
