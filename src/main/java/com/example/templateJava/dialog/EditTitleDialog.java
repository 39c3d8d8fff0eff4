/*
 * Shows a dialog for editing a title. Builder.create inflates the layout, fills the text field
 * with the title held by CommonFun, and wires two buttons. Cancel only dismisses; confirm
 * dismisses and then passes the trimmed text to the listener set on the builder.
 */
package com.example.templateJava.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.templateJava.CommonFun;
import com.example.templateJava.R;

public class EditTitleDialog extends Dialog {

    public EditTitleDialog(Context context) {
        super(context);
        if (getWindow() != null){
            // Color value 0 is fully transparent, so the default window background does not show
            // behind the inflated layout.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    public static class Builder {
        private Context mContext;
        private TextView mTvMsg;
        private String message;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public EditTitleDialog create() {

            final EditTitleDialog dialog = new EditTitleDialog(mContext);
            View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit_title, null);
            EditText etTitle = layout.findViewById(R.id.et_title);
            etTitle.setText(CommonFun.getInstance().getTitle());
            layout.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
                dialog.dismiss();
            });
            // The lambda reads the listener field at click time, not when create runs, so calling
            // setListener on this builder after create still takes effect. With no listener,
            // confirm just closes the dialog.
            layout.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null){
                    listener.onConfirm(etTitle.getText().toString().trim());
                }
            });
            dialog.setContentView(layout);
            return dialog;
        }

        public interface OnConfirmClickListener {
            void onConfirm(String title);
        }

        private OnConfirmClickListener listener;

        public Builder setListener(OnConfirmClickListener listener) {
            this.listener = listener;
            return this;
        }
    }


}
