/*
 * Both init and initData are empty, so the page shows only its bound layout with no data filled
 * in.
 */
package com.dordevik.digitalcard.ui.member.info;

import com.dordevik.common.base.BaseFragment;
import com.dordevik.digitalcard.databinding.DcFragmentCompanyInfoBinding;

/** 单位凭证页。 */
public class CompanyInfoFragment extends BaseFragment<DcFragmentCompanyInfoBinding> {

    @Override
    public void init() {
    }

    @Override
    public void initData() {
    }
}
