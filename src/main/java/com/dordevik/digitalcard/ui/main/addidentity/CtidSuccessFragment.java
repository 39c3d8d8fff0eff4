package com.dordevik.digitalcard.ui.main.addidentity;

import com.dordevik.common.base.BaseFragment;
import com.dordevik.digitalcard.databinding.DcFragmentCtidSuccessBinding;

/** 开通网络身份：完成（流程属 issue 9）。 */
public class CtidSuccessFragment extends BaseFragment<DcFragmentCtidSuccessBinding> {

    @Override
    public void init() {
    }

    @Override
    public void initData() {
    }
}
