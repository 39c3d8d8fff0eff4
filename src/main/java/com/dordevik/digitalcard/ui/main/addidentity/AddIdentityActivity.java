/*
 * Places the two identity pages in a ViewPager with swiping turned off, so the only way between
 * them is the view model's step LiveData, which the observer applies without animation. initData
 * and requestError are empty, so request errors show nothing on this screen.
 */
package com.dordevik.digitalcard.ui.main.addidentity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.dordevik.common.base.BaseMVVMActivity;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.adapter.AuthFragmentAdapter;
import com.dordevik.digitalcard.databinding.DcActivityAddIdentityBinding;
import com.dordevik.digitalcard.mvvm.main.addidentity.AddIdentityViewModel;

import java.util.ArrayList;
import java.util.List;

/** 添加身份：0 拍身份证并填姓名证号，1 补全会员信息并验证密码。 */
public class AddIdentityActivity extends BaseMVVMActivity<DcActivityAddIdentityBinding, AddIdentityViewModel> {

    @Override
    public void init() {
        initToolBar(R.color.color_primary, true, R.drawable.dc_icon_back, 0,
                mBinding.title.view, mBinding.title.toolbar, null);
        mBinding.title.centerTitle.setText("添加身份");
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new VerificationFragment());
        // Order matters: step 0 shows VerificationFragment and step 1 shows InfoFragment.
        fragments.add(new InfoFragment());
        AuthFragmentAdapter adapter = new AuthFragmentAdapter(this);
        adapter.setFragments(fragments);
        mBinding.viewPager.setAdapter(adapter);
        mBinding.viewPager.setUserInputEnabled(false);
    }

    @Override
    public void initData() {
    }

    @Override
    protected AddIdentityViewModel getViewModel() {
        // The view model is scoped to this activity, so repeated lookups through this activity
        // return the same instance.
        return new ViewModelProvider(this).get(AddIdentityViewModel.class);
    }

    @Override
    protected void registerViewModel() {
        mViewModel.getStep().observe(this, step -> mBinding.viewPager.setCurrentItem(step, false));
    }

    @Override
    protected void requestError(ErrorData errorData) {
    }
}
