package com.dordevik.digitalcard.ui.main.addidentity;

import com.dordevik.common.base.BaseFragment;
import com.dordevik.digitalcard.databinding.DcFragmentCtidBindPhoneBinding;

/** 开通网络身份：绑定手机号（流程属 issue 9）。 */
public class CtidBindPhoneFragment extends BaseFragment<DcFragmentCtidBindPhoneBinding> {

    @Override
    public void init() {
    }

    @Override
    public void initData() {
    }
}
