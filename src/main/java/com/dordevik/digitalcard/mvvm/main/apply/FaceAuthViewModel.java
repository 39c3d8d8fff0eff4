/*
 * Keeps lazily created LiveData holders for a step number and the user's identity, and builds a
 * multipart form request from a name, an ID code and a face image file. authByFace puts the two
 * strings in as text/plain parts and the image as a binary part. It does not touch either
 * LiveData.
 */
package com.dordevik.digitalcard.mvvm.main.apply;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.dordevik.common.mvvm.BaseViewModel;
import com.dordevik.digitalcard.bean.UserIdentityBean;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FaceAuthViewModel extends BaseViewModel {

    /**
     * Starts null and is created on the first getStep call, so observers must read it through the
     * getter.
     */
    private MutableLiveData<Integer> step;
    private MutableLiveData<UserIdentityBean> userIdentity;


    public MutableLiveData<Integer> getStep() {
        if (step == null) {
            step = new MutableLiveData<>();
        }
        return step;
    }

    public MutableLiveData<UserIdentityBean> getUserIdentity() {
        if (userIdentity == null) {
            userIdentity = new MutableLiveData<>();
        }
        return userIdentity;
    }


    /**
     * 活体识别
     */
    public void authByFace(LifecycleOwner owner, String name, String idCode, String filePath) {
        // Form parts keep the order they are added in: name, then idCode, then the image.
        MultipartBody.Builder requestBody = new MultipartBody.Builder();
        //添加参数
        requestBody.addFormDataPart("name", null,
                RequestBody.create(MediaType.parse("text/plain"), name));
        requestBody.addFormDataPart("idCode", null,
                RequestBody.create(MediaType.parse("text/plain"), idCode));

        //添加人脸图片
        File file = new File(filePath);
        // OkHttp reads the file when the body is written, not here, so a missing path is not
        // detected at this point.
        RequestBody fileBody = RequestBody.create(
                MediaType.parse("application/octet-stream"), file);

        // The part's filename comes from the local file, so a path ending in face.jpg is sent as
        // face.jpg.
        requestBody.addFormDataPart("file", file.getName(), fileBody);
        //构建完成
        requestBody.setType(MultipartBody.FORM);
        requestBody.build();
    }


}
