/*
 * Sends identity checks to a server: a face image with a name and ID code, starting a face
 * verification session, querying its result by certify id, and a manual name and ID card check.
 * Each call wraps its Retrofit observable with Api.applySchedulers, using the caller's
 * LifecycleOwner and a BaseLoadingObserver tied to this view model. A response with code 200 posts
 * its data to that call's own LiveData. Any other code, or a thrown error, posts an ErrorData of
 * type 2 to the errorLiveData inherited from BaseViewModel. That one error channel is shared by
 * all four calls, so an observer cannot tell from it which call failed.
 */
package com.dordevik.digitalcard.mvvm.main.apply;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.dordevik.common.mvvm.BaseViewModel;
import com.dordevik.digitalcard.Constants;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.common.net.Api;
import com.dordevik.common.net.base.BaseResponse;
import com.dordevik.digitalcard.bean.FaceAuthTokenBean;
import com.dordevik.digitalcard.bean.request.FaceVerifyReqBean;
import com.dordevik.digitalcard.bean.request.IdentityVerifyRequestBean;
import com.dordevik.digitalcard.bean.response.FaceVerifyRspBean;
import com.dordevik.digitalcard.bean.response.IdentityVerifyRspBean;
import com.dordevik.digitalcard.net.ApiService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FaceCheckViewModel extends BaseViewModel {

    /**
     * Each holder starts null and is built by its getter on first use; the callbacks also post
     * through the getters, so a holder exists before it gets a value.
     */
    private MutableLiveData<FaceAuthTokenBean> token;
    private MutableLiveData<String> certifyId;
    private MutableLiveData<FaceVerifyRspBean> verifyStatus;
    private MutableLiveData<IdentityVerifyRspBean> identityVerifyResultBean;

    public MutableLiveData<FaceAuthTokenBean> getToken() {
        if (token == null) {
            token = new MutableLiveData<>();
        }
        return token;
    }




    /**
     * 活体识别
     */
    public void authByFace(LifecycleOwner owner, String name, String idCode, String filePath) {
        // The text fields go in a map of parts keyed by form field name, and the image travels as
        // a separate Part; the service method takes both.
        Map<String, RequestBody> requestBody = new HashMap<>();

        //添加人脸图片
        File file = new File(filePath);
        RequestBody fileBody = RequestBody.create(
                MediaType.parse("application/octet-stream"), file);

        // 设置表单数据
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), fileBody);

        requestBody.put("name", toRequestBody(name));
        requestBody.put("idCode", toRequestBody(idCode));

        // The full URL is built here from AUTH_BASE_URL plus /ctidAuth/auth and handed to the
        // service method.
        Api.getService(ApiService.class).authByFace(Constants.AUTH_BASE_URL + "/ctidAuth/auth",requestBody, filePart).compose(Api.applySchedulers(owner, new BaseViewModel.BaseLoadingObserver<BaseResponse<FaceAuthTokenBean>>(FaceCheckViewModel.this) {
            @Override
            public void onSuccess(BaseResponse<FaceAuthTokenBean> response) {
                // Only code 200 counts as success; a delivered response with code 500, for
                // example, leaves token unchanged and reports the server's msg.
                if (response.code == 200) {
                    // postValue hands the value to the main thread, so if two values are posted
                    // before it runs, observers see only the later one.
                    getToken().postValue(response.data);
                } else {
                    ErrorData errorData = new ErrorData();
                    errorData.type = 2;
                    errorData.msg = response.msg;
                    errorLiveData.postValue(errorData);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // Transport or parsing failures land here; the message is whatever the Throwable
                // carries, which may be null.
                ErrorData errorData = new ErrorData();
                errorData.type = 2;
                errorData.msg = e.getMessage();
                errorLiveData.postValue(errorData);
            }
        }));


    }

    /**
     * Gives every map value the text/plain media type, so name and idCode are sent the same way.
     */
    private RequestBody toRequestBody(String value) {
        RequestBody body = RequestBody.create(
                MediaType.parse("text/plain"), value);
        return body;
    }


    public MutableLiveData<String> getCertifyId() {
        if (certifyId == null) {
            certifyId = new MutableLiveData<>();
        }
        return certifyId;
    }

    /**
     * 初始化人脸核身
     */
    public void initFaceVerify(LifecycleOwner owner,String userId, String metaInfo) {
        // userId and metaInfo are passed into the request bean as given, without checks.
        FaceVerifyReqBean faceVerifyReqBean = new FaceVerifyReqBean();
        faceVerifyReqBean.setMetaInfo(metaInfo);
        faceVerifyReqBean.setUserId(userId);
        Api.getService(ApiService.class).initFaceVerify(faceVerifyReqBean)
                .compose(Api.applySchedulers(owner, new BaseLoadingObserver<BaseResponse<String>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<String> memberInfoBeanBaseResponse) {
                        if (memberInfoBeanBaseResponse.code == 200) {
                            // The returned String is posted to certifyId. It is the same kind of
                            // value that getFaceVerifyStatus takes as its argument.
                            getCertifyId().postValue(memberInfoBeanBaseResponse.data);
                        } else {
                            ErrorData errorData = new ErrorData();
                            errorData.type = 2;
                            errorData.msg = memberInfoBeanBaseResponse.msg;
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


    public MutableLiveData<FaceVerifyRspBean> getVerifyStatus() {
        if (verifyStatus == null) {
            verifyStatus = new MutableLiveData<>();
        }
        return verifyStatus;
    }

    /**
     * 查询人脸核身结果
     */
    public void getFaceVerifyStatus(LifecycleOwner owner,String certifyId) {
        // The certify id goes straight to the service, so a null or stale id reaches the server
        // unchanged.
        Api.getService(ApiService.class).getFaceVerifyStatus(certifyId)
                .compose(Api.applySchedulers(owner, new BaseLoadingObserver<BaseResponse<FaceVerifyRspBean>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<FaceVerifyRspBean> memberInfoBeanBaseResponse) {
                        if (memberInfoBeanBaseResponse.code == 200) {
                            // Each successful query replaces the previous result, so repeated
                            // polling leaves only the latest status in verifyStatus.
                            getVerifyStatus().postValue(memberInfoBeanBaseResponse.data);
                        } else {
                            ErrorData errorData = new ErrorData();
                            errorData.type = 2;
                            errorData.msg = memberInfoBeanBaseResponse.msg;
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

    public MutableLiveData<IdentityVerifyRspBean> getIdentityVerify() {
        if (identityVerifyResultBean == null) {
            identityVerifyResultBean = new MutableLiveData<>();
        }
        return identityVerifyResultBean;
    }


    /**
     * 人工核身
     */
    public void identityVerify(LifecycleOwner owner, String name, String number) {
        // The caller's number is stored in the request's idCard field.
        IdentityVerifyRequestBean identityVerifyRequestBean = new IdentityVerifyRequestBean();
        identityVerifyRequestBean.setName(name);
        identityVerifyRequestBean.setIdCard(number);
        Api.getService(ApiService.class).identityVerify(identityVerifyRequestBean)
                .compose(Api.applySchedulers(owner, new BaseLoadingObserver<BaseResponse<IdentityVerifyRspBean>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<IdentityVerifyRspBean> memberInfoBeanBaseResponse) {
                        if (memberInfoBeanBaseResponse.code == 200) {
                            // A code 200 response posts its data as is, even when that data is
                            // null.
                            getIdentityVerify().postValue(memberInfoBeanBaseResponse.data);
                        } else {
                            ErrorData errorData = new ErrorData();
                            errorData.type = 2;
                            errorData.msg = memberInfoBeanBaseResponse.msg;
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

}
