/*
 * Adapts Retrofit's Callback into four hooks that a subclass implements. A response leads to
 * onSuccess, with a map holding the request URL and the body's toString(), or to onFailure, with
 * the HTTP status and body text. A transport failure leads to onThrowable. On each path, onFinish
 * is called after the result hook.
 */
package com.dalrevex.gbapp.network;

import com.dalrevex.gbapp.toolboxlibrary.LogUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class RetrofitCallback<M> implements Callback<M> {

    // 数据获取完成 --- 网络请求结束，可以圈关闭

    public abstract void onFinish();

    // 数据获取失败
    public abstract void onFailure(int requestType, String message);

    //数据获取成功
    public abstract void onSuccess(Map<String, Object> data);

    // 网络请求发生异常
    public abstract void onThrowable(Throwable t);

    @Override
    public void onResponse(Call<M> call, Response<M> response) {
        // The flag is set just before a result hook runs, so an exception thrown inside onSuccess
        // or onFailure is not followed by a second hook call in the catch block.
        boolean delivered = false;
        try {
            String responseUrl = response.raw().request().url().toString();
            // Retrofit's body() is null for non-2xx responses and for 204 or 205 ones, so in those
            // cases this line throws NullPointerException and the catch block reports the response
            // instead.
            String responseData = response.body().toString();
            if (response.isSuccessful()) {
                Map<String, Object> mapData = new HashMap<>();
                mapData.put(NetworkConfig.requestUrl, responseUrl);
                mapData.put(NetworkConfig.dataKey, responseData);
                delivered = true;
                onSuccess(mapData);
            } else {
                delivered = true;
                onFailure(response.code(), responseData);
            }
        } catch (Exception e) {
            LogUtil.showLog("Exception ", e.getMessage());
            String responseUrl = response.raw().request().url().toString();
            LogUtil.showLog("Exception onResponse", response.toString());
            String responseData = "";
            if (response.body() != null) {
                responseData = response.body().toString();
            }
            LogUtil.showLog("Exception responseData", responseData);
            if (delivered) {
                // The callback already ran; only onFinish remains.
            } else if (response.isSuccessful()) {
                // A successful response without a body, such as HTTP 204, reaches this point and
                // goes to onSuccess with an empty data string.
                Map<String, Object> mapData = new HashMap<>();
                mapData.put(NetworkConfig.requestUrl, responseUrl);
                mapData.put(NetworkConfig.dataKey, responseData);
                onSuccess(mapData);
            } else {
                // Non-2xx responses end here, reported with NETREQUESTThrowable (3) rather than
                // their HTTP status, because body() was null above.
                onFailure(NetworkConfig.NETREQUESTThrowable, "异常");
            }
        }
        // Runs once, after the try or catch block completes, whichever hook was called.
        onFinish();
    }

    @Override
    public void onFailure(Call<M> call, Throwable t) {
        // Retrofit calls this for network errors and cancelled calls, when there is no response to
        // inspect.
        LogUtil.showLog("onFailure", t.toString());
        onThrowable(t);
        onFinish();
    }
}
