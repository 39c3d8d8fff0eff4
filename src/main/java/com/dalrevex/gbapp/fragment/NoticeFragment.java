/*
 * Shows a paged list of notices for the read status passed in the fragment arguments, loaded from
 * the postHomeNotice request. Pull-to-refresh resets to page 1 and load-more advances pageNum;
 * both go through queryData. Replies arrive in doAfterRequestSuccess or doAfterRequestFail, which
 * stop the refresh indicators and hand the parsed result, or null on failure, to initShowRy to
 * render rows or show the empty view. Tapping a notice either opens a web page and reports it as
 * read, or shows it in a dialog, depending on its type. Coming back from another activity
 * refetches every shown row in one request so the list can be replaced.
 */
package com.dalrevex.gbapp.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.dalrevex.gbapp.adapter.AdapterEnum;
import com.dalrevex.gbapp.adapter.AppRecycleAdapter;
import com.dalrevex.gbapp.base.AppBaseFragment;
import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.bean.HomeNoticeInfo;
import com.dalrevex.gbapp.network.AllRequestApplication;
import com.dalrevex.gbapp.network.AppH5Config;
import com.dalrevex.gbapp.network.MessageInfo;
import com.dalrevex.gbapp.toolboxlibrary.FastJsonUtils;
import com.dalrevex.gbapp.toolboxlibrary.IntentDataUtils;
import com.dalrevex.gbapp.toolboxlibrary.ListUtils;
import com.dalrevex.gbapp.toolboxlibrary.StringUtils;
import com.dalrevex.gbapp.view.MySmartRefreshLayout;
import com.dalrevex.gbapp.view.SmartRefreshFooter;
import com.dalrevex.gbapp.view.SmartRefreshHeader;
import com.dalrevex.lib.myrecycleview.GridSpacingItemDecoration;
import com.dalrevex.lib.myrecycleview.MyRecycleView;
import com.dalrevex.lib.myrecycleview.OnBaseItemClick;
import com.dalrevex.qzapp.R;

import java.util.ArrayList;
import java.util.List;

public class NoticeFragment extends AppBaseFragment {
    private MySmartRefreshLayout haveSmartRefreshLayout;
    private MyRecycleView haveMyRecycleView;
    private AppRecycleAdapter appRecycleAdapter;
    /**
     * Page sent by the next normal query. Refresh and the empty-view tap reset it to 1, and
     * load-more adds one.
     */
    private int pageNum = 1;
    private LinearLayout emptyReloadView;
    /**
     * Sent as readStatus. It stays an empty string until initBundleData fills it.
     */
    private String readFlag = "";

    @Override
    public int getLayoutRes() {
        return R.layout.have_refresh_layout;
    }

    @Override
    public void initBundleData() {
        // The cast assumes the argument stored under queryNoticeType is a String.
        readFlag = (String) IntentDataUtils.getBundleData(getArguments(), AppConfig.queryNoticeType);
    }

    @Override
    public void initView() {
        haveSmartRefreshLayout = rootView.findViewById(R.id.have_smart_refresh_layout);
        haveMyRecycleView = rootView.findViewById(R.id.have_my_recycle_view);
        emptyReloadView = rootView.findViewById(R.id.empty_reload_view);
        // Registering the view routes its taps to onViewClick.
        setViewClick(new View[]{emptyReloadView});
        initSmartRefreshLayout();
        queryData();
    }

    /**
     * Ends whichever of the load-more or refresh animations is running. The null check covers
     * calls made before initView has found the layout.
     */
    private void stopReload() {
        if (haveSmartRefreshLayout != null) {
            if (haveSmartRefreshLayout.isLoading()) {
                haveSmartRefreshLayout.finishLoadMore();
            }
            if (haveSmartRefreshLayout.isRefreshing()) {
                haveSmartRefreshLayout.finishRefresh();
            }

        }
    }

    private void initSmartRefreshLayout() {
        haveSmartRefreshLayout.setRefreshHeader(new SmartRefreshHeader(CTX));
        haveSmartRefreshLayout.setRefreshFooter(new SmartRefreshFooter(CTX));
        haveSmartRefreshLayout.setEnableRefresh(true);
        haveSmartRefreshLayout.setEnableLoadMore(true);
        haveSmartRefreshLayout.setOnRefreshListener((RefreshLayout refreshlayout) -> {
            pageNum = 1;
            queryData();
        });
        haveSmartRefreshLayout.setOnLoadMoreListener((RefreshLayout refreshlayout) -> {
            pageNum++;
            queryData();
        });
        // Posting delays this until after layout, so getHeight returns the measured height. The
        // list is then sized to one pixel less than the refresh layout.
        haveSmartRefreshLayout.post(() -> {
            int contentViewHeight = haveSmartRefreshLayout.getHeight();
            ViewGroup.LayoutParams layoutParams = haveMyRecycleView.getLayoutParams();
            layoutParams.height = contentViewHeight - 1;
            haveMyRecycleView.setLayoutParams(layoutParams);
        });
    }


    private void initShowRy(HomeNoticeInfo homeNoticeInfo) {
        // Reads and clears the reload marker together, so only this one response counts as a
        // reload.
        boolean replaceList = isReloadResponse;
        isReloadResponse = false;
        // The empty view replaces the list when the reply is null, which covers request or parse
        // failure, or when page 1 has no records. This happens even during load-more. An empty
        // later page falls through instead.
        if (homeNoticeInfo == null || (ListUtils.listIsEmpty(homeNoticeInfo.getRecords()) && pageNum == 1)) {
            emptyReloadView.setVisibility(View.VISIBLE);
            haveSmartRefreshLayout.setVisibility(View.GONE);
            return;
        }
        if (emptyReloadView.getVisibility() == View.VISIBLE) {
            emptyReloadView.setVisibility(View.GONE);
        }
        if (haveSmartRefreshLayout.getVisibility() == View.GONE) {
            haveSmartRefreshLayout.setVisibility(View.VISIBLE);
        }
        // The first rendered reply builds the adapter, spacing, and layout manager once. Later
        // replies go to setAdapterNewListData, which appends only for page 2 or later outside a
        // reload and otherwise replaces the list. For example, after three pages a reload reply
        // still has pageNum 3 but replaces the list.
        if (appRecycleAdapter == null) {
            appRecycleAdapter = new AppRecycleAdapter(CTX, homeNoticeInfo.getRecords(), AdapterEnum.Message_Type);
            appRecycleAdapter.setOnBaseItemClick(noticeItemClick);
            haveMyRecycleView.addItemDecoration(new GridSpacingItemDecoration(10, 1, false));
            haveMyRecycleView.setLayoutManager(new LinearLayoutManager(CTX));
            haveMyRecycleView.setAdapter(appRecycleAdapter);
        } else {
            appRecycleAdapter.setAdapterNewListData(homeNoticeInfo.getRecords(), (pageNum > 1 && !replaceList));
        }
        // Load-more turns off only when the adapter count exactly equals the server total. For
        // example, a total of 25 after pages of 10, 10 and 5 gives 25 rows, so it is disabled.
        if (homeNoticeInfo.getTotal() == appRecycleAdapter.getItemCount()) {
            haveSmartRefreshLayout.setEnableLoadMore(false);
        } else {
            haveSmartRefreshLayout.setEnableLoadMore(true);
        }
    }

    /**
     * Set by onActivityResult and consumed, then cleared, by the next queryData.
     */
    boolean isReload = false;
    /**
     * Set when the enlarged reload request is sent from page 1, so its response replaces the list.
     */
    private boolean isReloadResponse = false;

    /**
     * Normally asks for page pageNum with 10 rows. In reload mode with an adapter it asks for page
     * 1 sized max(row count, 10), so one reply covers everything on screen: 23 rows shown gives
     * page 1, size 23. Without an adapter the flag is just cleared and a normal query runs.
     */
    private void queryData() {
        int pageSiz = 10;
        int page = pageNum;
        if (isReload) {
            if (appRecycleAdapter != null) {
                pageSiz = Math.max(appRecycleAdapter.getItemCount(), pageSiz);
                page = 1;
                isReloadResponse = true;
            }
            isReload = false;
        }
        // The request runs without a loading view. Its reply comes back through the success or
        // failure callback, matched by URL.
        noLoadingRequest(AllRequestApplication.postHomeNotice,
                new MessageInfo("page", page),
                new MessageInfo("size", pageSiz),
                new MessageInfo("readStatus", readFlag),
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypePost));
    }

    @Override
    public void doAfterRequestSuccess(String url, String data) {
        super.doAfterRequestSuccess(url, data);
        stopReload();
        // The read report sent to readNoticeUrl also lands in this callback. It is ignored unless
        // its URL contains postHomeNotice.
        if (url.contains(AllRequestApplication.postHomeNotice)) {
            initShowRy(FastJsonUtils.jsonToBean(data, HomeNoticeInfo.class));
        }
    }


    @Override
    public void doAfterRequestFail(String url, Object code, String data) {
        super.doAfterRequestFail(url, code, data);
        stopReload();
        if (url.contains(AllRequestApplication.postHomeNotice)) {
            // A failed list request is rendered like an empty reply.
            initShowRy(null);
        }
    }


    /**
     * Sends the record id with GET to readNoticeUrl. The reply is not used by this fragment's
     * handlers.
     */
    private void queryCenterFourJumpUrl(String appId) {
        noLoadingRequest(AllRequestApplication.readNoticeUrl,
                new MessageInfo("recordId", appId),
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypeGet));
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        // The empty view acts as a retry. It shows the loading view and restarts from page 1.
        if (view == emptyReloadView) {
            showLoadingView();
            pageNum = 1;
            queryData();
        }
    }

    /**
     * A single-item list reused for each dialog showing, cleared before every use.
     */
    List<HomeNoticeInfo.NoticeInfo> list = new ArrayList<>();
    AppHomeNoticeDialog appHomeNoticeDialog;

    /**
     * Builds the dialog once, with a callback that routes to jumpNoticeDetail. A dialog already on
     * screen is dismissed and shown again. Its data is set after show.
     */
    private void showNoticeVpDialog(HomeNoticeInfo.NoticeInfo noticeInfo) {
        list.clear();
        list.add(noticeInfo);
        if (appHomeNoticeDialog == null) {
            appHomeNoticeDialog = new AppHomeNoticeDialog(CTX, (noticeInfo1) -> jumpNoticeDetail(noticeInfo1), false);
        }
        if (appHomeNoticeDialog.isShowing()) {
            appHomeNoticeDialog.dismiss();
        }
        appHomeNoticeDialog.show();
        appHomeNoticeDialog.setShowVpData(list);
    }

    // Opens the third-party link, or the built-in notice detail page, then reports the record as read
    private void jumpNoticeDetail(HomeNoticeInfo.NoticeInfo noticeInfo) {
        String jumpUrl = noticeInfo.getThirdPartyLinks();
        if (StringUtils.isStringToNUll(jumpUrl)) {
            jumpUrl = AppH5Config.backAppNoticeDetailUrl(noticeInfo.getNoticeId());
        }
        jumpWebActivity(noticeInfo.getTitle(), jumpUrl);
        // The read report is sent after the page has been opened.
        queryCenterFourJumpUrl(noticeInfo.getId());
    }

    private OnBaseItemClick noticeItemClick = new OnBaseItemClick() {
        @Override
        public void onItemClick(int position, Object data) {
            if (data instanceof HomeNoticeInfo.NoticeInfo) {
                HomeNoticeInfo.NoticeInfo noticeInfo = (HomeNoticeInfo.NoticeInfo) data;
                // Type "1" opens the detail page directly and type "2" shows the dialog. Any other
                // type does nothing.
                if ("1".equals(noticeInfo.getNoticeType())) {
                    jumpNoticeDetail(noticeInfo);
                } else if ("2".equals(noticeInfo.getNoticeType())) {
                    showNoticeVpDialog(noticeInfo);
                }
            }
        }

        @Override
        public void onItemLongClick(int position, Object data) {

        }

        @Override
        public void onItemViewClick(int position, Object data, Object viewObjectInfo) {

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity result, whatever its codes, triggers a reload.
        isReload = true;
        queryData();
    }
}
