/*
 * Shows a single SearchFragment inside a ViewPager, with this activity's own title bar and tab
 * strip hidden. initBundleData creates fragmentList and initView builds the fragment, so the base
 * class must run initBundleData first or the add in initShowFragment meets a null list. The
 * fragment gets AppConfig.FROM_TYPE_SET as its fromType argument. It can close this activity by
 * sending AppConfig.FragmentFinishActivity through its callback.
 */
package com.dalrevex.gbapp.app;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.dalrevex.gbapp.adapter.FragmentAdapter;
import com.dalrevex.gbapp.base.AppBaseActivity;
import com.dalrevex.gbapp.base.AppBaseFragment;
import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.fragment.SearchFragment;
import com.dalrevex.qzapp.R;

import java.util.ArrayList;
import java.util.List;

public class AppAllSearchActivity extends AppBaseActivity {

    private View appStatusBarView;
    private RelativeLayout allTopTitleLayout;
    private LinearLayout backLayout;
    private ImageView topTitleLeftBackIv;
    private ImageView topTitleLeftCloseIv;
    private TextView topTitleCenterTv;
    private ImageView topTitleRightIv;
    private TextView topTitleRightTextTv;
    private TextView titleLineTv;
    private SlidingTabLayout showTabLayout;
    private ViewPager showTabVp;

    @Override
    public void initView() {
        appStatusBarView = findViewById(R.id.app_status_bar_view);
        allTopTitleLayout = findViewById(R.id.all_top_title_layout);
        backLayout = findViewById(R.id.back_layout);
        topTitleLeftBackIv = findViewById(R.id.top_title_left_back_iv);
        topTitleLeftCloseIv = findViewById(R.id.top_title_left_close_iv);
        topTitleCenterTv = findViewById(R.id.top_title_center_tv);
        topTitleRightIv = findViewById(R.id.top_title_right_iv);
        topTitleRightTextTv = findViewById(R.id.top_title_right_text_tv);
        titleLineTv = findViewById(R.id.title_line_tv);
        showTabLayout = findViewById(R.id.show_tab_layout);
        showTabVp = findViewById(R.id.show_tab_vp);

        allTopTitleLayout.setVisibility(View.GONE);
        showTabLayout.setVisibility(View.GONE);
        // The text goes on a bar that was hidden just above, so it shows only if allTopTitleLayout
        // is made visible again.
        topTitleCenterTv.setText("搜索");

        initShowFragment();
    }

    @Override
    public void initBundleData() {
        fragmentList = new ArrayList<>();
    }

    List<AppBaseFragment> fragmentList;

    private void initShowFragment() {
        SearchFragment fragment = new SearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString(AppConfig.fromType, AppConfig.FROM_TYPE_SET);
        fragment.setArguments(bundle);
        // Any action other than FragmentFinishActivity is ignored. action.equals is called on the
        // received action, so that action must not be null.
        fragment.setFragmentCallBackToActivity((action, result) -> {
            if (action.equals(AppConfig.FragmentFinishActivity)) {
                finish();
            }
        });
        fragmentList.add(fragment);
        // The list passed to the adapter holds just this one fragment, so the pager has a single
        // page and needs no tabs.
        showTabVp.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragmentList));
    }


    @Override
    public int getLayoutRes() {
        return R.layout.activity_set_home_action_layout;
    }
}
