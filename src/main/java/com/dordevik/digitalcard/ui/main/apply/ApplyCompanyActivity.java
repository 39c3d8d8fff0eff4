package com.dordevik.digitalcard.ui.main.apply;

import com.dordevik.common.base.BaseActivity;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.databinding.DcActivityApplyCompanyBinding;

/** 申领单位凭证：页面框架（标题栏），其流程属于授权与申领的工作（issue 9）。 */
public class ApplyCompanyActivity extends BaseActivity<DcActivityApplyCompanyBinding> {

    @Override
    public void init() {
        initToolBar(R.color.color_primary, true, R.drawable.dc_icon_back, 0,
                mBinding.title.view, mBinding.title.toolbar, null);
        mBinding.title.centerTitle.setText("申领单位凭证");
    }

    @Override
    public void initData() {
    }
}
