/*
 * Both init and initData are empty, so the page shows only its bound layout with no data filled
 * in.
 */
package com.dordevik.digitalcard.ui.member.info;

import com.dordevik.common.base.BaseFragment;
import com.dordevik.digitalcard.databinding.DcFragmentMemberInfo6Binding;

/** 会员卡第 6 页。 */
public class MemberInfo6Fragment extends BaseFragment<DcFragmentMemberInfo6Binding> {

    @Override
    public void init() {
    }

    @Override
    public void initData() {
    }
}
