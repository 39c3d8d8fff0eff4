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
     * @param requestUrl:请求路径
     * @param requestCode：请求行为
     * @param messageInfo ：请求数据
     */
    void initCallData(String requestUrl, BaseModeToView baseModeToView, String requestCode, boolean isShowProcess, MessageInfo... messageInfo);

    /**
     * call request
     * @param requestUrl：请求路径
     * @param baseModeToView：回调
     * @param requestCode：请求行为
     * @param isShowProcess:是否显示加载框体
     * @param map ：请求数据
     */
    void initMapCallRequest(String requestUrl, BaseModeToView baseModeToView, String requestCode, boolean isShowProcess, Map<String, Object> map);

    /*
     * clear call list
     */
    void callCancel();
}
