/*
 * Observes the card in MemberCardActivity's shared view model and fills name, masked ID, union and
 * position from its content map on every change.
 */
package com.dordevik.digitalcard.ui.member.info;

import androidx.lifecycle.ViewModelProvider;

import com.dordevik.common.base.BaseFragment;
import com.dordevik.digitalcard.databinding.DcFragmentUnionMemberInfoBinding;
import com.dordevik.digitalcard.mvvm.member.MemberCardViewModel;
import com.dordevik.digitalcard.ui.main.apply.ApplyUnionActivity;

import java.util.Map;

import cn.hutool.core.util.DesensitizedUtil;

/** 工会成员凭证页：姓名、身份证号（遮掩）、所在工会与职务，取自凭证内容。 */
public class UnionMemberInfoFragment extends BaseFragment<DcFragmentUnionMemberInfoBinding> {

    @Override
    public void init() {
        new ViewModelProvider((MemberCardActivity) context).get(MemberCardViewModel.class).getCardInfo().observe(this, member -> {
            Map<String, String> content = ApplyUnionActivity.content(member);
            mBinding.name.setText(UnionInfoFragment.text(content.get("name")));
            // Shows the first four and last four characters of the ID number, with the middle
            // masked.
            mBinding.idCard.setText(DesensitizedUtil.idCardNum(UnionInfoFragment.text(content.get("idNumber")), 4, 4));
            mBinding.unionPersonTv.setText(UnionInfoFragment.text(content.get("unionName")));
            mBinding.positionTv.setText(UnionInfoFragment.text(content.get("position")));
        });
    }

    @Override
    public void initData() {
    }
}
