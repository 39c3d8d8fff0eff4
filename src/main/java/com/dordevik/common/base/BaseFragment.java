/*
 * Base fragment that inflates its ViewBinding with BaseActivity's reflection, keyed on the
 * fragment's own type arguments, and runs init, onInitDone and initData once the view exists. The
 * host activity is cached on attach for starting intents, and loading requests go to it when it is
 * a BaseActivity.
 */
package com.dordevik.common.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

/**
 * Fragment 基类：inflate 出 ViewBinding，视图建好后依次调用 init() 和 initData()。
 */
public abstract class BaseFragment<VB extends ViewBinding> extends Fragment {

    protected VB mBinding;
    protected FragmentActivity context;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Stores the host activity, not the given context; requireActivity throws if there is
        // none.
        this.context = requireActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container is not passed to inflate, so the binding root is created without a parent.
        mBinding = BaseActivity.inflateBinding(getClass(), inflater);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, so a recreated view goes through init, onInitDone and
        // initData again.
        init();
        onInitDone();
        initData();
    }

    /** 在 init() 之后、initData() 之前调用（BaseMvvmFragment 在此登记 ViewModel）。 */
    protected void onInitDone() {
    }

    public abstract void init();

    public abstract void initData();

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void showLoadingView(boolean isShow) {
        // Ignored when the host is not a BaseActivity.
        if (context instanceof BaseActivity) {
            ((BaseActivity<?>) context).showLoadingView(isShow);
        }
    }

    /**
     * Lets fragments use the same 500 ms click filter under their own class name.
     */
    public abstract static class OnSingleClickListener extends BaseActivity.OnSingleClickListener {
    }
}
