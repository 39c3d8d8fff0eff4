/*
 * Both init and initData are empty, so the page shows only its bound layout with no data filled
 * in.
 */
package com.dordevik.digitalcard.ui.member.info;

import com.dordevik.common.base.BaseFragment;
import com.dordevik.digitalcard.databinding.DcFragmentEmployeeInfoBinding;

/** 新就业形态劳动者凭证页。 */
public class EmployeeInfoFragment extends BaseFragment<DcFragmentEmployeeInfoBinding> {

    @Override
    public void init() {
    }

    @Override
    public void initData() {
    }
}
