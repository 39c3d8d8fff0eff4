/*
 * Both init and initData are empty, so the page shows only its bound layout with no data filled
 * in.
 */
package com.dordevik.digitalcard.ui.member.info;

import com.dordevik.common.base.BaseFragment;
import com.dordevik.digitalcard.databinding.DcFragmentMemberInfo5Binding;

/** 会员卡第 5 页。 */
public class MemberInfo5Fragment extends BaseFragment<DcFragmentMemberInfo5Binding> {

    @Override
    public void init() {
    }

    @Override
    public void initData() {
    }
}
