/*
 * Site management screen with five status tabs, each backed by a SiteListFragment, plus a
 * draggable add button. Tab i's fragment receives status[i] under QuerySiteStatusKey. Picking a
 * tab records chooseIndex, switches pager swiping on or off, refreshes that tab's fragment, and
 * shows the top hint only on tabs 0, 1 and 4. The add button opens SiteReportingActivity. When it
 * returns SITE_SUBMIT_BACK_CODE, the selected tab is refreshed.
 */
package com.dalrevex.gbapp.app.servicemap;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dalrevex.gbapp.adapter.FragmentAdapter;
import com.dalrevex.gbapp.base.AppBaseActivity;
import com.dalrevex.gbapp.base.AppBaseFragment;
import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.fragment.SiteListFragment;
import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.toolboxlibrary.PhoneWindowsUtils;
import com.dalrevex.gbapp.view.AppTabLayout;
import com.dalrevex.gbapp.view.FloatingMagnetView;
import com.dalrevex.gbapp.view.NonSwipeAbleViewPager;
import com.dalrevex.qzapp.R;

import java.util.ArrayList;
import java.util.List;

public class SiteAdminActivity extends AppBaseActivity {


    /**
     * app_status_bar_view
     */
    private View appStatusBarView;
    /**
     * back_layout
     */
    private LinearLayout backLayout;
    /**
     * top_title_center_tv
     */
    private TextView topTitleCenterTv;
    /**
     * site_admin_tab_layout
     */
    private AppTabLayout siteAdminTabLayout;
    /**
     * site_vp
     */
    private NonSwipeAbleViewPager siteVp;
    /**
     * add_site_view
     */
    private FloatingMagnetView addSiteView;

    /**
     * add_site_root_view
     */
    private View addSiteRootView;

    /**
     * top_hint_view
     */
    private View topHintView;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_site_admin_layout;
    }

    @Override
    public void initView() {
        appStatusBarView = (View) findViewById(R.id.app_status_bar_view);
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        topTitleCenterTv = (TextView) findViewById(R.id.top_title_center_tv);
        siteAdminTabLayout = (AppTabLayout) findViewById(R.id.site_admin_tab_layout);
        siteVp = (NonSwipeAbleViewPager) findViewById(R.id.site_vp);
        addSiteView = (FloatingMagnetView) findViewById(R.id.add_site_view);

        addSiteRootView = findViewById(R.id.add_site_root_view);
        topHintView = findViewById(R.id.top_hint_view);

        topTitleCenterTv.setText("站点管理");

        AppViewUtils.initHeightPXSize(appStatusBarView, PhoneWindowsUtils.getStatusBarHeight(CTX));

        iniTabAndVp();
        setViewClick(backLayout, addSiteView);

        // Posting defers this until the root has been laid out, so getWidth and getHeight are real
        // sizes. For a 1080-px-wide root at 3x density, X - 80dp is 1080 - 240 = 840 and X - 0dp
        // is 1080.
        addSiteRootView.post(() -> {
            addSiteView.initListener(findViewById(R.id.add_site_root_view));
            int X = addSiteRootView.getWidth();
            int Y = addSiteRootView.getHeight();
            addSiteView.initPosition(X - AppViewUtils.dp2Px(CTX, 80), X - AppViewUtils.dp2Px(CTX, 0), Y - AppViewUtils.dp2Px(CTX, 80), Y - AppViewUtils.dp2Px(CTX, 0));
        });

    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        if (v == backLayout) {
            finish();
        } else if (v == addSiteView) {
            // onActivityResult checks only the result code, not this request code.
            appStartActivityForResult(new Intent(CTX, SiteReportingActivity.class), AppConfig.RequestCode);
        }
    }

    List<String> tabTitleList = new ArrayList<>();
    List<AppBaseFragment> viewList = new ArrayList<>();

    private void iniTabAndVp() {

        tabTitleList.add("全部");
        tabTitleList.add("待提交");
        tabTitleList.add("待审核");
        tabTitleList.add("审核通过");
        tabTitleList.add("审核退回");

        // One fragment per title, filtered by the parallel status array. The two must stay the
        // same length and order, so "全部" gets "" and "待提交" gets "4".
        for (int i = 0; i < tabTitleList.size(); i++) {
            SiteListFragment siteListFragment = new SiteListFragment();
            Bundle bundle = new Bundle();
            bundle.putString(AppConfig.QuerySiteStatusKey, status[i]);
            siteListFragment.setArguments(bundle);
            viewList.add(siteListFragment);
        }

        siteAdminTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                chooseIndex = position;
                // Swiping is on only for tabs 2, 3 and 4.
                siteVp.setSwipeAble(chooseIndex > 1);
                refreshChooseShowIndex();
                // Matches the index as text, which is true for 0, 1 and 4. This works only because
                // every index is a single digit.
                if ("014".contains("" + chooseIndex)) {
                    topHintView.setVisibility(View.VISIBLE);
                } else {
                    topHintView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // The adapter keeps viewList's order, so pager page i is fragment i and matches tab title
        // i.
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), viewList);
        siteVp.setAdapter(adapter);
        siteAdminTabLayout.setViewPager(siteVp, tabTitleList);

    }

    /**
     * Starts at 0 to match the first tab and changes only in onTabSelect. Until a tab is picked, a
     * refresh targets the "全部" fragment.
     */
    int chooseIndex = 0;

    // Status filter for each tab, in the order of tabTitleList
    String[] status = new String[]{"", "4", "0", "1", "3"};

    private void refreshChooseShowIndex() {
        // Guards the index before refreshing only the selected fragment, passing null to
        // onRefreshFragment.
        if (chooseIndex < viewList.size()) {
            AppBaseFragment item = viewList.get(chooseIndex);
            item.onRefreshFragment(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the selected tab is refreshed; other tabs keep their current contents.
        if (resultCode == AppConfig.SITE_SUBMIT_BACK_CODE) {
            refreshChooseShowIndex();
        }
    }

}
