/*
 * A bottom sheet for entering the card password. Submit validates the trimmed input and passes it
 * to onSubmit without dismissing, leaving that to the listener. The reset link opens
 * CheckPhoneActivity and closes the sheet.
 */
package com.dordevik.digitalcard.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.ui.main.login.CheckPhoneActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.core.BottomPopupView;

public class PasswordDialog extends BottomPopupView {
    private AppCompatEditText pass;
    private OnDialogClickListener listener;

    public PasswordDialog(Context context, OnDialogClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dc_dialog_password;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        pass = findViewById(R.id.pass);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the button does nothing, not even validation. Only the ends are
                // trimmed, so " 1234 " passes as "1234", while "12 4" fails the length check.
                if (listener != null) {
                    String passwordStr = pass.getText().toString().trim();
                    if (TextUtils.isEmpty(passwordStr)) {
                        ToastUtils.showLong("请输入密码！");
                        return;
                    }
                    // Exactly 4 characters are required; an empty entry and a wrong length each
                    // show their own toast and stop.
                    if (passwordStr.length() != 4) {
                        ToastUtils.showLong("请输入正确的密码长度！");
                        return;
                    }
                    listener.onSubmit(PasswordDialog.this,passwordStr);
                }
            }
        });


        findViewById(R.id.reset_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CheckPhoneActivity.class);
                getContext().startActivity(intent);
                dismiss();
            }
        });

    }

    /**
     * Its empty default makes overriding optional. pwd is always the trimmed 4-character input.
     */
    public static class OnDialogClickListener {
        public void onSubmit(BottomPopupView bottomPopupView,String pwd) {
        }
    }

}
