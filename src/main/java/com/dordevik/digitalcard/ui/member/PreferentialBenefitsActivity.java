/*
 * Preferential benefits screen built on the MVVM base activity. It obtains its view model through
 * ViewModelProvider, sets up a toolbar whose back button closes the screen, and sets the title.
 */
package com.dordevik.digitalcard.ui.member;

import androidx.lifecycle.ViewModelProvider;

import com.dordevik.common.base.BaseMVVMActivity;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.databinding.DcActivityPreferentialBenefitsBinding;
import com.dordevik.digitalcard.mvvm.member.ActivityPreferentialBenefitsViewModel;

/**
 * 优惠福利
 *
 * */
public class PreferentialBenefitsActivity extends BaseMVVMActivity<DcActivityPreferentialBenefitsBinding, ActivityPreferentialBenefitsViewModel> {


    @Override
    protected ActivityPreferentialBenefitsViewModel getViewModel() {
        // ViewModelProvider scoped to this activity returns the same view model instance across
        // configuration changes.
        return new ViewModelProvider(this).get(ActivityPreferentialBenefitsViewModel.class);
    }

    @Override
    public void init() {
        // Passes 0 where MemberActivity passes a right-hand menu icon.
        initToolBar(R.color.color_primary, true,R.drawable.dc_icon_back,0, mBinding.title.view, mBinding.title.toolbar, new OnMenuCallback() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        mBinding.title.centerTitle.setText("工会数字身份卡包");
    }

    @Override
    public void initData() {

    }

    @Override
    protected void registerViewModel() {

    }

    @Override
    protected void requestError(ErrorData error) {

    }
}
