/*
 * init sets up the back toolbar and a fixed title, then initData loads the page named by the url
 * extra into the WebView.
 */
package com.dordevik.digitalcard.ui.auth;

import com.dordevik.common.base.BaseActivity;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.databinding.DcActivityWebContainerBinding;

/** 协议页：打开附加数据 url 所指的页面。 */
public class AgreementActivity extends BaseActivity<DcActivityWebContainerBinding> {

    @Override
    public void init() {
        initToolBar(R.color.color_primary, true, R.drawable.dc_icon_back, 0,
                mBinding.title.view, mBinding.title.toolbar, null);
        mBinding.title.centerTitle.setText("协议");
    }

    @Override
    public void initData() {
        mBinding.webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
