/*
 * Runs a two-page word flow in a ViewPager2 whose page is driven only by the step LiveData in
 * SecretWordViewModel. User swiping is disabled, so the fragments move the flow forward by
 * changing the step, not by gestures. The inner adapter turns page type 0 into WordTipsFragment
 * and type 1 into WordRememberFragment, and caches each created fragment by its type.
 */
package com.dordevik.digitalcard.ui.setting;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.dordevik.common.base.BaseFragmentStateAdapter;
import com.dordevik.common.base.BaseMVVMActivity;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.databinding.DcActivitySecretWordBinding;
import com.dordevik.digitalcard.mvvm.setting.SecretWordViewModel;

import java.util.ArrayList;
import java.util.HashMap;

public class SecretWordActivity extends BaseMVVMActivity<DcActivitySecretWordBinding, SecretWordViewModel> {
    private WordFragmentStateAdapter adapter;

    @Override
    public void init() {
        initToolBar(R.color.color_primary, true, R.drawable.dc_icon_back, 0, mBinding.title.view, mBinding.title.toolbar, null);
        mBinding.title.centerTitle.setText("工会数字身份卡包");

        // The data list holds the page types in page order, so position 0 is type 0 and position 1
        // is type 1.
        adapter = new WordFragmentStateAdapter(this, new ArrayList<Integer>() {{
            add(0);
            add(1);
        }});
        mBinding.viewPager.setAdapter(adapter);
        mBinding.viewPager.setUserInputEnabled(false);
    }

    @Override
    protected SecretWordViewModel getViewModel() {
        // ViewModelProvider scoped to this activity returns the same SecretWordViewModel across
        // recreation, so the current step survives rotation.
        return new ViewModelProvider(this).get(SecretWordViewModel.class);
    }

    @Override
    protected void registerViewModel() {
        mViewModel.getStep().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // The step value is used directly as a page index, so only 0 and 1 are meaningful.
                // false makes it jump without the slide animation.
                mBinding.viewPager.setCurrentItem(integer, false);
            }
        });
    }

    @Override
    protected void requestError(ErrorData errorData) {

    }

    @Override
    public void initData() {

    }

    public class WordFragmentStateAdapter extends BaseFragmentStateAdapter {
        // Created pages cached by their type
        private HashMap<Integer, Fragment> fragments = new HashMap<>();

        public WordFragmentStateAdapter(@NonNull FragmentActivity fragmentActivity, ArrayList<Integer> data) {
            super(fragmentActivity, data);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // The position is mapped to a page type through the adapter's data list.
            int type = data.get(position);
            Fragment fragment = fragments.get(type);
            // A repeat request for the same type returns the cached instance instead of building a
            // new fragment.
            if (fragment != null) {
                return fragment;
            } else {
                // Only types 0 and 1 map to a fragment class.
                switch (type) {
                    case 0:
                        fragment = new WordTipsFragment();
                        break;
                    case 1:
                        fragment = new WordRememberFragment();
                        break;
                }
                fragments.put(type, fragment);
                return fragment;
            }
        }
    }
}
