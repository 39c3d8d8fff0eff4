package com.dordevik.digitalcard.ui.member.info;

import com.dordevik.common.base.BaseFragment;
import com.dordevik.digitalcard.databinding.DcFragmentUnionMemberInfoBinding;

/** 工会会员凭证页（页面内容属 issue 9 的会员中心工作）。 */
public class UnionMemberInfoFragment extends BaseFragment<DcFragmentUnionMemberInfoBinding> {

    @Override
    public void init() {
    }

    @Override
    public void initData() {
    }
}
