/*
 * Submits a name, an ID number and a file as a multipart request to the auth service and publishes
 * the returned token. The text fields travel as a map of text/plain parts and the file as a
 * separate part. The full URL is built from Constants.AUTH_BASE_URL, so the request goes to that
 * base with the "/ctidAuth/auth" path.
 */
package com.dordevik.digitalcard.mvvm.main.addidentity;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dordevik.common.mvvm.BaseViewModel;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.common.net.Api;
import com.dordevik.common.net.base.BaseObserver;
import com.dordevik.common.net.base.BaseResponse;
import com.dordevik.digitalcard.Constants;
import com.dordevik.digitalcard.bean.FaceAuthTokenBean;
import com.dordevik.digitalcard.net.ApiService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 人脸认证结果
 *
 */
public class FaceCheckViewModel extends BaseViewModel {

    private MutableLiveData<FaceAuthTokenBean> token;

    public LiveData<FaceAuthTokenBean> getToken() {
        if (token == null) {
            token = new MutableLiveData<>();
        }
        return token;
    }


    public void authByFace(LifecycleOwner owner, String name, String idCard, String path) {
        Map<String, RequestBody> mapParams = new HashMap<>();

        File file = new File(path);
        // The file is sent as raw bytes under the form field "file", with its own name as the
        // part's filename; OkHttp reads it only when the request body is written.
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);

        mapParams.put("name", toRequestBody(name));
        mapParams.put("idCode", toRequestBody(idCard));

        Api.getService(ApiService.class).authByFace(Constants.AUTH_BASE_URL + "/ctidAuth/auth", mapParams, part)
                .compose(Api.applySchedulers(owner, new BaseObserver<BaseResponse<FaceAuthTokenBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<FaceAuthTokenBean> o) {
                        // A non-200 body code is reported with the server's msg, while a transport
                        // failure uses the throwable's message; both use type 2.
                        if (o.code == 200) {
                            token.postValue(o.data);
                        } else {
                            ErrorData errorData = new ErrorData();
                            errorData.type = 2;
                            errorData.msg = o.msg;
                            errorLiveData.postValue(errorData);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ErrorData errorData = new ErrorData();
                        errorData.type = 2;
                        errorData.msg = e.getMessage();
                        errorLiveData.postValue(errorData);
                    }
                }));
    }

    /**
     * Wraps each text field as a text/plain body so it is sent as a plain form part rather than as
     * a file.
     */
    private RequestBody toRequestBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

}
