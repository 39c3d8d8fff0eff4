/*
 * Runs each request through Retrofit on a worker thread and passes every outcome to one view
 * through a Handler. initCallData and initMapCallRequest build a call, start sendCallToRequest and
 * record the call so that callCancel can stop it. The first time a given application plus
 * request-data key is sent, a cached body may be read and posted before the network call is
 * enqueued. Network successes are posted 300 ms later, so a cached result reaches the view first.
 * The Handler parses the JSON body, picks success or failure, and writes successful bodies back to
 * the cache unless the application is listed as not cached.
 */
package com.dalrevex.gbapp.mvp.imp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalrevex.gbapp.mvp.base.BaseModeToView;
import com.dalrevex.gbapp.mvp.base.BaseModel;
import com.dalrevex.gbapp.network.AllRequestApplication;
import com.dalrevex.gbapp.network.AssembleRequestBody;
import com.dalrevex.gbapp.network.HttpCacheUtil;
import com.dalrevex.gbapp.network.MessageInfo;
import com.dalrevex.gbapp.network.NetworkConfig;
import com.dalrevex.gbapp.network.RetrofitCallback;
import com.dalrevex.gbapp.toolboxlibrary.LogUtil;
import com.dalrevex.gbapp.toolboxlibrary.StringUtils;

import java.io.FileNotFoundException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * all mode imp
 */
public class ModeImp implements BaseModel {
    /**
     * Only the two request methods add to this list and only callCancel empties it, so it holds
     * every call since the last cancel, finished or not.
     */
    private List<Call> callList = new ArrayList<>();//call 对象集合
    /**
     * Keys are the application followed by the request-data string. A key is set the first time
     * that request reads the cache, so later identical requests on this instance skip the cache
     * and go straight to the network.
     */
    private Map<String, Boolean> saveReadMap = new HashMap<>();
    /**
     * Keyed by application only, without the request data. Every success is written, under that
     * request's full key.
     */
    private Map<String, Boolean> saveWriteMap = new HashMap<>();
    /**
     * Delay in milliseconds applied only to network successes, so a cache message sent just before
     * the call stays ahead of the live result.
     */
    private long sleepTime = 300;
    /**
     * Overwritten by each request method, so every Handler callback goes to the view passed most
     * recently, including callbacks for earlier requests.
     */
    private BaseModeToView baseModeToView;

    @Override
    public void initCallData(String token, BaseModeToView baseModeToView, String applicationUrl, boolean isShowProcess, MessageInfo... mInfos) {
        this.baseModeToView = baseModeToView;
        if (isShowProcess) {
            baseModeToView.showProgressDialog();
        }
        // The same varargs, flattened by AssembleRequestBody.backStringData, form the cache-key
        // suffix, so identical request data gives an identical cache key.
        Call<String> call = AllRequestApplication.getInstance().backCall(token, applicationUrl, mInfos);
        sendCallToRequest(call, applicationUrl, AssembleRequestBody.backStringData(mInfos));
        // The call is recorded after its worker thread starts and is enqueued on that thread, so
        // it may already be running or done when callCancel reaches it.
        addCalls(call);
    }

    @Override
    public void initMapCallRequest(String token, BaseModeToView baseModeToView, String applicationUrl, boolean isShowProcess, Map<String, Object> map) {
        this.baseModeToView = baseModeToView;
        if (isShowProcess) {
            baseModeToView.showProgressDialog();
        }
        Call<String> call = AllRequestApplication.getInstance().backMapCall(token, applicationUrl, map);
        // Here the serialised map is the cache-key suffix: if mapToString returns "k=v", the cache
        // key is applicationUrl followed directly by "k=v".
        sendCallToRequest(call, applicationUrl, AssembleRequestBody.mapToString(map));
        // Calls are tracked so callCancel can stop them.
        addCalls(call);
    }

    /**
     * call request
     *
     * @param call
     * @param applicationUrl
     */
    private void sendCallToRequest(Call<String> call, final String applicationUrl, final String requestData) {
        // A null call starts no thread and posts no message, so a progress dialog shown by the
        // caller is never dismissed by this request.
        if (call != null) {
            // A new thread for each request keeps the cache read off the caller's thread.
            new Thread() {
                @Override
                public void run() {
                    boolean needRead;
                    // The check and the put share one lock because several worker threads can run
                    // at once. Without it, two identical requests could both read the cache.
                    synchronized (saveReadMap) {
                        needRead = !saveReadMap.containsKey(applicationUrl + requestData) && !initNoNeedReadCache(applicationUrl);
                        if (needRead) {
                            saveReadMap.put(applicationUrl + requestData, true);
                        }
                    }
                    if (needRead) {
                        // The cache is read before the network result is known; a null or empty
                        // result posts nothing.
                        String cacheData = HttpCacheUtil.getHttpCacheUtil().readCacheData(applicationUrl + requestData);
                        if (!StringUtils.isStringToNUll(cacheData)) {
                            Map<String, Object> map = new HashMap<>();
                            map.put(NetworkConfig.applicationKey, applicationUrl);
                            map.put(NetworkConfig.dataKey, cacheData);
                            // An empty request URL and the request data under cacheKey make this
                            // map look like a network success, so the Handler parses both with the
                            // same code.
                            map.put(NetworkConfig.requestUrl, "");
                            map.put(NetworkConfig.cacheKey, requestData);
                            Message message = new Message();
                            message.what = NetworkConfig.NETCACHEREADFINISH;
                            message.obj = map;
                            baseHandler.sendMessage(message);
                        }
                    }
                    call.enqueue(new RetrofitCallback<String>() {
                        @Override
                        public void onSuccess(Map<String, Object> attributes) {
                            // Tagging the attributes with the application and request data lets
                            // the Handler route the result and build the cache key; a null map is
                            // posted as it is.
                            if (null != attributes) {
                                attributes.put(NetworkConfig.applicationKey, applicationUrl);
                                attributes.put(NetworkConfig.cacheKey, requestData);
                            }
                            Message message = new Message();
                            message.what = NetworkConfig.NETREQUESTSUCCESS;
                            message.obj = attributes;
                            baseHandler.sendMessageDelayed(message, sleepTime);
                        }

                        @Override
                        public void onFailure(int code, String errorMsg) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put(NetworkConfig.applicationKey, applicationUrl);
                            map.put(NetworkConfig.netToastMessageKey, errorMsg);
                            map.put(NetworkConfig.codeKey, code);
                            Message message = new Message();
                            message.what = NetworkConfig.NETREQUESTFailure;
                            message.obj = map;
                            // Failures and throwables are posted at once; only successes wait
                            // sleepTime.
                            baseHandler.sendMessage(message);
                        }

                        @Override
                        public void onThrowable(Throwable t) {
                            Map<String, Object> map = new HashMap<>();
                            map.put(NetworkConfig.applicationKey, applicationUrl);
                            map.put(NetworkConfig.netToastMessageKey, t);
                            Message message = new Message();
                            message.what = NetworkConfig.NETREQUESTThrowable;
                            message.obj = map;
                            baseHandler.sendMessage(message);
                        }

                        @Override
                        public void onFinish() {
                            Message message = new Message();
                            message.what = NetworkConfig.NETREQUESTFinish;
                            // Finish carries no payload. The Handler dismisses the dialog even
                            // when the request was started with isShowProcess false.
                            baseHandler.sendMessage(message);
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * Bound to the looper of the thread that constructs this ModeImp, so every view callback runs
     * on that thread.
     */
    private Handler baseHandler = new Handler(Looper.myLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case NetworkConfig.NETREQUESTSUCCESS:
                // A cached body and a live body take the same path, so the view gets both through
                // doAfterRequestSuccess with the same application argument.
                case NetworkConfig.NETCACHEREADFINISH:
                    requestSuccessFocusProcessing(msg.obj);
                    break;
                case NetworkConfig.NETREQUESTFailure:
                    requestFail(msg.obj);
                    break;
                case NetworkConfig.NETREQUESTThrowable:
                    handleThrowable(msg.obj);
                    break;
                case NetworkConfig.NETREQUESTFinish:
                    baseModeToView.dismissProgressDialog();
                    break;
            }
        }
    };

    /**
     * 请求成功后的数据处理
     *
     * @param message
     */
    @SuppressWarnings("unchecked")
    private void requestSuccessFocusProcessing(Object message) {
        try {
            Map<String, Object> map = (Map<String, Object>) message;
            String applicationUrl = (String) map.get(NetworkConfig.applicationKey);
            String stringData = (String) map.get(NetworkConfig.dataKey);
            String requestUrl = (String) map.get(NetworkConfig.requestUrl);
            String requestData = (String) map.get(NetworkConfig.cacheKey);
            if (!StringUtils.isStringToNUll(stringData)) {
                JSONObject jb = new JSONObject(stringData);
                // initShowToast matches by substring, so a toast of the server message is shown
                // only for applications that contain an entry of needShowToast.
                boolean isShowToast = initShowToast(applicationUrl);
                // A missing code field throws JSONException. It is printed, and the view gets a
                // failure with code "-100".
                String code = jb.getString(NetworkConfig.codeKey);
                // getString returns the code as a string even when the server sends a number, so
                // either form matches the two success constants.
                if (NetworkConfig.SUCCESS_0.equals(code) || NetworkConfig.SUCCESS_200.equals(code)) {// 请求成功
                    if (isShowToast) {
                        // When a toast is due, the message field is required. If it is missing,
                        // getString throws and the catch reports failure "-100" before
                        // doAfterRequestSuccess runs.
                        baseModeToView.showToast(jb.getString(NetworkConfig.netToastMessageKey));
                    }
                    // With a data field, the view gets only that field as a string:
                    // {"code":"0","data":{"id":1}} yields {"id":1}. Without one, it gets the whole
                    // body.
                    if (jb.has(NetworkConfig.dataKey)) {
                        baseModeToView.doAfterRequestSuccess(applicationUrl, jb.getString(NetworkConfig.dataKey));
                    } else {
                        baseModeToView.doAfterRequestSuccess(applicationUrl, stringData);
                    }
                    // A cache hit (what 5) also passes through here and is written back as well.
                    if (!initNoNeedReadCache(applicationUrl)) {
                        saveWriteMap.put(applicationUrl, true);
                        // The whole body is stored, not just its data field, so a later cache read
                        // goes through the same code checks as a live response.
                        HttpCacheUtil.getHttpCacheUtil().saveCacheData(applicationUrl + requestData, stringData);
                    }
                } else {
                    if (jb.has(NetworkConfig.netToastMessageKey) && isShowToast) {
                        baseModeToView.showToast(jb.getString(NetworkConfig.netToastMessageKey));
                    }
                    // The view receives the server code and the re-serialised JSON. A toast is
                    // shown only if the message field exists and the application is listed.
                    baseModeToView.doAfterRequestFail(applicationUrl, code, jb.toString());
                    // The login jump comes after doAfterRequestFail, so the view sees the failure
                    // before it is sent to login.
                    if (NetworkConfig.ToLoginStatus.equals(code) || NetworkConfig.ToLoginStatus2.equals(code)) {
                        baseModeToView.enterLoginPageActivity();
                    }
                }
            } else {
                // A null or empty body is reported as code "-100", with that body as the failure
                // text.
                baseModeToView.doAfterRequestFail(applicationUrl, "-100", stringData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Map<String, Object> failMap = (Map<String, Object>) message;
            // Reads the application and body back from the posted map, so the view still learns
            // which request failed.
            baseModeToView.doAfterRequestFail((String) failMap.get(NetworkConfig.applicationKey), "-100", (String) failMap.get(NetworkConfig.dataKey));
        }
    }

    /**
     * 请求失败的时候返回的数据处理
     *
     * @param message
     */
    @SuppressWarnings("unchecked")
    void requestFail(Object message) {
        Map<String, Object> map = (Map<String, Object>) message;
        // String concatenation turns a missing application or message into "null". The code is
        // passed on unchanged as the int boxed by onFailure.
        baseModeToView.doAfterRequestFail("" + map.get(NetworkConfig.applicationKey), map.get(NetworkConfig.codeKey), "" + map.get(NetworkConfig.netToastMessageKey));
    }

    /**
     * 抛出异常返回的数据处理
     *
     * @param message
     */
    @SuppressWarnings("unchecked")
    private void handleThrowable(Object message) {
        LogUtil.showLog("ThrowableData", "" + message);
        Map<String, Object> map = (Map<String, Object>) message;
        Throwable t = (Throwable) map.get(NetworkConfig.netToastMessageKey);
        String messageUrl = "" + map.get(NetworkConfig.applicationKey);
        String code;
        String msg;
        // The exception type picks the code: connect failure gives -4, timeout -1, unknown host or
        // missing file -2. Anything else gives -3 with the throwable's own message, which may be
        // null.
        if (t instanceof ConnectException) {
            code = "-4";
            msg = "网络连接失败，请稍后重试";
        } else if (t instanceof SocketTimeoutException) {
            code = "-1";
            msg = "网络超时";
        } else if (t instanceof UnknownHostException || t instanceof FileNotFoundException) {
            code = "-2";
            msg = "网络异常，请稍后重试";
        } else {
            msg = t.getMessage();
            code = "-3";
        }
        // The same generic toast is shown for every throwable, whatever the application, before
        // the failure callback.
        baseModeToView.showToast("网络异常!");
        baseModeToView.doAfterRequestFail(messageUrl, code, msg);
    }

    /**
     * 添加CALL
     *
     * @param call
     */
    private void addCalls(Call call) {
        if (callList == null) {
            callList = new ArrayList<>();
        }
        callList.add(call);
    }

    /**
     * 停止所有的网络请求
     */
    @Override
    public void callCancel() {
        // Calls that are already cancelled are skipped. Clearing the list afterwards drops every
        // recorded call, so requests sent later are tracked from an empty list.
        if (callList != null && callList.size() > 0) {
            for (Call call : callList) {
                if (null != call && !call.isCanceled()) {
                    call.cancel();
                }
            }
            callList.clear();
        }
    }

    /**
     * Application names whose success or failure responses show the server message as a toast;
     * initShowToast matches them by substring.
     */
    private String[] needShowToast = {

            AllRequestApplication.queryActivityCheckIn, //print toast

    };
    /**
     * Returns true at the first entry contained in application, so any application string that
     * embeds queryActivityCheckIn qualifies. A null application throws NullPointerException.
     */
    private boolean initShowToast(String application) {
        boolean isShow = false;
        for (String nextString : needShowToast) {
            if (application.contains(nextString)) {
                isShow = true;
                break;
            }
        }
        return isShow;
    }

    /**
     * 不需要读缓存的application接口名称
     */
    private String[] noNeedReadCache = {
            AllRequestApplication.getAppLastVersion, //检查版本更新
            AllRequestApplication.postLoginDid, //终端登录
            AllRequestApplication.confirmLoginDid, //终端确认登录
            AllRequestApplication.toScanQrCodeIsUse, //验证二维码有效性
            AllRequestApplication.toQrCodeAuthorize, //二维码authorize
            AllRequestApplication.queryAuthorizeStatus, // 检测用户二维码授权状态
            AllRequestApplication.postHomeNotice,

            AllRequestApplication.getAddressDetail, //地址详情
            AllRequestApplication.postAddSite, //地址新增
            AllRequestApplication.postUpdateSite, //地址编辑
            AllRequestApplication.postUploadSitePic, //上传地址图片
            AllRequestApplication.getDeleteSite, //删除地址
            AllRequestApplication.postGetSiteInfo, //地址信息查询
            AllRequestApplication.postAddSiteStar,//设置地址评分
            AllRequestApplication.postSiteFavourite, //地址收藏,取消收藏
            AllRequestApplication.queryAccountCheckNew, //检测地址是否有更新,核实结果
            AllRequestApplication.queryAccountVerify, //地址校验
            AllRequestApplication.postCheckAllowOperateSite, //校验用户是否可以进行操作地址
            AllRequestApplication.queryNearSiteNum, //地址协作 获取附近待校验的地址
            AllRequestApplication.postOrgList, //地址协作 获取组织列表
            AllRequestApplication.postSiteCreatedList, //地址协作 获取地址创建历史
            AllRequestApplication.querySiteFacilityById, //地址设施增删改查

            //Wallet
            AllRequestApplication.postCheckMapCollectorsCredential,//检测采集员安全证书两步认证请求
            AllRequestApplication.getAgentIdUrl,

            //钱包
            AllRequestApplication.queryWallRedirectUrl,//查询钱包缓存页面
            AllRequestApplication.appLogout,//退出登录
            AllRequestApplication.postPhoneNumberPublish,//绑定新手机号发送短信
            AllRequestApplication.postQueryNearList,//根据关键字联想搜索
            AllRequestApplication.getQueryUserList,//获取用户常用联系人列表
            AllRequestApplication.postBindKBPhone,
            AllRequestApplication.postPhoneCode,//获取手机验证码

            AllRequestApplication.queryBaseInfo,//共享 该方法不需要存缓存
            AllRequestApplication.queryUrlByApplicationId,//共享 获取oss存储地址

            AllRequestApplication.postOssUpload,//共享 上传图片不存储缓存
            AllRequestApplication.postUserInfoUpdate,//共享 提交个人资料

            //主页
            AllRequestApplication.getNoServiceNotice,//无服务响应通知
            AllRequestApplication.queryAppMourningModeConf,

            AllRequestApplication.getAuthorizationCode,//授权
            AllRequestApplication.cardPkgAuthorization,//卡包授权
            AllRequestApplication.cardPkgLogin,//卡包登录
            AllRequestApplication.cardPkgConfirm,//卡包确认登录
            AllRequestApplication.cardPkgRegister,//卡包注册登录

            AllRequestApplication.queryAppOpenTime,//自定义锁屏相应时间
            AllRequestApplication.postSaveCollectAppList,//常用应用保存接口
            AllRequestApplication.getHomeChannel,//获取app轮播图

    };
    /**
     * Returns true when requestNo contains any listed application name. Such requests neither read
     * the cache before the call nor write it after success, so they always wait for the network.
     */
    private boolean initNoNeedReadCache(String requestNo) {
        boolean isShow = false;
        for (String nextString : noNeedReadCache) {
            if (requestNo.contains(nextString)) {
                isShow = true;
                break;
            }
        }
        return isShow;
    }
}
