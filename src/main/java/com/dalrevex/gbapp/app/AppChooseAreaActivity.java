/*
 * Lets the user pick a service area from two grids: areas chosen recently, kept as JSON in
 * preferences under saveKey, and the full list fetched from the server. initBundleData loads the
 * saved list and puts the device's located area at its front. initView then requests the area
 * list, and doAfterRequestSuccess passes the parsed result to initAllRy, which fills both grids.
 * Tapping an area writes it into the shared QueryAddressInfo, updates and stores the recent list,
 * sets AppConfig.CHOOSE_AREA_CODE as the result and closes the screen.
 */
package com.dalrevex.gbapp.app;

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
import com.dalrevex.gbapp.network.AllRequestApplication;
import com.dalrevex.gbapp.network.MessageInfo;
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

/**
 * 选择地区
 * */
public class AppChooseAreaActivity extends AppBaseActivity {

    private View appStatusBarView;
    private RelativeLayout allTopTitleLayout;
    private LinearLayout backLayout;
    private ImageView topTitleLeftBackIv;
    private ImageView topTitleLeftCloseIv;
    private TextView topTitleCenterTv;
    private ImageView topTitleRightIv;
    private TextView topTitleRightTextTv;
    private TextView titleLineTv;
    private MyRecycleView recentlyAreaView, allAreaView;

    /**
     * Both grids use this column count for their GridLayoutManager and their spacing decoration.
     */
    private int columnNum = 4;
    /**
     * The click handler writes the recent list under this key, and initBundleData reads it back on
     * the next visit.
     */
    private String saveKey = "old_choose_data";
    List<AreaLocalInfo> saveList;
    QueryAddressInfo queryAddressInfo;
    /**
     * Read from the intent. When false, initAllRy sets connectState to 2 on every server area
     * before display.
     */
    boolean isFilter = false;

    @Override
    public void initBundleData() {
        isFilter = IntentDataUtils.getBooleanData(getIntent(), AppConfig.ChooseAreaCodeKey);
        queryAddressInfo = UnionApplication.getInstance().getAppQueryAddressInfo();
        String saveJson = PreferenceUtil.getInstance(CTX).getString(saveKey, "");
        // An exception while parsing or merging is only logged, which leaves saveList as it was at
        // the failure and possibly null.
        try {
            saveList = FastJsonUtils.backList(saveJson, AreaLocalInfo.class);
            if (queryAddressInfo != null) {
                // The located area is merged only when both its code and its name are non-empty.
                if (!StringUtils.isStringToNUll(queryAddressInfo.getLocationAreaCode()) && !StringUtils.isStringToNUll(queryAddressInfo.getLocationAreaName())) {
                    AreaLocalInfo localInfo = new AreaLocalInfo();
                    // In this case the fixed code and the name 成都 replace the located code and
                    // name, and connectState 2 is set directly.
                    if (ActivityHelper.isCD(queryAddressInfo.getCitycode())) {
                        localInfo.setAreaName("成都");
                        localInfo.setCityName("成都");
                        localInfo.setAreaCode("1000210022");
                        localInfo.setConnectState(2);
                    } else {
                        localInfo.setAreaCode(queryAddressInfo.getLocationAreaCode());
                        localInfo.setAreaName(queryAddressInfo.getLocationAreaName());
                        localInfo.setCityName("");
                    }
                    // The entry with the same code moves to the front. Example: saved [A, B, C]
                    // with located B gives [B, A, C]; located D gives [D, A, B, C], so the list
                    // can pass three entries until the next pick trims it.
                    if (ListUtils.listIsHasData(saveList)) {
                        int index = -1;
                        for (int i = 0; i < saveList.size(); i++) {
                            if (saveList.get(i).getAreaCode().equals(localInfo.getAreaCode())) {
                                index = i;
                                break;
                            }
                        }
                        if (index > -1) {
                            saveList.remove(index);
                        }
                        saveList.add(0, localInfo);
                    } else {
                        // A null list and an empty parsed list both end up as a one-element list
                        // holding the located area.
                        if (saveList == null) {
                            saveList = new ArrayList<>();
                        }
                        saveList.add(localInfo);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.showLog("initBundleData", e.getMessage());
        }
    }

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
        recentlyAreaView = (MyRecycleView) findViewById(R.id.recently_area_view);
        allAreaView = (MyRecycleView) findViewById(R.id.all_area_view);

        topTitleLeftCloseIv.setVisibility(View.GONE);
        topTitleLeftBackIv.setOnClickListener(new AppNoDoubleClick() {
            @Override
            public void onAppViewClick(View v) {
                AppChooseAreaActivity.this.finish();
            }
        });
        // The placeholder view takes the device status bar height in px, so the title row starts
        // below the status bar.
        AppViewUtils.initHeightPXSize(appStatusBarView, PhoneWindowsUtils.getStatusBarHeight(CTX));
        topTitleCenterTv.setText("选择地区");

        // Both grids are built only after this request succeeds; until then neither has an
        // adapter.
        queryAllAreaData();
    }

    /**
     * 初始化数据
     * */
    private void initAllRy(List<AreaLocalInfo> data) {
        // A null result is treated as empty. That skips the full grid but still lets the recent
        // grid be built from saveList.
        if (data == null) {
            data = new ArrayList<>();
        }
        if (!isFilter) {
            for (AreaLocalInfo localInfo : data) {
                localInfo.setConnectState(2);
            }
        }

        // The full grid is set up only when the server returned at least one area.
        if (!ListUtils.listIsEmpty(data)) {
            AppRecycleAdapter adapter = new AppRecycleAdapter(CTX, data, AdapterEnum.Choose_Area);
            adapter.setOnBaseItemClick(onBaseItemClick);
            allAreaView.addItemDecoration(new GridSpacingItemDecoration(columnNum, 20, false));
            allAreaView.setLayoutManager(new GridLayoutManager(CTX, columnNum));
            allAreaView.setAdapter(adapter);
        }
        // isShowLeft marks recent entries whose code equals the located area code, or the fixed
        // 成都 code when ActivityHelper.isCD accepts the city code. Each entry
        // takes connectState from the server area with the same name, and the last match wins.
        // When queryAddressInfo is null, stored flags are left as they are.
        if (ListUtils.listIsHasData(saveList)) {
            if (queryAddressInfo != null) {
                for (AreaLocalInfo u_l : saveList) {
                    boolean left = false;
                    if (!StringUtils.isStringToNUll(u_l.getAreaCode())) {
                        left = u_l.getAreaCode().equals(ActivityHelper.isCD(queryAddressInfo.getCitycode()) ? "1000210022" : queryAddressInfo.getLocationAreaCode());
                        for (AreaLocalInfo localInfo : data) {
                            if (localInfo.getAreaName().equals(u_l.getAreaName())) {
                                u_l.setConnectState(localInfo.getConnectState());
                            }
                        }
                    }
                    u_l.setIsShowLeft(left);
                }
            }

            // saveList is shown in its stored order, so the located area placed first in
            // initBundleData appears first.
            AppRecycleAdapter adapter = new AppRecycleAdapter(CTX, saveList, AdapterEnum.Choose_Area);
            adapter.setOnBaseItemClick(onBaseItemClick);
            recentlyAreaView.addItemDecoration(new GridSpacingItemDecoration(columnNum, 20, false));
            recentlyAreaView.setLayoutManager(new GridLayoutManager(CTX, columnNum));
            recentlyAreaView.setAdapter(adapter);
        }
    }

    OnBaseItemClick onBaseItemClick = new OnBaseItemClick() {
        @Override
        public void onItemClick(int position, Object tag) {
            // Only AreaLocalInfo tags are handled; any other tag does nothing.
            if (tag instanceof AreaLocalInfo) {
                AreaLocalInfo areaLocalInfo = (AreaLocalInfo) tag;
                // The chosen area becomes the service area and city of the shared
                // QueryAddressInfo, which is then stored back on the application. Its located-area
                // fields are left as they were.
                if (queryAddressInfo != null) {
                    queryAddressInfo.setServiceAreaCode(areaLocalInfo.getAreaCode());
                    queryAddressInfo.setServiceAreaName(areaLocalInfo.getAreaName());
                    queryAddressInfo.setCity(areaLocalInfo.getCityName());
                    UnionApplication.getInstance().setQueryAddressInfo(queryAddressInfo);
                }
                // An area already in the list, matched by code, is neither moved nor added again,
                // and a new one goes to the end. Example: [X, A, B] plus a new C becomes [X, A, B,
                // C], which is cut to the last three, [A, B, C].
                if (saveList != null && !ListUtils.listIsEmpty(saveList)) {
                    boolean isNeedRemove = false;
                    for (AreaLocalInfo removeInfo : saveList) {
                        if (areaLocalInfo.getAreaCode().equals(removeInfo.getAreaCode())) {
                            isNeedRemove = true;
                            break;
                        }
                    }
                    if (!isNeedRemove) {
                        saveList.add(areaLocalInfo);
                    }
                    if (saveList.size() > 3) {
                        saveList = saveList.subList(saveList.size() - 3, saveList.size());
                    }
                } else {
                    saveList = new ArrayList<>();
                    saveList.add(areaLocalInfo);
                }
                // initBundleData parses this JSON on the next visit, so what is saved here becomes
                // the next recent grid.
                PreferenceUtil.getInstance(CTX).saveString(saveKey, FastJsonUtils.listToJSONString(saveList));
                setResult(AppConfig.CHOOSE_AREA_CODE);
                finish();
            }
        }

        @Override
        public void onItemLongClick(int position, Object tag) {

        }

        @Override
        public void onItemViewClick(int position, Object tag, Object viewTag) {

        }
    };

    /**
     * 获取所有地区
     * */
    private void queryAllAreaData() {
        // Requests type 2 ordered by the order column, sent as a POST. doAfterRequestSuccess picks
        // out the reply by the getAreaList key.
        needLoadingRequest(AllRequestApplication.getAreaList, new MessageInfo[]{
                new MessageInfo("type","2"),
                new MessageInfo("orderByColumn","order"),
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypePost),
        });
    }

    @Override
    public void doAfterRequestSuccess(String requestKey, String json) {
        super.doAfterRequestSuccess(requestKey, json);
        // Exceptions from parsing or grid setup are caught and dropped without logging.
        try {
            if (AllRequestApplication.getAreaList.equals(requestKey)) {
                List<AreaLocalInfo> data = FastJsonUtils.backList(json, AreaLocalInfo.class);
                initAllRy(data);
            }
        } catch (Exception e) { }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_choose_area_layout;
    }
}
