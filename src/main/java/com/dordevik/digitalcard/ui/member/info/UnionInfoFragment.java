package com.dordevik.digitalcard.ui.member.info;

import com.dordevik.common.base.BaseFragment;
import com.dordevik.digitalcard.databinding.DcFragmentUnionInfoBinding;

/** 工会凭证页（页面内容属 issue 9 的会员中心工作）。 */
public class UnionInfoFragment extends BaseFragment<DcFragmentUnionInfoBinding> {

    @Override
    public void init() {
    }

    @Override
    public void initData() {
    }
}
