package com.dordevik.digitalcard.ui.main.authorization;

import com.dordevik.common.base.BaseFragment;
import com.dordevik.digitalcard.databinding.DcFragmentAuthorizationFinishBinding;

/** 授权完成（流程属 issue 9）。 */
public class FinishFragment extends BaseFragment<DcFragmentAuthorizationFinishBinding> {

    @Override
    public void init() {
    }

    @Override
    public void initData() {
    }
}
