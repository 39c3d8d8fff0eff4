package com.dordevik.digitalcard.ui.setting;

import com.dordevik.common.base.BaseActivity;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.databinding.DcActivityCredentialManageBinding;

/** 凭证管理。 */
public class CredentialManageActivity extends BaseActivity<DcActivityCredentialManageBinding> {

    @Override
    public void init() {
        initToolBar(R.color.color_primary, true, R.drawable.dc_icon_back, 0,
                mBinding.title.view, mBinding.title.toolbar, null);
        mBinding.title.centerTitle.setText("凭证管理");
    }

    @Override
    public void initData() {
    }
}
