/*
 * Posts a scan-signing request to a caller-supplied URL and publishes the outcome as LiveData: the
 * server's data string on success, or an ErrorData on errorLiveData otherwise.
 */
package com.dordevik.digitalcard.mvvm.main;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.dordevik.common.mvvm.BaseViewModel;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.common.net.Api;
import com.dordevik.common.net.base.BaseResponse;
import com.dordevik.digitalcard.bean.request.ScanDataReqBean;
import com.dordevik.digitalcard.net.ApiService;

/** 扫码签名：把 DID 私钥对码中 hash 的签名提交到码中的地址。 */
public class ScanViewModel extends BaseViewModel {

    private final MutableLiveData<String> uploadStatus = new MutableLiveData<>();

    public MutableLiveData<String> getUploadStatus() {
        return uploadStatus;
    }

    public void uploadDataByUrl(LifecycleOwner owner, String url, ScanDataReqBean requestBean) {
        Api.getService(ApiService.class)
                .uploadScanData(url, requestBean)
                .compose(Api.applySchedulers(owner, new BaseLoadingObserver<BaseResponse<String>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        // A delivered response can still carry a business failure, so only code
                        // 200 counts as success; any other code posts response.msg as the error.
                        if (response.code == 200) {
                            uploadStatus.postValue(response.data);
                        } else {
                            errorLiveData.postValue(new ErrorData(response.msg));
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Network and parsing failures end here with the throwable's message,
                        // which may be null.
                        errorLiveData.postValue(new ErrorData(e.getMessage()));
                    }
                }));
    }
}
