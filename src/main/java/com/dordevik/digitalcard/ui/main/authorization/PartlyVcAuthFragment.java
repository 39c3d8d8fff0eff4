package com.dordevik.digitalcard.ui.main.authorization;

import com.dordevik.common.base.BaseFragment;
import com.dordevik.digitalcard.databinding.DcFragmentPartlyVcAuthBinding;

/** 授权确认：选择交出的凭证（流程属 issue 9）。 */
public class PartlyVcAuthFragment extends BaseFragment<DcFragmentPartlyVcAuthBinding> {

    @Override
    public void init() {
    }

    @Override
    public void initData() {
    }
}
