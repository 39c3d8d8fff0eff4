/*
 * Builds a service screen from four stacked app sections and keeps them in step with the server
 * and the chosen area. initView wires the views, sizes the header to the status bar, builds the
 * sections and sends the list requests. Every reply comes back through doAfterRequestSuccess,
 * which picks the target section by matching substrings of the request URL. Section 0 holds the
 * collected apps. It is only editable when fromType equals FROM_TYPE_SET, so initBundleData must
 * set fromType before initView runs. In edit mode, the ids picked in section 0 are pushed to all
 * sections, and saving needs at least five ids before it finishes the host activity with a result.
 */
package com.dalrevex.gbapp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.dalrevex.gbapp.UnionApplication;
import com.dalrevex.gbapp.app.AppAllSearchActivity;
import com.dalrevex.gbapp.app.AppChooseAreaActivity;
import com.dalrevex.gbapp.base.AppBaseFragment;
import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.bean.HomeServiceAreaInfo;
import com.dalrevex.gbapp.bean.ItemServiceActionInfo;
import com.dalrevex.gbapp.bean.QueryAddressInfo;
import com.dalrevex.gbapp.dialog.AppHintDialog;
import com.dalrevex.gbapp.dialog.InfoDialogListener;
import com.dalrevex.gbapp.network.AllRequestApplication;
import com.dalrevex.gbapp.network.AppH5Config;
import com.dalrevex.gbapp.network.AssembleRequestBody;
import com.dalrevex.gbapp.network.MessageInfo;
import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.toolboxlibrary.FastJsonUtils;
import com.dalrevex.gbapp.toolboxlibrary.IntentDataUtils;
import com.dalrevex.gbapp.toolboxlibrary.ListUtils;
import com.dalrevex.gbapp.toolboxlibrary.PhoneWindowsUtils;
import com.dalrevex.gbapp.toolboxlibrary.StringUtils;
import com.dalrevex.gbapp.view.SmartRefreshFooter;
import com.dalrevex.gbapp.view.SmartRefreshHeader;
import com.dalrevex.qzapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @ Description：服务页面
 */
public class ServiceFragmentApp extends AppBaseFragment {

    private LinearLayout serviceChooseAreaView;
    private TextView serviceChooseAreaTv;
    private RelativeLayout matrixTopSearchView;
    private SmartRefreshLayout serviceFragmentSmartRefreshLayout;
    private LinearLayout serviceContentView;
    private ImageView topBackIv;
    private RelativeLayout serviceTopView;
    private View serviceTopBarView;
    /**
     * Built lazily on the first save request and reused after that, so its listener always reads
     * the current ids of section 0 at click time.
     */
    AppHintDialog appHintDialog;
    /**
     * Starts empty and is filled only by initShowInfo from the stored address; queryArea sends
     * whatever value it holds, even an empty one.
     */
    private String areaCode = "";
    private QueryAddressInfo queryAddressInfo;
    /**
     * These category ids are sent both as a query string and in the body, so the reply handler can
     * tell the two list replies apart by URL alone.
     */
    private String centerId = AppH5Config.backGHGJId(), topId = AppH5Config.backGHFWId();
    private String fromType = "";
    /**
     * Index order matters: 0 is collected apps, 1 the top category, 2 the center category, 3 the
     * area list, and the init methods address sections by these fixed indexes.
     */
    List<ItemServiceActionInfo> itemServiceActionInfoList;
    /**
     * Set by OnEdit and never cleared here, so each later area reload re-applies edit mode.
     */
    private boolean isStartEdite = false;
    /**
     * The first area reply calls setShowRyData on section 3; every later reply calls setNewData
     * instead.
     */
    private boolean isInitData = false;

    @Override
    public void initView() {
        serviceTopView = (RelativeLayout) rootView.findViewById(R.id.service_top_view);
        serviceTopBarView = rootView.findViewById(R.id.service_top_bar_view);
        serviceChooseAreaView = (LinearLayout) rootView.findViewById(R.id.service_choose_area_view);
        serviceChooseAreaTv = (TextView) rootView.findViewById(R.id.service_choose_area_tv);
        matrixTopSearchView = (RelativeLayout) rootView.findViewById(R.id.matrix_top_search_view);
        serviceFragmentSmartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.service_fragment_smart_refresh_layout);
        serviceContentView = (LinearLayout) rootView.findViewById(R.id.service_content_view);
        topBackIv = (ImageView) rootView.findViewById(R.id.top_back_iv);
        // With fromType still empty, the back icon stays visible because only FROM_TYPE_MAIN hides
        // it.
        if (AppConfig.FROM_TYPE_MAIN.equals(fromType)) {
            topBackIv.setVisibility(View.GONE);
        } else {
            topBackIv.setVisibility(View.VISIBLE);
        }

        setViewClick(new View[]{serviceChooseAreaView, topBackIv, matrixTopSearchView});
        // The status bar spacer matches the status bar height, and the header adds 60dp below it;
        // for example, a 72px bar at density 3 gives 72 + 180 = 252px.
        int topHeight = PhoneWindowsUtils.getStatusBarHeight(CTX);
        AppViewUtils.initHeightPXSize(serviceTopBarView, topHeight);
        AppViewUtils.initHeightPXSize(serviceTopView, topHeight + AppViewUtils.dp2Px(CTX, 60));
        initRefreshLayout();
        // initShowContent must run before initShowInfo, because initShowInfo only sets the address
        // and queries the area once at least four sections exist.
        initShowContent();
        initShowInfo();
    }

    @Override
    public void initBundleData() {
        queryAddressInfo = UnionApplication.getInstance().getAppQueryAddressInfo();
        fromType = IntentDataUtils.getBundleData(getArguments(), AppConfig.fromType) + "";
    }

    private void initRefreshLayout() {
        serviceFragmentSmartRefreshLayout.setRefreshHeader(new SmartRefreshHeader(CTX));
        serviceFragmentSmartRefreshLayout.setRefreshFooter(new SmartRefreshFooter(CTX));
        serviceFragmentSmartRefreshLayout.setEnableRefresh(true);
        // Load more is off and onLoadMore is empty, so only pull-to-refresh reaches the server.
        serviceFragmentSmartRefreshLayout.setEnableLoadMore(false);

        serviceFragmentSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The home action list is only re-queried in set mode, the one mode where section
                // 0 is shown.
                if (AppConfig.FROM_TYPE_SET.equals(fromType)) {
                    queryHomeAction();
                }
                // The refresh indicator is closed by the first query-app-list reply to arrive,
                // whether it is the top, center or area reply.
                getNetData();
                queryArea();
            }
        });
    }

    private void initShowContent() {
        serviceContentView.removeAllViews();
        itemServiceActionInfoList = new ArrayList<>();
        // The second argument gives each section its kind; the add order fixes the indexes used
        // everywhere else.
        itemServiceActionInfoList.add(new ItemServiceActionInfo(CTX, 0, onItemChange));
        itemServiceActionInfoList.add(new ItemServiceActionInfo(CTX, 4, onItemChange));
        itemServiceActionInfoList.add(new ItemServiceActionInfo(CTX, 5, onItemChange));
        itemServiceActionInfoList.add(new ItemServiceActionInfo(CTX, 3, onItemChange));
        for (ItemServiceActionInfo itemServiceActionInfo : itemServiceActionInfoList) {
            serviceContentView.addView(itemServiceActionInfo.getView());
        }
        if (AppConfig.FROM_TYPE_SET.equals(fromType)) {
            // Section 0 is visible and filled from the server only in set mode; in every other
            // mode it stays hidden and nothing is requested for it.
            itemServiceActionInfoList.get(0).setHideActionView(false);
            queryHomeAction();
        } else {
            itemServiceActionInfoList.get(0).setHideActionView(true);
        }
        getNetData();
    }

    private void initHomeVp(List<HomeServiceAreaInfo> homeServiceAreaInfoList) {
        itemServiceActionInfoList.get(0).setShowRyData(homeServiceAreaInfoList, onBaseItemClick);
    }

    private void initTopVp(List<HomeServiceAreaInfo> homeServiceAreaInfoList) {
        for (HomeServiceAreaInfo homeServiceAreaInfo : homeServiceAreaInfoList) {
            // Each item is stamped with its section's action id string before it is shown.
            homeServiceAreaInfo.setActionId("event_service_acftu");
        }
        itemServiceActionInfoList.get(1).setShowRyData(homeServiceAreaInfoList, onBaseItemClick);
    }

    private void initCenterVp(List<HomeServiceAreaInfo> homeServiceAreaInfoList) {
        for (HomeServiceAreaInfo homeServiceAreaInfo : homeServiceAreaInfoList) {
            homeServiceAreaInfo.setActionId("event_service_worker");
        }
        itemServiceActionInfoList.get(2).setShowRyData(homeServiceAreaInfoList, onBaseItemClick);
    }

    private void initDFVp(List<HomeServiceAreaInfo> homeServiceAreaInfoList) {
        // The guard only skips tagging; a null or empty list is still handed to section 3.
        if (ListUtils.listIsHasData(homeServiceAreaInfoList)) {
            for (HomeServiceAreaInfo homeServiceAreaInfo : homeServiceAreaInfoList) {
                // The show index 3 matches this section's position in itemServiceActionInfoList.
                homeServiceAreaInfo.setShowRyIndex(3);
                homeServiceAreaInfo.setActionId("event_service_area");
            }
        }
        if (!isInitData) {
            isInitData = true;
            itemServiceActionInfoList.get(3).setShowRyData(homeServiceAreaInfoList, onBaseItemClick);
        } else {
            itemServiceActionInfoList.get(3).setNewData(homeServiceAreaInfoList, onBaseItemClick);
        }
        if (isStartEdite) {
            // Newly loaded area items get edit mode with the ids currently picked in section 0, so
            // an area switch mid-edit keeps the picks marked.
            itemServiceActionInfoList.get(3).changeShowEdit(itemServiceActionInfoList.get(0).getListIds());
        }
    }

    private ItemServiceActionInfo.OnItemChange onItemChange = new ItemServiceActionInfo.OnItemChange() {
        @Override
        public void OnEdit() {
            // Every section, section 0 included, switches to edit mode with the same comma-joined
            // id string.
            isStartEdite = true;
            String ids = itemServiceActionInfoList.get(0).getListIds();
            for (ItemServiceActionInfo itemServiceActionInfo : itemServiceActionInfoList) {
                itemServiceActionInfo.changeShowEdit(ids);
            }
            // Refresh stays off while editing so a reload cannot replace the lists under the user;
            // only a successful save turns it back on.
            serviceFragmentSmartRefreshLayout.setEnableRefresh(false);
        }

        @Override
        public void OnUpdate() {
            // The list always holds four sections after initShowContent, so the count of picks in
            // section 0 decides; for example, 4 picks shows the toast and stops.
            if (itemServiceActionInfoList.size() > 0) {
                int collectSize = itemServiceActionInfoList.get(0).backChooseSize();
                if (collectSize < 5) {
                    showToast("请保存至少5个收藏应用");
                    return;
                }
            }
            showConfirmInfoDialog();
        }

        @Override
        public void OnItemClick(HomeServiceAreaInfo homeServiceAreaInfo, int chooseType) {
            // A nonzero chooseType is sent only to section 0, and 0 is sent to sections 1 to 3,
            // never to section 0.
            if (chooseType != 0) {
                itemServiceActionInfoList.get(0).addListItem(homeServiceAreaInfo, chooseType);
            } else {
                for (int i = 1; i < itemServiceActionInfoList.size(); i++) {
                    itemServiceActionInfoList.get(i).addListItem(homeServiceAreaInfo, chooseType);
                }
            }
        }
    };

    /**
     * 获取网络数据
     */
    private void getNetData() {
        // The reply for this call carries topId in its URL and is routed to initTopVp.
        noLoadingRequest(AllRequestApplication.postQueryAppList + "?appCategoryFunc=" + topId,
                new MessageInfo("appCategoryFunc", topId),
                new MessageInfo("appPosition", "1"), new MessageInfo("appOnlineState", "ONLINE"),
                new MessageInfo("appAccessType", "WAP"),
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypePost));
        // The reply for this call carries centerId in its URL and is routed to initCenterVp.
        noLoadingRequest(AllRequestApplication.postQueryAppList + "?appCategoryFunc=" + centerId,
                new MessageInfo("appCategoryFunc", centerId),
                new MessageInfo("appPosition", "1"), new MessageInfo("appOnlineState", "ONLINE"),
                new MessageInfo("appAccessType", "WAP"),
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypePost));
    }

    private void queryArea() {
        // Even with an empty areaCode the URL still contains "areaCode=", so the reply always goes
        // to the area section.
        noLoadingRequest(AllRequestApplication.postQueryAppList + "?areaCode=" + areaCode,
                new MessageInfo("areaCode", areaCode), new MessageInfo("appOnlineState", "ONLINE"),
                new MessageInfo("appAccessType", "WAP"),
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypePost));
    }

    private void queryHomeAction() {
        // This uses a separate endpoint, and its reply fills section 0 through initHomeVp.
        noLoadingRequest(AllRequestApplication.postHomeCenterVpList, new MessageInfo("appOnlineState", "ONLINE"),
                new MessageInfo("appCategoryBusi", ""),
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypePost));
    }

    @Override
    public void doAfterRequestSuccess(String requestUrl, String data) {
        super.doAfterRequestSuccess(requestUrl, data);
        try {
            // "areaCode=" is tested before the category ids, so an area URL can never be routed to
            // the top or center sections.
            if (requestUrl.contains(AllRequestApplication.postQueryAppList)) {
                List<HomeServiceAreaInfo> homeServiceAreaInfoList = FastJsonUtils.backList(data, HomeServiceAreaInfo.class);
                if (requestUrl.contains("areaCode=")) {
                    //地方应用
                    initDFVp(homeServiceAreaInfoList);
                } else if (requestUrl.contains(topId)) {
                    //顶部部门
                    initTopVp(homeServiceAreaInfoList);
                } else if (requestUrl.contains(centerId)) {
                    //中间部位
                    initCenterVp(homeServiceAreaInfoList);
                }

                if (serviceFragmentSmartRefreshLayout != null) {
                    if (serviceFragmentSmartRefreshLayout.isRefreshing()) {
                        // The indicator closes after a 500 ms delay and only if a pull is actually
                        // in progress.
                        serviceFragmentSmartRefreshLayout.finishRefresh(500);
                    }
                    if (serviceFragmentSmartRefreshLayout.isLoading()) {
                        serviceFragmentSmartRefreshLayout.finishLoadMore(500);
                    }
                }
            } else if (requestUrl.contains(AllRequestApplication.postHomeCenterVpList)) {
                List<HomeServiceAreaInfo> homeServiceAreaInfoList = FastJsonUtils.backList(data, HomeServiceAreaInfo.class);
                initHomeVp(homeServiceAreaInfoList);
            } else if (requestUrl.contains(AllRequestApplication.postSaveCollectAppList)) {
                if (serviceFragmentSmartRefreshLayout != null) {
                    serviceFragmentSmartRefreshLayout.setEnableRefresh(true);
                }
                showToast("保存成功");
                ((Activity) CTX).setResult(AppConfig.SET_HOME_ACTION_CODE);
                ((Activity) CTX).finish();
            }
        } catch (Exception e) {
            // A parse or cast failure during routing ends any running refresh as failed instead of
            // leaving the spinner up.
            e.printStackTrace();
            if (serviceFragmentSmartRefreshLayout != null && serviceFragmentSmartRefreshLayout.isRefreshing()) {
                serviceFragmentSmartRefreshLayout.finishRefresh(false);
            }

        }

    }

    @Override
    public void doAfterRequestFail(String requestUrl, Object tag, String errorMsg) {
        super.doAfterRequestFail(requestUrl, tag, errorMsg);
        // A failed save shows the server message, and a failed list call ends the refresh as
        // failed; a failed home action request is left to the base class.
        if (requestUrl.contains(AllRequestApplication.postSaveCollectAppList)) {
            showToast(errorMsg);
        } else if (requestUrl.contains(AllRequestApplication.postQueryAppList)
                && serviceFragmentSmartRefreshLayout != null && serviceFragmentSmartRefreshLayout.isRefreshing()) {
            serviceFragmentSmartRefreshLayout.finishRefresh(false);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_service_layout;
    }

    @Override
    public void onRefreshFragment(Map map) {
        super.onRefreshFragment(map);
        if (map != null) {
            // Any of three keys reloads the stored address and reapplies it; other keys and a null
            // map do nothing.
            if (AppConfig.FragmentGetQueryLocationKey.equals(map.get(AppConfig.FragmentRefreshKey))
                    || AppConfig.FragmentChooseArea.equals(map.get(AppConfig.FragmentRefreshKey))
                    || AppConfig.HomeRefreshAction.equals(map.get(AppConfig.FragmentRefreshKey))) {
                queryAddressInfo = UnionApplication.getInstance().getAppQueryAddressInfo();
                initShowInfo();
            }
        }
    }

    /**
     * 初始化界面数据
     */
    private void initShowInfo() {
        // A null address leaves areaCode and the area label unchanged.
        if (queryAddressInfo != null) {
            areaCode = queryAddressInfo.getServiceAreaCode();
            // This check covers a refresh callback that arrives before initView has found the
            // label.
            if (serviceChooseAreaTv != null) {
                serviceChooseAreaTv.setText(queryAddressInfo.getServiceAreaName());
            }
            // The size check skips the area update and query until initShowContent has built all
            // four sections.
            if (ListUtils.backArrayListSize(itemServiceActionInfoList) > 3) {
                itemServiceActionInfoList.get(3).setShowAddress(queryAddressInfo.getServiceAreaName());
                queryArea();
            }
            // The area name is reported under a fixed event name every time an address is applied.
            mobClickAgent("event_location_change", queryAddressInfo.getServiceAreaName());
        }
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        if (v == serviceChooseAreaView) {
            //选择地点
            Intent intent = new Intent(CTX, AppChooseAreaActivity.class);
            // The chooser is opened with this flag set to false and AppConfig.RequestCode as the
            // request code.
            intent.putExtra(AppConfig.ChooseAreaCodeKey, false);
            startActivityForResult(intent, AppConfig.RequestCode);
        } else if (v == topBackIv) {
            // Closing is left to the host activity through the fragment callback.
            getFragmentCallBackToActivity().callBackToActivity("finish", null);
        } else if (v == matrixTopSearchView) {
            //搜索
            startActivity(new Intent(CTX, AppAllSearchActivity.class));
        }
    }

    private void showConfirmInfoDialog() {
        if (appHintDialog == null) {
            appHintDialog = new AppHintDialog.Builder()
                    .setTitle("温馨提示")
                    .setBody("是否确认保存？")
                    .setLeftData("取消")
                    .setRightData("确定")
                    .setOnClickDialog(new InfoDialogListener() {
                        @Override
                        public void onRightButtonClicked() {
                            String ids = itemServiceActionInfoList.get(0).getListIds();
                            // A null or empty id string counts as fewer than five picks.
                            if (StringUtils.isStringToNUll(ids)) {
                                showToast("请保存至少5个收藏应用");
                            } else {
                                // The ids are comma-separated and checked again here, since the
                                // dialog may be confirmed after the picks have changed; for
                                // example, "a,b,c,d" gives 4 and shows the toast, while five ids
                                // send the save.
                                String[] asString = ids.split(",");
                                if (asString.length < 5) {
                                    showToast("请保存至少5个收藏应用");
                                } else {
                                    // The ids are sent as a JSON body under appIdList, and this
                                    // request needs the login token, unlike the list queries.
                                    String requestBody = String.valueOf(AssembleRequestBody.backJSONStringer("appIdList", ListUtils.arrayObjectToList(asString)));
                                    needTokenRequest(AllRequestApplication.postSaveCollectAppList, new MessageInfo(AllRequestApplication.sendDataKey, requestBody),
                                            new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestBodyRequest));
                                }
                            }

                        }

                        @Override
                        public void onLeftButtonClicked() {

                        }

                        @Override
                        public void onDialogItemClicked(int item) {

                        }
                    })
                    .build(CTX);
        }
        // The same dialog instance is shown again on each save attempt.
        appHintDialog.show();
    }

}
