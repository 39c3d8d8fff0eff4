/*
 * Shows the signed-in user's profile (masked real name, editable nickname, avatar) and lets the
 * user replace the avatar and save changes. initView binds the views and fills them from the
 * application's cached user info, which also seeds the realName and avatarUrl fields. Tapping the
 * avatar area opens a picture chooser; a returned photo path is uploaded, and the upload success
 * branch swaps in the returned URL and deletes the local file. Tapping submit sends real name,
 * avatar URL and nickname; success sets a result code and closes the screen. The three string
 * fields are the state shared between these steps.
 */
package com.dalrevex.gbapp.app.my;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrevex.gbapp.UnionApplication;
import com.dalrevex.gbapp.base.AppBaseActivity;
import com.dalrevex.gbapp.network.AllRequestApplication;
import com.dalrevex.gbapp.network.MessageInfo;
import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.toolboxlibrary.FileUtils;
import com.dalrevex.gbapp.toolboxlibrary.JSONUtils;
import com.dalrevex.gbapp.toolboxlibrary.LogUtil;
import com.dalrevex.gbapp.toolboxlibrary.PhoneWindowsUtils;
import com.dalrevex.gbapp.toolboxlibrary.StringUtils;
import com.dalrevex.gbapp.view.ImageViewUtils;
import com.dalrevex.qzapp.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyUserInfoActivity extends AppBaseActivity {

    private View appStatusBarView;
    private LinearLayout backLayout;
    private TextView topTitleCenterTv;
    private ConstraintLayout changeAvartCl;
    private ImageView showUserInfoAvartIv;
    private EditText showNickNameEt;
    private TextView showUserInfoNameTv;
    private Button submitUserInfoBt;

    /**
     * Written by showPicFromCamera, read by upLoadAvatar, and deleted from disk once the upload
     * returns a URL.
     */
    private String chooseFilePath = "";
    /**
     * Starts as the cached profile avatar and is replaced by the uploaded URL, so a submit without
     * a new photo sends the original avatar back unchanged.
     */
    private String avatarUrl = "";
    /**
     * Holds the unmasked name for the update request, while the screen shows only the hideName
     * form.
     */
    private String realName = "";

    @Override
    public void initView() {
        appStatusBarView = findViewById(R.id.app_status_bar_view);
        backLayout = findViewById(R.id.back_layout);
        topTitleCenterTv = findViewById(R.id.top_title_center_tv);
        changeAvartCl = findViewById(R.id.change_avart_cl);
        showUserInfoAvartIv = findViewById(R.id.show_user_info_avart_iv);
        showNickNameEt = findViewById(R.id.show_nick_name_et);
        showUserInfoNameTv = findViewById(R.id.show_user_info_name_tv);
        submitUserInfoBt = findViewById(R.id.submit_user_info_bt);

        AppViewUtils.initHeightPXSize(appStatusBarView, PhoneWindowsUtils.getStatusBarHeight(CTX));
        topTitleCenterTv.setText("我的信息");

        // All three views route their taps to onViewClick, which tells them apart by reference.
        setViewClick(new View[]{backLayout, changeAvartCl, submitUserInfoBt});

        initShowUserInfo();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_user_info_layout;
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        if (v == backLayout) {
            finish();
        } else if (v == changeAvartCl) {
            showChoosePicDialog(picArray, 0x1010);
        } else if (v == submitUserInfoBt) {
            userInfoUpdate();
        }

    }

    private void initShowUserInfo() {
        // If either the user info or its profile is null, the fields stay "" and a later submit
        // sends empty userName and avatarUrl.
        if (null != UnionApplication.getInstance().getQzAppUserInfo() &&
                null != UnionApplication.getInstance().getQzAppUserInfo().getProfile()) {
            realName = UnionApplication.getInstance().getQzAppUserInfo().getProfile().getRealName();
            showUserInfoNameTv.setText(StringUtils.hideName(realName));
            showNickNameEt.setText(UnionApplication.getInstance().getQzAppUserInfo().getProfile().getNickname());
            avatarUrl = UnionApplication.getInstance().getQzAppUserInfo().getProfile().getAvatar();
            showAvatarUrl(avatarUrl);
        }
    }

    private void showAvatarUrl(String url) {
        // An empty URL skips loading, so the image view keeps whatever the layout gave it.
        if (!StringUtils.isStringToNUll(url)) {
            ImageViewUtils.getInstance().showUrlImg(CTX, url, showUserInfoAvartIv, R.mipmap.default_avart_icon);
        }
    }

    @Override
    public void showPicFromCamera(int outPutImgStatus, String photoName) {
        super.showPicFromCamera(outPutImgStatus, photoName);
        // Only a path that isStringToNUll rejects as empty starts an upload.
        if (!StringUtils.isStringToNUll(photoName)) {
            chooseFilePath = photoName;
            upLoadAvatar();
        }
    }


    /**
     * 上传头像
     */
    private void upLoadAvatar() {
        // Sent as a file-type request with the path under fileKey; the result arrives in the
        // postOssUpload branch of doAfterRequestSuccess.
        needLoadingRequest(AllRequestApplication.postOssUpload, new MessageInfo(AllRequestApplication.fileKey, chooseFilePath),
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypeFile));
    }

    private void userInfoUpdate() {
        // Read at tap time with no length or empty check, so an empty nickname is sent as "".
        String nickName = showNickNameEt.getText().toString();
        // The real name is sent back unchanged because this screen only displays it.
        needLoadingRequest(AllRequestApplication.postUserInfoUpdate, new MessageInfo("userName", realName),
                new MessageInfo("avatarUrl", avatarUrl), new MessageInfo("nickName", nickName),
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypePost));
    }


    @Override
    public void doAfterRequestSuccess(String requestTag, String requestResult) {
        super.doAfterRequestSuccess(requestTag, requestResult);
        try {
            // The upload reply is parsed as a JSON array and only element 0's "url" is used; an
            // empty array leaves avatarUrl unchanged and keeps the local file.
            if (requestTag.equals(AllRequestApplication.postOssUpload)) {
                JSONArray jsonArray = new JSONArray(requestResult);
                if (jsonArray.length() > 0) {
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    avatarUrl = JSONUtils.getValueFromJSONObject(jsonObject, "url");
                    showAvatarUrl(avatarUrl);
                    // The local photo is removed only after a URL is in hand, so a failed parse
                    // leaves it on disk.
                    FileUtils.deleteFile(chooseFilePath);
                }
            } else if (requestTag.equals(AllRequestApplication.postUserInfoUpdate)) {
                setResult(0x1036);
                finish();
            }
        } catch (Exception e) {
            LogUtil.showLog("Exception", e.getMessage());
        }
    }

    @Override
    public void doAfterRequestFail(String requestTag, Object error, String requestResult) {
        super.doAfterRequestFail(requestTag, error, requestResult);
        try {
            // The failure body must be a JSON object with "msg"; a body that is not JSON, or is
            // null, throws here and no toast is shown.
            JSONObject jsonObject = new JSONObject(requestResult);
            String msg = JSONUtils.getValueFromJSONObject(jsonObject, "msg");
            showToast(msg);
        } catch (Exception e) {
        }
    }


}
