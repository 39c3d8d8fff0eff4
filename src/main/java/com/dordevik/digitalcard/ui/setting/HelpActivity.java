/*
 * Help screen: init sets up the toolbar with a back icon and the app title, and initData loads no
 * data.
 */
package com.dordevik.digitalcard.ui.setting;

import com.dordevik.common.base.BaseActivity;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.databinding.DcActivityHelpBinding;

public class HelpActivity extends BaseActivity<DcActivityHelpBinding> {
    @Override
    public void init() {
        initToolBar(R.color.color_primary, true, R.drawable.dc_icon_back, 0, mBinding.title.view, mBinding.title.toolbar, null);
        mBinding.title.centerTitle.setText("工会数字身份卡包");
    }

    @Override
    public void initData() {
    }
}
