/*
 * Imports an existing card by fetching a did document for a root path and turning it into a
 * CardInfoRspBean, and separately looks up a did by key. importCard checks the inner code of the
 * response, builds the card with parseCard and posts it to card(); a non-zero code, a parsing
 * exception or a transport failure posts an ErrorData with type 1 instead. searchDidByKey posts
 * the response data as is.
 */
package com.dordevik.digitalcard.mvvm.card.importcard;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.vellavel.sdk.protocol.Authentication;
import com.vellavel.sdk.protocol.DidDocument;
import com.dordevik.common.mvvm.BaseViewModel;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.common.net.Api;
import com.dordevik.common.net.base.BaseObserver;
import com.dordevik.common.net.base.BaseResponse;
import com.dordevik.digitalcard.bean.CardInfoBean;
import com.dordevik.digitalcard.bean.CardKeyBean;
import com.dordevik.digitalcard.bean.response.CardInfoRspBean;
import com.dordevik.digitalcard.bean.response.DidDocResBean;
import com.dordevik.digitalcard.bean.response.SearchDidResBean;
import com.dordevik.digitalcard.net.ApiService;

import java.util.ArrayList;
import java.util.Random;

public class ImportTwoViewModel extends BaseViewModel {

    private MutableLiveData<CardInfoRspBean> card;

    /**
     * importCard posts to the field directly, so this must be called before its response arrives.
     */
    public LiveData<CardInfoRspBean> card() {

        if (card == null) {
            card = new MutableLiveData<>();
        }

        return card;
    }

    public void importCard(LifecycleOwner lifecycleOwner, String rootPath) {
        Api.getService(ApiService.class).getCardInfo(rootPath).compose(Api.applySchedulers(lifecycleOwner, new ImportTwoViewModel.BaseLoadingObserver<BaseResponse<DidDocResBean>>(this) {
            @Override
            public void onSuccess(BaseResponse<DidDocResBean> response) {
                try {
                    DidDocResBean dataInfoRspBean = response.data;
                    // Code 0 inside the response data means found; the outer response code is not
                    // consulted.
                    if (dataInfoRspBean.getCode() == 0) {
                        CardInfoRspBean cardBean = parseCard(rootPath,dataInfoRspBean.getBody());
                        card.postValue(cardBean);
                    } else {
                        ErrorData errorData = new ErrorData();
                        errorData.type = 1;
                        errorData.msg = "查询失败";
                        errorLiveData.postValue(errorData);
                    }
                } catch (Exception e) {
                    // Exceptions from parseCard, such as those from a did document with fewer than
                    // two authentication entries, land here and are reported with their message.
                    e.printStackTrace();
                    ErrorData errorData = new ErrorData();
                    errorData.type = 1;
                    errorData.msg =e.getMessage();
                    errorLiveData.postValue(errorData);
                }

            }

            @Override
            public void onFailure(Throwable e) {
                ErrorData errorData = new ErrorData();
                errorData.type = 1;
                errorData.msg = e.getMessage();
                errorLiveData.postValue(errorData);

            }
        }));
    }

    private MutableLiveData<SearchDidResBean> did;

    /**
     * Lazily created; searchDidByKey posts through this getter, so no earlier call is needed.
     */
    public MutableLiveData<SearchDidResBean> getDid() {
        if (did == null) {
            did = new MutableLiveData<>();
        }
        return did;
    }


    public void searchDidByKey(LifecycleOwner lifecycleOwner, String key) {
        Api.getService(ApiService.class).searchDidByKey(key).compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<SearchDidResBean>>() {
            @Override
            public void onSuccess(BaseResponse<SearchDidResBean> searchDidResBeanBaseResponse) {
                try {
                    getDid().postValue(searchDidResBeanBaseResponse.data);
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorData errorData = new ErrorData();
                    errorData.type = 1;
                    errorData.msg =e.getMessage();
                    errorLiveData.postValue(errorData);
                }

            }

            @Override
            public void onFailure(Throwable e) {
                ErrorData errorData = new ErrorData();
                errorData.type = 1;
                errorData.msg = e.getMessage();
                errorLiveData.postValue(errorData);
            }
        }));
    }

    /**
     * Builds a card holding one account with a fixed name, whose did and serialized document come
     * from didDocument, plus two keys taken from the first two authentication entries.
     */
    public CardInfoRspBean parseCard(String rootPath, DidDocument didDocument) {

            // The whole document is stored on the account as its fastjson string.
            String didDocStr = JSON.toJSONString(didDocument);

            CardInfoRspBean cardBean = new CardInfoRspBean();

            // The id is a fixed nine-digit prefix followed by a random int seeded from the current
            // time; nextInt can be negative, so a value of -42 gives 111111111-42.
            cardBean.setCardId("111111111" + new Random(System.currentTimeMillis()).nextInt());// 随机
            cardBean.setRootPath(rootPath);

            CardInfoBean.DIDAccountBean didBean = new CardInfoBean.DIDAccountBean();
            didBean.setDid(didDocument.getId());
            didBean.setDidDoc(didDocStr);
            didBean.setName("我的账户");
            didBean.setImage("0");
            ArrayList<CardKeyBean> createRequestsBeans = new ArrayList<>();

            CardKeyBean cardKeyBean = new CardKeyBean();
            // Key paths end in index 0: the first entry becomes m/0/0/0 with type 0, the second
            // m/0/1/0 with type 1.
            cardKeyBean.setPath("m/0/0/" + 0);
            // get(0) and get(1) throw IndexOutOfBoundsException when authentication has fewer than
            // two entries; any further entries are ignored.
            cardKeyBean.setPublicKey(didDocument.getAuthentication().get(0).getPublicKey());
            cardKeyBean.setType(0 );

            CardKeyBean cardKeyBean1 = new CardKeyBean();
            cardKeyBean1.setPath("m/0/1/" + 0);
            cardKeyBean1.setPublicKey(didDocument.getAuthentication().get(1).getPublicKey());
            cardKeyBean1.setType(1);

            createRequestsBeans.add(cardKeyBean);
            createRequestsBeans.add(cardKeyBean1);

            // Both keys are attached in that order, type 0 first.
            didBean.setCreateKeyRequests(createRequestsBeans);

            ArrayList<CardInfoBean.DIDAccountBean> didResponseBeans = new ArrayList<>();
            didResponseBeans.add(didBean);
            // The card carries exactly one account.
            cardBean.setDidKeyResponse(didResponseBeans);


        return cardBean;
    }
}
