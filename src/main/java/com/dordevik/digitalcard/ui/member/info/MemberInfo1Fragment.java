/*
 * Both init and initData are empty, so the page shows only its bound layout with no data filled
 * in.
 */
package com.dordevik.digitalcard.ui.member.info;

import com.dordevik.common.base.BaseFragment;
import com.dordevik.digitalcard.databinding.DcFragmentMemberInfo1Binding;

/** 会员卡第 1 页。 */
public class MemberInfo1Fragment extends BaseFragment<DcFragmentMemberInfo1Binding> {

    @Override
    public void init() {
    }

    @Override
    public void initData() {
    }
}
