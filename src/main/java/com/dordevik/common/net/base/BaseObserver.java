/*
 * RxJava observer that routes each emitted item to onSuccess and the error to onFailure, leaving
 * subscription and completion as no-ops for subclasses to override.
 */
package com.dordevik.common.net.base;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/** 把 onNext/onError 交给 onSuccess/onFailure。 */
public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(Throwable e);
}
