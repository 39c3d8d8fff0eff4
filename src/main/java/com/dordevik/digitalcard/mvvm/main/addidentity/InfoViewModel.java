/*
 * Checks a user's identity against the server and publishes the verified result through a lazily
 * created LiveData, with transport failures sent to errorLiveData as type 2.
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
import com.dordevik.digitalcard.bean.request.CheckIdentityRequestBean;
import com.dordevik.digitalcard.bean.response.VerifyRspBean;
import com.dordevik.digitalcard.net.ApiService;

public class InfoViewModel extends BaseViewModel {

    private MutableLiveData<VerifyRspBean> identity;

    /**
     * Creates the holder on the first call and returns the same instance afterwards, exposed
     * read-only as LiveData.
     */
    public LiveData<VerifyRspBean> identity() {
        if (identity == null) {
            identity = new MutableLiveData<>();
        }
        return identity;
    }

    public void checkIdentity(LifecycleOwner owner, CheckIdentityRequestBean bean) {
        // The token argument is always an empty string here, and no loading indicator is shown;
        // only a body code of 200 posts to identity, so other codes leave observers without a
        // value and without an error.
        Api.getService(ApiService.class)
                .checkIdentity(bean,"")
                .compose(Api.applySchedulers(owner, new BaseObserver<BaseResponse<VerifyRspBean>>() {

                    @Override
                    public void onSuccess(BaseResponse<VerifyRspBean> o) {
                        if (o.code == 200) {
                            identity.postValue(o.data);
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
