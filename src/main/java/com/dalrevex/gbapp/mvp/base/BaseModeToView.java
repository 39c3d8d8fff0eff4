/*
 * Callbacks the request layer makes on its view: a progress dialog, toasts, success or failure
 * results, and a jump to login.
 */
package com.dalrevex.gbapp.mvp.base;

/**
 * Mode To V Imp
 */
public interface BaseModeToView {
    void showProgressDialog();

    void dismissProgressDialog();

    void showToast(String msg);

    void doAfterRequestSuccess(String application, String successData);

    void doAfterRequestFail(String application, Object code, String failData);

    void enterLoginPageActivity();
}
