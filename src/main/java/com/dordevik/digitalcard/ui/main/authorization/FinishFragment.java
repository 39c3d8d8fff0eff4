/*
 * Shows no content of its own: each onResume toasts success and finishes the hosting activity, so
 * reaching this step closes the authorization screen.
 */
package com.dordevik.digitalcard.ui.main.authorization;

import com.blankj.utilcode.util.ToastUtils;
import com.dordevik.common.base.BaseFragment;
import com.dordevik.digitalcard.databinding.DcFragmentAuthorizationFinishBinding;

/** 授权完成：结果已交还调用方，提示后关闭授权页。 */
public class FinishFragment extends BaseFragment<DcFragmentAuthorizationFinishBinding> {

    @Override
    public void init() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        ToastUtils.showLong("授权成功");
        context.finish();
    }
}
