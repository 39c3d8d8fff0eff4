/*
 * Fragment counterpart of BaseMVVMActivity, wiring the ViewModel's error and loading LiveData to
 * requestError and to the host's loading popup.
 */
package com.dordevik.common.base;

import androidx.viewbinding.ViewBinding;

import com.dordevik.common.mvvm.BaseViewModel;
import com.dordevik.common.mvvm.ErrorData;

/** ViewModel 在 init() 之后取得，registerViewModel() 先于 initData() 运行。 */
public abstract class BaseMvvmFragment<VB extends ViewBinding, VM extends BaseViewModel> extends BaseFragment<VB> {

    protected VM mViewModel;

    @Override
    protected void onInitDone() {
        mViewModel = getViewModel();
        // Observed with the view lifecycle, so observers end with the view and a recreated view
        // adds fresh ones rather than duplicates.
        mViewModel.getErrorLiveData().observe(getViewLifecycleOwner(), this::requestError);
        mViewModel.getLoadingLiveData().observe(getViewLifecycleOwner(), this::showLoadingView);
        registerViewModel();
    }

    protected abstract VM getViewModel();

    protected abstract void registerViewModel();

    protected abstract void requestError(ErrorData errorData);
}
