/*
 * Retrofit endpoints, each a POST of a RequestBody the caller builds, each returning an RxJava 3
 * Observable of CaptchaResponse. getAsync and checkAsync carry the slider puzzle and its result,
 * and sendSms and verifySms carry the text-message code. The repData of sendSms is an untyped
 * Object; that of verifySms is VcCodeRspBean.
 */
package com.dordevik.digitalcard.view.captcha.network;

import com.dordevik.common.net.base.BaseService;
import com.dordevik.digitalcard.bean.response.VcCodeRspBean;
import com.dordevik.digitalcard.view.captcha.model.CaptchaCheckIt;
import com.dordevik.digitalcard.view.captcha.model.CaptchaGetIt;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** 滑块验证码与短信验证码接口。 */
public interface ServerApi extends BaseService {

    @POST("captcha/get")
    Observable<CaptchaResponse<CaptchaGetIt>> getAsync(@Body RequestBody body);

    @POST("captcha/check")
    Observable<CaptchaResponse<CaptchaCheckIt>> checkAsync(@Body RequestBody body);

    @POST("captcha/sms/send")
    Observable<CaptchaResponse<Object>> sendSms(@Body RequestBody body);

    @POST("captcha/sms/verify")
    Observable<CaptchaResponse<VcCodeRspBean>> verifySms(@Body RequestBody body);
}
