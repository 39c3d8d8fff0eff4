/*
 * Hosts the three creation pages in a ViewPager with swiping turned off, so pages change only when
 * the view model's step LiveData emits. initData copies the returnDid flag into the same view
 * model, and getIntentExtras exposes the launch extras to code that holds this activity.
 */
package com.dordevik.digitalcard.ui.card.createcard;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.dordevik.common.base.BaseMVVMActivity;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.adapter.AuthFragmentAdapter;
import com.dordevik.digitalcard.databinding.DcActivityCreateCardBinding;
import com.dordevik.digitalcard.mvvm.card.createcard.CreateCardViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建卡包：0 设置密码并生成密钥、DID，1 查看助记词与密钥，2 头像与名称后完成。
 * 附加数据 returnDid 为 true 时完成后把 DID 交还调用方。
 */
public class CreateCardActivity extends BaseMVVMActivity<DcActivityCreateCardBinding, CreateCardViewModel> {

    @Override
    public void init() {
        initToolBar(R.color.color_primary, true, R.drawable.dc_icon_back, 0,
                mBinding.title.view, mBinding.title.toolbar, null);
        mBinding.title.centerTitle.setText("创建卡包");
        // The list order fixes each step's page: 0 is password, 1 is secret key and 2 is finish;
        // reordering changes what each step value shows.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new PasswordFragment());
        fragments.add(new SecretKeyFragment());
        fragments.add(new FinishFragment());
        AuthFragmentAdapter adapter = new AuthFragmentAdapter(this);
        adapter.setFragments(fragments);
        mBinding.viewPager.setAdapter(adapter);
        // With user swiping off, the step observer is the only thing that moves the pager.
        mBinding.viewPager.setUserInputEnabled(false);
    }

    @Override
    public void initData() {
        // A missing extra reads as false.
        mViewModel.returnDid.setValue(getIntent().getBooleanExtra("returnDid", false));
    }

    /**
     * Returns null when the screen was started without extras.
     */
    public Bundle getIntentExtras() {
        return getIntent().getExtras();
    }

    @Override
    protected CreateCardViewModel getViewModel() {
        return new ViewModelProvider(this).get(CreateCardViewModel.class);
    }

    @Override
    protected void registerViewModel() {
        mViewModel.step.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer step) {
                // Jumps straight to the page without the scroll animation.
                mBinding.viewPager.setCurrentItem(step, false);
            }
        });
    }

    /**
     * Request errors are ignored here and nothing is shown.
     */
    @Override
    protected void requestError(ErrorData errorData) {
    }
}
