/*
 * Shows the terms-of-service dialog. A Builder collects an InfoDialogListener, and the constructor
 * hands it to BaseDialog. onCreate then inflates the layout and routes three taps to that
 * listener. Confirming reaches the listener only when the agreement box is ticked.
 */
package com.dalrevex.gbapp.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.toolboxlibrary.LogUtil;
import com.dalrevex.qzapp.R;

/**
 * 服务条款弹窗
 */
public class AgreementDialog extends BaseDialog {

    private CheckBox cb;
    private TextView tvDesc;
    private TextView tvCancel;
    private TextView tvConfirm;

    public AgreementDialog(Context context, Builder builder) {
        super(context);

        setOnClickDialog(builder.infoDialogListener);
    }

    public static class Builder {
        private InfoDialogListener infoDialogListener;

        public Builder setInfoDialogListener(InfoDialogListener infoDialogListener) {
            this.infoDialogListener = infoDialogListener;
            return this;
        }

        /**
         * The builder passes itself to the constructor, so the listener set before build() is the
         * one the dialog uses.
         */
        public AgreementDialog build(Context context) {
            return new AgreementDialog(context, this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement_layout);
        initView();
    }

    private void initView() {
        cb = findViewById(R.id.cb);
        tvDesc = findViewById(R.id.tv_desc);
        tvCancel = findViewById(R.id.tv_cancel);
        tvConfirm = findViewById(R.id.tv_confirm);

        // Tapping the description passes AppConfig.AgreementCode as the item code, which lets the
        // listener tell this tap apart from other item clicks.
        tvDesc.setOnClickListener(v -> {
            getOnClickDialog().onDialogItemClicked(AppConfig.AgreementCode);
        });

        tvCancel.setOnClickListener(v -> {
            getOnClickDialog().onLeftButtonClicked();
        });

        tvConfirm.setOnClickListener(v -> {
            // Confirm depends on the checkbox. When it is unticked, the listener is not called and
            // a toast asks the user to agree, so this handler leaves the dialog open.
            if (cb.isChecked()) {
                getOnClickDialog().onRightButtonClicked();
            }else{
                LogUtil.showToast(context, "请勾选同意《隐私政策》");
            }
        });
    }

}
