package com.dalrevex.gbapp.jsbridge;

/**
 * 回给对方(H5 或 App)的结果
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
