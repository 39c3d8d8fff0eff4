/*
 * Adds a ViewModel to BaseActivity. In onInitDone, between init and initData, it obtains the
 * ViewModel, observes its error and loading LiveData with the activity as owner, and then calls
 * registerViewModel.
 */
package com.dordevik.common.base;

import androidx.viewbinding.ViewBinding;

import com.dordevik.common.mvvm.BaseViewModel;
import com.dordevik.common.mvvm.ErrorData;

public abstract class BaseMVVMActivity<VB extends ViewBinding, VM extends BaseViewModel> extends BaseActivity<VB> {

    protected VM mViewModel;

    @Override
    protected void onInitDone() {
        mViewModel = getViewModel();
        mViewModel.getErrorLiveData().observe(this, this::requestError);
        // true shows the shared loading popup and false dismisses it.
        mViewModel.getLoadingLiveData().observe(this, this::showLoadingView);
        registerViewModel();
    }

    protected abstract VM getViewModel();

    protected abstract void registerViewModel();

    protected abstract void requestError(ErrorData errorData);
}
