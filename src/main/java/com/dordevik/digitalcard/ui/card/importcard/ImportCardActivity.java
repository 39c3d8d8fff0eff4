/*
 * Holds the two import pages in a ViewPager with swiping turned off. The step observer reads the
 * import status at that moment and then shows a warning, changes page, or opens the card main
 * page. Because the status is read only when step emits, it must be set before the step that
 * should act on it.
 */
package com.dordevik.digitalcard.ui.card.importcard;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.dordevik.common.base.BaseMVVMActivity;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.common.util.ActivityManager;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.adapter.AuthFragmentAdapter;
import com.dordevik.digitalcard.databinding.DcActivityImportCardBinding;
import com.dordevik.digitalcard.mvvm.card.importcard.ImportCardViewModel;
import com.dordevik.digitalcard.ui.main.CardMainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 导入卡包：第 0 页输入或扫描助记词并找回 DID；导入成功（importStatus 1）或第 1 页完成（step 2）后进入卡包首页，
 * 失败（importStatus 0）提示后留在本页，扫码未得结果（importStatus 2）转第 1 页逐个输入。
 */
public class ImportCardActivity extends BaseMVVMActivity<DcActivityImportCardBinding, ImportCardViewModel> {

    @Override
    public void init() {
        initToolBar(R.color.color_primary, true, R.drawable.dc_icon_back, 0,
                mBinding.title.view, mBinding.title.toolbar, null);
        mBinding.title.centerTitle.setText("导入卡包");
        List<Fragment> fragments = new ArrayList<>();
        // The list order gives page 0 to the first import step and page 1 to the second.
        fragments.add(new ImportStepOneFragment());
        fragments.add(new ImportStepTwoFragment());
        AuthFragmentAdapter adapter = new AuthFragmentAdapter(this);
        adapter.setFragments(fragments);
        mBinding.viewPager.setAdapter(adapter);
        mBinding.viewPager.setUserInputEnabled(false);
    }

    @Override
    public void initData() {
    }

    @Override
    protected ImportCardViewModel getViewModel() {
        return new ViewModelProvider(this).get(ImportCardViewModel.class);
    }

    @Override
    protected void registerViewModel() {
        mViewModel.getStep().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer step) {
                Integer status = mViewModel.getImportStatus().getValue();
                // Cases traced: step 0 with status 0 shows the warning and stays put; step 1 with
                // status null or 2 shows page 1. Step 2 with any status, or a step below 2 with
                // status 1 or any other value, falls to the last branch.
                if (step < 2 && status != null && status == 0) {
                    ToastUtils.showLong("导入失败，请检查助记词");
                } else if (step < 2 && (status == null || status == 2)) {
                    mBinding.viewPager.setCurrentItem(step, false);
                } else {
                    // finishAllActivity runs before the main page starts, and the launch extras
                    // are passed on to that page.
                    ActivityManager.getInstance().finishAllActivity();
                    startActivity(CardMainActivity.class, getIntent().getExtras());
                }
            }
        });
    }

    @Override
    protected void requestError(ErrorData errorData) {
    }
}
