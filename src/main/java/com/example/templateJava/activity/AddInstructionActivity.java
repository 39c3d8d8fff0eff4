/*
 * Lets the user write a titled instruction and submit it. Two text watchers keep live character
 * counters under the fields. Tapping save checks that both fields are filled, then posts an
 * AddInstructionBean to the API. A successful response ends the screen with RESULT_OK so the
 * caller can react. A failed or errored request leaves the screen open and shows a toast.
 */
package com.example.templateJava.activity;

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

public class AddInstructionActivity extends BaseActivity {

    private ImageView ivBack;
    private LinearLayout llSave;
    private EditText etTitle, etContent;
    private TextView tvTitle, tvDesc;
    /**
     * In the shown code, both limits only feed the counter labels; for example, a 12-character
     * title shows "12/30".
     */
    private final int titleMaxLength = 30;
    private final int descMaxLength = 300;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_instruction;
    }

    @Override
    public void init() {
        ivBack = findViewById(R.id.iv_back);
        etTitle = findViewById(R.id.et_title);
        etContent = findViewById(R.id.et_content);
        tvTitle = findViewById(R.id.tv_title);
        tvDesc = findViewById(R.id.tv_desc);
        llSave = findViewById(R.id.ll_save);
    }

    @Override
    public void initListener() {
        registerOnClickListener(ivBack, llSave);

        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so pasting and deleting also refresh the count;
                // s.length() counts every character, spaces included.
                tvTitle.setText(s.length() + "/" + titleMaxLength);
            }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tvDesc.setText(s.length() + "/" + descMaxLength);
            }
        });
    }

    @Override
    public void onButtonClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.ll_save) {
            saveInstruction();
        }
    }

    private void saveInstruction() {
        String title = etTitle.getText().toString();
        String content = etContent.getText().toString();
        // The checks run in this order so that one toast names every missing field: both fields
        // empty gets one combined message before the single-field cases. isEmpty does not trim, so
        // a title of only spaces passes. For example, title "a" with content "" falls to the third
        // branch.
        if (title.isEmpty() && content.isEmpty()) {
            ToastUtils.show(mContext, "请输入标题和内容");
        } else if (title.isEmpty()) {
            ToastUtils.show(mContext, "标题不能为空");
        } else if (content.isEmpty()) {
            ToastUtils.show(mContext, "内容不能为空");
        } else {
            //正常输入
            addInstruction(title, content);
        }
    }

    private void addInstruction(String title, String content) {
        AddInstructionBean addInstructionBean = new AddInstructionBean(title, content);
        mRxManager.add(Api.getService().addInstruction(addInstructionBean).compose(RxSchedulers.io_main())
                .subscribe(new RxSubscriber<BaseResponse<Object>>(mContext){
                    @Override
                    protected void _onNext(BaseResponse<Object> response) {
                        // A reply can arrive normally yet carry a failure flag, so isSuccess() on
                        // the response is checked apart from the error path.
                        if (response.isSuccess()){
                            isSuccess();
                        }else {
                            ToastUtils.show(mContext,"添加失败");
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        // Base error handling runs first, then the same failure toast as an
                        // unsuccessful response.
                        super._onError(message);
                        ToastUtils.show(mContext,"添加失败");
                    }
                }));
    }

    private void isSuccess(){
        ToastUtils.show(mContext,"添加成功");
        // An empty Intent with RESULT_OK only signals success; finish must follow so the result is
        // delivered to the launching screen.
        setResult(RESULT_OK,new Intent());
        finish();
    }
}
