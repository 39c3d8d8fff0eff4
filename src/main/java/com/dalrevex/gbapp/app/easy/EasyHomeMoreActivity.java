/*
 * Opens a titled screen whose ViewPager holds a single EasyHomeMoreFragment, with the tab strip
 * hidden. initView binds the views, sizes the status-bar spacer, wires the back button and then
 * builds the pager. The pager is built from fragmentList, which initBundleData creates, so
 * initBundleData must run before initView. The back button only closes the screen.
 */
package com.dalrevex.gbapp.app.easy;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.dalrevex.gbapp.adapter.FragmentAdapter;
import com.dalrevex.gbapp.base.AppBaseActivity;
import com.dalrevex.gbapp.base.AppBaseFragment;
import com.dalrevex.gbapp.fragment.easy.EasyHomeMoreFragment;
import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.toolboxlibrary.PhoneWindowsUtils;
import com.dalrevex.qzapp.R;

import java.util.ArrayList;
import java.util.List;

//简洁版-更多
public class EasyHomeMoreActivity extends AppBaseActivity {
    private RelativeLayout allTopTitleLayout;
    private View appStatusBarView;
    private LinearLayout backLayout;
    private TextView topTitleCenterTv;
    private SlidingTabLayout showTabLayout;
    private ViewPager showTabVp;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_set_home_action_layout;
    }

    @Override
    public void initView() {
        allTopTitleLayout = findViewById(R.id.all_top_title_layout);
        appStatusBarView = findViewById(R.id.app_status_bar_view);
        backLayout = findViewById(R.id.back_layout);
        topTitleCenterTv = findViewById(R.id.top_title_center_tv);
        showTabLayout = findViewById(R.id.show_tab_layout);
        showTabVp = findViewById(R.id.show_tab_vp);

        // The layout includes a tab strip, but with one page there is nothing to switch between,
        // so it is hidden.
        showTabLayout.setVisibility(View.GONE);

        topTitleCenterTv.setText("更多");
        AppViewUtils.initHeightPXSize(appStatusBarView, PhoneWindowsUtils.getStatusBarHeight(CTX));

        // Routes the back layout to onViewClick, which finishes the activity.
        setViewClick(new View[]{backLayout});

        initShowFragment();
    }

    List<AppBaseFragment> fragmentList;

    @Override
    public void initBundleData() {
        fragmentList = new ArrayList<>();
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        if (v == backLayout) {
            finish();
        }
    }

    private void initShowFragment() {
        EasyHomeMoreFragment showDeviceFragment = new EasyHomeMoreFragment();
        fragmentList.add(showDeviceFragment);

        // The adapter receives fragmentList after the single fragment has been added, so the pager
        // has one page.
        showTabVp.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragmentList));
    }
}
