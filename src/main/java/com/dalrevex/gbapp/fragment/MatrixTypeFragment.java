/*
 * Shows one channel's items in a four-column grid. The list is filtered by the parent's search
 * text, and items in the current service area are marked. The page starts from the channel passed
 * in its arguments. Pull-to-refresh or tapping the empty view asks the parent fragment through its
 * callback to reload, and the parent sends new data back with initRecycleData. Each refresh path
 * recomputes the shown list with refreshChooseArea and renders it with initShowView.
 */
package com.dalrevex.gbapp.fragment;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.dalrevex.gbapp.UnionApplication;
import com.dalrevex.gbapp.adapter.AdapterEnum;
import com.dalrevex.gbapp.adapter.AppRecycleAdapter;
import com.dalrevex.gbapp.base.AppBaseFragment;
import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.bean.HomeChannelInfo;
import com.dalrevex.gbapp.bean.QueryAddressInfo;
import com.dalrevex.gbapp.toolboxlibrary.IntentDataUtils;
import com.dalrevex.gbapp.toolboxlibrary.ListUtils;
import com.dalrevex.gbapp.toolboxlibrary.StringUtils;
import com.dalrevex.gbapp.view.AppNoDoubleClick;
import com.dalrevex.gbapp.view.MySmartRefreshLayout;
import com.dalrevex.gbapp.view.SmartRefreshFooter;
import com.dalrevex.gbapp.view.SmartRefreshHeader;
import com.dalrevex.lib.myrecycleview.MyRecycleView;
import com.dalrevex.qzapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MatrixTypeFragment extends AppBaseFragment {
    private MySmartRefreshLayout haveSmartRefreshLayout;
    private MyRecycleView haveMyRecycleView;
    private View emptyReloadView;

    private AppRecycleAdapter appRecycleAdapter;
    private int columnNum = 4;
    /**
     * The full, unfiltered item list; the displayed list is always a filtered copy of it, so
     * clearing the search brings back every item.
     */
    List<HomeChannelInfo.ChannelInfo> channelInfoList;
    /**
     * This page's position among the parent's tabs; only position 0 marks its items to show their
     * type.
     */
    private int chooseIndex = -1;
    boolean isRefreshData = false;
    QueryAddressInfo queryAddressInfo ;
    /**
     * Starts empty, and contains("") is true for any string, so before any search every item with
     * a usable area name or name is shown.
     */
    private String searchName = "";
    /**
     * onRefreshFragment skips work until this is set, since the views it updates are found only in
     * initView.
     */
    private boolean isInit = false;
    @Override
    public int getLayoutRes() {
        return R.layout.have_refresh_layout;
    }

    @Override
    public void initBundleData() {
        channelInfoList = new ArrayList<>();
        chooseIndex = (int) IntentDataUtils.getBundleData(getArguments(), "index");
        HomeChannelInfo homeChannelInfo = (HomeChannelInfo) IntentDataUtils.getBundleData(getArguments(), "data");
        if (homeChannelInfo != null){
            channelInfoList = homeChannelInfo.getList();
        }
        queryAddressInfo = UnionApplication.getInstance().getAppQueryAddressInfo();
    }

    @Override
    public void initView() {
        isInit = true;
        haveSmartRefreshLayout = (MySmartRefreshLayout) rootView.findViewById(R.id.have_smart_refresh_layout);
        haveMyRecycleView = (MyRecycleView) rootView.findViewById(R.id.have_my_recycle_view);
        emptyReloadView = rootView.findViewById(R.id.empty_reload_view);
        initSmartRefreshLayout();
        List<HomeChannelInfo.ChannelInfo> showList = refreshChooseArea(channelInfoList);
        initShowView(showList);
        // The loading dialog opened here is closed by initRecycleData or by the parent's
        // request-failure handler.
        emptyReloadView.setOnClickListener(new AppNoDoubleClick() {
            @Override
            public void onAppViewClick(View view) {
                showTextLoadingDialog("请求中...");
                getNetData();
            }
        });
    }

    /**
     * Only pull-to-refresh is enabled; initShowView ends the refresh animation after each render.
     */
    private void initSmartRefreshLayout() {
        haveSmartRefreshLayout.setRefreshHeader(new SmartRefreshHeader(CTX));
        haveSmartRefreshLayout.setRefreshFooter(new SmartRefreshFooter(CTX));
        haveSmartRefreshLayout.setEnableRefresh(true);
        haveSmartRefreshLayout.setEnableLoadMore(false);

        haveSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            getNetData();
        });

        haveSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {

        });
    }

    // Reload is delegated to the parent fragment
    private void getNetData(){
        // The parent reloads the whole channel list and gives the new data only to the page on
        // screen.
        isRefreshData = true;
        getFragmentCallBackToFragment().callBackToFragment(AppConfig.MatrixType,null);
    }


    private List<HomeChannelInfo.ChannelInfo> refreshChooseArea(List<HomeChannelInfo.ChannelInfo> channelInfoList){
        // The address info is read again on each call so a changed service area is picked up. When
        // it is null, each item's highlight flag is left as it was.
        queryAddressInfo = UnionApplication.getInstance().getAppQueryAddressInfo();
        List<HomeChannelInfo.ChannelInfo> newChannelInfoList = new ArrayList<>();
        if (ListUtils.listIsHasData(channelInfoList)){
            for (HomeChannelInfo.ChannelInfo channelInfo:channelInfoList){
                if (queryAddressInfo != null){
                    channelInfo.setIsShowBgGif(!StringUtils.isStringToNUll(channelInfo.getAreaCode()) && channelInfo.getAreaCode().equals(queryAddressInfo.getServiceAreaCode()));
                }
                channelInfo.setIsShowType(chooseIndex == 0);
                // Items are changed in place but collected into a new list. For example, with
                // searchName "ab" an item whose area name is "xaby" is kept even if its name does
                // not match.
                if ((!StringUtils.isStringToNUll(channelInfo.getAreaName()) && channelInfo.getAreaName().contains(searchName))
                        || (!StringUtils.isStringToNUll(channelInfo.getName()) && channelInfo.getName().contains(searchName))){
                    newChannelInfoList.add(channelInfo);
                }
            }
        }
        return newChannelInfoList;
    }

    private void initShowView(List<HomeChannelInfo.ChannelInfo> channelInfoList){
        hideLoadingView();
        // An empty result, including a search with no matches, swaps the list for the empty reload
        // view. A non-empty result swaps them back.
        if (ListUtils.listIsEmpty(channelInfoList)) {
            if (emptyReloadView != null && emptyReloadView.getVisibility() == View.GONE) {
                emptyReloadView.setVisibility(View.VISIBLE);
            }
            if (haveSmartRefreshLayout != null && haveSmartRefreshLayout.getVisibility() == View.VISIBLE) {
                haveSmartRefreshLayout.setVisibility(View.GONE);
            }
        } else {
            if (emptyReloadView != null && emptyReloadView.getVisibility() == View.VISIBLE) {
                emptyReloadView.setVisibility(View.GONE);
            }
            if (haveSmartRefreshLayout != null && haveSmartRefreshLayout.getVisibility() == View.GONE) {
                haveSmartRefreshLayout.setVisibility(View.VISIBLE);
            }
            // The adapter and grid layout are set up once; later renders only replace the
            // adapter's data.
            if (appRecycleAdapter == null) {
                appRecycleAdapter = new AppRecycleAdapter(CTX, channelInfoList, AdapterEnum.Matrix_Type_Action);
                appRecycleAdapter.setOnBaseItemClick(onBaseItemClick);
                if (haveMyRecycleView !=null){
                    haveMyRecycleView.setLayoutManager(new GridLayoutManager(CTX,columnNum));
                    haveMyRecycleView.setAdapter(appRecycleAdapter);
                }
            } else {
                appRecycleAdapter.setAdapterNewListData(channelInfoList, false);
            }
        }
        // Both finish calls run on every render, empty or not, so a pull-to-refresh spinner always
        // stops.
        if (haveSmartRefreshLayout != null) {
            haveSmartRefreshLayout.finishRefresh();
            haveSmartRefreshLayout.finishLoadMore();
        }
    }


    @Override
    public void onRefreshFragment(Map data) {
        super.onRefreshFragment(data);
        // Only location, area-choice and home-refresh keys cause a refilter, and only once the
        // views exist. The stored list is filtered again with the current area and search text.
        if (data !=null && (AppConfig.FragmentGetQueryLocationKey.equals(data.get(AppConfig.FragmentRefreshKey))
                ||AppConfig.FragmentChooseArea.equals(data.get(AppConfig.FragmentRefreshKey))
                || AppConfig.HomeRefreshAction.equals(data.get(AppConfig.FragmentRefreshKey))) && isInit){
            List<HomeChannelInfo.ChannelInfo> showList = refreshChooseArea(channelInfoList);
            initShowView(showList);
        }
    }

    public void initRecycleData(List<HomeChannelInfo.ChannelInfo> channelInfoList,int index){
        isRefreshData = false;
        chooseIndex = index;
        // The new list replaces the stored one, so later searches and area changes filter the
        // fresh data.
        this.channelInfoList = channelInfoList;
        List<HomeChannelInfo.ChannelInfo> showList = refreshChooseArea(channelInfoList);
        initShowView(showList);
        dismissProgressDialog();
    }

    public void searchListData(String searchStr){
        // The search text is stored even when the list is empty, so data arriving later is
        // filtered with it.
        searchName = searchStr;
        if (ListUtils.listIsHasData(channelInfoList)){
            List<HomeChannelInfo.ChannelInfo> showList = refreshChooseArea(channelInfoList);
            initShowView(showList);
        }
    }

}
