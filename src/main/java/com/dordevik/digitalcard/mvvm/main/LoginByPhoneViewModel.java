/*
 * Drives the phone-number credential flow. A slide-puzzle captcha is loaded and checked with the
 * slider offset passed in; that result is used to send and verify an SMS code, and then a phone
 * credential is applied for, pushed, refreshed or revoked. State passes between steps through
 * lazily created LiveData fields: checkCaptcha reads the token and secret key that loadCaptcha
 * stored, so it must run after loadCaptcha has posted. Each request reports success on its own
 * LiveData and failure on the inherited errorLiveData, tagged with a type number (2, 111, 112 or
 * 1115) that groups the steps. updatePhone and disablePhone chain further requests from their
 * success callbacks.
 */
package com.dordevik.digitalcard.mvvm.main;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SmUtil;
import cn.hutool.crypto.digest.DigestAlgorithm;
import cn.hutool.crypto.digest.Digester;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.vellavel.sdk.EncryptionContext;
import com.vellavel.sdk.EncryptionStrategy;
import com.vellavel.sdk.enums.EncryptionEnum;
import com.vellavel.sdk.protocol.DidDocument;
import com.vellavel.sdk.protocol.SecretKey;
import com.dordevik.common.mvvm.BaseViewModel;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.common.net.Api;
import com.dordevik.common.net.base.BaseObserver;
import com.dordevik.common.net.base.BaseResponse;
import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.bean.CardKeyBean;
import com.dordevik.digitalcard.bean.CardPrivacyInformationBean;
import com.dordevik.digitalcard.bean.MemberCardBean;
import com.dordevik.digitalcard.bean.PushRecordDataBean;
import com.dordevik.digitalcard.bean.PushRecordsBean;
import com.dordevik.digitalcard.bean.request.ApplyPhoneReqBean;
import com.dordevik.digitalcard.bean.request.MobilePushReqBean;
import com.dordevik.digitalcard.bean.request.UpdateStatusReqBean;
import com.dordevik.digitalcard.bean.response.PushPhoneRspBean;
import com.dordevik.digitalcard.bean.response.VcCodeRspBean;
import com.dordevik.digitalcard.bean.response.VerifyRspBean;
import com.dordevik.digitalcard.net.ApiService;
import com.dordevik.digitalcard.util.EncryptUtil;
import com.dordevik.digitalcard.util.FingerPrintUtil;
import com.dordevik.digitalcard.util.key.KeyManager;
import com.dordevik.digitalcard.view.captcha.model.CaptchaCheckIt;
import com.dordevik.digitalcard.view.captcha.model.CaptchaGetIt;
import com.dordevik.digitalcard.view.captcha.model.Point;
import com.dordevik.digitalcard.view.captcha.network.CaptchaResponse;
import com.dordevik.digitalcard.view.captcha.network.ServerApi;
import com.dordevik.digitalcard.view.captcha.utils.AESUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class LoginByPhoneViewModel extends BaseViewModel {


    //申请手机号
    private MutableLiveData<Integer> phoneStatus;

    public MutableLiveData<Integer> getPhoneStatus() {
        if (phoneStatus == null) {
            phoneStatus = new MutableLiveData<>();
        }
        return phoneStatus;
    }

    /**
     * 申请手机号
     */
    public void applyPhone(LifecycleOwner owner, String mobile, String uuid, String auth,boolean isRepeat) {
        // isRepeat is sent as vcRepeat; updatePhone passes true after it has changed the old
        // credential's status.
        ApplyPhoneReqBean bean = new ApplyPhoneReqBean();
        bean.setMobileNumber(mobile);
        bean.setDid(uuid);
        bean.setVcRepeat(isRepeat);
        // verifyPhone receives auth and uuid as separate arguments besides the body, which also
        // carries the DID.
        Api.getService(ApiService.class)
                .verifyPhone(auth,uuid,bean)
                .compose(Api.applySchedulers(owner,
                        new BaseLoadingObserver<BaseResponse<VerifyRspBean>>(this) {
                            @Override
                            public void onSuccess(BaseResponse<VerifyRspBean> responde) {
                                // Only code 200 counts as success; any other code posts error type
                                // 2 with a fixed message rather than the server's own text.
                                if (responde.code == 200) {
                                    getPhoneStatus().postValue(1);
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
                                // getMessage() can be null for an exception created without a
                                // message, so observers should accept a null msg.
                                errorData.msg = e.getMessage();
                                errorLiveData.postValue(errorData);
                            }
                        })
                );
    }

    //申请手机号
    public void pushPhone(LifecycleOwner owner, String number, String did){
        // A fresh 32-character hex id without hyphens is generated on each call. Together with the
        // millisecond timestamp it is sent as an argument and is also part of the signature, so
        // each request signs different input.
        String appId = IdUtil.simpleUUID();
        long timestamp = System.currentTimeMillis();

        //签名
        Digester digester = new Digester(DigestAlgorithm.SHA256);
        // The signature is the lowercase hex SHA-256 of the fixed prefix, appId and timestamp
        // joined with no separators. For a shortened appId "ab12" and timestamp 1700 it digests
        // the prefix followed by "ab121700", giving 64 hex characters.
        String signature = digester.digestHex("YOUR_APP_SECRET" + appId + timestamp);

        MobilePushReqBean bean = new MobilePushReqBean();
        // The payload is a single record whose dataMap holds the number and DID under the keys
        // mobile and did, with its own random dataId separate from appId.
        Map<String, String> map = new HashMap<>();
        map.put("mobile", number);
        map.put("did", did);
        PushRecordDataBean data = new PushRecordDataBean();
        data.setDataMap(map);
        data.setDataId(IdUtil.simpleUUID());
        PushRecordsBean records = new PushRecordsBean();
        records.setRecordData(data);
        List<PushRecordsBean> list = new ArrayList<>();
        list.add(records);
        bean.setRecords(list);
        Api.getService(ApiService.class)
                .pushMobile(appId, timestamp, signature,bean)
                .compose(Api.applySchedulers(owner,
                        new BaseLoadingObserver<BaseResponse<PushPhoneRspBean>>(this) {
                            @Override
                            public void onSuccess(BaseResponse<PushPhoneRspBean> responde) {
                                // This service signals success with code 0, whereas the other
                                // calls in this class that check a code look for 200.
                                if (responde.code == 0) {
                                    getPhoneStatus().postValue(1);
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
                        })
                );
    }

    // 第一步 加载滑动验证码
    private MutableLiveData<CaptchaGetIt> captchaGetIt;

    public MutableLiveData<CaptchaGetIt> getCaptchaGetIt() {
        if (captchaGetIt == null) {
            captchaGetIt = new MutableLiveData<>();
        }
        return captchaGetIt;
    }

    /**
     * Requests a new blockPuzzle captcha; the JSON body is built from a map, so captchaType is the
     * only key sent.
     */
    public void loadCaptcha(LifecycleOwner owner) {
        Map<String, Object> map = new HashMap<>();
        map.put("captchaType", "blockPuzzle");
        JSONObject json = new JSONObject(map);
        // OkHttp's RequestBody.create(MediaType, String) encodes the text as UTF-8 because the
        // media type names no charset.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json.toString());
        Api.getService(ServerApi.class)
                .getAsync(requestBody)
                .compose(Api.applySchedulers(owner, new BaseObserver<CaptchaResponse<CaptchaGetIt>>() {
                    @Override
                    public void onSuccess(CaptchaResponse<CaptchaGetIt> response) {
                        // isSuccess() chooses between the data path and the error path. A
                        // server-side rejection and a transport failure both arrive as error type
                        // 111, carrying the server's repMsg or the exception message.
                        if (response.isSuccess()) {
                            getCaptchaGetIt().postValue(response.getRepData());
                        } else {
                            ErrorData data = new ErrorData();
                            data.type = 111;
                            data.msg = response.getRepMsg();
                            errorLiveData.postValue(data);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ErrorData data = new ErrorData();
                        data.type = 111;
                        data.msg = e.getMessage();
                        errorLiveData.postValue(data);
                    }
                }));
    }

    //第二步 二次校验
    private MutableLiveData<CaptchaCheckIt> captchaCheckIt;

    public MutableLiveData<CaptchaCheckIt> getCaptchaCheckIt() {
        if (captchaCheckIt == null) {
            captchaCheckIt = new MutableLiveData<>();
        }
        return captchaCheckIt;
    }

    /**
     * Precondition: loadCaptcha must have posted a puzzle, and the post must already have been
     * delivered on the main thread, because getValue() is read here. Before that it returns null
     * and the next line throws NullPointerException.
     */
    public void checkCaptcha(LifecycleOwner owner, double moveLength) {
        String token = getCaptchaGetIt().getValue().getToken();
        String key = getCaptchaGetIt().getValue().getSecretKey();

        Point point = new Point();
        // Only X carries the caller's offset; Y is always sent as 5.0, so a moveLength of 120.5
        // gives the point (120.5, 5.0).
        point.setY(5.0);
        point.setX(moveLength);

        String pointStr = new Gson().toJson(point);
        Map<String, Object> map = new HashMap<>();
        map.put("captchaType", "blockPuzzle");
        map.put("token", token);
        // The point JSON is AES-encrypted with the puzzle's secret key before sending; the plain
        // pointStr is kept for building captchaStr below.
        map.put("pointJson", AESUtil.encode(pointStr, key));
        JSONObject json = new JSONObject(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json.toString());
        Api.getService(ServerApi.class)
                .checkAsync(requestBody)
                .compose(Api.applySchedulers(owner, new BaseObserver<CaptchaResponse<CaptchaCheckIt>>() {
                    @Override
                    public void onSuccess(CaptchaResponse<CaptchaCheckIt> response) {
                        if (response.isSuccess()) {
                            // Joins the token and the plain point JSON with three hyphens, so
                            // token "t1" and point P give "t1---P", and then encrypts the result
                            // with the same key. It is built only after the server accepts the
                            // point.
                            String captchaStr = token + "---" + pointStr;
                            response.getRepData().setCaptchaStr(AESUtil.encode(captchaStr, key));
                            getCaptchaCheckIt().postValue(response.getRepData());
                        } else {
                            ErrorData data = new ErrorData();
                            // Check failures use type 112, distinct from the 111 used while
                            // loading.
                            data.type = 112;
                            data.msg = response.getRepMsg();
                            errorLiveData.postValue(data);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ErrorData data = new ErrorData();
                        data.type = 112;
                        data.msg = e.getMessage();
                        errorLiveData.postValue(data);
                    }
                }));
    }

    //发送短信验证码
    private MutableLiveData<Integer> sendStatus;

    public MutableLiveData<Integer> getSendStatus() {
        if (sendStatus == null) {
            sendStatus = new MutableLiveData<>();
        }
        return sendStatus;
    }

    /**
     * Sends the captcha value and the phone number as a JSON body; the captcha string goes out
     * unchanged.
     */
    public void sendSms(LifecycleOwner owner, String phone, String captcha) {
        Map<String, Object> map = new HashMap<>();
        map.put("captcha", captcha);
        map.put("mobile", phone);
        JSONObject obj = new JSONObject(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), obj.toString());
        Api.getService(ServerApi.class)
                .sendSms(requestBody)
                .compose(Api.applySchedulers(owner, new BaseLoadingObserver<CaptchaResponse<Object>>(this) {
                    @Override
                    public void onSuccess(CaptchaResponse<Object> response) {
                        if (response.isSuccess()) {
                            getSendStatus().postValue(1);
                        } else {
                            ErrorData data = new ErrorData();
                            // sendSms and verifySms share error type 1115, so observers cannot
                            // tell from the type alone which of the two failed.
                            data.type = 1115;
                            data.msg = response.getRepMsg();
                            errorLiveData.postValue(data);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ErrorData data = new ErrorData();
                        data.type = 1115;
                        data.msg = e.getMessage();
                        errorLiveData.postValue(data);
                    }
                }));
    }

    //校验验证码
    private MutableLiveData<VcCodeRspBean> smsCode;

    /**
     * Holds the VcCodeRspBean from the last accepted verification; failures leave it unchanged.
     */
    public MutableLiveData<VcCodeRspBean> getSmsCode() {
        if (smsCode == null) {
            smsCode = new MutableLiveData<>();
        }
        return smsCode;
    }

    /**
     * authCode goes out as captcha and mobileCode as mobileCaptcha, along with the requesting DID
     * as requestDid.
     */
    public void verifySms(LifecycleOwner owner, String authCode, String mobileCode, String did) {
        Map<String, Object> map = new HashMap<>();
        map.put("captcha", authCode);
        map.put("mobileCaptcha", mobileCode);
        map.put("requestDid", did);
        JSONObject obj = new JSONObject(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), obj.toString());
        Api.getService(ServerApi.class)
                .verifySms(requestBody)
                .compose(Api.applySchedulers(owner, new BaseLoadingObserver<CaptchaResponse<VcCodeRspBean>>(this) {
                    @Override
                    public void onSuccess(CaptchaResponse<VcCodeRspBean> response) {
                        if (response.isSuccess()) {
                            // repData is posted as it is, so an accepted response that carries no
                            // repData would post null.
                            getSmsCode().postValue(response.getRepData());
                        } else {
                            ErrorData data = new ErrorData();
                            data.type = 1115;
                            data.msg = response.getRepMsg();
                            errorLiveData.postValue(data);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ErrorData data = new ErrorData();
                        data.type = 1115;
                        data.msg = e.getMessage();
                        errorLiveData.postValue(data);
                    }
                }));
    }

    //更新手机号状态
    public void updatePhone(LifecycleOwner owner, String mobile, String uuid, String auth, String codeValue) {
        // mobile and auth are not used by this request; they are held for the applyPhone call made
        // after it succeeds. The request sets status 3 on the credential codeValue for this DID.
        UpdateStatusReqBean reqBean = new UpdateStatusReqBean();
        reqBean.setDid(uuid);
        reqBean.setStatus(3);
        reqBean.setVcId(codeValue);
        Api.getService(ApiService.class)
                .saveStatus(reqBean)
                .compose(Api.applySchedulers(owner,
                        new BaseLoadingObserver<BaseResponse<String>>(this) {
                            @Override
                            public void onSuccess(BaseResponse<String> responde) {
                                // A new application goes out with isRepeat true only after the
                                // status change is accepted. phoneStatus therefore reaches 1 only
                                // when both calls succeed, and a failure in either one posts error
                                // type 2.
                                if (responde.code == 200) {
                                    //申请新的手机号
                                    applyPhone(owner, mobile, uuid, auth,true);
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
                        })
                );

    }

    //吊销手机号
    public void disablePhone(LifecycleOwner lifecycleOwner, String uuid, String codeValue) {
        // Sends the same status-3 update as updatePhone, then checks it by fetching the DID's
        // credential list. The steps run in nested callbacks, and each starts only after the
        // previous one succeeds.
        UpdateStatusReqBean reqBean = new UpdateStatusReqBean();
        reqBean.setDid(uuid);
        reqBean.setStatus(3);
        reqBean.setVcId(codeValue);
        Api.getService(ApiService.class)
                .saveStatus(reqBean)
                .compose(Api.applySchedulers(lifecycleOwner,
                        new BaseObserver<BaseResponse<String>>() {
                            @Override
                            public void onSuccess(BaseResponse<String> responde) {
                                // A code other than 200 skips all later steps and posts a fixed
                                // error message.
                                if (responde.code == 200) {

                                    //1.获取vc_code
                                    Api.getService(ApiService.class)
                                            .getVcCode(uuid)
                                            .compose(Api.applySchedulers(lifecycleOwner,
                                                    new BaseObserver<BaseResponse<VcCodeRspBean>>() {
                                                        @Override
                                                        public void onSuccess(BaseResponse<VcCodeRspBean> responde) {
                                                            // A missing vc code stops the chain, because the
                                                            // signature below needs its code string.
                                                            VcCodeRspBean vcCodeRsp = responde.data;
                                                            if (vcCodeRsp == null) {
                                                                ErrorData errorData = new ErrorData();
                                                                errorData.type = 2;
                                                                errorData.msg = "吊销失败！";
                                                                errorLiveData.postValue(errorData);
                                                                return;
                                                            }
                                                            //2.校验vc_code
                                                            //检验vc_code是否被吊销
                                                            CardPrivacyInformationBean informationBean = GsonUtils.fromJson(StrUtil.utf8Str(SmUtil.sm4(EncryptUtil.bySHA1(FingerPrintUtil.getInstance().decrypt(MMKVUtil.get().getString("CARD_ENCRYPT_PWD")))).decrypt(MMKVUtil.get().getString("CARD_PRIVATE_INFO", "").getBytes(StandardCharsets.ISO_8859_1))), CardPrivacyInformationBean.class);
                                                            // The seed comes from the mnemonic in the decrypted
                                                            // data, not from any value returned by the server.
                                                            String seedBin = KeyManager.getInstance().getSeedBin(informationBean.getMnemonic());
                                                            // Uses the first key request of the current DID,
                                                            // whose path selects the child key that signs; an
                                                            // empty list throws IndexOutOfBoundsException.
                                                            CardKeyBean info = App.get().getCardInfo().getCurrentDID().getCreateKeyRequests().get(0);
                                                            String privateKey = KeyManager.getInstance().getSonKey(seedBin, info.getPath()).getPrivateHex();

                                                            // The vc code string is signed with the SDK's SM2
                                                            // strategy, with the hex private key set as the key
                                                            // and the code set as the JSON string to sign.
                                                            EncryptionStrategy strategy = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
                                                            SecretKey secretKey = new SecretKey();
                                                            secretKey.setPrivateKey(privateKey);
                                                            secretKey.setJsonString(vcCodeRsp.getCode());
                                                            String signData = strategy.applySignData(secretKey);
                                                            DidDocument document = GsonUtils.fromJson(App.get().getCardInfo().getCurrentDID().getDidDoc(), DidDocument.class);
                                                            // The key id comes from the first authentication
                                                            // entry of the current DID document and is sent
                                                            // alongside signData.
                                                            String keyid = document.getAuthentication().get(0).getId();
                                                            Api.getService(ApiService.class)
                                                                    .getVcListByDid(uuid,
                                                                            vcCodeRsp.getCode(),
                                                                            signData,
                                                                            vcCodeRsp.getApplicantDid(),
                                                                            keyid).compose(Api.applySchedulers(lifecycleOwner,
                                                                    new BaseObserver<BaseResponse<List<MemberCardBean>>>() {
                                                                        @Override
                                                                        public void onSuccess(BaseResponse<List<MemberCardBean>> responde) {
                                                                            List<MemberCardBean> list = responde.data;
                                                                            // A null list ends with an error, while an empty
                                                                            // list falls through the loop and posts nothing.
                                                                            if (list == null) {
                                                                                ErrorData errorData = new ErrorData();
                                                                                errorData.type = 2;
                                                                                errorData.msg = "吊销失败！";
                                                                                errorLiveData.postValue(errorData);
                                                                                return;
                                                                            }
                                                                            // Stops at the first credential whose vcId equals
                                                                            // codeValue. If its status is still not 3,
                                                                            // disablePhone runs again from the start, repeating
                                                                            // the update and the whole check. If the status is
                                                                            // 3, or nothing matches, the flow ends with nothing
                                                                            // posted to any LiveData.
                                                                            for (MemberCardBean memberCardBean : list) {
                                                                                if (memberCardBean.getVcId().equals(codeValue)) {
                                                                                    if (memberCardBean.getStatus() != 3) {
                                                                                        disablePhone(lifecycleOwner, uuid, codeValue);
                                                                                    }
                                                                                    break;
                                                                                }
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

                                                        @Override
                                                        public void onFailure(Throwable e) {
                                                            ErrorData errorData = new ErrorData();
                                                            errorData.type = 2;
                                                            errorData.msg = e.getMessage();
                                                            errorLiveData.postValue(errorData);
                                                        }
                                                    }));

                                } else {
                                    ErrorData errorData = new ErrorData();
                                    errorData.type = 2;
                                    errorData.msg = "吊销失败！";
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
                        })
                );

    }
}
