/*
 * Sends GET, POST and file requests from any context through a static, lazily created
 * AllRequestApi, and returns nothing to the caller. Callers take the singleton, optionally
 * register a SendRequestCallBack with addSendRequestCallBack, then call a send method. Each
 * response is reduced to the request URL and data entries of the map RetrofitCallback supplies.
 * sendPostRequestWithCallBack reports to its own callback. The other senders report to the single
 * shared listener field, which is read when the response arrives.
 */
package com.dalrevex.gbapp.network;

import com.dalrevex.gbapp.toolboxlibrary.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 *     @dec : 网络请求--可以在任意位置执行的请求类
 * </pre>
 */
public class AnyWhereHttp {
    /**
     * Built once by initAnyWhereHttp from the host NetworkConfig returns at that moment, with no
     * timeout set here, so later host changes do not reach it.
     */
    private static AllRequestApi allRequestApi;
    private static volatile AnyWhereHttp instance = null;
    /**
     * The one listener for sendGetRequest, sendPostRequest and getFileUrl. Setting a new one
     * replaces the old, and a request still in flight reports to whichever listener is set when it
     * completes.
     */
    SendRequestCallBack sendRequestCallBack;

    /**
     * 创建通用请求接口
     */
    private void initAnyWhereHttp() {
        if (allRequestApi == null) {
            RetrofitService retrofitService = new RetrofitService(NetworkConfig.getHost());
            allRequestApi = retrofitService.onCreateAllRequestApi();
        }
    }

    /**
     * onFailure receives RetrofitCallback's error code and message, or -100 with the exception
     * message when the call threw.
     */
    public interface SendRequestCallBack {
        void onSuccess(String requestUrl, Object dataUrl);

        void onFailure(int errCode, Object message);
    }

    private AnyWhereHttp() {

    }

    public static AnyWhereHttp getInstance() {
        if (instance == null) {
            synchronized (AnyWhereHttp.class) {
                if (instance == null) {
                    instance = new AnyWhereHttp();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the static instance for chaining, which is this object whenever it came from
     * getInstance.
     */
    public AnyWhereHttp addSendRequestCallBack(SendRequestCallBack sendRequestCallBack) {
        this.sendRequestCallBack = sendRequestCallBack;
        return instance;
    }


    /**
     * 组装请求头
     *
     * @return HeaderMap
     */
    public Map<String, Object> backHeaderMap() {
        // Unlike AllRequestApplication's header map, this carries no token, only the JSON content
        // type and the tenant id.
        Map<String, Object> accountMap = new HashMap<>();
        accountMap.put("Content-type", "application/json");
        accountMap.put("tenantId", NetworkConfig.getTenantId());
        return accountMap;
    }

    public void sendGetRequest(String url, MessageInfo... messageInfos) {
        LogUtil.showLog("sendGetRequest 请求地址url", url);
        initAnyWhereHttp();
        if (allRequestApi != null) {
            // get takes no header map, so neither tenantId nor Content-type goes with this
            // request.
            allRequestApi.get(url, AssembleRequestBody.backMap(messageInfos)).enqueue(new RetrofitCallback<String>() {
                @Override
                public void onSuccess(Map<String, Object> map) {
                    // A null map ends here without telling the listener, and a missing URL entry
                    // arrives as the text "null".
                    if (map != null) {
                        String requestUrl = "" + map.get(NetworkConfig.requestUrl);
                        Object dataUrl = map.get(NetworkConfig.dataKey);
                        if (null != sendRequestCallBack) {
                            sendRequestCallBack.onSuccess(requestUrl, dataUrl);
                        }
                    }
                }

                @Override
                public void onFailure(int errCode, String message) {
                    if (null != sendRequestCallBack) {
                        sendRequestCallBack.onFailure(errCode, message);
                    }
                }

                @Override
                public void onThrowable(Throwable t) {
                    LogUtil.showLog("sendGetRequest onThrowable", t.getMessage());
                    if (null != sendRequestCallBack) {
                        // -100 separates a thrown failure from an error code carried by a
                        // response.
                        sendRequestCallBack.onFailure(-100, t.getMessage());
                    }
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    public void sendPostRequest(String url, MessageInfo... messageInfos) {
        initAnyWhereHttp();
        if (allRequestApi != null) {
            allRequestApi.post(url, backHeaderMap(), AssembleRequestBody.jsonPostData(messageInfos)).enqueue(new RetrofitCallback<String>() {
                @Override
                public void onSuccess(Map<String, Object> map) {
                    if (map != null) {
                        String requestUrl = "" + map.get(NetworkConfig.requestUrl);
                        Object dataUrl = map.get(NetworkConfig.dataKey);
                        if (null != sendRequestCallBack) {
                            sendRequestCallBack.onSuccess(requestUrl, dataUrl);
                        }
                    }
                }

                @Override
                public void onFailure(int errCode, String message) {
                    if (null != sendRequestCallBack) {
                        sendRequestCallBack.onFailure(errCode, message);
                    }
                }

                @Override
                public void onThrowable(Throwable t) {
                    if (null != sendRequestCallBack) {
                        sendRequestCallBack.onFailure(-100, t.getMessage());
                    }
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    /**
     * Posts a ready JSON body; the result goes to the callback given here, not to the shared
     * listener.
     */
    public void sendPostRequestWithCallBack(String url, SendRequestCallBack callBack, String jsonData) {
        initAnyWhereHttp();
        // callBack must not be null: it is called without a check when the response arrives.
        allRequestApi.post(url, backHeaderMap(), jsonData).enqueue(new RetrofitCallback<String>() {
            @Override
            public void onSuccess(Map<String, Object> map) {
                if (map != null) {
                    callBack.onSuccess("" + map.get(NetworkConfig.requestUrl), map.get(NetworkConfig.dataKey));
                }
            }

            @Override
            public void onFailure(int errCode, String message) {
                callBack.onFailure(errCode, message);
            }

            @Override
            public void onThrowable(Throwable t) {
                callBack.onFailure(-100, t.getMessage());
            }

            @Override
            public void onFinish() {

            }
        });
    }

    public void getFileUrl(String fileUrl) {
        initAnyWhereHttp();
        if (allRequestApi != null) {
            Map<String, Object> map = new HashMap<>();
            // getFile declares no static headers, so this map supplies the only Content-type sent.
            map.put("Content-type", "application/ms-word");
            // fileUrl is used as the full @Url. The body still arrives as a String and goes to the
            // shared listener.
            allRequestApi.getFile(map, fileUrl).enqueue(new RetrofitCallback<String>() {
                @Override
                public void onSuccess(Map<String, Object> map) {
                    if (map != null) {
                        String requestUrl = "" + map.get(NetworkConfig.requestUrl);
                        Object dataUrl = map.get(NetworkConfig.dataKey);
                        if (null != sendRequestCallBack) {
                            sendRequestCallBack.onSuccess(requestUrl, dataUrl);
                        }
                    }
                }

                @Override
                public void onFailure(int errCode, String message) {
                    if (null != sendRequestCallBack) {
                        sendRequestCallBack.onFailure(errCode, message);
                    }
                }

                @Override
                public void onThrowable(Throwable t) {
                    if (null != sendRequestCallBack) {
                        sendRequestCallBack.onFailure(-100, t.getMessage());
                    }
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }


}
