/*
 * Shows a two-button explanation dialog built through its Builder. create inflates the layout,
 * puts the builder's message into the text view and wires the buttons. Cancel only dismisses;
 * confirm dismisses and then calls the listener's onConfirm, if one is set.
 */
package com.example.templateJava.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.templateJava.R;

public class PermissExplainDialog extends Dialog {

    public PermissExplainDialog(Context context) {
        super(context);
        if (getWindow() != null){
            // Color value 0 is fully transparent, so only the inflated layout's own drawing shows.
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

        public PermissExplainDialog create() {

            final PermissExplainDialog dialog = new PermissExplainDialog(mContext);
            View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_exception, null);
            mTvMsg = layout.findViewById(R.id.tv_msg);
            // A null message leaves the text view showing whatever text the layout itself defines.
            if (message != null) {
                mTvMsg.setText(message);
            }
            layout.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
                dialog.dismiss();
            });
            layout.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
                dialog.dismiss();
                // The listener is read at click time, so it may be set on the builder after
                // create.
                if (listener != null){
                    listener.onConfirm();
                }
            });
            dialog.setContentView(layout);
            return dialog;
        }

        public interface OnConfirmClickListener {
            void onConfirm();
        }

        private OnConfirmClickListener listener;

        public Builder setListener(OnConfirmClickListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
