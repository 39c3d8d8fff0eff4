/*
 * Sends a prepared card-creation request to the did up-chain endpoint and hands the returned
 * string to observers through createCard(); transport failures are reported through the inherited
 * errorLiveData with type 2.
 */
package com.dordevik.digitalcard.mvvm.card.createcard;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dordevik.common.mvvm.BaseViewModel;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.common.net.Api;
import com.dordevik.common.net.base.BaseObserver;
import com.dordevik.common.net.base.BaseResponse;
import com.dordevik.digitalcard.bean.request.CreateCardReqBean;
import com.dordevik.digitalcard.net.ApiService;

public class FinishViewModel extends BaseViewModel {


    private MutableLiveData<String> createCard;


    /**
     * Creates the holder on first call; it must be called before a request from
     * createCard(LifecycleOwner, ...) succeeds, because the success path posts to the field
     * directly.
     */
    public LiveData<String> createCard() {
        if (createCard == null) {
            createCard = new MutableLiveData<>();
        }

        return createCard;
    }


    public void createCard(LifecycleOwner lifecycleOwner, CreateCardReqBean req) {
        Api.getService(ApiService.class).didUpChain(req).compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<String>>() {
            @Override
            public void onSuccess(BaseResponse<String> baseResponse) {
                  // Responses with any other code post nothing, neither data nor an error.
                  if (baseResponse.code==200)
                      createCard.postValue(baseResponse.data);
            }

            @Override
            public void onFailure(Throwable e) {
                ErrorData errorData=new ErrorData();
                errorData.type=2;
                errorData.msg=e.getMessage();
                errorLiveData.postValue(errorData);

            }
        }));
    }


}
