/*
 * Shows a centered popup that asks the user to accept an authorization agreement before
 * submitting. onCreate wires three views: cancel and submit forward to the OnDialogClickListener
 * given to the constructor, and the agreement text opens AgreementActivity. Submit reaches the
 * listener only while the check box is ticked. Neither button dismisses the popup, so the listener
 * is responsible for closing it.
 */
package com.dordevik.digitalcard.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.ui.auth.AgreementActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 新业态劳动者身份认证弹窗
 */
@SuppressLint("ViewConstructor")
public class ApplyWorkerDialog extends CenterPopupView {
    /**
     * May be null. Each click handler checks it first, so with a null listener cancel does nothing
     * and a checked submit does nothing.
     */
    private OnDialogClickListener listener;

    public ApplyWorkerDialog(@NonNull Context context, OnDialogClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dc_dialog_apply_worker;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The box is read when submit is clicked, so its state at click time decides whether
        // submit is forwarded.
        CheckBox checkBox = findViewById(R.id.check);
        // Cancel does not dismiss by itself; the listener has to.
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel(ApplyWorkerDialog.this);
                }
            }
        });
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit is forwarded only once the agreement box is ticked. Otherwise a toast
                // asks for it and the dialog stays open.
                if (!checkBox.isChecked()) {
                    ToastUtils.showLong("请勾选《新业态劳动者身份认证授权协议》");
                } else if (listener != null) {
                    listener.onSubmit(ApplyWorkerDialog.this);
                }
            }
        });
        findViewById(R.id.agree_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement page in AgreementActivity and passes its address under the
                // "url" extra key.
                Intent intent = new Intent(getContext(), AgreementActivity.class);
                intent.putExtra("url", "https://agreement.example:36002/credential/certificate/NewFormsWorkersCredential/authorization_agreement.html");
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Both callbacks receive this popup so the caller can dismiss it. onSubmit is only called
     * while the agreement box is checked.
     */
    public interface OnDialogClickListener {
        void onCancel(CenterPopupView dialog);

        void onSubmit(CenterPopupView dialog);
    }
}
