/*
 * Sends a unit-verification request as one multipart upload and reports the outcome through
 * LiveData. publishCredential shows the loading state, adds up to three image files as binary
 * parts (each only when its path is non-empty), then the five text fields, and sends them through
 * Api.applySchedulers bound to the given LifecycleOwner. A reply with code 200 delivers its data
 * on getVcUrl(); a transport failure posts an ErrorData of type 2 on errorLiveData. Loading is
 * hidden on both paths.
 */
package com.dordevik.digitalcard.mvvm.member;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.dordevik.common.mvvm.BaseViewModel;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.common.net.Api;
import com.dordevik.common.net.base.BaseObserver;
import com.dordevik.common.net.base.BaseResponse;
import com.dordevik.digitalcard.bean.response.VerifyRspBean;
import com.dordevik.digitalcard.net.ApiService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Describe:申领单位
 */
public class ApplyCompanyViewModel extends BaseViewModel {
    /**
     * Holder for the verification result, created on first access by getVcUrl() so that observers
     * and the success callback share one instance.
     */
    private MutableLiveData<VerifyRspBean> vcUrl;

    public MutableLiveData<VerifyRspBean> getVcUrl() {
        if (vcUrl == null) {
            vcUrl = new MutableLiveData<>();
        }
        return vcUrl;
    }

    /**
     * Each argument maps to one form part. The three path arguments are local file paths, and a
     * null or empty path just leaves that image out, so the request carries zero to three file
     * parts.
     */
    public void publishCredential(LifecycleOwner lifecycleOwner, String unitDid, String unitName, String unitCode, String unitPerson, String unitPersonIdNumber, String unitPersonHumanFacePath, String unitPersonNationalEmblemPath, String unitPersonOrganizationalLegalPersonPath) {
        showLoading();
        Map<String, RequestBody> params = new HashMap<>();

        List<MultipartBody.Part> parts = new ArrayList<>();
        // TextUtils.isEmpty is true for both null and "", so either case skips the part instead of
        // building a File for it.
        if(!TextUtils.isEmpty(unitPersonNationalEmblemPath)) {
            File file1 = new File(unitPersonNationalEmblemPath);
            RequestBody requestFile1 = RequestBody.create(MediaType.parse("application/octet-stream"), file1);
            parts.add(MultipartBody.Part.createFormData("unitPersonNationalEmblem", file1.getName(), requestFile1));
        }
        if(!TextUtils.isEmpty(unitPersonHumanFacePath)) {
            File file2 = new File(unitPersonHumanFacePath);
            RequestBody requestFile2 = RequestBody.create(MediaType.parse("application/octet-stream"),file2);
            parts.add(MultipartBody.Part.createFormData("unitPersonHumanFace", file2.getName(), requestFile2));
        }
        if(!TextUtils.isEmpty(unitPersonOrganizationalLegalPersonPath)) {
            File file3 = new File(unitPersonOrganizationalLegalPersonPath);
            RequestBody requestFile3 = RequestBody.create(MediaType.parse("application/octet-stream"), file3);
            // This form name is organizationalLegalPerson, without the unitPerson prefix the other
            // two image parts use; the server receives exactly these names.
            parts.add(MultipartBody.Part.createFormData("organizationalLegalPerson", file3.getName(), requestFile3));
        }
        // Text fields are appended after the files, so any file parts come first, in the order
        // national emblem, face, legal person.
        parts.add(MultipartBody.Part.createFormData("unitName", unitName));
        parts.add(MultipartBody.Part.createFormData("unitCode", unitCode));
        parts.add(MultipartBody.Part.createFormData("unitPerson", unitPerson));
        parts.add(MultipartBody.Part.createFormData("unitPersonIdNumber", unitPersonIdNumber));
        parts.add(MultipartBody.Part.createFormData("unitDid", unitDid));

        // ApplyUnionViewModel calls the same ApiService.publishCredential with its own path and
        // string; here the unit path and its accompanying string are passed as arguments.
        Api.getService(ApiService.class).publishCredential("/unit-identity/v1/unit-Verify",
                "UE9TVC91bml0LWlkZW50aXR5L3YxL3VuaXQtVmVyaWZ5",
                parts).compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<VerifyRspBean>>() {
            @Override
            public void onSuccess(BaseResponse<VerifyRspBean> s) {
                hideLoading();
                // Only code 200 delivers data; any other code hides the loading state and posts
                // nothing on either LiveData.
                if (s.code == 200) {
                    getVcUrl().postValue(s.data);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                hideLoading();
                e.printStackTrace();
                // Type 2 tags the error for errorLiveData observers, and the message is the
                // throwable's own, which may be null.
                ErrorData errorData = new ErrorData();
                errorData.type = 2;
                errorData.msg = e.getMessage();
                errorLiveData.postValue(errorData);
            }
        }));
    }

}
