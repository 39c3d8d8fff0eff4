package com.dordevik.common.mvvm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dordevik.common.net.base.BaseObserver;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * ViewModel base holding the error and loading LiveData that BaseMVVMActivity and BaseMvvmFragment
 * observe; BaseLoadingObserver ties a request's lifetime to the loading flag.
 */
public class BaseViewModel extends ViewModel {

    /**
     * Exposed as mutable so callers can post errors, while loading is exposed read-only.
     */
    protected MutableLiveData<ErrorData> errorLiveData = new MutableLiveData<>();
    protected MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();

    public MutableLiveData<ErrorData> getErrorLiveData() {
        return errorLiveData;
    }

    public LiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    public void showLoading() {
        // postValue works from any thread; if several posts happen before the main thread runs,
        // only the last value is delivered.
        loadingLiveData.postValue(true);
    }

    public void hideLoading() {
        loadingLiveData.postValue(false);
    }

    /** 请求期间显示加载框的观察者。 */
    public abstract static class BaseLoadingObserver<T> extends BaseObserver<T> {
        private final BaseViewModel viewModel;

        public BaseLoadingObserver(BaseViewModel viewModel) {
            this.viewModel = viewModel;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Shown when the subscription starts, before any result arrives.
            viewModel.showLoading();
        }

        @Override
        public void onNext(T t) {
            // Hidden on each item and on error, before BaseObserver routes on to onSuccess or
            // onFailure.
            viewModel.hideLoading();
            super.onNext(t);
        }

        @Override
        public void onError(Throwable e) {
            viewModel.hideLoading();
            super.onError(e);
        }
    }
}
