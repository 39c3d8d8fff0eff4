/*
 * Observes the card held by the host activity's view model and refills the union fields from its
 * content map each time the card changes.
 */
package com.dordevik.digitalcard.ui.member.info;

import androidx.lifecycle.ViewModelProvider;

import com.dordevik.common.base.BaseFragment;
import com.dordevik.digitalcard.databinding.DcFragmentUnionInfoBinding;
import com.dordevik.digitalcard.mvvm.member.MemberCardViewModel;
import com.dordevik.digitalcard.ui.main.apply.ApplyUnionActivity;

import java.util.Map;

import cn.hutool.core.util.DesensitizedUtil;

/** 工会凭证页：工会名称、负责人及其身份证号（遮掩）、工会类型、成立大会召开时间，取自凭证内容。 */
public class UnionInfoFragment extends BaseFragment<DcFragmentUnionInfoBinding> {

    @Override
    public void init() {
        // The view model is scoped to MemberCardActivity, so the context must be that activity,
        // and the card LiveData is shared with the other pages it hosts.
        new ViewModelProvider((MemberCardActivity) context).get(MemberCardViewModel.class).getCardInfo().observe(this, member -> {
            Map<String, String> content = ApplyUnionActivity.content(member);
            mBinding.name.setText(text(content.get("unionName")));
            mBinding.unionPersonTv.setText(text(content.get("unionPerson")));
            // Keeps the first four and last four characters and masks the rest; a missing number
            // becomes "" first.
            mBinding.idCard.setText(DesensitizedUtil.idCardNum(text(content.get("unionPersonIdNumber")), 4, 4));
            mBinding.typeTv.setText(text(content.get("unionType")));
            mBinding.createDataTv.setText(text(content.get("meetingEstablishmentTime")));
        });
    }

    /**
     * Maps a missing content value to "" for display. UnionMemberInfoFragment uses it as well.
     */
    static String text(String value) {
        return value == null ? "" : value;
    }

    @Override
    public void initData() {
    }
}
