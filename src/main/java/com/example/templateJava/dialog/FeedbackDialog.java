/*
 * Shows a feedback dialog with two parts: the options from CommonFun's list as a three-column grid
 * of selectable items, and a free-text field. create first clears every option's selected flag. On
 * confirm it gathers the options still flagged as selected and passes them, with the trimmed text,
 * to the builder's listener. Cancel only dismisses. The selection flags are written onto the very
 * objects getOptionsList returns.
 */
package com.example.templateJava.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.templateJava.CommonFun;
import com.example.templateJava.R;
import com.example.templateJava.adapter.FeedBackOptionsAdapter;
import com.example.templateJava.bean.Options;
import com.example.templateJava.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedbackDialog extends Dialog {

    public FeedbackDialog(Context context) {
        super(context);
        if (getWindow() != null){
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

        public FeedbackDialog create() {

            final FeedbackDialog dialog = new FeedbackDialog(mContext);
            View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_feedback, null);
            View llOptions = layout.findViewById(R.id.ll_options);
            EditText etExplanation = layout.findViewById(R.id.et_explanation);
            List<Options> optionsList = CommonFun.getInstance().getOptionsList();
            RecyclerView rvFeedback = layout.findViewById(R.id.rv_feedback);
            rvFeedback.setLayoutManager(new GridLayoutManager(mContext, 3));
            // A null or empty option list hides the whole options section, leaving only the text
            // field.
            if (CollectionUtils.isEmpty(optionsList)){
                llOptions.setVisibility(View.GONE);
            }else {
                llOptions.setVisibility(View.VISIBLE);
            }
            // Resetting each flag here means no option starts out selected when the dialog opens.
            if (CollectionUtils.isNotEmpty(optionsList)){
                for (Options op : optionsList){
                    op.setSelect(false);
                }
            }
            FeedBackOptionsAdapter feedBackOptionsAdapter = new FeedBackOptionsAdapter(R.layout.item_feedback_option, optionsList);
            rvFeedback.setAdapter(feedBackOptionsAdapter);
            layout.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
                dialog.dismiss();
            });
            layout.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
                dialog.dismiss();
                // Example: for options A, B and C with only B flagged as selected, selectList is
                // [B]. With none selected the listener still runs, and gets an empty list.
                List<Options> selectList = new ArrayList<>();
                if (!feedBackOptionsAdapter.getData().isEmpty()){
                    for (Options option : feedBackOptionsAdapter.getData()){
                        if (option.isSelect()){
                            selectList.add(option);
                        }
                    }
                }
                // trim drops leading and trailing whitespace, so input made only of spaces arrives
                // as an empty string.
                String explanation = etExplanation.getText().toString().trim();
                if (listener != null){
                    listener.onConfirm(selectList, explanation);
                }
            });
            dialog.setContentView(layout);
            return dialog;
        }

        public interface OnConfirmClickListener {
            void onConfirm(List<Options> selectList, String explanation);
        }

        private OnConfirmClickListener listener;

        public Builder setListener(OnConfirmClickListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
