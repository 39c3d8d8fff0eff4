/*
 * Declares the Retrofit endpoints the network classes call; every method takes its full path
 * through @Url, so one interface serves every gateway address, and each returns the response body
 * as a String.
 */
package com.dalrevex.gbapp.network;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface AllRequestApi {

    @GET
    @Headers("Content-type:application/json")
    Call<String> getRequest(@Url String url, @HeaderMap Map<String, Object> headerMap, @QueryMap Map<String, Object> map);

    @GET
    Call<String> get(@Url String url, @QueryMap Map<String, Object> map);

    @GET
    @Headers("Content-type:application/json")
    Call<String> getNoTokenRequest(@Url String url, @QueryMap Map<String, Object> map);

    /**
     * Unlike postRequest this sets no static Content-type, so the caller's header map has to carry
     * it.
     */
    @POST
    Call<String> post(@Url String url, @HeaderMap Map<String, Object> headerMap, @Body String data);

    @Multipart
    @POST
    Call<String> postFileRequest(@Url String url, @HeaderMap Map<String, Object> headerMap, @Part MultipartBody.Part part);

    @Headers("Content-type:application/json")
    @POST
    Call<String> postRequest(@Url String url, @HeaderMap Map<String, Object> headerMap, @Body String data);

    @Headers("Content-type:application/json")
    @POST
    Call<String> postRequestBodyRequest(@Url String url, @HeaderMap Map<String, Object> headerMap, @Body String data);

    /**
     * The header map comes first here, the reverse of the other methods' parameter order.
     */
    @GET
    Call<String> getFile(@HeaderMap Map<String, Object> headerMap, @Url String url);


}
