/*
 * Hosts a two-page pager, phone binding then success, whose current page follows the step value of
 * OpenCtidModel. The pages share a single adapter built once in init.
 */
package com.dordevik.digitalcard.ui.main.addidentity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.dordevik.common.base.BaseMVVMActivity;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.adapter.AuthFragmentAdapter;
import com.dordevik.digitalcard.databinding.DcActivityOpenCtidBinding;
import com.dordevik.digitalcard.mvvm.main.addidentity.OpenCtidModel;

import java.util.ArrayList;
import java.util.List;

public class OpenCtidActivity extends BaseMVVMActivity<DcActivityOpenCtidBinding, OpenCtidModel> {

    @Override
    public void init() {
        initToolBar(R.color.color_primary, true, R.drawable.dc_icon_back, 0,
                mBinding.title.view, mBinding.title.toolbar, null);
        mBinding.title.centerTitle.setText("工会数字身份卡包");
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new CtidBindPhoneFragment());
        fragments.add(new CtidSuccessFragment());
        AuthFragmentAdapter authFragmentAdapter = new AuthFragmentAdapter(this);
        authFragmentAdapter.setFragments(fragments);
        mBinding.viewPager.setAdapter(authFragmentAdapter);
        // With swiping disabled, pages change only through the step LiveData observed in
        // registerViewModel.
        mBinding.viewPager.setUserInputEnabled(false);
    }

    @Override
    public void initData() {

    }

    @Override
    protected OpenCtidModel getViewModel() {
        // Activity-scoped, so fragments that request OpenCtidModel from this activity can change
        // the step that this activity observes.
        return new ViewModelProvider(this).get(OpenCtidModel.class);
    }

    @Override
    protected void registerViewModel() {
        mViewModel.getStep().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer step) {
                // Step is the page index: 0 shows CtidBindPhoneFragment and 1 shows
                // CtidSuccessFragment; false makes the jump without a scroll animation.
                mBinding.viewPager.setCurrentItem(step, false);
            }
        });
    }

    @Override
    protected void requestError(ErrorData errorData) {

    }
}
