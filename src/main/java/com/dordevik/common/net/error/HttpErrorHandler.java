/*
 * Function for onErrorResumeNext that replaces any upstream error with the ResponseThrowable from
 * ExceptionHandle, so downstream onError always receives a coded error.
 */
package com.dordevik.common.net.error;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

/** onErrorResumeNext 用：把任何错误换成 ExceptionHandle 统一后的错误。 */
public class HttpErrorHandler<T> implements Function<Throwable, ObservableSource<T>> {
    @Override
    public ObservableSource<T> apply(Throwable throwable) {
        return Observable.error(ExceptionHandle.handleException(throwable));
    }
}
