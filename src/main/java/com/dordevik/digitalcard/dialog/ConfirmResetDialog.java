/*
 * A centered XPopup dialog with a text field and two buttons. The reset button passes the typed
 * text to the listener's onSubmit, and the cancel button calls onCancel. Neither button dismisses
 * the dialog itself, so closing it is left to the listener.
 */
package com.dordevik.digitalcard.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dordevik.digitalcard.R;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.core.CenterPopupView;

public class ConfirmResetDialog extends CenterPopupView {
    private OnDialogClickListener listener;
    private EditText inputEt;

    public ConfirmResetDialog(Context context, OnDialogClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dc_dialog_confirm_reset;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        inputEt = findViewById(R.id.input_et);
        // Any non-empty text is forwarded untrimmed, including text that is only spaces. Empty
        // input shows a short toast, and no callback runs.
        findViewById(R.id.reset_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputStr = inputEt.getText().toString();
                if (!TextUtils.isEmpty(inputStr)){
                    if (listener !=null){
                        listener.onSubmit(ConfirmResetDialog.this,inputStr);
                    }
                }else {
                    ToastUtils.showShort("请输入内容");
                }
            }
        });
        findViewById(R.id.cancel_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onCancel(ConfirmResetDialog.this);
                }
            }
        });
    }

    /**
     * Both callbacks receive the dialog, so the caller can dismiss it. The key is exactly the
     * non-empty text the user typed.
     */
    public interface OnDialogClickListener{
        void onSubmit(CenterPopupView centerPopupView,String key);
        void onCancel(CenterPopupView centerPopupView);

    }
}
