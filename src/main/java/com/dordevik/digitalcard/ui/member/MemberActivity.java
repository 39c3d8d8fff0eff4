/*
 * Member centre screen that shows three tabs in a ViewPager2, each backed by a fragment. init sets
 * up the toolbar and title, gives the pager an adapter keyed by the values 0, 1 and 2, then links
 * the TabLayout to the pager so each tab's label is read from the tabs array by position. The
 * adapter builds each fragment on first request and caches it.
 */
package com.dordevik.digitalcard.ui.member;

import com.dordevik.digitalcard.ui.main.certificate.TransferVoucherFragment;
import com.dordevik.digitalcard.ui.main.certificate.PreferentialBenefitsFragment;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.dordevik.common.base.BaseActivity;
import com.dordevik.common.base.BaseFragmentStateAdapter;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.databinding.DcActivityUnionMemberBinding;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 会员中心
 *
 * */
public class MemberActivity extends BaseActivity<DcActivityUnionMemberBinding> {

    /**
     * Tab labels indexed by pager position, so their order must match the switch cases in
     * createFragment.
     */
    private String[] tabs={"数字证照","优惠福利","转会凭证"};

    private MemberFragmentStateAdapter adapter;

    @Override
    public void init() {
        // Back finishes the activity; the right-hand icon is shown but its click does nothing.
        initToolBar(R.color.color_primary, true,R.drawable.dc_icon_back,R.drawable.dc_icon_member_top_add, mBinding.title.view, mBinding.title.toolbar, new OnMenuCallback() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        mBinding.title.centerTitle.setText("工会数字身份卡包");
        // The three values are the adapter's data and also serve as the keys of its fragment
        // cache.
        adapter=new MemberFragmentStateAdapter(this, new ArrayList<Integer>(){
            {
                add(0);add(1);add(2);
            }
        });
        mBinding.viewpager.setAdapter(adapter);
        // attach must come after setAdapter, because TabLayoutMediator refuses to attach to a
        // ViewPager2 that has no adapter; each tab then takes its text from tabs[position].
        new TabLayoutMediator(mBinding.tab, mBinding.viewpager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(tabs[position]);
            }
        }).attach();
        mBinding.tab.setTabMode(TabLayout.MODE_FIXED);
        mBinding.tab.setTabGravity(TabLayout.GRAVITY_FILL);
    }

    @Override
    public void initData() {

    }


    public static class MemberFragmentStateAdapter extends BaseFragmentStateAdapter{
        /**
         * Fragments already built, keyed by the data value rather than the position, so a second
         * request for the same page returns the same instance.
         */
        private HashMap<Integer, Fragment> fragments=new HashMap<>();

        public MemberFragmentStateAdapter(@NonNull FragmentActivity fragmentActivity, ArrayList<Integer> data) {
            super(fragmentActivity, data);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // The cache is looked up by data value but the switch below chooses by position; the
            // two agree here because the data is 0, 1, 2.
            Integer key=data.get(position);
            Fragment o=fragments.get(key);
            if (o!=null)
                return o;
            Fragment frag=null;
            switch (position){
                case 0:
                    frag=new DigitalLicenseFragment();
                    break;
                case 1:
                    frag=new PreferentialBenefitsFragment();
                    break;
                case 2:
                    frag=new TransferVoucherFragment();
                    break;

            }
            fragments.put(key,frag);
            return frag;
        }


    }

}
