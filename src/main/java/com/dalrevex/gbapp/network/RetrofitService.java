/*
 * Wraps one base URL, handed to the inherited setUrl, and creates AllRequestApi implementations
 * with Retrofit.create from one of two inherited Retrofit instances.
 */
package com.dalrevex.gbapp.network;

public class RetrofitService extends BaseService {

    public RetrofitService(String url) {
        setUrl(url);
    }

    /**
     * apiService 的创建
     */
    public AllRequestApi onCreateAllRequestApi() {
        // Each call returns a new proxy object from Retrofit.create.
        return baseJsonRetrofit().create(AllRequestApi.class);
    }

    //无header信息
    public AllRequestApi noHeaderAllRequestApi() {
        return baseNoHeaderRetrofit().create(AllRequestApi.class);
    }
}
