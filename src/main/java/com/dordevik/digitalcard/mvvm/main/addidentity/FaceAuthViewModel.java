/*
 * Holds a lazily created step number and user identity for observers, and builds a multipart form
 * of name, ID number and a file for face authentication.
 */
package com.dordevik.digitalcard.mvvm.main.addidentity;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.dordevik.common.mvvm.BaseViewModel;
import com.dordevik.digitalcard.bean.UserIdentityBean;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 人脸认证结果
 *
 */
public class FaceAuthViewModel extends BaseViewModel {

    private MutableLiveData<Integer> step;

    public MutableLiveData<Integer> getStep() {
        if (step == null) {
            step = new MutableLiveData<>();
        }
        return step;
    }

    private MutableLiveData<UserIdentityBean> userIdentity;

    public MutableLiveData<UserIdentityBean> getUserIdentity() {
        if (userIdentity == null) {
            userIdentity = new MutableLiveData<>();
        }
        return userIdentity;
    }


    public void authByFace(LifecycleOwner owner, String name, String idCard, String path) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // Fields are added as name, idCode, then file, the file going as raw bytes under its own
        // file name; setType can follow the parts because the builder applies the form type only
        // when build runs.
        builder.addFormDataPart("name", null, RequestBody.create(MediaType.parse("text/plain"), name));
        builder.addFormDataPart("idCode", null, RequestBody.create(MediaType.parse("text/plain"), idCard));
        File file = new File(path);
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        builder.addFormDataPart("file", file.getName(), body);
        builder.setType(MultipartBody.FORM);
        builder.build();
    }

}
