/*
 * Builds a feedback form from a free-text description, an optional category chosen in a spinner,
 * and up to five images picked from the gallery, then sends them to the server as one multipart
 * request. Picked images are copied into app-private storage and kept in uploadImgBeans, the same
 * list the horizontal RecyclerView adapter displays. Slot 0 of that list is a fixed "add" tile,
 * and only taps on it open the image picker. On submit, the form checks that the description is
 * not empty, sends the form, and reads the raw response text to decide whether to close the
 * screen.
 */
package com.example.templateJava.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.templateJava.CommonFun;
import com.example.templateJava.R;
import com.example.templateJava.adapter.FeedBackContentAdapter;
import com.example.templateJava.api.Api;
import com.example.templateJava.api.RxSubscriber;
import com.example.templateJava.base.BaseActivity;
import com.example.templateJava.baserx.RxSchedulers;
import com.example.templateJava.bean.UploadImgBean;
import com.example.templateJava.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class FeedBackContentActivity extends BaseActivity {


    private ImageView ivBack;
    private EditText edDesc;
    private RecyclerView rvImg;
    private LinearLayout llSubmit;
    private FeedBackContentAdapter feedBackAdapter;
    /**
     * Shared with feedBackAdapter. Index 0 always holds the placeholder tile and real images start
     * at index 1, so any loop over the uploads starts at 1.
     */
    private ArrayList<UploadImgBean> uploadImgBeans;
    private TextView tvDesc;
    private final int descMaxLength = 200;
    private Spinner spType;
    private List<String> spList;
    /**
     * Spinner position of the selected category. It starts at 0, which is the prompt entry, until
     * the user picks another one.
     */
    private int currentSpType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback_content;
    }

    @Override
    public void init() {
        ivBack = findViewById(R.id.iv_back);
        edDesc = findViewById(R.id.ed_desc);
        rvImg = findViewById(R.id.rv_img);
        llSubmit = findViewById(R.id.ll_submit);
        tvDesc = findViewById(R.id.tv_desc);
        spType = findViewById(R.id.sp_type);
        initData();
        initSpinner();
    }

    private void initData() {
        uploadImgBeans = new ArrayList<>();
        // Placeholder with no file and type 0. It fills position 0 so the adapter has a tile that
        // opens the picker.
        uploadImgBeans.add(new UploadImgBean(null, 0));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        feedBackAdapter = new FeedBackContentAdapter(uploadImgBeans);
        rvImg.setLayoutManager(linearLayoutManager);
        rvImg.setAdapter(feedBackAdapter);
    }

    private void initSpinner() {
        spList = new ArrayList<>();
        spList.add("请选择反馈类型");
        spList.add("模型输出错误信息");
        spList.add("模型输出危险信息");
        spList.add("工会知识覆盖不全/缺失");
        spList.add("产品缺陷问题");
        spList.add("功能优化反馈");
        spList.add("视觉优化建议");
        spList.add("其他问题");
        ArrayAdapter<String> spAdapter = new ArrayAdapter<>(FeedBackContentActivity.this, R.layout.spnner_item, spList);
        spType.setAdapter(spAdapter);
        spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the index is kept. feedSubmit turns it back into text through spList, so
                // spList and the spinner must stay in the same order.
                currentSpType = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void initListener() {
        registerOnClickListener(ivBack, llSubmit);
        // Depends on feedBackAdapter, which initData creates, so init must already have run.
        feedBackAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (position == 0) {
                // The size includes the placeholder, so fewer than 6 means at most 4 images are
                // present. For example, with 5 images the size is 6, the picker is blocked and the
                // limit message is shown.
                if (uploadImgBeans.size() < 6) {
                    localUpload();
                } else {
                    ToastUtils.show(mContext, "最多只能上传5张图片");
                }
            }
        });
        edDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current length against a fixed 200. The text here is a literal, not
                // descMaxLength.
                tvDesc.setText(editable.length() + "/" + "200");
            }
        });
    }

    @Override
    public void onButtonClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_back) {
            finish();
        } else if (viewId == R.id.ll_submit) {
            submitDesc();
        }
    }

    private void submitDesc() {
        // Only a completely empty field is rejected. Whitespace-only text passes through to
        // feedSubmit.
        if (edDesc.getText().toString().equals("")) {
            ToastUtils.show(mContext, "请输入反馈内容");
            return;
        }
        feedSubmit();
    }

    private void feedSubmit() {
        String s;
        // Index 0 is the prompt entry, so no real category was chosen and a single space is sent
        // instead of the prompt text. Any other index sends that entry's label.
        if (currentSpType == 0) {
            s = " ";
        } else {
            s = spList.get(currentSpType);
        }
        RequestBody feedReason = RequestBody.create(MediaType.parse("text/plain"), s);
        RequestBody feedContent = RequestBody.create(MediaType.parse("text/plain"), edDesc.getText().toString());
        List<MultipartBody.Part> parts = new ArrayList<>();
        // Starts at 1 to skip the placeholder tile. Each picked image becomes one part under the
        // form field "images", named by the last part of its path.
        for (int i = 1; i < uploadImgBeans.size(); i++) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), uploadImgBeans.get(i).getUrl());
            parts.add(MultipartBody.Part.createFormData("images", CommonFun.getInstance().getFileNameFromPath(uploadImgBeans.get(i).getUrl().toString()), requestFile));
        }
        mRxManager.add(Api.getService().submitFeedback(feedContent, feedReason, parts)
                .compose(RxSchedulers.io_main())
                .subscribe(new RxSubscriber<ResponseBody>(mContext) {
                    @Override
                    protected void _onNext(ResponseBody responseBody) {
                        try {
                            String s = responseBody.string();
                            // Success or failure is decided by searching the raw body text for
                            // known phrases. A body that matches neither phrase shows nothing and
                            // leaves the screen open.
                            if (s.contains("提交成功")) {
                                ToastUtils.show(mContext, "提交成功，感谢您的反馈");
                                finish();
                            } else if (s.contains("content cannot be blank")) {
                                ToastUtils.show(mContext, "反馈内容不能为空");
                            }
                        } catch (IOException e) {
                            // A failure while reading the body goes to the same error path as a
                            // network failure, so the user sees the retry message.
                            _onError(e.getMessage());
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        super._onError(message);
                        ToastUtils.show(mContext, "反馈提交失败，请重试");
                    }
                })
        );
    }

    private void localUpload() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 1 is what onActivityResult checks to recognise this gallery pick.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with a non-null content Uri reaches addData. Cancelling the
        // picker does nothing.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    addData(uri);
                }
            }
        }
    }

    public void addData(Uri uri) {
        if (uri != null && uri.getPath() != null) {
            // The resolved path is used only to get a file name. The copy in the next step reads
            // from the Uri itself.
            File imgFile = new File(CommonFun.getInstance().getFilePathFromUri(uri, mContext));
            File file = CommonFun.getInstance().copyUriToPrivateStorage(mContext, uri, imgFile.getName());
            // Checks the private copy, not the original. A file over the 3 MB limit is not added
            // and a message is shown.
            if (CommonFun.getInstance().isFileLargerThan3MB(file)) {
                ToastUtils.show(mContext, "上传的图片要小于3mb");
            } else {
                // Type 1 marks a real image as opposed to the placeholder. The full refresh
                // redraws the strip with the new tile at the end.
                uploadImgBeans.add(new UploadImgBean(file, 1));
                feedBackAdapter.notifyDataSetChanged();
            }
        } else {
            ToastUtils.show(mContext, "图片不存在");
        }
    }
}
