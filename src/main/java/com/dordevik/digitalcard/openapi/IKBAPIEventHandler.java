/*
 * Declares one callback method that receives a finished BaseResponse.
 */
package com.dordevik.digitalcard.openapi;

/** 接收卡包结果的一方（DigitalPocket.handleIntent 交给它）。 */
public interface IKBAPIEventHandler {
    void onResponse(BaseResponse response);
}
