package com.dordevik.digitalcard.ui.main.apply;

import com.dordevik.common.base.BaseActivity;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.databinding.DcActivityLoginByPhoneBinding;

/** 手机号登录：页面框架（标题栏），其流程属于授权与申领的工作（issue 9）。 */
public class LoginByPhoneActivity extends BaseActivity<DcActivityLoginByPhoneBinding> {

    @Override
    public void init() {
        initToolBar(R.color.color_primary, true, R.drawable.dc_icon_back, 0,
                mBinding.title.view, mBinding.title.toolbar, null);
        mBinding.title.centerTitle.setText("手机号登录");
    }

    @Override
    public void initData() {
    }
}
