/*
 * "更多" screen that hosts a single ServiceFragmentApp in a ViewPager, with both the title bar and
 * the tab strip hidden. initBundleData creates the fragment list that initShowFragment then fills.
 * An area-choice result refreshes each fragment, and the fragment can close the screen through its
 * callback. Every finish returns SET_HOME_ACTION_CODE.
 */
package com.dalrevex.gbapp.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.dalrevex.gbapp.adapter.FragmentAdapter;
import com.dalrevex.gbapp.base.AppBaseActivity;
import com.dalrevex.gbapp.base.AppBaseFragment;
import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.fragment.ServiceFragmentApp;
import com.dalrevex.qzapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetHomeActionActivity extends AppBaseActivity {


    private RelativeLayout allTopTitleLayout;
    private LinearLayout backLayout;
    private TextView topTitleCenterTv;
    private SlidingTabLayout showTabLayout;
    private ViewPager showTabVp;


    /**
     * Holds the one hosted fragment; onActivityResult walks it to refresh each entry.
     */
    List<AppBaseFragment> fragmentList;
    @Override
    public int getLayoutRes() {
        return R.layout.activity_set_home_action_layout;
    }

    @Override
    public void initView() {
        allTopTitleLayout = (RelativeLayout) findViewById(R.id.all_top_title_layout);
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        topTitleCenterTv = (TextView) findViewById(R.id.top_title_center_tv);
        showTabLayout = (SlidingTabLayout) findViewById(R.id.show_tab_layout);
        showTabVp = (ViewPager) findViewById(R.id.show_tab_vp);

        // Title bar and tab strip are hidden, so the only visible content is the fragment.
        allTopTitleLayout.setVisibility(View.GONE);
        showTabLayout.setVisibility(View.GONE);

        topTitleCenterTv.setText("更多");

        setViewClick(backLayout);

        initShowFragment();
    }

    @Override
    public void initBundleData() {
        // initShowFragment adds to this list, so it must exist before initView runs.
        fragmentList = new ArrayList<>();
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        if (v == backLayout){
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches on resultCode, not requestCode, so any child screen returning CHOOSE_AREA_CODE
        // triggers the refresh.
        if (AppConfig.CHOOSE_AREA_CODE == resultCode) {
            //回调 刷新fragment
            for (int i = 0; i < fragmentList.size(); i++) {
                refresh(AppConfig.FragmentGetQueryLocationKey, i);
            }
        }
    }

    /**
     * 刷新fragment
     */
    private void refresh(Object object, int index) {
        // Wraps the value under FragmentRefreshKey; e.g. refresh(FragmentGetQueryLocationKey, 0)
        // hands the single fragment a map of that key to that value.
        Map<String, Object> map = new HashMap<>();
        map.put(AppConfig.FragmentRefreshKey, object);
        fragmentList.get(index).onRefreshFragment(map);
    }

    /**
     * 加载fragment
     *
     */
    private void initShowFragment() {
        ServiceFragmentApp f =  new ServiceFragmentApp();
        Bundle bundle = new Bundle();
        // Tells the fragment it is opened from this settings screen, using FROM_TYPE_SET.
        bundle.putString(AppConfig.fromType,AppConfig.FROM_TYPE_SET);
        f.setArguments(bundle);
        // The fragment closes this screen by sending the key "finish"; other keys are ignored.
        f.setFragmentCallBackToActivity((key, value) -> {
            if (key.equals("finish")){
                finish();
            }
        });
        fragmentList.add(f);
        showTabVp.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragmentList));

    }

    @Override
    public void finish() {
        // Setting the result in finish means the caller gets SET_HOME_ACTION_CODE both from the
        // back layout and from the fragment's "finish" callback.
        setResult(AppConfig.SET_HOME_ACTION_CODE);
        super.finish();
    }

}
