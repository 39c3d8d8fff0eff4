/*
 * Builds and caches the Retrofit stack for service interfaces, and supplies RxJava transformers
 * that run calls off the main thread and check response codes. init stores the shared
 * configuration and must run before getService, which dereferences it to key both caches by base
 * URL plus service class name. getService gets a Retrofit through getRetrofit, which builds one
 * OkHttpClient lazily and shares it across every Retrofit. The apply* transformers add scheduling,
 * the server-code check from getAppErrorHandler and error mapping, then subscribe the given
 * observer themselves.
 */
package com.dordevik.common.net;

import androidx.lifecycle.LifecycleOwner;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.ihsanbal.logging.Level;
import com.ihsanbal.logging.LoggingInterceptor;
import com.dordevik.common.net.base.BaseResponse;
import com.dordevik.common.net.base.BaseService;
import com.dordevik.common.net.error.ExceptionHandle;
import com.dordevik.common.net.error.HttpErrorHandler;
import com.dordevik.common.net.interceptor.RequestInterceptor;
import com.dordevik.common.net.interceptor.ResponseInterceptor;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络配置文件
 */
@SuppressWarnings("all")
public class Api {
    // 网络配置
    private static INetworkRequiredInfo iNetworkRequiredInfo;
    /**
     * The list is read only when the shared client is first built, so interceptors passed to init
     * after that never reach the client.
     */
    private static ArrayList<Interceptor> mInterceptors;
    /**
     * Built once on first use, then reused by every Retrofit whatever its base URL.
     */
    private static OkHttpClient okHttpClient;
    // 管理 Retrofit
    private static final HashMap<String,Retrofit> retrofitHashMap = new HashMap<>();
    // 管理 Api
    private static final HashMap<String, BaseService> apiServiceHashMap = new HashMap<>();

    // 初始化网络配置
    public static void init(INetworkRequiredInfo iNetworkRequiredInfo)
    {
        Api.iNetworkRequiredInfo = iNetworkRequiredInfo;
    }

    /**
     * Both fields are replaced; call this before the first getService so the interceptors are
     * added to the client.
     */
    public static void init(INetworkRequiredInfo iNetworkRequiredInfo, ArrayList<Interceptor> mInterceptors)
    {
        Api.iNetworkRequiredInfo = iNetworkRequiredInfo;
        Api.mInterceptors = mInterceptors;
    }

    // 获取Service实例
    public static <T extends BaseService> T getService(Class<T> service)
    {

        // The Retrofit is fetched or built before the service cache is checked, so even a cached
        // service goes through getRetrofit's lookup.
        Retrofit retrofit = getRetrofit(service);

        // The key is the configured base URL string followed by the fully qualified class name, so
        // a changed base URL yields a new entry rather than reusing the old service.
        if(apiServiceHashMap.get(iNetworkRequiredInfo.getBaseUrl()+service.getName()) != null)
        {

            return (T) apiServiceHashMap.get((iNetworkRequiredInfo.getBaseUrl()+service.getName()));
        }
        else
        {

            T newService = retrofit.create(service);

            apiServiceHashMap.put(iNetworkRequiredInfo.getBaseUrl()+service.getName(), newService);

            return newService;

        }
    }

    // 获取OkHttp实例
    private static OkHttpClient getOkHttpClient()
    {

        if(okHttpClient == null)
        {

            // The 60-second limits apply to connecting and to each read.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(60, TimeUnit.SECONDS);
            builder.readTimeout(60, TimeUnit.SECONDS);
            // Interceptors run in the order added: the request one, then caller-supplied ones,
            // then the response one, then the debug logger. The logger therefore logs the request
            // after the others changed it, and the response before the others see it.
            builder.addInterceptor(new RequestInterceptor(iNetworkRequiredInfo));

            // 添加用户拦截器
            if(mInterceptors != null) {
                for (Interceptor interceptor : mInterceptors) {
                    builder.addInterceptor(interceptor);
                }
            }

            builder.addInterceptor(new ResponseInterceptor());
            // Only a non-null configuration that reports debug mode adds the body-level logger.
            if(iNetworkRequiredInfo != null)
            {
                if(iNetworkRequiredInfo.isDebug())
                {
                    builder.addInterceptor(new LoggingInterceptor.Builder()
                            .loggable(true)
                            .setLevel(Level.BODY)
                            .log(4)
                            .request("Request")
                            .response("Response")
                            .build());
                }
            }
            okHttpClient = builder.build();
        }
        return okHttpClient;
    }

    private static Retrofit getRetrofit(Class service)
    {
        if(retrofitHashMap.get(iNetworkRequiredInfo.getBaseUrl()+service.getName()) != null)
        {
            return retrofitHashMap.get(iNetworkRequiredInfo.getBaseUrl()+service.getName());
        }
        else
        {
            // Each new Retrofit parses bodies with Gson and returns RxJava 3 types, so service
            // methods can declare Observable results that the apply* transformers accept.
            Retrofit.Builder builder = new Retrofit.Builder();
            // 设置baseUrl
            builder.baseUrl(iNetworkRequiredInfo.getBaseUrl());
            // 设置Client
            builder.client(getOkHttpClient());
            // 设置数据解析器
            builder.addConverterFactory(GsonConverterFactory.create());
            // 设置rxjava3
            builder.addCallAdapterFactory(RxJava3CallAdapterFactory.create());

            Retrofit retrofit = builder.build();

            retrofitHashMap.put(iNetworkRequiredInfo.getBaseUrl()+service.getName(), retrofit);

            return retrofit;
        }
    }

    // 统一线程处理和生命周期
    public static <T> ObservableTransformer<T, T> applySchedulers(final LifecycleOwner lifecycleOwner, final Observer<T> observer){
        // The transformer subscribes the observer itself, bound by AutoDispose to the owner's
        // lifecycle and disposed at the matching lifecycle event. The returned Observable is the
        // same chain, so subscribing to it again starts another run.
        return observable -> {
            // map runs after observeOn, so the code check and the observer both run on the main
            // thread; a ServerException thrown there reaches HttpErrorHandler through
            // onErrorResumeNext.
            Observable<T> observableTemp = observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(getAppErrorHandler())
                    .onErrorResumeNext(new HttpErrorHandler<>());

            observableTemp
                    .to(AutoDispose.autoDisposable(
                            AndroidLifecycleScopeProvider.from(lifecycleOwner)))
                    .subscribe(observer);
            return observableTemp;
        };
    }

    // 统一线程处理 无生命周期
    public static <T> ObservableTransformer<T, T> applySchedulersWithout(final Observer<T> observer){
        return observable -> {
            Observable<T> observableTemp = observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(getAppErrorHandler())
                    .onErrorResumeNext(new HttpErrorHandler<>());

            // The chain is the same but has no lifecycle binding, so the subscription lasts until
            // it completes, errors or the observer disposes it.
            observableTemp.subscribe(observer);
            return observableTemp;
        };
    }

    // 单线程处理 无生命周期
    public static <T> ObservableTransformer<T, T> applySchedulersSingle(final Observer<T> observer){
        return observable -> {
            // The request, the code check and delivery all run on RxJava's single shared worker
            // thread, never the main thread.
            Observable<T> observableTemp = observable
                    .subscribeOn(Schedulers.single())
                    .observeOn(Schedulers.single())
                    .map(getAppErrorHandler())
                    .onErrorResumeNext(new HttpErrorHandler<>());

            observableTemp.subscribe(observer);
            return observableTemp;
        };
    }

    // 应用统一响应判断
    @SuppressWarnings("unchecked")
    protected static <T> Function<T, T> getAppErrorHandler() {
        // Only BaseResponse values are checked; any other type passes through unchanged.
        return t -> {
            if (t instanceof BaseResponse) {
                BaseResponse response = (BaseResponse)t;
                // For example, code 503 with msg null throws a ServerException with code 503 and
                // message "", while codes 200 or 404 return the response as is.
                if (response.code >= 500) {
                    ExceptionHandle.ServerException serverException = new ExceptionHandle.ServerException();
                    serverException.code = response.code;
                    if (response.msg != null)
                        serverException.message = response.msg;
                    else
                        serverException.message =  "";
                    throw serverException;
                }
            }
            return t;
        };
    }
}
