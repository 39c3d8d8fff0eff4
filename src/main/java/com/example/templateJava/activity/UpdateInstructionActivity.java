/*
 * Edits an existing instruction. The screen is opened with the instruction's id, title and content
 * as intent extras, fills two text fields with them, and keeps a live "length/limit" counter under
 * each field. Saving checks that neither field is empty, then sends the id, title and content to
 * the update endpoint off the main thread and handles the reply back on it. On success it returns
 * RESULT_OK to the caller and closes.
 */
package com.example.templateJava.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.templateJava.R;
import com.example.templateJava.api.Api;
import com.example.templateJava.api.RxSubscriber;
import com.example.templateJava.base.BaseActivity;
import com.example.templateJava.base.BaseResponse;
import com.example.templateJava.baserx.RxSchedulers;
import com.example.templateJava.bean.AddInstructionBean;
import com.example.templateJava.utils.ToastUtils;

public class UpdateInstructionActivity extends BaseActivity {
    private ImageView ivBack;
    private EditText etTitle;
    private EditText etContent;
    private TextView tvTitle;
    private TextView tvDesc;
    private LinearLayout llSave;

    /**
     * These limits serve only as the denominator of the counters, so a 12-character title shows
     * "12/30".
     */
    private final int titleMaxLength = 30;
    private final int descMaxLength = 300;


    @Override
    public int getLayoutId() {
        return R.layout.activity_update_instruction;
    }

    @Override
    public void init() {
        ivBack = findViewById(R.id.iv_back);
        etTitle = findViewById(R.id.et_title);
        etContent = findViewById(R.id.et_content);
        tvTitle = findViewById(R.id.tv_title);
        tvDesc = findViewById(R.id.tv_desc);
        llSave = findViewById(R.id.ll_save);
        // A missing extra gives null, which the text view shows as an empty field, so the counters
        // below then read "0/30" and "0/300".
        etTitle.setText(getIntent().getStringExtra("title"));
        etContent.setText(getIntent().getStringExtra("content"));
        // The counters are set once here because the watchers added in initListener fire only on
        // later edits.
        tvTitle.setText(etTitle.length() + "/" + titleMaxLength);
        tvDesc.setText(etContent.length() + "/" + descMaxLength);
    }

    /**
     * This must run after init, since it uses the views init looks up. Each watcher recomputes its
     * counter from the full text after every change, so pasting or deleting keeps the count exact.
     */
    @Override
    public void initListener() {
        registerOnClickListener(ivBack, llSave);
        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                tvTitle.setText(editable.length() + "/" + titleMaxLength);
            }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                tvDesc.setText(editable.length() + "/" + descMaxLength);
            }
        });
    }

    @Override
    public void onButtonClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.ll_save) {
            saveInstruction();
        }
    }


    private void saveInstruction() {
        String title = etTitle.getText().toString();
        String content = etContent.getText().toString();
        // Both-empty is tested first; otherwise the title-only branch would catch it and show the
        // narrower message. Only isEmpty is checked, so text made only of spaces counts as filled.
        if (title.isEmpty() && content.isEmpty())
            ToastUtils.show(mContext, "请输入标题和内容");
        else if (title.isEmpty())
            ToastUtils.show(mContext, "标题不能为空");
        else if (content.isEmpty())
            ToastUtils.show(mContext, "内容不能为空");
        else
            updateInstruction(title, content);
    }

    private void updateInstruction(String title, String content) {
        // The id is sent as a string. A missing "id" extra defaults to 0, so the request carries
        // "0", while id 42 becomes "42".
        AddInstructionBean bean = new AddInstructionBean(getIntent().getIntExtra("id", 0) + "", title, content);
        // The subscription is handed to mRxManager. io_main runs the call off the main thread and
        // delivers results back on it, so the toasts and finish can touch the UI.
        mRxManager.add(Api.getService().updateInstruction(bean).compose(RxSchedulers.<BaseResponse<Object>>io_main())
                .subscribe(new RxSubscriber<BaseResponse<Object>>(mContext) {
                    @Override
                    protected void _onNext(BaseResponse<Object> response) {
                        // A reply that arrives but reports failure gets the same failure toast as
                        // a transport error in _onError.
                        if (response.isSuccess())
                            isSuccess();
                        else ToastUtils.show(mContext, "修改失败");
                    }

                    @Override
                    protected void _onError(String message) {
                        super._onError(message);
                        ToastUtils.show(mContext, "修改失败");
                    }
                }));
    }

    /**
     * The result intent carries no extras, so the caller learns only that the edit succeeded.
     */
    private void isSuccess() {
        ToastUtils.show(mContext, "修改成功");
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
