/*
 * Shows the simplified channel grid, taken from the first channel that the home-channel request
 * returns. initView binds the views, sizes the top bar to the status bar, makes the reload view
 * request again on click, sets up pull-to-refresh and sends the request. On success
 * AppFragmentHelper parses the result into homeChannelInfoList; the first entry's items are marked
 * for display and passed to initShowView. initShowView shows either the grid or the reload view. A
 * parsing exception is treated like an empty result, and failed requests only end the refresh
 * animation.
 */
package com.dalrevex.gbapp.fragment.easy;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.dalrevex.gbapp.adapter.AdapterEnum;
import com.dalrevex.gbapp.base.AppBaseFragment;
import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.bean.HomeChannelInfo;
import com.dalrevex.gbapp.fragment.AppFragmentHelper;
import com.dalrevex.gbapp.fragment.easy.adapter.EasyRecycleAdapter;
import com.dalrevex.gbapp.network.AllRequestApplication;
import com.dalrevex.gbapp.network.MessageInfo;
import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.toolboxlibrary.ListUtils;
import com.dalrevex.gbapp.toolboxlibrary.PhoneWindowsUtils;
import com.dalrevex.gbapp.view.MySmartRefreshLayout;
import com.dalrevex.gbapp.view.NoViewRefreshFooter;
import com.dalrevex.gbapp.view.SmartRefreshHeader;
import com.dalrevex.lib.myrecycleview.MyRecycleView;
import com.dalrevex.qzapp.R;

import java.util.ArrayList;
import java.util.List;

//适老版
public class EasyMatrixFragment extends AppBaseFragment {

    private EasyRecycleAdapter easyRecycleAdapter;
    /**
     * Filled by AppFragmentHelper.handHomeChannelData; only the list of its first element reaches
     * the grid.
     */
    private List<HomeChannelInfo> homeChannelInfoList = new ArrayList<>();//搜索栏下面的标题集合

    private View easyMatrixTopBarView;
    private LinearLayout easyMatrixBackView;
    private MySmartRefreshLayout haveSmartRefreshLayout;
    private MyRecycleView haveMyRecycleView;
    private View emptyReloadView;
    private TextView showNoDataTv;
    /**
     * Grid column count, used only when the adapter is first created.
     */
    private int columnNum = 3;//列数

    @Override
    public int getLayoutRes() {
        return R.layout.easy_matrix_fragment_layout;
    }

    @Override
    public void initView() {

        easyMatrixTopBarView = rootView.findViewById(R.id.easy_matrix_top_bar_view);
        easyMatrixBackView = rootView.findViewById(R.id.easy_matrix_back_view);
        haveSmartRefreshLayout = rootView.findViewById(R.id.have_smart_refresh_layout);
        haveMyRecycleView = rootView.findViewById(R.id.have_my_recycle_view);
        emptyReloadView = rootView.findViewById(R.id.empty_reload_view);
        showNoDataTv = rootView.findViewById(R.id.show_no_data_tv);

        setViewClick(easyMatrixBackView);
        // Unlike the more-services screen, this retry sends the request without showing the
        // loading view first.
        if (null != emptyReloadView) {
            emptyReloadView.setOnClickListener(v -> getNetData());
        }

        initTopViewSize();

        initSmartRefreshLayout();

        getNetData();

    }


    //根据状态栏高度,设置top size
    private void initTopViewSize() {
        int statusBarHeight = PhoneWindowsUtils.getStatusBarHeight(CTX);
        // Sets the bar's height in pixels to the status bar height.
        AppViewUtils.initHeightPXSize(easyMatrixTopBarView, statusBarHeight);
    }


    //初始化SmartRefreshLayout
    private void initSmartRefreshLayout() {

        SmartRefreshHeader smartRefreshHeader = new SmartRefreshHeader(CTX);
        smartRefreshHeader.setShowTextResColor(R.color.color_theme_app);
        haveSmartRefreshLayout.setRefreshHeader(smartRefreshHeader);
        NoViewRefreshFooter emptyViewRefreshFooter = new NoViewRefreshFooter(CTX);
        haveSmartRefreshLayout.setRefreshFooter(emptyViewRefreshFooter);
        haveSmartRefreshLayout.setEnableRefresh(true);
        // Only pull-down refresh is active; one request returns the whole grid.
        haveSmartRefreshLayout.setEnableLoadMore(false);

        haveSmartRefreshLayout.setOnRefreshListener(refreshLayout -> getNetData());

        haveSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {

        });

    }

    //关闭刷新和加载
    private void stopRefreshLoad() {
        // Ends only an animation that is running, each with a 1500 ms delay.
        if (null != haveSmartRefreshLayout) {
            if (haveSmartRefreshLayout.isRefreshing()) {
                haveSmartRefreshLayout.finishRefresh(1500);
            }

            if (haveSmartRefreshLayout.isLoading()) {
                haveSmartRefreshLayout.finishLoadMore(1500);
            }
        }
    }

    //处理展示那个View
    private void initShowView(List<HomeChannelInfo.ChannelInfo> tempList) {
        // The loading view is hidden first, so it never stays over either the grid or the reload
        // view.
        hideLoadingView();
        // A null or empty list hides the refresh layout and shows the reload view. Its click
        // handler, attached in initView, requests the data again.
        if (ListUtils.listIsEmpty(tempList)) {
            //数据为空
            if (null != emptyReloadView && emptyReloadView.getVisibility() == View.GONE) {
                emptyReloadView.setVisibility(View.VISIBLE);
            }
            if (null != haveSmartRefreshLayout && haveSmartRefreshLayout.getVisibility() == View.VISIBLE) {
                haveSmartRefreshLayout.setVisibility(View.GONE);
            }

            return;
        }


        // Non-empty data brings the grid back if an earlier empty result had replaced it.
        if (null != emptyReloadView && emptyReloadView.getVisibility() == View.VISIBLE) {
            emptyReloadView.setVisibility(View.GONE);
        }
        if (null != haveSmartRefreshLayout && haveSmartRefreshLayout.getVisibility() == View.GONE) {
            haveSmartRefreshLayout.setVisibility(View.VISIBLE);
        }


        //处理列表数据
        if (easyRecycleAdapter == null) {
            // The adapter is created even when the RecyclerView is null; later responses then only
            // update this adapter's data.
            easyRecycleAdapter = new EasyRecycleAdapter(CTX, tempList, AdapterEnum.Matrix_Type_Action);
            easyRecycleAdapter.setOnBaseItemClick(this.onBaseItemClick);

            if (this.haveMyRecycleView != null) {
                this.haveMyRecycleView.setLayoutManager(new GridLayoutManager(CTX, columnNum));
                this.haveMyRecycleView.setAdapter(easyRecycleAdapter);
            }


        } else {
            // Later responses replace the adapter's items and keep the existing grid layout.
            easyRecycleAdapter.setAdapterNewListData(tempList, false);
        }
    }


    //获取列表数据
    private void getNetData() {
        MessageInfo typeCode = new MessageInfo("appPosition", "2");
        MessageInfo limit = new MessageInfo("limit", "12");
        MessageInfo requestVersion = new MessageInfo("requestVersion", "2");
        MessageInfo messageInfo = new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypeGet);
        // GET request with appPosition, limit and requestVersion; the endpoint constant is the tag
        // checked in doAfterRequestSuccess.
        noLoadingRequest(AllRequestApplication.getHomeChannel, typeCode, limit, requestVersion, messageInfo);
    }


    @Override
    public void doAfterRequestFail(String tagName, Object requestError, String errorMsg) {
        super.doAfterRequestFail(tagName, requestError, errorMsg);
        stopRefreshLoad();
    }


    @Override
    public void doAfterRequestSuccess(String tagName, String result) {
        super.doAfterRequestSuccess(tagName, result);
        // Called before parsing, so the refresh animation ends even when parsing throws.
        stopRefreshLoad();
        try {
            // Responses with other tags are ignored.
            if (AllRequestApplication.getHomeChannel.equals(tagName)) {

                //处理搜索栏下面的title数据
                AppFragmentHelper.handHomeChannelData(result, homeChannelInfoList);

                //处理列表数据
                List<HomeChannelInfo.ChannelInfo> tempList = ListUtils.listIsEmpty(homeChannelInfoList) ? null : homeChannelInfoList.get(0).getList();//列表数据集合
                // Each item is changed in place before the adapter sees it: display type on and
                // connected state "0".
                if (ListUtils.listIsHasData(tempList)) {
                    for (HomeChannelInfo.ChannelInfo channelInfo : tempList) {
                        channelInfo.setIsShowType(true);
                        channelInfo.setConnectedState("0");
                    }
                }

                //处理布局展示那个view
                initShowView(tempList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while parsing or showing the data leads to the empty state and the
            // reload view.
            initShowView(null);
        }

    }


    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        // Switches back to the normal interface instead of simply closing the screen.
        if (easyMatrixBackView == v) {
            //跳转普通版首页
            jumpToEasyActivity(AppConfig.AppNormalUIType);
        }
    }
}
