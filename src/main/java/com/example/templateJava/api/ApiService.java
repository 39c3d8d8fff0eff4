/*
 * Declares the backend HTTP calls for Retrofit, and each call returns an RxJava 1 Observable.
 * Every path is a URLConfig constant. Calls answered with a BaseResponse envelope can be passed to
 * RxSubscriber, which checks isSuccess before handing data on. Calls typed to a bare bean, a
 * String or a ResponseBody get no such check. Values go to the server as query parameters,
 * headers, JSON bodies or multipart parts, as each annotation declares.
 */
package com.example.templateJava.api;

import com.example.templateJava.base.BaseResponse;
import com.example.templateJava.bean.AboutAsBean;
import com.example.templateJava.bean.AddInstructionBean;
import com.example.templateJava.bean.AuthorizationBean;
import com.example.templateJava.bean.FeedBackBean;
import com.example.templateJava.bean.HelpContentBean;
import com.example.templateJava.bean.History;
import com.example.templateJava.bean.InstructionCreateBean;
import com.example.templateJava.bean.InstructionRecommendBean;
import com.example.templateJava.bean.LastDialogDetail;
import com.example.templateJava.bean.Options;
import com.example.templateJava.bean.RandomBean;
import com.example.templateJava.bean.ShareLink;
import com.example.templateJava.bean.Stop;
import com.example.templateJava.bean.Ticket;
import com.example.templateJava.bean.UploadFileBean;
import com.example.templateJava.bean.UserInfo;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiService {

    /**
     * The ticket goes out as a query parameter, and the reply is unwrapped to UserInfo.
     */
    @GET(URLConfig.login)
    Observable<BaseResponse<UserInfo>> login(@Query(value = "ticket") String ticket);

    @GET(URLConfig.ticket)
    Observable<BaseResponse<Ticket>> ticket();

    @GET(URLConfig.history)
    Observable<BaseResponse<History>> history(@Query(value = "titleKey") String titleKey);

    /**
     * Here auth_app travels as an HTTP header, while loginAuth sends a parameter of the same name
     * in the query string.
     */
    @GET(URLConfig.login2)
    Observable<BaseResponse<UserInfo>> login2(@Header(value = "auth_app") String authApp, @Query(value = "mobileNumber") String mobileNumber);

    /**
     * All three values are request headers, and the call has no query or body.
     */
    @GET(URLConfig.applyForCombinationData)
    Observable<BaseResponse<Object>> applyForCombinationData(@Header(value = "auth_app") String authApp, @Header(value = "time_app") String timeApp, @Header(value = "version") String version);

    @GET(URLConfig.applyForCombinationDataAuth)
    Observable<BaseResponse<Object>> applyForCombinationDataAuth(@Query(value = "auth_app") String authApp, @Query(value = "time_app") String timeApp);

    @GET(URLConfig.loginAuth)
    Observable<BaseResponse<UserInfo>> loginAuth(@Query(value = "auth_app") String authApp, @Query(value = "mobileNumber") String mobileNumber);

    /**
     * The raw response body is emitted as a String. RxSubscriber.onNext sees no BaseResponse here,
     * so it passes the text straight to _onNext without a success check.
     */
    @POST(URLConfig.chatControl)
    Observable<String> chatControl(@Body RequestBody requestBody);

    @POST(URLConfig.chatControlNew)
    Observable<String> chatControlNew(@Body RequestBody requestBody);

    @GET(URLConfig.clearMemory)
    Observable<BaseResponse<Object>> clearMemory(@Query(value = "contentId") String contentId, @Query(value = "ownSessionId") String ownSessionId);

    /**
     * The caller builds the RequestBody, so both its content type and its encoding come from the
     * caller.
     */
    @POST(URLConfig.shareChat)
    Observable<BaseResponse<ShareLink>> shareChat(@Body RequestBody requestBody);

    @POST(URLConfig.stop)
    Observable<BaseResponse<Stop>> stop(@Body RequestBody requestBody);

    @POST(URLConfig.likeornot)
    Observable<BaseResponse<Object>> likeornot(@Body RequestBody requestBody);

    @POST(URLConfig.delete)
    Observable<BaseResponse<Object>> delete(@Body RequestBody requestBody);

    /**
     * The new title is sent in the query string of a GET request, and Retrofit URL-encodes it.
     */
    @GET(URLConfig.title)
    Observable<BaseResponse<Object>> title(@Query(value = "dialogueId") String dialogueId, @Query(value = "newTitle") String newTitle);

    @GET(URLConfig.detail)
    Observable<BaseResponse<LastDialogDetail>> detail(@Query(value = "dialogueId") String dialogueId);

    /**
     * The Part has no name in its annotation. The MultipartBody.Part must therefore carry its own
     * form-data name and filename.
     */
    @Multipart
    @POST(URLConfig.uploadImg)
    Observable<UploadFileBean> uploadImg(@Part MultipartBody.Part file);

    @GET(URLConfig.random)
    Observable<BaseResponse<List<RandomBean>>> random();

    @GET(URLConfig.options)
    Observable<BaseResponse<List<Options>>> options();

    @GET(URLConfig.getLastDialogDetail)
    Observable<BaseResponse<LastDialogDetail>> getLastDialogDetail();


    @GET(URLConfig.getUserAuthorizationData)
    Observable<BaseResponse<AuthorizationBean>> getUserAuthorizationData(@Query(value = "applicantDid") String applicantDid, @Query(value = "uuidServiceCode") String uuidServiceCode);


    /**
     * These calls return bare beans, not BaseResponse, so a failed result reaches _onNext
     * unchecked.
     */
    @GET(URLConfig.helpId)
    Observable<HelpContentBean> getHelpId(@Query(value = "id") String id);

    @GET(URLConfig.helpQuery)
    Observable<FeedBackBean> getHelpQueryList();

    @GET(URLConfig.instructionCreate)
    Observable<InstructionCreateBean> getInstruction(@Query(value = "pageNum") int page, @Query(value = "pageSize") int pageSize);

    /**
     * This overload uses the same path as the two-argument form and adds commandTitle. Retrofit
     * leaves out a null query value, so passing null gives the same request as the shorter
     * overload.
     */
    @GET(URLConfig.instructionCreate)
    Observable<InstructionCreateBean> getInstruction(@Query(value = "pageNum") int page, @Query(value = "pageSize") int pageSize, @Query(value = "commandTitle") String commandTitle);

    @GET(URLConfig.recommend)
    Observable<InstructionRecommendBean> getRecommend(@Query(value = "pageNum") int page, @Query(value = "pageSize") int pageSize);

    @GET(URLConfig.recommend)
    Observable<InstructionRecommendBean> getRecommend(@Query(value = "pageNum") int page, @Query(value = "pageSize") int pageSize, @Query(value = "commandTitle") String commandTitle);

    @GET(URLConfig.deleteInstruction)
    Observable<BaseResponse<Object>> getDeleteInstruction(@Query(value = "id") int id);

    /**
     * The converter serializes the bean as the body, and the fixed header marks it as JSON.
     */
    @Headers("Content-Type: application/json")
    @POST(URLConfig.addInstruction)
    Observable<BaseResponse<Object>> addInstruction(@Body AddInstructionBean addInstructionBean);

    @Headers("Content-Type: application/json")
    @POST(URLConfig.updateInstruction)
    Observable<BaseResponse<Object>> updateInstruction(@Body AddInstructionBean addInstructionBean);

    @GET(URLConfig.aboutUs)
    Observable<AboutAsBean> getAboutUs();

    /**
     * content and feedbackType become named parts. Each file in the list must carry its own part
     * name. The raw ResponseBody comes back unparsed.
     */
    @Multipart
    @POST(URLConfig.feedback)
    Observable<ResponseBody> submitFeedback(@Part("content") RequestBody content,
                                            @Part("feedbackType") RequestBody feedbackType,
                                            @Part List<MultipartBody.Part> files);


}
