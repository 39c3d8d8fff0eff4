/*
 * Runs the app's main screen: a bottom bar of tabs whose fragments are built from bar info chosen
 * by a saved UI type, either normal or easy. Bar clicks and fragment callbacks go through
 * changeTab to showFragment, which adds each fragment on first use and records its index in
 * saveRefreshIndex; reloadList flags later make a tab reload when it is shown again. Location
 * follows one chain: permission check, GPS switch check, device location, address-detail request,
 * then the address is stored on the application and the current tab is told through delayed
 * handler messages. onResume reacts to a result code held on the application object, and a
 * first-run guide overlay can start the location chain.
 */
package com.dalrevex.gbapp.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalrevex.gbapp.UnionApplication;
import com.dalrevex.gbapp.amaputils.AMapHelper;
import com.dalrevex.gbapp.amaputils.AppLocationInfo;
import com.dalrevex.gbapp.amaputils.GpsUtil;
import com.dalrevex.gbapp.app.servicemap.ServiceMapV2Activity;
import com.dalrevex.gbapp.base.ActivityHelper;
import com.dalrevex.gbapp.base.AppBaseActivity;
import com.dalrevex.gbapp.base.AppBaseFragment;
import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.bean.NoServiceInfo;
import com.dalrevex.gbapp.bean.QueryAddressInfo;
import com.dalrevex.gbapp.bean.ShowBottomBarInfo;
import com.dalrevex.gbapp.dialog.AppHintDialog;
import com.dalrevex.gbapp.dialog.AppNoServiceHintDialog;
import com.dalrevex.gbapp.dialog.EasyHintDialog;
import com.dalrevex.gbapp.dialog.InfoDialogListener;
import com.dalrevex.gbapp.fragment.AppFragmentHelper;
import com.dalrevex.gbapp.fragment.AppMyFragment;
import com.dalrevex.gbapp.fragment.HomeFragmentApp;
import com.dalrevex.gbapp.fragment.MatrixFragmentApp;
import com.dalrevex.gbapp.fragment.NullFragmentApp;
import com.dalrevex.gbapp.fragment.ServiceFragmentApp;
import com.dalrevex.gbapp.fragment.easy.EasyHomeFragment;
import com.dalrevex.gbapp.fragment.easy.EasyMatrixFragment;
import com.dalrevex.gbapp.fragment.easy.EasyMyFragment;
import com.dalrevex.gbapp.mvp.imp.FragmentCallBackToActivity;
import com.dalrevex.gbapp.network.AllRequestApplication;
import com.dalrevex.gbapp.network.AppH5Config;
import com.dalrevex.gbapp.network.MessageInfo;
import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.toolboxlibrary.ColorUtils;
import com.dalrevex.gbapp.toolboxlibrary.JSONUtils;
import com.dalrevex.gbapp.toolboxlibrary.LogUtil;
import com.dalrevex.gbapp.toolboxlibrary.PermissionUtils;
import com.dalrevex.gbapp.toolboxlibrary.PreferenceUtil;
import com.dalrevex.gbapp.toolboxlibrary.StringUtils;
import com.dalrevex.gbapp.view.AppNoDoubleClick;
import com.dalrevex.gbapp.view.BottomBarLayout;
import com.dalrevex.qzapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends AppBaseActivity {

    /**
     * Bound to the looper of the thread that builds the activity. Messages are posted with a one
     * second delay by localGpsCacheData (what 0) and onGpsFail (what 1); after one is handled,
     * removeMessages drops other queued copies of the same what, so several posts in that second
     * give a single refresh of the current tab.
     */
    private final Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                toRefreshTabFragment(AppConfig.FragmentGetQueryLocationKey, barClickIndex);
                handler.removeMessages(0);
            }
            if (msg.what == 1) {
                toRefreshTabFragment(AppConfig.HomeRefreshAction, barClickIndex);
                handler.removeMessages(1);
            }
        }
    };

    private LinearLayout mainBottomLayout;

    private FragmentManager fragmentManager;
    /**
     * A placeholder that is never added, so the first showFragment has something to hide and
     * onKeyDown has a non-null fragment to ask about back history.
     */
    private AppBaseFragment currentFragment = new AppBaseFragment();
    /**
     * barList and fragmentList are filled only for shown entries, while reloadList gets one slot
     * for every entry. All three are indexed by bar position, so they line up only when every
     * entry has status 1 and maps to a fragment.
     */
    private List<BottomBarLayout> barList = new ArrayList<>();
    private List<AppBaseFragment> fragmentList = new ArrayList<>();
    private List<Boolean> reloadList = new ArrayList<>();
    /**
     * Comma-joined indexes of the tabs added so far, in the order they were first shown, for
     * example "2,0,4". It is split and parsed in the logout callback and in onResume to set reload
     * flags.
     */
    private String saveRefreshIndex = "";
    private AppLocationInfo mainAppLocationInfo;

    /**
     * The defaults match the normal layout, and initBottomData overwrites them for the easy
     * layout. serviceIndex and mapIndex are never reassigned, so they keep the values 0 and 3 in
     * both modes.
     */
    private int barClickIndex = 2;
    private int serviceIndex = 0;
    //底部配置
    private int dfIndex = 1;
    private int noTitleIndex = 2;
    private int mapIndex = 3;
    private int muInfoIndex = 4;
    AppNoServiceHintDialog appNoServiceHintDialog;
    EasyHintDialog easyHintDialog;

    List<ShowBottomBarInfo> showBottomBarInfoList = new ArrayList<>();

    int showMainType = AppConfig.AppNormalUIType;
    private ImageView showCenterImg;

    private ConstraintLayout showHomeGuideView;
    private View ydIv1, ydIv2, ydIv3, ydView4, ydView5;
    private ImageView jumpAppHomeIv, yd11Jump, yd11Next;

    /**
     * Preference flag saved when the guide is finished or skipped; once it is true the guide is
     * not shown again.
     */
    private String saveGuideKey = AppConfig.HOME_GUIDE_EASY_KEY;
    //引导页指引规则
    private int showGuideIndex = 1;

    @Override
    public void initBundleData() {
        // Defaults to the normal UI type. initBottomData and initShowGuide branch on this value,
        // so it must be read before initView runs.
        showMainType = PreferenceUtil.getInstance(CTX).getInt(AppConfig.AppEasyActivityFlag, AppConfig.AppNormalUIType);
    }

    @Override
    public int getLayoutRes() { return R.layout.activity_main;  }

    @Override
    public void initView() {
        initAppStyle();
        mainBottomLayout = findViewById(R.id.main_bottom_layout);
        showCenterImg = findViewById(R.id.show_center_img);

        // The tabs are built before the guide and location steps, because the location results
        // refresh entries of fragmentList.
        initBottomData();
        initShowGuide();

        // Fires the service-notice request; the reply is handled in doAfterRequestSuccess, which
        // opens the notice dialog only when the reply's status is "1".
        queryNoService();

        //下载引导
        ActivityHelper.downAppGuideFile(CTX);
    }

    private void initShowGuide() {
        // The guide is shown in both UI modes when the flag is unset. If the flag is set, location
        // is requested here only in normal mode.
        if (!PreferenceUtil.getInstance(CTX).getBoolean(saveGuideKey, false)) {
            showHomeGuideView = findViewById(R.id.show_home_guide_view);
            ydIv1 = findViewById(R.id.yd_iv1);
            ydIv2 = findViewById(R.id.yd_iv2);
            ydIv3 = findViewById(R.id.yd_iv3);
            ydView4 = findViewById(R.id.yd_view4);
            ydView5 = findViewById(R.id.yd_iv5);
            jumpAppHomeIv = findViewById(R.id.jump_app_home_iv);
            yd11Jump = findViewById(R.id.yd11_jump);
            yd11Next = findViewById(R.id.yd11_next);

            showHomeGuideView.setVisibility(View.VISIBLE);
            // An alpha of 200 out of 255 keeps the tabs behind the overlay faintly visible.
            showHomeGuideView.getBackground().setAlpha(200);
            // The empty listener makes the overlay clickable, so taps are consumed by it and do
            // not reach the views beneath.
            showHomeGuideView.setOnClickListener(new AppNoDoubleClick() {
                @Override
                public void onAppViewClick(View v) { }
            });

            // Steps the guide. The first press moves from step 1 to 2 (ydIv1 out, ydView5 in). The
            // second moves to 3 (ydIv2 in), hides both the skip and next buttons and shows the
            // finish button, so no further steps can be reached.
            yd11Next.setOnClickListener(new AppNoDoubleClick() {
                @Override
                public void onAppViewClick(View v) {
                    showGuideIndex++;
                    switch (showGuideIndex) {
                        case 2:
                            ydIv1.setVisibility(View.GONE);
                            ydView5.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            ydView5.setVisibility(View.GONE);
                            ydIv2.setVisibility(View.VISIBLE);
                            yd11Jump.setVisibility(View.GONE);
                            yd11Next.setVisibility(View.GONE);
                            jumpAppHomeIv.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            });
            // Finishing and skipping do the same things: hide the overlay, save the flag, start
            // the location permission flow and show the hint dialog.
            jumpAppHomeIv.setOnClickListener(new AppNoDoubleClick() {
                @Override
                public void onAppViewClick(View v) {
                    showHomeGuideView.setVisibility(View.GONE);
                    PreferenceUtil.getInstance(CTX).saveBoolean(saveGuideKey, true);
                    //在此处请求定位权限
                    queryLocationInfo();
                    //进行弹框展示内容
                    ActivityHelper.showEasyHomeHintDialog(CTX);
                }
            });
            yd11Jump.setOnClickListener(new AppNoDoubleClick() {
                @Override
                public void onAppViewClick(View v) {
                    showHomeGuideView.setVisibility(View.GONE);
                    PreferenceUtil.getInstance(CTX).saveBoolean(saveGuideKey, true);
                    //在此处请求定位权限
                    queryLocationInfo();
                    //进行弹框展示内容
                    ActivityHelper.showEasyHomeHintDialog(CTX);
                }
            });
        } else {
            //查询定位数据 --- 普通版的规则
            if (AppConfig.AppNormalUIType == showMainType) {
                queryLocationInfo();
            }
        }
    }

    /**
     * Picks the index layout and bar list for the UI type, then builds one BottomBarLayout per
     * shown entry and creates fragments by position. It ends by showing the default tab.
     */
    private void initBottomData() {
        fragmentManager = getSupportFragmentManager();
        AppFragmentHelper appFragmentHelper = new AppFragmentHelper();

        // Normal layout: Service 0, Matrix 1, Home 2, a placeholder at map position 3, My 4,
        // default tab 2, bar height 50dp. Easy layout: Matrix 0, Home 1, My 2, default tab 1, bar
        // height 90dp.
        if (AppConfig.AppNormalUIType == showMainType) {
            dfIndex = 1;
            noTitleIndex = 2;
            muInfoIndex = 4;
            barClickIndex = 2;
            showBottomBarInfoList = appFragmentHelper.backShowBarInfo();
            AppViewUtils.initHeightPXSize(mainBottomLayout, AppViewUtils.dp2Px(CTX, 50));
        } else if (AppConfig.AppEasyUIType == showMainType) {
            dfIndex = 0;
            noTitleIndex = 1;
            muInfoIndex = 2;
            barClickIndex = 1;
            showBottomBarInfoList = appFragmentHelper.backEasyShowBarInfo();
            AppViewUtils.initHeightPXSize(mainBottomLayout, AppViewUtils.dp2Px(CTX, 90));
        }

        if (showBottomBarInfoList != null) {
            for (int i = 0; i < showBottomBarInfoList.size(); i++) {
                ShowBottomBarInfo bottomBarInfo = showBottomBarInfoList.get(i);
                if (null != bottomBarInfo) {
                    if ("1".equals(bottomBarInfo.getStatus())) {
                        //被选中的图片
                        List<Object> mArrResId = new ArrayList<>();
                        // Image list order is [selected, default]. A non-empty remote URL wins;
                        // otherwise the bundled resource is used.
                        mArrResId.add(StringUtils.isStringToNUll(bottomBarInfo.getUrl()) ? bottomBarInfo.getSelectRes() : bottomBarInfo.getUrl());
                        mArrResId.add(StringUtils.isStringToNUll(bottomBarInfo.getDefaultImageUrl()) ? bottomBarInfo.getDefaultRes() : bottomBarInfo.getDefaultImageUrl());
                        //默认的颜色
                        List<Integer> mColors = new ArrayList<>();
                        // Color list order is [default color, selected color], each given a
                        // bundled color as its second argument.
                        mColors.add(ColorUtils.backColor(bottomBarInfo.getDefaultColor(), CTX.getResources().getColor(R.color.color_D9001B)));
                        mColors.add(ColorUtils.backColor(bottomBarInfo.getSelectColor(), CTX.getResources().getColor(R.color.color_cccccc)));

                        final BottomBarLayout iconJustify = new BottomBarLayout(CTX);
                        // A weight of 1 gives each bar an equal share of the bottom layout.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
                        iconJustify.setLayoutParams(layoutParams);
                        iconJustify.setButtonItemClick(buttonItemClick);
                        iconJustify.setIndex(i);
                        iconJustify.setShowDataText(bottomBarInfo.getName(), mColors, mArrResId);

                        // Only the bar at the starting tab index gets true; changeTab later sets
                        // this flag the same way for whichever tab is chosen.
                        iconJustify.setItemClickable(i == barClickIndex);

                        if (AppConfig.AppNormalUIType == showMainType) {
                            //地图等特殊页面
                            if (i == mapIndex) {
                                fragmentList.add(new NullFragmentApp());
                            } else if (i == serviceIndex) {
                                fragmentList.add(new ServiceFragmentApp());
                            } else if (i == dfIndex) {
                                fragmentList.add(new MatrixFragmentApp());
                            }else if (i == noTitleIndex) {
                                fragmentList.add(new HomeFragmentApp());
                            } else if (i == muInfoIndex) {
                                fragmentList.add(new AppMyFragment());
                            }
                            iconJustify.setViewSize(1);
                        }
                        // An entry whose position matches none of these indexes still gets a bar
                        // but no fragment, which shifts fragmentList against barList.
                        if (AppConfig.AppEasyUIType == showMainType) {
                            if (i == dfIndex) {
                                fragmentList.add(new EasyMatrixFragment());
                            } else if (i == noTitleIndex) {
                                fragmentList.add(new EasyHomeFragment());
                            } else if (i == muInfoIndex) {
                                fragmentList.add(new EasyMyFragment());
                            }
                            iconJustify.setViewSize(2);
                        }

                        mainBottomLayout.addView(iconJustify);

                        barList.add(iconJustify);

                    }
                }
                // Added for every entry, shown or not, so reloadList.size() equals
                // showBottomBarInfoList.size().
                reloadList.add(false);
            }
        }
        for (AppBaseFragment f : fragmentList) {
            // Every fragment gets the same callback behaviour, so any tab can switch tabs, trigger
            // a logout, start a scan or ask for an auth code.
            f.setFragmentCallBackToActivity(backCallBackToActivity());
        }
        // Requires at least barClickIndex + 1 fragments, for example 3 in normal mode, or List.get
        // throws.
        showFragment(fragmentList.get(barClickIndex), barClickIndex);
    }

    /**
     * Reached from a bar click and from the jump and logout callbacks, which already skip -1 and
     * the current index. Logs analytics for any valid index, then either leaves the tabs unchanged
     * or switches them.
     */
    private void changeTab(int index) {
        if (index < showBottomBarInfoList.size()) {
            ShowBottomBarInfo showBottomBarInfo = showBottomBarInfoList.get(index);
            //--程序统计--
            mobClickAgent(showBottomBarInfo.getActionId(), showBottomBarInfo.getName());
        }
        // Map position 3 opens the service map in both UI modes and leaves the selected tab
        // unchanged.
        if (mapIndex == index) {
            jumpJLServiceMap();
        } else {
            // With exactly 5 bar entries, position 0 opens a web page, so ServiceFragmentApp is
            // not shown through this path. With any other count, index 0 shows its fragment
            // normally.
            if (serviceIndex == index && showBottomBarInfoList.size() == 5) {
                //中工网
                ActivityHelper.jumpAppWebViewActivity(CTX, "中工网", AppH5Config.ZGW_URL, "");
            } else {
                // Loops over fragmentList rather than barList, and an index past the end switches
                // nothing.
                for (int i = 0; i < fragmentList.size(); i++) {
                    if (i == index) {
                        barList.get(i).setItemClickable(true);
                        showFragment(fragmentList.get(i), i);
                    } else {
                        barList.get(i).setItemClickable(false);
                    }
                }
            }
        }
    }

    /**
     * Hides the current fragment and either adds or shows the target, then updates currentFragment
     * and barClickIndex. barClickIndex changes only after commit.
     */
    private void showFragment(AppBaseFragment a, int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!a.isAdded()) {
            // The arguments bundle is attached only the first time an index is recorded, and
            // before the fragment is added in this transaction. The contains test is on substrings
            // of the joined string.
            if (!saveRefreshIndex.contains("" + index)) {
                if (StringUtils.isStringToNUll(saveRefreshIndex)) {
                    saveRefreshIndex = "" + index;
                } else {
                    saveRefreshIndex += "," + index;
                }
                // The last tab gets no arguments. For example, with 5 fragments, the first show of
                // index 4 adds it with no location bundle.
                if (index != fragmentList.size() - 1) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(AppConfig.FragmentGetQueryLocationKey, UnionApplication.getInstance().getAppQueryAddressInfo());
                    bundle.putString(AppConfig.fromType, AppConfig.FROM_TYPE_MAIN);
                    a.setArguments(bundle);
                }
            }
            // The tag is the class name plus the index, for example "…AppMyFragment4".
            transaction.hide(currentFragment).add(R.id.add_fragment_frameLayout, a, a.getClass().getName() + index);
        } else {
            transaction.hide(currentFragment).show(a);
            // A tab flagged by logout or by an auth return reloads once when it is next shown, and
            // its flag is then cleared.
            if (reloadList.get(index)) {
                toRefreshTabFragment(AppConfig.FragmentReLoadKey, index);
                reloadList.set(index, false);
            }
            // Home-position and My-position tabs refresh their info on every re-show; the Matrix
            // position instead gets a tab-change action.
            if ((index == noTitleIndex || index == muInfoIndex)) {
                toRefreshTabFragment(AppConfig.HomeRefreshInfoAction, index);
            } else if (index == dfIndex) {
                toRefreshTabFragment("change_matrix_show_tab_index", index);
            }
        }
        currentFragment = a;
        transaction.commit();
        barClickIndex = index;
    }

    /**
     * Time of the last back press that showed the exit toast. Starting at 0, the first press
     * always shows the toast.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first goes to the visible fragment's own history; only when it has none does
            // the two-press exit apply.
            if (currentFragment.canGoBack()) {
                currentFragment.goBack();
            } else {
                // Example: a press at t shows the toast. A press at t+1500 exits. A press at
                // t+2500 shows the toast again and resets the timer.
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    showToast("再按一次退出APP");
                    exitTime = System.currentTimeMillis();
                } else {
                    toCloseAllAndExitApp();
                }
            }
            // Returning true consumes every back press, so the default activity finish never runs
            // here.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 调用拍照
     */
    @Override
    public void showPicFromCamera(int requestCode, String picPath) {
        super.showPicFromCamera(requestCode, picPath);
        if (currentFragment != null) {
            currentFragment.showPicFromCamera(requestCode, picPath);
        }
    }

    /**
     * 图片回传 -- 文件上传
     */
    @Override
    public void sendH5PicUrl(Uri uri) {
        super.sendH5PicUrl(uri);
        if (currentFragment != null) {
            // The uri is handled only by the base call; the fragment receives the HAVE_LIST_DIALOG
            // code and a null path.
            currentFragment.showPicFromCamera(AppConfig.HAVE_LIST_DIALOG, null);
        }
    }

    /**
     * 回调APP的状态
     * 4130 : 重新定位
     * 4131 : 主页刷新
     * 4147 : 信息刷新
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on resultCode, not requestCode, and sends the action to every fragment. The
        // three matched codes skip the super call.
        if (AppConfig.CHOOSE_AREA_CODE == resultCode) {
            //调用当前页面重新定位
            for (int i = 0; i < fragmentList.size(); i++) {
                toRefreshTabFragment(AppConfig.FragmentChooseArea, i);
            }
        } else if (AppConfig.SET_HOME_ACTION_CODE == resultCode) {
            //刷新数据
            for (int i = 0; i < fragmentList.size(); i++) {
                toRefreshTabFragment(AppConfig.HomeRefreshAction, i);
            }
        } else if (AppConfig.BIND_PHONE_CODE == resultCode) {
            //刷新信息
            for (int i = 0; i < fragmentList.size(); i++) {
                toRefreshTabFragment(AppConfig.HomeRefreshInfoAction, i);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onGpsPermissionCallback(boolean isAllow) {
        // isAllow is only logged; the next step depends only on whether GPS is switched on.
        super.onGpsPermissionCallback(isAllow);
        LogUtil.showLog("isAllow", isAllow);
        if (!GpsUtil.isOpenGPS(CTX)) {
            onGpsFail();
        } else {
            getUserLocation();
        }
    }

    @Override
    public void doAfterRequestFail(String url, Object data, String message) {
        super.doAfterRequestFail(url, data, message);
        // When the address lookup fails, stores a minimal address built from the device fix alone
        // and refreshes the current tab at once, without the one second delay used on success.
        // This relies on mainAppLocationInfo having been set in getUserLocation before the
        // request.
        if (AllRequestApplication.getAddressDetail.equals(url)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("lat", mainAppLocationInfo.getLat());
                jsonObject.put("lon", mainAppLocationInfo.getLon());
                jsonObject.put("address", mainAppLocationInfo.getAddress());
                UnionApplication.getInstance().initAppQueryAddressInfo(jsonObject.toString());
                toRefreshTabFragment(AppConfig.FragmentGetQueryLocationKey, barClickIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Uses contains because getJumpUrl appends an id to this base URL; on failure it falls
            // back to the helper's own map jump.
            if (url.contains(AllRequestApplication.getAgentIdUrl)) {
                ActivityHelper.jumpJLServiceMap(CTX);
            }
        }
    }

    @Override
    public void doAfterRequestSuccess(String url, String data) {
        super.doAfterRequestSuccess(url, data);
        try {
            // Merges the server reply with the device fix. Latitude, longitude, address and city
            // always come from the device, citycode only when the reply lacks one, and the service
            // area code and name are copied into the location area keys.
            if (AllRequestApplication.getAddressDetail.equals(url)) {
                JSONObject jsonObject = new JSONObject(data);
                jsonObject.put("lat", mainAppLocationInfo.getLat());
                jsonObject.put("lon", mainAppLocationInfo.getLon());
                jsonObject.put("address", mainAppLocationInfo.getAddress());
                if (jsonObject.has("serviceAreaCode")) {
                    jsonObject.put("locationAreaCode",jsonObject.getString("serviceAreaCode") );
                }
                if (jsonObject.has("serviceAreaName")) {
                    jsonObject.put("locationAreaName",jsonObject.getString("serviceAreaName") );
                }
                if (!jsonObject.has("citycode")) {
                    jsonObject.put("citycode", mainAppLocationInfo.getCitycode());
                }
                jsonObject.put("city", mainAppLocationInfo.getCity());
                UnionApplication.getInstance().initAppQueryAddressInfo(jsonObject.toString());
                // Tells the current tab that the address is ready, one second later through the
                // handler.
                localGpsCacheData();
            } else if (AllRequestApplication.getNoServiceNotice.equals(url)) {
                if (!StringUtils.isStringToNUll(data)) {
                    JSONObject object = new JSONObject(data);
                    if ("1".equals(JSONUtils.getValueFromJSONObject(object, "status"))) {
                        //需要展示的
                        NoServiceInfo noServiceInfo = new NoServiceInfo(
                                JSONUtils.getValueFromJSONObject(object, "title"),
                                JSONUtils.getValueFromJSONObject(object, "respectful"),
                                JSONUtils.getValueFromJSONObject(object, "content"),
                                JSONUtils.getValueFromJSONObject(object, "sign"),
                                JSONUtils.getValueFromJSONObject(object, "signTime"));
                        showNoServiceIoDialog(noServiceInfo);
                    }
                }
            } else {
                if (url.contains(AllRequestApplication.getAgentIdUrl)) {
                    // The response body is used directly as the page URL for the web view.
                    ActivityHelper.jumpAppWebViewActivity(CTX, "服务地图", data, "");
                }
            }
        } catch (Exception e) {
            // Malformed JSON and failed lookups for any of the three URLs end here and are only
            // logged.
            LogUtil.showLog("异常 Exception", e.getMessage());
        }
    }

    /**
     * 更新业务
     */
    private void toRefreshTabFragment(Object o, int index) {
        // Wraps the action under a single key. The index must be inside fragmentList, and every
        // caller passes either barClickIndex or a loop index over fragmentList.
        Map<String, Object> map = new HashMap();
        map.put(AppConfig.FragmentRefreshKey, o);
        fragmentList.get(index).onRefreshFragment(map);
    }

    /**
     * 开始获取当前设备定位信息
     */
    private void getUserLocation() {
        showToast("定位中,请稍后……");
        AMapHelper aMapHelper = new AMapHelper();
        // A null result is stored but starts nothing else, so neither the address request nor the
        // failure refresh runs. An error result shows its message and then takes the failure path.
        aMapHelper.startLocation(CTX, info -> {
            mainAppLocationInfo = info;
            if (null != info) {
                if (info.getIsErrorData()) {
                    showToast(info.getErrorMsg());
                    onGpsFail();
                } else {
                    noNeedLoadingRequest(AllRequestApplication.getAddressDetail,
                            new MessageInfo("longitude", info.getLon()),
                            new MessageInfo("latitude", info.getLat()));
                }
            }
        }, false);
    }

    private FragmentCallBackToActivity backCallBackToActivity() {
        // A fresh lambda is built for each fragment, but all of them act the same and work on this
        // activity's shared tab state.
        return (actionType, data) -> {
            LogUtil.showLog("FragmentCallBackToActivity", "actionType:" + actionType);
            if (AppConfig.jumpChooseIndexType.equals(actionType)) {
                int index = (int) data;
                if (index > -1 && index != barClickIndex) {
                    changeTab(index);
                }
            } else if (AppConfig.tokenFailure.equals(actionType)) {
                showToLoginDialog();
            } else if (AppConfig.h5LogoutJumpIndex.equals(actionType)) {
                doAppLogout();
                int index = (int) data;
                if (index > -1 && index != barClickIndex) {
                    changeTab(index);
                }
                if (!StringUtils.isStringToNUll(saveRefreshIndex)) {
                    for (String a : saveRefreshIndex.split(",")) {
                        int i = Integer.parseInt(a);
                        reloadList.set(i, true);
                    }
                }
            } else if (AppConfig.h5CheckAppUpdate.equals(actionType)) {
                //检查更新
                getAppUpdate(false);
            } else if (AppConfig.FragmentUseScanCode.equals(actionType)) {
                //使用扫码页面
                toCallScan();
            } else if (AppConfig.QueryAuthInfoCode.equals(actionType)) {
                //获取授权信息 APP扫码
                useKbAuthType = AppConfig.AppQueryH5AuthCode;
                // Marks the pending auth as an H5 request; its outcome comes back through the
                // application code that onResume reads.
                getAuthCode("" + data);
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each handled code is followed by initUserCode. The first branch flags every other added
        // tab for a later reload and reloads the visible one now.
        if (AppConfig.KB_CALL_BACK == UnionApplication.getInstance().getKbCode()) {
            UnionApplication.getInstance().initUserCode();
            //调取H5 ---- 更新页面数据
            if (!StringUtils.isStringToNUll(saveRefreshIndex)) {
                for (String a : saveRefreshIndex.split(",")) {
                    int i = Integer.parseInt(a);
                    if (i != barClickIndex) {
                        reloadList.set(i, true);
                    }
                }
            }
            toRefreshTabFragment(AppConfig.FragmentReLoadKey, barClickIndex);
            dismissProgressDialog();
        } else if (AppConfig.KB_RESET_CODE == UnionApplication.getInstance().getKbCode()) {
            //退出登录
            toRefreshTabFragment(AppConfig.HomeLogoutAction, barClickIndex);
            UnionApplication.getInstance().initUserCode();
            doAppLogout();
        } else if (AppConfig.KB_SCAN_CODE == UnionApplication.getInstance().getKbCode()) {
            // For an H5 auth request, the stored qrCodeId is passed to fragmentList position 2,
            // and the request type and id are cleared after use.
            if (!useKbAuthType.equals(AppConfig.PcQrCodeAuth)) {
                if (useKbAuthType.equals(AppConfig.AppQueryH5AuthCode)) {
                    useKbAuthType = "";
                    fragmentList.get(2).backAuthFlag(AppConfig.AppQueryH5AuthCode, qrCodeId);
                    qrCodeId = "";
                }
            }
            UnionApplication.getInstance().initUserCode();
        } else if (AppConfig.KB_LOGIN_FAIL == UnionApplication.getInstance().getKbCode()) {
            //授权失败
            if (useKbAuthType.equals(AppConfig.AppQueryH5AuthCode)) {
                useKbAuthType = "";
                showErrorHintDialog(ActivityHelper.hintToastText(credentialType));
                qrCodeId = "";
            }
            UnionApplication.getInstance().initUserCode();
            dismissProgressDialog();
        } else if (AppConfig.KB_CANCEL_APP == UnionApplication.getInstance().getKbCode()) {
            //取消授权
            showToast("取消授权");
            UnionApplication.getInstance().initUserCode();
            dismissProgressDialog();
            if (useKbAuthType.equals(AppConfig.AppQueryH5AuthCode)) {
                useKbAuthType = "";
                qrCodeId = "";
            }
        } else if (AppConfig.KB_RETURN_APP == UnionApplication.getInstance().getKbCode()) {
            UnionApplication.getInstance().initUserCode();
        } else {
            dismissProgressDialog();
        }
    }

    /**
     * web端 - 授权失败提示
     */
    private void showErrorHintDialog(String data) {
        // Has a single right-hand button, and all three listener methods are empty, so clicks do
        // no extra work here.
        AppHintDialog.Builder dialog = new AppHintDialog.Builder()
                .setTitle("温馨提示")
                .setBody(data)
                .setRightData("我知道了")
                .setShowLeftButton(false)
                .setShowButtonLine(false)
                .setOnClickDialog(new InfoDialogListener() {
                    @Override
                    public void onDialogItemClicked(int i) { }

                    @Override
                    public void onLeftButtonClicked() {}

                    @Override
                    public void onRightButtonClicked() {}
                });
        dialog.build(CTX).show();
    }

    /**
     * 登录成功后进行页面刷新 ---- 刷新指定页面信息 以及 更新状态
     */
    @Override
    protected void didLoginBackInfo(String jsonObject) {
        super.didLoginBackInfo(jsonObject);
        //进行业务页面更新
        checkBindMobile();
        // Only the visible tab reloads after login; the others keep their current reload flags.
        toRefreshTabFragment(AppConfig.FragmentReLoadKey, barClickIndex);
    }

    /**
     * 返回扫码内容
     */
    @Override
    protected void callBackScanResult(String scanResult) {
        super.callBackScanResult(scanResult);
        // Only text starting with "http" or "www" is opened in the web view; any other scan result
        // is ignored here.
        if (!StringUtils.isStringToNUll(scanResult) && (scanResult.startsWith("http") || scanResult.startsWith("www"))) {
            jumpAppH5Url("", scanResult);
        }
    }


    /**
     * 查询停服公告
     */
    private void queryNoService() {
        noTokenRequest(AllRequestApplication.getNoServiceNotice,
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypeGet));
    }

    /**
     * 展示
     */
    private void showNoServiceIoDialog(NoServiceInfo noServiceInfo) {
        // The dialog is created on first use and reused, and the notice info is set on it after
        // each show.
        if (null == appNoServiceHintDialog) {
            appNoServiceHintDialog = new AppNoServiceHintDialog(CTX);
        }
        appNoServiceHintDialog.show();
        appNoServiceHintDialog.setShowInfo(noServiceInfo);
    }

    /**
     * 锦里服务地图
     */
    private void jumpJLServiceMap() {
        QueryAddressInfo info = UnionApplication.getInstance().getAppQueryAddressInfo();
        // An empty city code is used when no address is cached yet. isCD then decides between the
        // web page from the agent-id request and the native map screen.
        String cityCode = (null != info) ? info.getCitycode() : "";
        if (ActivityHelper.isCD(cityCode)) {
            getJumpUrl(ActivityHelper.CD_AgentID);
        } else {
            appStartActivityForResult(new Intent(CTX, ServiceMapV2Activity.class), AppConfig.JUMP_H5_Code);
        }
    }

    private void getJumpUrl(String str) {
        // The agent id is appended to the base URL, which is why the result handlers match this
        // URL with contains.
        String url = AllRequestApplication.getAgentIdUrl + str;
        needLoadingRequest(url, new MessageInfo("type", "WAP"),
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypeGet));
    }

    /**
     * 定位权限检查
     */
    private void queryLocationInfo() {
        // Any denied location permission first opens the explanation dialog. Cancel leads to the
        // failure refresh and OK goes on to the permission request.
        if (PermissionUtils.findDeniedPermissions(CTX, PermissionUtils.LOCATION).size() > 0) {
            // The listeners are set only when the dialog is first created; later calls reuse the
            // same dialog and listeners.
            if (null == easyHintDialog) {
                easyHintDialog = new EasyHintDialog(CTX);
                easyHintDialog.setCancelClick(() -> {
                    onGpsFail();
                });
                easyHintDialog.setOkClick(this::checkGpsPermission);
            }
            easyHintDialog.easyShowWithContent("位置权限授权说明：APP需要根据位置授权信息显示所在省份应用及显示附近服务站点信息，不开通该项授权不影响App正常使用。");
        } else {
            checkGpsPermission();
        }
    }

    private void localGpsCacheData() {
        // The one second delay batches repeated location results into one refresh through the
        // handler.
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    private void onGpsFail() {
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * All field initializers run while the activity is constructed, before initView, so this is
     * non-null when initBottomData passes it to each bar.
     */
    private BottomBarLayout.ButtonItemClick buttonItemClick = this::changeTab;

}
