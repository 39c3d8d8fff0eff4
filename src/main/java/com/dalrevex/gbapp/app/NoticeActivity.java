/*
 * Notification list screen with three tabs: all, read and unread. Each tab is a NoticeFragment
 * that gets its filter ("", "1" or "0") in its arguments under queryNoticeType. The fragments sit
 * in a ViewPager bound to a sliding tab strip, and the first tab shown comes from the intent.
 * Every finish sets NOTICE_BACK_CODE as the result.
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
import com.dalrevex.gbapp.fragment.NoticeFragment;
import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.toolboxlibrary.IntentDataUtils;
import com.dalrevex.gbapp.toolboxlibrary.ListUtils;
import com.dalrevex.gbapp.toolboxlibrary.PhoneWindowsUtils;
import com.dalrevex.qzapp.R;

import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends AppBaseActivity {

    private View appStatusBarView;
    private RelativeLayout allTopTitleLayout;
    private LinearLayout backLayout;
    private ImageView topTitleLeftBackIv;
    private ImageView topTitleLeftCloseIv;
    private TextView topTitleCenterTv;
    private ImageView rightAction1Iv;
    private ImageView rightAction2Iv;
    private ImageView topTitleRightIv;
    private TextView topTitleRightTextTv;
    private TextView titleLineTv;

    private SlidingTabLayout showTabLayout;
    private ViewPager showTabVp;
    private List<AppBaseFragment> fragmentList;

    /**
     * Parallel to typeList: index 0 "全部" pairs with "", 1 "已读" with "1", 2 "未读" with "0". Both
     * arrays must keep the same length, because the loop indexes typeList by titleList's length.
     */
    String[] titleList = new String[]{"全部", "已读", "未读"};
    String[] typeList = new String[]{"", "1", "0"};

    /**
     * Tab to select on open, read from the intent; valid values are 0 to 2.
     */
    int showTabIndex = 0;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_have_tab_vp_layout;
    }

    @Override
    public void initBundleData() {
        showTabIndex = IntentDataUtils.getIntData(getIntent(), AppConfig.noticeIndexType);
    }

    @Override
    public void initView() {

        appStatusBarView = findViewById(R.id.app_status_bar_view);
        allTopTitleLayout = (RelativeLayout) findViewById(R.id.all_top_title_layout);
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        topTitleLeftBackIv = (ImageView) findViewById(R.id.top_title_left_back_iv);
        topTitleLeftCloseIv = (ImageView) findViewById(R.id.top_title_left_close_iv);
        topTitleCenterTv = (TextView) findViewById(R.id.top_title_center_tv);
        rightAction1Iv = (ImageView) findViewById(R.id.right_action1_iv);
        rightAction2Iv = (ImageView) findViewById(R.id.right_action2_iv);
        topTitleRightIv = (ImageView) findViewById(R.id.top_title_right_iv);
        topTitleRightTextTv = (TextView) findViewById(R.id.top_title_right_text_tv);
        titleLineTv = (TextView) findViewById(R.id.title_line_tv);
        showTabLayout = (SlidingTabLayout) findViewById(R.id.show_tab_layout);
        showTabVp = (ViewPager) findViewById(R.id.show_tab_vp);

        titleLineTv.setVisibility(View.VISIBLE);
        // Sizes the spacer view to the status bar height so the title bar sits below it.
        AppViewUtils.initHeightPXSize(appStatusBarView, PhoneWindowsUtils.getStatusBarHeight(CTX));
        topTitleCenterTv.setText("通知");
        setViewClick(topTitleLeftBackIv);

        fragmentList = new ArrayList<>();
        for (int i = 0; i < titleList.length; i++) {
            NoticeFragment dutyFragment = new NoticeFragment();
            Bundle bundle = new Bundle();
            bundle.putString(AppConfig.queryNoticeType, typeList[i]);
            dutyFragment.setArguments(bundle);
            fragmentList.add(dutyFragment);
        }
        showTabVp.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragmentList));

        // The title count passed here must equal the fragment count given to the adapter, 3 in
        // both.
        showTabLayout.setViewPager(showTabVp, titleList);
        //设置显示的tab
        showTabLayout.setCurrentTab(showTabIndex);
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        if (v == topTitleLeftBackIv) {
            finish();
        }
    }

    @Override
    public void finish() {
        // Setting the result inside finish covers every finish call, including the back icon, so
        // the caller always receives NOTICE_BACK_CODE.
        setResult(AppConfig.NOTICE_BACK_CODE);
        super.finish();
    }
}
