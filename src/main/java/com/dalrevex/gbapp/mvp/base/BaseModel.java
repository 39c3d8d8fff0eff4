package com.dalrevex.gbapp.mvp.base;

import com.dalrevex.gbapp.network.MessageInfo;

import java.util.Map;

/**
 * all mode imp
 */
public interface BaseModel {

    /**
     * init call data
     *
     * @param isShowProcess:是否显示加载框体
     * @param token:token值
     * @param applicationUrl：请求行为
     * @param messageInfo ：请求数据
     */
    void initCallData(String token, BaseModeToView baseModeToView, String applicationUrl, boolean isShowProcess, MessageInfo... messageInfo);

    /**
     * call request
     * @param token：token值
     * @param baseModeToView：回调
     * @param applicationUrl：请求行为
     * @param isShowProcess:是否显示加载框体
     * @param map ：请求数据
     */
    void initMapCallRequest(String token, BaseModeToView baseModeToView, String applicationUrl, boolean isShowProcess, Map<String, Object> map);

    /*
     * clear call list
     */
    void callCancel();
}
