/*
 * An area-picker screen whose main working part is a "recent areas" grid. initBundleData reads a
 * filter flag and builds saveList from JSON stored in preferences, moving the device's current
 * location area to the front without duplicating its code. initView binds the views, sets up the
 * title bar, then draws saveList in a grid and marks the entry that matches the current location.
 * First- and second-level grids are created lazily over their own field lists. A first-level item
 * click runs filterShowSecondLevelData and then builds or refreshes the second-level grid.
 */
package com.dalrevex.gbapp.app.choose;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.dalrevex.gbapp.UnionApplication;
import com.dalrevex.gbapp.adapter.AdapterEnum;
import com.dalrevex.gbapp.adapter.AppRecycleAdapter;
import com.dalrevex.gbapp.base.ActivityHelper;
import com.dalrevex.gbapp.base.AppBaseActivity;
import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.bean.AreaLocalInfo;
import com.dalrevex.gbapp.bean.QueryAddressInfo;
import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.toolboxlibrary.FastJsonUtils;
import com.dalrevex.gbapp.toolboxlibrary.IntentDataUtils;
import com.dalrevex.gbapp.toolboxlibrary.ListUtils;
import com.dalrevex.gbapp.toolboxlibrary.LogUtil;
import com.dalrevex.gbapp.toolboxlibrary.PhoneWindowsUtils;
import com.dalrevex.gbapp.toolboxlibrary.PreferenceUtil;
import com.dalrevex.gbapp.toolboxlibrary.StringUtils;
import com.dalrevex.gbapp.view.AppNoDoubleClick;
import com.dalrevex.lib.myrecycleview.GridSpacingItemDecoration;
import com.dalrevex.lib.myrecycleview.MyRecycleView;
import com.dalrevex.lib.myrecycleview.OnBaseItemClick;
import com.dalrevex.qzapp.R;

import java.util.ArrayList;
import java.util.List;

public class AllFusionAreaActivity extends AppBaseActivity {


    private View appStatusBarView;
    private LinearLayout backLayout;
    private ImageView topTitleLeftBackIv;
    private ImageView topTitleLeftCloseIv;
    private TextView topTitleCenterTv;
    private ImageView rightAction1Iv;
    private ImageView rightAction2Iv;
    private ImageView topTitleRightIv;
    private TextView topTitleRightTextTv;
    private TextView titleLineTv;
    private MyRecycleView recentlyAreaView;
    private TextView chooseFirstLevelAdministrationTv;
    private TextView chooseCutLineTv;
    private TextView chooseSecondLevelAdministrationTv;
    private RelativeLayout allTopRootView;
    private RelativeLayout allTopTitleLayout;
    private MyRecycleView firstLevelAreaMyRecycleView;
    private MyRecycleView secondLevelAreaMyRecycleView;
    /**
     * Column count shared by all three grids, used both as the GridLayoutManager span and as the
     * spacing decoration's span.
     */
    private int columnNum = 4;
    /**
     * Preference key holding the history list as JSON, read in initSaveOldData.
     */
    private String saveKey = "old_choose_data";
    /**
     * Set from the intent extra AppConfig.ChooseAreaCodeKey in initBundleData.
     */
    boolean isFilter = false;
    QueryAddressInfo queryAddressInfo;
    private AppRecycleAdapter firstLevelAreaAdapter;
    private AppRecycleAdapter secondLevelAreaAdapter;
    /**
     * History entries. When a usable location exists, its entry sits at index 0. This can stay
     * null if nothing was stored and no usable location exists.
     */
    List<AreaLocalInfo> saveList;

    /**
     * These start empty, so the lazily built adapters always receive a non-null list. The
     * second-level list is passed to its adapter again on each later refresh.
     */
    private List<AreaLocalInfo> firstAreaLocalInfoList = new ArrayList<>();
    private List<AreaLocalInfo> secondLevelAreaLocalInfoList = new ArrayList<>();


    @Override
    public int getLayoutRes() {
        return R.layout.activity_all_fusion_area_layout;
    }

    @Override
    public void initBundleData() {
        isFilter = IntentDataUtils.getBooleanData(getIntent(), AppConfig.ChooseAreaCodeKey);
        // initHistoryData, called from initView, draws saveList, so this method has to run before
        // it.
        initSaveOldData();
    }

    @Override
    public void initView() {
        allTopRootView = (RelativeLayout) findViewById(R.id.all_top_root_view);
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
        recentlyAreaView = (MyRecycleView) findViewById(R.id.recently_area_view);
        chooseFirstLevelAdministrationTv = (TextView) findViewById(R.id.choose_first_level_administration_tv);
        chooseCutLineTv = (TextView) findViewById(R.id.choose_cut_line_tv);
        chooseSecondLevelAdministrationTv = (TextView) findViewById(R.id.choose_second_level_administration_tv);
        firstLevelAreaMyRecycleView = (MyRecycleView) findViewById(R.id.first_level_area_my_recycle_view);
        secondLevelAreaMyRecycleView = (MyRecycleView) findViewById(R.id.second_level_area_my_recycle_view);
        initShowUIText();
        initHistoryData();
    }


    /**
     * Loads stored history, then places an entry for the current location first. Any exception is
     * caught and only logged, so saveList keeps whatever state it had reached, possibly null.
     */
    private void initSaveOldData() {
        queryAddressInfo = UnionApplication.getInstance().getAppQueryAddressInfo();
        // If the key is absent, the empty-string default is passed to backList. Whatever that
        // returns is handled by the null and empty checks below.
        String old_data = PreferenceUtil.getInstance(CTX).getString(saveKey, "");
        try {
            saveList = FastJsonUtils.backList(old_data, AreaLocalInfo.class);
            // A location entry is added only when the location info exists and both its area code
            // and area name are non-empty by StringUtils.isStringToNUll.
            if (queryAddressInfo != null && !StringUtils.isStringToNUll(queryAddressInfo.getLocationAreaCode())
                    && !StringUtils.isStringToNUll(queryAddressInfo.getLocationAreaName())) {
                AreaLocalInfo info = new AreaLocalInfo();
                // When ActivityHelper.isCD holds for the city code, a fixed name, city name and
                // area code with connect state 2 replace the location's own values. Otherwise the
                // location's code and name are used with an empty city name.
                if (ActivityHelper.isCD(queryAddressInfo.getCitycode())) {
                    info.setAreaName("成都");
                    info.setCityName("成都");
                    info.setAreaCode("1000210022");
                    info.setConnectState(2);
                } else {
                    info.setAreaCode(queryAddressInfo.getLocationAreaCode());
                    info.setAreaName(queryAddressInfo.getLocationAreaName());
                    info.setCityName("");
                }
                if (ListUtils.listIsHasData(saveList)) {
                    int deleOldPosition = -1;
                    // Only the first entry with the same code is removed, because the loop breaks
                    // on the first match. For example, [A, B, C] with location B becomes [B, A,
                    // C].
                    for (int i = 0; i < saveList.size(); i++) {
                        if (saveList.get(i).getAreaCode().equals(info.getAreaCode())) {
                            deleOldPosition = i;
                            break;
                        }
                    }
                    if (deleOldPosition > -1) {
                        saveList.remove(deleOldPosition);
                    }
                    saveList.add(0, info);
                } else {
                    // This branch covers an empty or null list. Afterwards saveList holds just the
                    // location entry.
                    if (saveList == null) {
                        saveList = new ArrayList<>();
                    }
                    saveList.add(info);
                }
            }
        } catch (Exception e) {
            // Failures in parsing or in the list edits end up here; the screen still opens and
            // initHistoryData checks saveList before use.
            LogUtil.showLog("initBundleData", e.getMessage());
        }
    }

    /**
     * 初始化显示UI内容
     */
    private void initShowUIText() {
        // Only the back icon is left in the title bar, and tapping it finishes the activity.
        topTitleLeftCloseIv.setVisibility(View.GONE);
        topTitleLeftBackIv.setOnClickListener(new AppNoDoubleClick() {
            @Override
            public void onAppViewClick(View view) {
                finish();
            }
        });
        // Sizes the placeholder view to the device's status-bar height in pixels, so the title bar
        // sits below the status bar.
        AppViewUtils.initHeightPXSize(appStatusBarView, PhoneWindowsUtils.getStatusBarHeight(CTX));
        topTitleCenterTv.setText("选择地区");
    }

    /**
     * 初始化历史数据
     */
    private void initHistoryData() {
        // If the history is null or empty, recentlyAreaView gets no adapter and shows nothing.
        if (ListUtils.listIsHasData(saveList)) {
            if (queryAddressInfo != null) {
                // This uses the same rule as initSaveOldData (fixed code when isCD holds,
                // otherwise the location code), so the entry inserted there is the one
                // highlighted.
                String currentAreaCode = ActivityHelper.isCD(queryAddressInfo.getCitycode()) ? "1000210022" : queryAddressInfo.getLocationAreaCode();
                for (AreaLocalInfo onInfo : saveList) {
                    // The flag is true only for the entry whose code equals the current code, and
                    // false for entries with an empty code. Without location info, the flags are
                    // left as loaded.
                    onInfo.setIsShowLeft(StringUtils.isStringToNUll(onInfo.getAreaCode()) ? false : onInfo.getAreaCode().equals(currentAreaCode));
                }
            }
            AppRecycleAdapter recycleAdapter = new AppRecycleAdapter(CTX, saveList, AdapterEnum.Choose_Area);
            recycleAdapter.setOnBaseItemClick(new OnBaseItemClick() {
                @Override
                public void onItemViewClick(int position, Object baseBody, Object extraData) {

                }

                @Override
                public void onItemClick(int position, Object baseBody) {

                }

                @Override
                public void onItemLongClick(int position, Object baseBody) {

                }
            });
            // The decoration uses the same span as the layout manager so spacing lines up with the
            // columns; 20 is the spacing value passed to it.
            recentlyAreaView.addItemDecoration(new GridSpacingItemDecoration(columnNum, 20, false));
            recentlyAreaView.setLayoutManager(new GridLayoutManager(CTX, columnNum));
            recentlyAreaView.setAdapter(recycleAdapter);
        }
    }

    /**
     * 初始化一级地区数据列表
     */
    private void initFirstLevelAreaMyRecycleView() {
        // The null check makes the decoration and layout manager be added once; calling
        // addItemDecoration again would stack another decoration.
        if (firstLevelAreaAdapter == null) {
            firstLevelAreaAdapter = new AppRecycleAdapter(CTX, firstAreaLocalInfoList, AdapterEnum.Choose_Area);
            firstLevelAreaAdapter.setOnBaseItemClick(new OnBaseItemClick() {
                @Override
                public void onItemViewClick(int position, Object baseBody, Object extraData) {

                }

                @Override
                public void onItemClick(int position, Object baseBody) {
                    // Filtering runs first so that the second-level grid is built or refreshed
                    // from the filtered list.
                    filterShowSecondLevelData();
                    initSecondLevelAreaMyRecycleView();
                }

                @Override
                public void onItemLongClick(int position, Object baseBody) {

                }
            });
            firstLevelAreaMyRecycleView.addItemDecoration(new GridSpacingItemDecoration(columnNum, 20, false));
            firstLevelAreaMyRecycleView.setLayoutManager(new GridLayoutManager(CTX, columnNum));
            firstLevelAreaMyRecycleView.setAdapter(firstLevelAreaAdapter);
        }
    }

    /**
     * 初始化二级地区数据列表
     */
    private void initSecondLevelAreaMyRecycleView() {
        // The first call builds the grid. Later calls skip setup and hand the current second-level
        // list to the existing adapter.
        if (secondLevelAreaAdapter == null) {
            secondLevelAreaAdapter = new AppRecycleAdapter(CTX, secondLevelAreaLocalInfoList, AdapterEnum.Choose_Area);
            secondLevelAreaAdapter.setOnBaseItemClick(new OnBaseItemClick() {
                @Override
                public void onItemViewClick(int position, Object baseBody, Object extraData) {

                }

                @Override
                public void onItemClick(int position, Object baseBody) {
                }

                @Override
                public void onItemLongClick(int position, Object baseBody) {

                }
            });
            secondLevelAreaMyRecycleView.addItemDecoration(new GridSpacingItemDecoration(columnNum, 20, false));
            secondLevelAreaMyRecycleView.setLayoutManager(new GridLayoutManager(CTX, columnNum));
            secondLevelAreaMyRecycleView.setAdapter(secondLevelAreaAdapter);
        } else {
            secondLevelAreaAdapter.setAdapterNewListData(secondLevelAreaLocalInfoList, false);
        }
    }

    /**
     * 过滤显示二级地区数据
     */
    private void filterShowSecondLevelData() {
    }

}
