/*
 * Generic callback that hands a tag string and an untyped payload back to the caller.
 */
package com.dalrevex.gbapp.dialog;

public interface DialogCallBack {
    void OnCallBack(String callbackTag,Object callBackData);
}
