package com.example.templateJava.base;

/**
 * A screen that shows a request's loading state and its error itself.
 */
public interface BaseView {
    void showLoading(String msg);

    void stopLoading();

    void showErrorTip(String msg);
}
