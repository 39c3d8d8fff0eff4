/*
 * An activity that reads a title and a type string from its intent and shows the title in a top
 * bar. It fills a ViewPager with the fragment that matches the type. For the matrix type it also
 * switches the top bar and tab strip off and relies on a separate back icon. Both back views
 * finish the activity.
 */
package com.dalrevex.gbapp.app;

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
import com.dalrevex.gbapp.fragment.MatrixFragmentApp;
import com.dalrevex.gbapp.toolboxlibrary.IntentDataUtils;
import com.dalrevex.qzapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:显示另一个fragmentActivity
 */
public class ShowOtherFragmentActivity extends AppBaseActivity {
    /**
     * Both are empty until initBundleData reads the extras. initView copies title into the centre
     * text view, and initShowFragment compares showType with AppConfig.bundleMatrixType.
     */
    private String title = "";
    private String showType = "";
    private RelativeLayout allTopTitleLayout;
    private LinearLayout backLayout;
    private TextView topTitleCenterTv;
    private SlidingTabLayout showTabLayout;
    private ViewPager showTabVp;
    private ImageView newBackIv;
    private List<AppBaseFragment> fragmentList;


    @Override
    public int getLayoutRes() {
        return R.layout.activity_set_home_action_layout;
    }

    @Override
    public void initBundleData() {
        title = IntentDataUtils.getStringData(getIntent(), AppConfig.bundleTitle);
        showType = IntentDataUtils.getStringData(getIntent(), AppConfig.bundleTypeKey);
    }

    @Override
    public void initView() {
        allTopTitleLayout = (RelativeLayout) findViewById(R.id.all_top_title_layout);
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        topTitleCenterTv = (TextView) findViewById(R.id.top_title_center_tv);
        showTabLayout = (SlidingTabLayout) findViewById(R.id.show_tab_layout);
        showTabVp = (ViewPager) findViewById(R.id.show_tab_vp);
        newBackIv = (ImageView) findViewById(R.id.new_back_iv);
        topTitleCenterTv.setText(title);
        setViewClick(new View[]{backLayout, newBackIv});
        initShowFragment();
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        // Either back view closes the screen, since the matrix layout hides the top bar that holds
        // backLayout. Any other view only reaches the base handler above.
        if (v == backLayout || v == newBackIv) {
            finish();
        }
    }

    private void initShowFragment() {
        fragmentList = new ArrayList<>();
        // The constant is on the left of equals, so a null showType simply fails the match. The
        // matrix case hides the title bar and tab strip because the pager holds a single page.
        if (AppConfig.bundleMatrixType.equals(showType)) {
            allTopTitleLayout.setVisibility(View.GONE);
            showTabLayout.setVisibility(View.GONE);
            newBackIv.setVisibility(View.VISIBLE);
            fragmentList.add(new MatrixFragmentApp());
        }
        // The adapter is set even when no type matched, and then the pager gets an empty list and
        // shows no page.
        showTabVp.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragmentList));
    }


}
