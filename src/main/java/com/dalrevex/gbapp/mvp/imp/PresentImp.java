/*
 * Gives a view a presenter that owns one ModeImp and holds the view weakly. Send calls are
 * forwarded to the model with the current view, and all tracked calls are cancelled when the
 * presenter is destroyed.
 */
package com.dalrevex.gbapp.mvp.imp;

import android.content.Context;

import com.dalrevex.gbapp.mvp.base.BaseModeToView;
import com.dalrevex.gbapp.mvp.base.BasePresenter;
import com.dalrevex.gbapp.network.MessageInfo;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * present imp
 */
public class PresentImp extends BasePresenter {

    /**
     * Each presenter gets its own ModeImp, so cache-read keys and tracked calls are not shared
     * with other presenters.
     */
    public PresentImp(BaseModeToView baseModeToView) {
        this.baseModel = new ModeImp();
        this.weakReference = new WeakReference<>(baseModeToView);
    }

    /**
     * send request
     *
     * @param token         ：token值
     * @param applicationUrl:请求行为
     * @param isShowProcess:是否显示加载框体
     * @param mInfos        :请求数据
     */
    public void sendRequest(String token, String applicationUrl, boolean isShowProcess, MessageInfo... mInfos) {
        // The cast requires the view to implement ViewImp. If the view has been collected, get
        // returns null and null is passed on.
        ViewImp viewImp = (ViewImp) weakReference.get();
        baseModel.initCallData(token, viewImp, applicationUrl, isShowProcess, mInfos);
    }

    public void sendMapRequest(String token, String applicationUrl, boolean isShowProcess, Map<String, Object> map) {
        ViewImp viewImp = (ViewImp) weakReference.get();
        baseModel.initMapCallRequest(token, viewImp, applicationUrl, isShowProcess, map);
    }

    /**
     * onDestroy
     * @param context
     */
    public void onDestroy(Context context) {
        // Stops the calls started through sendRequest and sendMapRequest.
        if (baseModel != null) {
            baseModel.callCancel();
        }
    }
}
