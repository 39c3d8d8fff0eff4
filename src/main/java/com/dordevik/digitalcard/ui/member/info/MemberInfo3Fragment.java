/*
 * Shows the holder's personal details page. It observes the credential detail posted to the
 * activity-scoped MemberCardViewModel and copies fields of its content into the layout, showing
 * null fields as empty text.
 */
package com.dordevik.digitalcard.ui.member.info;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.hutool.core.util.DesensitizedUtil;

import com.dordevik.common.base.BaseFragment;
import com.dordevik.digitalcard.bean.VcInfoBean;
import com.dordevik.digitalcard.databinding.DcFragmentMemberInfo3Binding;
import com.dordevik.digitalcard.mvvm.member.MemberCardViewModel;

import java.text.SimpleDateFormat;

public class MemberInfo3Fragment extends BaseFragment<DcFragmentMemberInfo3Binding> {

    private MemberCardViewModel activityViewModel;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public void init() {
        activityViewModel = new ViewModelProvider((MemberCardActivity) context).get(MemberCardViewModel.class);
        activityViewModel.getVcInfo().observe(this, new Observer<VcInfoBean>() {
            @Override
            public void onChanged(VcInfoBean bean) {
                // Null means no stored credential matched, so the fields keep their layout
                // defaults.
                if (bean == null) {
                    return;
                }
                VcInfoBean.CredentialSubject.Content content=bean.getCredentialSubject().getContent();
                mBinding.name.setText(checkNull(content.getName()));
                // DesensitizedUtil keeps the first 4 and last 4 characters and masks the rest, so
                // an 18-character ID shows 10 masked characters.
                mBinding.idCard.setText(DesensitizedUtil.idCardNum(checkNull(content.getIdNumber()),4,4));
                mBinding.materialClockFace.setText(checkNull(content.getPoliticalLandscape()));
                if(!TextUtils.isEmpty(content.getJoinUnionDate())){
                    // Only the text before the first space is shown, which drops any time that
                    // follows the date; an empty value leaves the field unchanged.
                    mBinding.addTime.setText(content.getJoinUnionDate().split(" ")[0]);
                }
                mBinding.registrationArea.setText(checkNull(content.getRegistrationArea()));
                mBinding.union.setText(checkNull(content.getUnionName()));
                mBinding.company.setText(checkNull(content.getUnitName()));
            }
        });
        mBinding.union.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
            }
        });
        mBinding.company.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
            }
        });
    }

    /**
     * Maps null to an empty string; every other value, including an empty one, passes through
     * unchanged.
     */
    public String checkNull(String str){
        return str==null?"":str;
    }

    @Override
    public void initData() {
    }
}
