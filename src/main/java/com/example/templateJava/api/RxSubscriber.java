/*
 * Base RxJava subscriber for API calls. onStart shows a loading indicator when a message was
 * given. onNext unwraps BaseResponse replies and routes unsuccessful ones to _onError. onCompleted
 * and onError dismiss the loading again. Subclasses implement only _onNext and may override
 * _onError.
 */
package com.example.templateJava.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.example.templateJava.base.BaseResponse;
import com.example.templateJava.base.BaseView;
import com.example.templateJava.dialog.LoadingDialog;

import rx.Subscriber;

public abstract class RxSubscriber<T> extends Subscriber<T> {

    protected Context mRxContext;
    protected BaseView mBaseView;
    protected String mMsg;
    /**
     * The main constructor overwrites this default.
     */
    protected boolean mShowDialog = true;
    protected boolean mToastError = true;
    protected boolean mCancelable = true;

    public RxSubscriber(Context context, BaseView baseView, String msg) {
        this.mRxContext = context;
        this.mMsg = msg;
        this.mBaseView = baseView;
        // A loading indicator appears only for a non-empty message. The no-argument and
        // BaseView-only constructors pass null, so they show none.
        mShowDialog = !TextUtils.isEmpty(mMsg);
    }

    public RxSubscriber(Context context) {
        // A Context-only subscriber gets a default message, so its dialog is shown.
        this(context, null, "加载中");
    }

    public RxSubscriber(Context context, String msg) {
        this(context, null, msg);
    }

    public RxSubscriber() {
        this(null, null, null);
    }

    public RxSubscriber(BaseView baseView) {
        this(null, baseView, null);
    }

    public RxSubscriber(BaseView baseView, String msg) {
        this(null, baseView, msg);
    }

    /**
     * Both setters return this for chaining. They take effect only if called before subscription
     * starts, because onStart reads mCancelable.
     */
    public RxSubscriber<T> setToastError(boolean toastError) {
        mToastError = toastError;
        return this;
    }

    public RxSubscriber<T> setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return this;
    }

    @Override
    public void onCompleted() {
        stopLoading();
    }

    @Override
    public void onStart() {
        if (mShowDialog) {
            if (mBaseView != null) {
                mBaseView.showLoading(mMsg);
            }
            if (mRxContext != null) {
                // The dialog needs an Activity, so any other Context shows nothing.
                if (mRxContext instanceof Activity) {
                    LoadingDialog.showDialogForLoading((Activity) mRxContext, mMsg, mCancelable);
                }
            }
        }
    }

    @Override
    public void onNext(T response) {
        // onNext does not hide the loading indicator. That happens only in onCompleted or onError.
        if (response instanceof BaseResponse) {
            BaseResponse<T> dataResponse = (BaseResponse<T>) response;
            if (dataResponse.isSuccess()) {
                _onNext(response);
            } else {
                _onError(((BaseResponse) response).getMsg());
            }
        } else {
            _onNext(response);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        stopLoading();
        throwable.printStackTrace();
        // The throwable's own message is replaced by a fixed generic text before it reaches
        // _onError.
        _onError("网络访问错误，请稍后再试");
    }

    private void stopLoading() {

        if (mShowDialog) {
            LoadingDialog.cancelDialogForLoading();
        }
        if (mBaseView != null) {
            mBaseView.stopLoading();
        }
    }

    /**
     * 失败回调
     *
     * @param message
     */
    protected void _onError(String message) {
        if (mBaseView == null) {
            if (mToastError) {
            }
        } else {
            mBaseView.showErrorTip(message);
        }
    }

    /**
     * 成功回调
     *
     * @param t
     */
    protected abstract void _onNext(T t);
}
