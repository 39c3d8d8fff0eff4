/*
 * Declares the card back end's endpoints for Retrofit as RxJava Observables. Fixed paths resolve
 * against the base address given to Api.init. Parameters marked @Url take a full address from the
 * caller instead, such as a QR code's target or a credential list entry's vcGetUrl. Most calls
 * wrap their data in BaseResponse, while a few return bare beans, lists or raw bodies without that
 * envelope. SyncCredentialTask drives the signed credential calls with blockingFirst, and the view
 * models subscribe asynchronously.
 */
package com.dordevik.digitalcard.net;

import com.dordevik.common.net.base.BaseResponse;
import com.dordevik.common.net.base.BaseService;
import com.dordevik.digitalcard.bean.CardImgBean;
import com.dordevik.digitalcard.bean.CardInfoBean;
import com.dordevik.digitalcard.bean.CertificateMemberInfoBean;
import com.dordevik.digitalcard.bean.CredentialInfoBean;
import com.dordevik.digitalcard.bean.DigitalCertificateBean;
import com.dordevik.digitalcard.bean.FaceAuthTokenBean;
import com.dordevik.digitalcard.bean.MemberBean;
import com.dordevik.digitalcard.bean.MemberCardBean;
import com.dordevik.digitalcard.bean.QrCodeBean;
import com.dordevik.digitalcard.bean.demo.DemoHomeInfo;
import com.dordevik.digitalcard.bean.request.*;
import com.dordevik.digitalcard.bean.response.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/** 卡包后台接口（DID 登记、凭证、授权、手机号）。 */
public interface ApiService extends BaseService {

    @POST("card/info")
    Observable<BaseResponse<CardInfoBean>> cardInfo(@Body CardIdReqBean req);

    @GET("card/identity/list")
    Observable<BaseResponse<ArrayList<MemberBean>>> identityList(@Query("cardNo") String cardNo);

    @GET("card/demo/identity")
    Observable<BaseResponse<DemoHomeInfo>> demoGetCdentity(@Query("cardId") String cardId);

    /** 一次性的凭证码，持有人用 DID 的私钥签名后换取凭证。 */
    @GET("card/vc/code")
    Observable<BaseResponse<VcCodeRspBean>> getVcCode(@Query("did") String did);

    /**
     * code comes from getVcCode, sign is that code signed with the DID's private key 0, and keyId
     * is the id of the DID document's first authentication entry; SyncCredentialTask sends the
     * code response's applicantDid here.
     */
    @GET("card/vc/list")
    Observable<BaseResponse<List<MemberCardBean>>> getVcListByDid(@Query("did") String did, @Query("code") String code, @Query("sign") String sign,
                                                                  @Query("applicantDid") String applicantDid, @Query("keyId") String keyId);

    /**
     * Fetches one credential from a list entry's vcGetUrl, reusing the same code and sign;
     * SyncCredentialTask passes the holder's own did as applicantDid here, not the code response's
     * applicantDid.
     */
    @GET
    Observable<BaseResponse<VcRspBean>> getVcData(@Url String url, @Query("code") String code, @Query("sign") String sign,
                                                  @Query("applicantDid") String applicantDid, @Query("keyId") String keyId);

    /**
     * The full status URL is used as given, with nothing joined to the base address.
     */
    @GET
    Observable<BaseResponse<CredentialStatusRspBean>> getVcStatus(@Url String url);

    @GET
    Observable<BaseResponse<VerifyRspBean>> refreshVc(@Url String url);

    /**
     * Returns AuthRspBean without a BaseResponse envelope, so callers read its result instead of a
     * code.
     */
    @POST
    Observable<AuthRspBean> uploadAuthByOtherUrl(@Url String url, @Body AuthStatusReqBean req);

    /** 扫码签名的提交地址来自二维码。 */
    @POST
    Observable<BaseResponse<String>> uploadScanData(@Url String url, @Body ScanDataReqBean req);

    @POST("card/auth/upload")
    Observable<BaseResponse<String>> uploadAuth(@Body UploadAuthRequestBean req);

    @GET("card/did/document")
    Observable<BaseResponse<SearchDidResBean>> getDidDocByDid(@Query("did") String did);

    @GET("card/did/search")
    Observable<BaseResponse<SearchDidResBean>> searchDidByKey(@Query("publicKey") String publicKey);

    @GET("card/vc/did")
    Observable<BaseResponse<List<MemberCardBean>>> getDidCredentialList(@Query("did") String did);

    @GET("card/identity/digital")
    Observable<BaseResponse<DigitalCertificateBean>> getDigitalIdentity(@Query("did") String did);

    @POST("card/did/upchain")
    Observable<BaseResponse<String>> didUpChain(@Body CreateCardReqBean req);

    @POST("card/did/insert")
    Observable<BaseResponse<String>> insertDid(@Body RegisterDidReqBean req);

    @POST("card/vc/status")
    Observable<BaseResponse<String>> saveStatus(@Body UpdateStatusReqBean req);

    /**
     * Sends a single multipart file part; the CardImgBean comes back inside the envelope.
     */
    @Multipart
    @POST("card/upload")
    Observable<BaseResponse<CardImgBean>> upload(@Part MultipartBody.Part file);

    @GET("card/root")
    Observable<BaseResponse<DidDocResBean>> getCardInfo(@Query("rootPath") String rootPath);

    /**
     * A HEAD request typed Response<Void> reads no body, so the caller must judge the file's
     * presence from the HTTP status on the response.
     */
    @HEAD("card/file/{name}")
    Observable<Response<Void>> checkFile(@Path("name") String name);

    @POST("card/identity/qrcode")
    Observable<BaseResponse<QrCodeBean>> showIdentity(@Body CardIdAndDIDReqBean req);

    @POST("card/vc/download")
    Observable<BaseResponse<CredentialInfoBean>> downCardCredential(@Body CredentialDownloadRequestBean req);

    /**
     * The token travels in a request header, separate from the JSON body.
     */
    @POST("card/identity/check")
    Observable<BaseResponse<VerifyRspBean>> checkIdentity(@Body CheckIdentityRequestBean req, @Header("token") String token);

    /**
     * Multipart post to a caller-given URL, with plain fields in the part map keyed by form name
     * plus one file part.
     */
    @Multipart
    @POST
    Observable<BaseResponse<FaceAuthTokenBean>> authByFace(@Url String url, @PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

    /**
     * The signature goes in a header, and all form content comes from the caller-built part list.
     */
    @Multipart
    @POST
    Observable<BaseResponse<VerifyRspBean>> publishCredential(@Url String path, @Header("signature") String signature, @Part List<MultipartBody.Part> parts);

    /**
     * code and did go in the query string beside the JSON body.
     */
    @POST("card/phone/verify")
    Observable<BaseResponse<VerifyRspBean>> verifyPhone(@Query("code") String code, @Query("did") String did, @Body ApplyPhoneReqBean req);

    /**
     * nonce, timestamp and sign are sent as headers, not in the body.
     */
    @POST("card/phone/push")
    Observable<BaseResponse<PushPhoneRspBean>> pushMobile(@Header("nonce") String nonce, @Header("timestamp") long timestamp,
                                                          @Header("sign") String sign, @Body MobilePushReqBean req);

    /**
     * Returns a bare list with no BaseResponse envelope.
     */
    @GET("card/template/version")
    Observable<List<TemplateVersionRspBean>> getTemplateVersion();

    /**
     * Returns a raw ResponseBody, so the caller reads the template bytes itself instead of having
     * them parsed as JSON; version and page are sent as strings.
     */
    @GET("card/template/download")
    Observable<ResponseBody> downloadTemplate(@Query("vcType") String vcType, @Query("version") String version, @Query("page") String page);

    @POST("card/auth/reverse")
    Observable<BaseResponse<ReverseAuthRspBean>> reverseAuthorization(@Body ReverseAuthReqBean req);

    @POST("card/auth/reverse/union")
    Observable<BaseResponse<ReverseAuthRspBean>> unionMemberReverseAuthorization(@Body ReverseAuthReqBean req);

    /**
     * Besides the application body, sends the same code, sign, applicantDid and keyId query
     * parameters as the credential download calls.
     */
    @POST("card/vc/apply/newforms")
    Observable<BaseResponse<VcRspBean>> applyNewFormsCredential(@Body ApplyCredentialReqBean req, @Query("code") String code, @Query("sign") String sign,
                                                                @Query("applicantDid") String applicantDid, @Query("keyId") String keyId);

    @POST("card/transfer")
    Observable<BaseResponse<VerifyRspBean>> applyTransfer(@Body ApplyTransferReqBean req);

    @GET("card/member/union")
    Observable<BaseResponse<CertificateMemberInfoBean>> getUnionMember(@Query("id") String id);

    @GET("card/member/work")
    Observable<BaseResponse<CertificateMemberInfoBean>> getWorkMember(@Query("id") String id);

    /**
     * Returns a bare list with no envelope.
     */
    @GET("card/auth/apps")
    Observable<List<AuthVersionRspBean>> getAuthInfo();

    /**
     * Both manager calls share one request type and a bare ChengduRspBean reply with no envelope.
     */
    @POST("card/manager/chengdu")
    Observable<ChengduRspBean> applyChengduManager(@Body ApplyChengduReqBean req);

    @POST("card/manager/shanghai")
    Observable<ChengduRspBean> applyShanghaiManager(@Body ApplyChengduReqBean req);

    @POST("card/face/init")
    Observable<BaseResponse<String>> initFaceVerify(@Body FaceVerifyReqBean req);

    @GET("card/face/status")
    Observable<BaseResponse<FaceVerifyRspBean>> getFaceVerifyStatus(@Query("certifyId") String certifyId);

    @POST("card/identity/verify")
    Observable<BaseResponse<IdentityVerifyRspBean>> identityVerify(@Body IdentityVerifyRequestBean req);
}
