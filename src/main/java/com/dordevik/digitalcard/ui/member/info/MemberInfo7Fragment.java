/*
 * Both init and initData are empty, so the page shows only its bound layout with no data filled
 * in.
 */
package com.dordevik.digitalcard.ui.member.info;

import com.dordevik.common.base.BaseFragment;
import com.dordevik.digitalcard.databinding.DcFragmentMemberInfo7Binding;

/** 会员卡第 7 页。 */
public class MemberInfo7Fragment extends BaseFragment<DcFragmentMemberInfo7Binding> {

    @Override
    public void init() {
    }

    @Override
    public void initData() {
    }
}
