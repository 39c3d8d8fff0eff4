/*
 * Fills the issuer page of the card from the activity's MemberCardViewModel. For organisation
 * member credentials it shows the issuing unit and issue date from the stored credential detail;
 * otherwise it formats the card's own issue time. initData shows the current DID underlined and
 * swaps in a union avatar for union, organisation member and unit credentials.
 */
package com.dordevik.digitalcard.ui.member.info;

import android.graphics.Paint;
import android.text.TextUtils;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.dordevik.common.base.BaseFragment;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.bean.MemberCardBean;
import com.dordevik.digitalcard.bean.VcInfoBean;
import com.dordevik.digitalcard.databinding.DcFragmentMemberInfo2Binding;
import com.dordevik.digitalcard.enums.LocalCredentialEnums;
import com.dordevik.digitalcard.mvvm.member.MemberCardViewModel;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MemberInfo2Fragment extends BaseFragment<DcFragmentMemberInfo2Binding> {

    private MemberCardViewModel activityViewModel;
    /**
     * Formats issue times as year.month.day in the device's default time zone.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");

    @Override
    public void init() {
        // Scoped to the activity, so this fragment sees the same LiveData that the activity posts
        // to in initData.
        activityViewModel = new ViewModelProvider((MemberCardActivity) context).get(MemberCardViewModel.class);
        // The branch is chosen once from getDidType, and this instance never observes the other
        // LiveData.
        if (LocalCredentialEnums.VC_ORG_MEMBER_CREDENTIAL_TYPE.getValue().equals(((MemberCardActivity) getActivity()).getDidType())) {
            activityViewModel.getVcInfo().observe(this, new Observer<VcInfoBean>() {
                @Override
                public void onChanged(VcInfoBean bean) {
                    if (bean == null) {
                        return;
                    }
                    // Each label is set only when its field is non-empty; otherwise the layout's
                    // default text stays.
                    if (!TextUtils.isEmpty(bean.getCredentialSubject().getContent().getIssueUnitName())) {
                        mBinding.issueTv.setText("签发单位: " + bean.getCredentialSubject().getContent().getIssueUnitName());
                    }
                    if (!TextUtils.isEmpty(bean.getCredentialSubject().getContent().getIssueDate())) {
                        mBinding.dateTv.setText("签发日期: " + bean.getCredentialSubject().getContent().getIssueDate());
                    }
                }
            });
        } else {
            activityViewModel.getCardInfo().observe(this, new Observer<MemberCardBean>() {
                @Override
                public void onChanged(MemberCardBean memberCardBean) {
                    if (memberCardBean != null && !TextUtils.isEmpty(memberCardBean.getIssueTime())) {
                        // issueTime must be a decimal string of epoch milliseconds, because
                        // Long.parseLong throws NumberFormatException on anything else.
                        mBinding.dateTv.setText("签发日期: " + sdf.format(new Date(Long.parseLong(memberCardBean.getIssueTime()))));
                    }
                }
            });
        }
    }

    @Override
    public void initData() {
        // setFlags keeps the paint's existing flags and adds underline to them.
        mBinding.num.getPaint().setFlags(mBinding.num.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mBinding.num.setText(App.get().getCardInfo().getCurrentDID().getDid());

        // The avatar check reads the same activity field as init, so a null type keeps the default
        // image.
        String type = ((MemberCardActivity) getActivity()).getDidType();
        if (LocalCredentialEnums.VC_UNION_TYPE.getValue().equals(type) || LocalCredentialEnums.VC_ORG_MEMBER_CREDENTIAL_TYPE.getValue().equals(type) || LocalCredentialEnums.VC_UNIT_CREDENTIAL_TYPE.getValue().equals(type)) {
            mBinding.headImg.setImageResource(R.drawable.dc_icon_union_default);
        }
    }
}
