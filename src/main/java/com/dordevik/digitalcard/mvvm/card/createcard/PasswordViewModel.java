/*
 * Registers a did and then verifies or pushes a phone number for it against the backend. Each
 * request runs through Api.applySchedulers bound to the caller's lifecycle. A success is published
 * on a lazily created LiveData, while a non-success code or a transport failure posts an ErrorData
 * with type 2 on the inherited errorLiveData. Both phone methods report success the same way, by
 * posting 1 to the phone status.
 */
package com.dordevik.digitalcard.mvvm.card.createcard;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import cn.hutool.core.util.IdUtil;
import cn.hutool.crypto.digest.DigestAlgorithm;
import cn.hutool.crypto.digest.Digester;

import com.dordevik.common.mvvm.BaseViewModel;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.common.net.Api;
import com.dordevik.common.net.base.BaseObserver;
import com.dordevik.common.net.base.BaseResponse;
import com.dordevik.digitalcard.bean.PushRecordDataBean;
import com.dordevik.digitalcard.bean.PushRecordsBean;
import com.dordevik.digitalcard.bean.request.ApplyPhoneReqBean;
import com.dordevik.digitalcard.bean.request.MobilePushReqBean;
import com.dordevik.digitalcard.bean.request.RegisterDidReqBean;
import com.dordevik.digitalcard.bean.response.PushPhoneRspBean;
import com.dordevik.digitalcard.bean.response.VerifyRspBean;
import com.dordevik.digitalcard.net.ApiService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PasswordViewModel extends BaseViewModel {

    private MutableLiveData<String> createCard;

    /**
     * Lazily creates the holder; insertDid posts through this getter, so the field exists even if
     * no observer asked for it first.
     */
    public MutableLiveData<String> getCard() {

        if (createCard == null) {
            createCard = new MutableLiveData<>();
        }

        return createCard;
    }


    /**
     * Sends the registration bean unchanged; the response data string reaches observers of
     * getCard().
     */
    public void insertDid(LifecycleOwner lifecycleOwner, RegisterDidReqBean registerDidReqBean) {

        Api.getService(ApiService.class).insertDid(registerDidReqBean).compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<String>>() {
            @Override
            public void onSuccess(BaseResponse<String> baseResponse) {

                // Only code 200 publishes the data. Other codes post an error.
                if (baseResponse.code == 200) {

                    getCard().postValue(baseResponse.data);
                } else {
                    ErrorData errorData = new ErrorData();
                    errorData.type = 2;
                    errorData.msg = "签发失败！";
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

    private MutableLiveData<Integer> phoneStatus ;

    /**
     * Lazily created; applyPhone and pushPhone both post the value 1 here, so observers cannot
     * tell which of the two succeeded.
     */
    public MutableLiveData<Integer> getPhoneStatus() {

        if (phoneStatus == null) {
            phoneStatus = new MutableLiveData<>();
        }
        return phoneStatus;
    }

    /**
     * Builds the verification body from phone and did, while vcId and did also go to verifyPhone
     * as separate arguments.
     */
    public void applyPhone(LifecycleOwner lifecycleOwner, String phone, String did, String vcId) {
        ApplyPhoneReqBean applyPhoneReqBean=new ApplyPhoneReqBean();
        applyPhoneReqBean.setMobileNumber(phone);
        applyPhoneReqBean.setDid(did);
        // The vcRepeat flag is always sent as true, whatever the caller passes.
        applyPhoneReqBean.setVcRepeat(true);

        Api.getService(ApiService.class).verifyPhone(vcId,
                did, applyPhoneReqBean).
                compose(Api.applySchedulers(lifecycleOwner, new BaseLoadingObserver<BaseResponse<VerifyRspBean>>(this) {
            @Override
            public void onSuccess(BaseResponse<VerifyRspBean> verifyRspBeanBaseResponse) {
                // A code of 200 counts as success here; any other code, including 0, posts the
                // fixed failure message.
                if (verifyRspBeanBaseResponse.code==200){
                         getPhoneStatus().postValue(1);
                }else {
                    ErrorData errorData=new ErrorData();
                    errorData.type=2;
                    errorData.msg="签发失败！";
                    errorLiveData.postValue(errorData);

                }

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


    /**
     * Wraps the phone and did into a one-record push request and signs it; success is reported as
     * 1 on getPhoneStatus().
     */
    public void pushPhone(LifecycleOwner lifecycleOwner, String phone, String did) {

        // The uuid serves both as the nonce passed to pushMobile and as part of the digested text,
        // so both must use this same value; the record gets a separate uuid below.
        String uuid=  IdUtil.simpleUUID();
        // Read once so that the digested timestamp and the one sent to pushMobile match; its
        // decimal form is appended to the digest input.
        long currentTimeMillis = System.currentTimeMillis();

        // Request signature: SHA-256 over the app credentials, nonce and timestamp
        Digester digester = new Digester(DigestAlgorithm.SHA256);
        // The input is plain concatenation with no separators; digestHex returns the 64-character
        // lowercase hex string that is sent as the third argument.
        String digestHex = digester.digestHex("YOUR_APP_KEY" +
                "YOUR_APP_SECRET" + uuid + currentTimeMillis);
        System.out.println("signature ----------> " + digestHex);

        MobilePushReqBean mobilePushReqBean = new MobilePushReqBean();

        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("mobile", phone);
        dataMap.put("did", did);

        PushRecordDataBean pushRecordDataBean = new PushRecordDataBean();
        pushRecordDataBean.setDataMap(dataMap);
        // A fresh uuid, independent of the nonce above, identifies this single record.
        pushRecordDataBean.setDataId(IdUtil.simpleUUID());


        PushRecordsBean pushRecordsBean = new PushRecordsBean();
        pushRecordsBean.setRecordData(pushRecordDataBean);
        List<PushRecordsBean> pushRecordsBeans = new ArrayList<>();
        pushRecordsBeans.add(pushRecordsBean);
        mobilePushReqBean.setRecords(pushRecordsBeans);


        Api.getService(ApiService.class).pushMobile(uuid,
                currentTimeMillis, digestHex,
                mobilePushReqBean).compose(Api.applySchedulers(lifecycleOwner, new BaseLoadingObserver<BaseResponse<PushPhoneRspBean>>(this) {
            @Override
            public void onSuccess(BaseResponse<PushPhoneRspBean> pushPhoneRsp) {
                // This endpoint signals success with code 0, not the 200 used by the other two
                // requests.
                if (pushPhoneRsp.code==0){
                    getPhoneStatus().postValue(1);
                }else {
                    ErrorData errorData=new ErrorData();
                    errorData.type=2;
                    errorData.msg="签发失败！";
                    errorLiveData.postValue(errorData);

                }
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
