/*
 * Asks the server through ApiService.checkFile whether a named file exists and publishes the
 * answer as a Boolean on a lazily created LiveData. Callers observe getFileExist() and then call
 * checkFileExist with a lifecycle owner that scopes the request.
 */
package com.dordevik.digitalcard.mvvm.main;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.dordevik.common.mvvm.BaseViewModel;
import com.dordevik.common.net.Api;
import com.dordevik.digitalcard.net.ApiService;

import retrofit2.Response;

public class AgreementViewModel extends BaseViewModel {

    private MutableLiveData<Boolean> fileExist;

    /**
     * Creates the LiveData on first use, so the check and its observers share one instance.
     */
    public MutableLiveData<Boolean> getFileExist() {
        if (fileExist == null) {
            fileExist = new MutableLiveData<>();
        }
        return fileExist;
    }

    /**
     * A response that reaches onSuccess counts as present only when its status is successful.
     * An unsuccessful status or a failure delivered to onFailure publishes false.
     */
    public void checkFileExist(LifecycleOwner owner, String name) {
        Api.getService(ApiService.class)
                .checkFile(name)
                .compose(Api.applySchedulers(owner,
                        new BaseLoadingObserver<Response<Void>>(this) {
                            @Override
                            public void onSuccess(Response<Void> responde) {
                                // Retrofit's isSuccessful is true only for HTTP 2xx codes, so a
                                // 404 reply posts false here.
                                getFileExist().postValue(responde.isSuccessful());
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                getFileExist().postValue(false);
                            }
                        })
                );
    }
}
