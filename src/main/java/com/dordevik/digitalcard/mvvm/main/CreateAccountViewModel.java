/*
 * Sends a card-creation request to ApiService.didUpChain and publishes the String the server
 * returns on a lazily created LiveData. Call failures go to the inherited errorLiveData as type 2.
 * The success callback posts to the field directly, so createAccount() must be called before
 * createAccount(owner, reqBean) gets its response.
 */
package com.dordevik.digitalcard.mvvm.main;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.dordevik.common.mvvm.BaseViewModel;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.common.net.Api;
import com.dordevik.common.net.base.BaseObserver;
import com.dordevik.common.net.base.BaseResponse;
import com.dordevik.digitalcard.bean.request.CreateCardReqBean;
import com.dordevik.digitalcard.net.ApiService;

public class CreateAccountViewModel extends BaseViewModel {

    private MutableLiveData<String> createAccount;

    /**
     * Has the same name as the request method but takes no parameters; it returns the LiveData and
     * creates it on first use.
     */
    public MutableLiveData<String> createAccount() {
        if (createAccount == null) {
            createAccount = new MutableLiveData<>();
        }
        return createAccount;
    }

    public void createAccount(LifecycleOwner owner, CreateCardReqBean reqBean) {
        Api.getService(ApiService.class)
                .didUpChain(reqBean)
                .compose(Api.applySchedulers(owner,
                        new BaseObserver<BaseResponse<String>>() {
                            @Override
                            public void onSuccess(BaseResponse<String> responde) {
                                // Any other code in a delivered response is dropped: nothing is
                                // posted to either LiveData, so observers see no change.
                                if (responde.code == 200) {
                                    createAccount.postValue(responde.data);
                                }
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                ErrorData errorData = new ErrorData();
                                errorData.type = 2;
                                errorData.msg = e.getMessage();
                                errorLiveData.postValue(errorData);
                            }
                        })
                );
    }
}
