/*
 * Both init and initData are empty, so the page shows only its bound layout with no data filled
 * in.
 */
package com.dordevik.digitalcard.ui.member.info;

import com.dordevik.common.base.BaseFragment;
import com.dordevik.digitalcard.databinding.DcFragmentMemberInfo4Binding;

/** 会员卡第 4 页。 */
public class MemberInfo4Fragment extends BaseFragment<DcFragmentMemberInfo4Binding> {

    @Override
    public void init() {
    }

    @Override
    public void initData() {
    }
}
