/*
 * Hosts the screen after face authentication as a one-page pager holding FaceAuthSuccessFragment.
 * initData reads the "type" and "info" extras, installs the adapter with swiping turned off, and
 * posts the identity bean to the activity-scoped FaceAuthViewModel. The fragment later reads type
 * and the raw extras back through getType and getIntentBundle. Any page change comes from the view
 * model's step value.
 */
package com.dordevik.digitalcard.ui.main.apply;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.dordevik.common.base.BaseMVVMActivity;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.adapter.AuthFragmentAdapter;
import com.dordevik.digitalcard.bean.UserIdentityBean;
import com.dordevik.digitalcard.databinding.DcActivityFaceAuthBinding;
import com.dordevik.digitalcard.mvvm.main.apply.FaceAuthViewModel;

import java.util.ArrayList;
import java.util.List;

public class FaceAuthActivity extends BaseMVVMActivity<DcActivityFaceAuthBinding, FaceAuthViewModel> {

    private int type = 0;

    @Override
    protected FaceAuthViewModel getViewModel() {
        // ViewModelProvider scoped to this activity returns one instance per activity, so the
        // later getViewModel() call in initData and the fragment's activity-scoped lookup reach
        // the same FaceAuthViewModel.
        return new ViewModelProvider(this).get(FaceAuthViewModel.class);
    }

    @Override
    protected void requestError(ErrorData errorData) {

    }

    @Override
    protected void registerViewModel() {
        mViewModel.getStep().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // The step value is used directly as the pager index, and the pager jumps there
                // without animation.
                mBinding.viewPager.setCurrentItem(integer,false);
            }
        });
    }

    @Override
    public void init() {
        initToolBar(R.color.c_BD1B2D, true, R.drawable.dc_icon_back, 0, mBinding.title.view, mBinding.title.toolbar, null);
        mBinding.title.centerTitle.setText("工会数字身份卡包");
    }

    @Override
    public void initData() {
        // Defaults to 0 when the extra is absent. The fragment reads it through getType.
        type = getIntent().getIntExtra("type",0);
        // Read here only to post it to the view model; the fragment separately reads "info" from
        // the extras itself.
        UserIdentityBean identityBean = (UserIdentityBean) getIntent().getSerializableExtra("info");
        List<Fragment> fragmentList = new ArrayList<>();
        // The list holds a single page, so a step other than 0 has no page to show.
        fragmentList.add(new FaceAuthSuccessFragment());
        AuthFragmentAdapter adapter = new AuthFragmentAdapter(this);
        adapter.setFragments(fragmentList);
        mBinding.viewPager.setAdapter(adapter);
        mBinding.viewPager.setUserInputEnabled(false);
        // Swiping is off, so pages change only through the step LiveData observed in
        // registerViewModel.
        getViewModel().getUserIdentity().postValue(identityBean);
    }

    public int getType(){
        return type;
    }

    /**
     * Gives the fragment access to the extras "did", "from", "code", "callback", "returnDid" and
     * "info".
     */
    public Bundle getIntentBundle(){
        return getIntent().getExtras();
    }
}
