package com.dalrevex.gbapp.jsbridge;

/**
 * App 注册给 H5 调用的处理方法, 结果经 function 回给 H5
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
