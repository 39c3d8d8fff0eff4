/*
 * Only sets up the toolbar with a back icon and title; initData does nothing, so the screen shows
 * its layout as bound.
 */
package com.dordevik.digitalcard.ui.main.certificate;

import com.dordevik.common.base.BaseActivity;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.databinding.DcActivityVerificationCouponBinding;

/** 核销优惠券。 */
public class VerificationCouponActivity extends BaseActivity<DcActivityVerificationCouponBinding> {

    @Override
    public void init() {
        initToolBar(R.color.color_primary, true, R.drawable.dc_icon_back, 0,
                mBinding.title.view, mBinding.title.toolbar, null);
        mBinding.title.centerTitle.setText("核销优惠券");
    }

    @Override
    public void initData() {
    }
}
