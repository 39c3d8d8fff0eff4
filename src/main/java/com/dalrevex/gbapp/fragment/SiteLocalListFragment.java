/*
 * Shows the current user's locally cached site reports and lets one be sent for review. queryData
 * reads a cache file, parses it into localCacheList, and initShowRy either shows the empty view or
 * fills the SiteReportAdapter. At the same time initView asks the server for the reviewer list,
 * which doAfterRequestSuccess keeps in showCheckManagerList after removing bad entries. Tapping an
 * item's "check" button stores its id in checkId, and showChooseDialog lists the reviewer names.
 * Picking one posts the submission, and a successful post calls autoRefresh, which reads the cache
 * again through the refresh listener.
 */
package com.dalrevex.gbapp.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalrevex.gbapp.UnionApplication;
import com.dalrevex.gbapp.adapter.AdapterEnum;
import com.dalrevex.gbapp.adapter.SiteReportAdapter;
import com.dalrevex.gbapp.app.servicemap.SiteReportingActivity;
import com.dalrevex.gbapp.base.AppBaseFragment;
import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.bean.CollectorCreatedByListInfo;
import com.dalrevex.gbapp.bean.QuerySiteDetailsInfo;
import com.dalrevex.gbapp.dialog.InfoDialogListener;
import com.dalrevex.gbapp.dialog.VerticalListDialog;
import com.dalrevex.gbapp.network.AllRequestApplication;
import com.dalrevex.gbapp.network.HttpCacheUtil;
import com.dalrevex.gbapp.network.MessageInfo;
import com.dalrevex.gbapp.toolboxlibrary.FastJsonUtils;
import com.dalrevex.gbapp.toolboxlibrary.ListUtils;
import com.dalrevex.gbapp.toolboxlibrary.LogUtil;
import com.dalrevex.gbapp.toolboxlibrary.StringUtils;
import com.dalrevex.gbapp.view.MySmartRefreshLayout;
import com.dalrevex.gbapp.view.SmartRefreshFooter;
import com.dalrevex.gbapp.view.SmartRefreshHeader;
import com.dalrevex.lib.myrecycleview.GridSpacingItemDecoration;
import com.dalrevex.lib.myrecycleview.MyRecycleView;
import com.dalrevex.lib.myrecycleview.OnBaseItemClick;
import com.dalrevex.qzapp.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SiteLocalListFragment extends AppBaseFragment {
    private MySmartRefreshLayout haveSmartRefreshLayout;
    private MyRecycleView haveMyRecycleView;
    private ConstraintLayout haveRefreshListView;
    private LinearLayout emptyReloadView;
    private SiteReportAdapter appRecycleAdapter;
    /**
     * Reset to 1 by pull-to-refresh, the empty-view tap and onRefreshFragment; only the load-more
     * listener raises it, and initShowRy uses pageNum > 1 to tell the adapter to append.
     */
    private int pageNum = 1;
    private List<CollectorCreatedByListInfo> showCheckManagerList = new ArrayList<>();
    /**
     * Replaced as a whole on each parse of a non-empty cache string; an empty cache keeps the
     * previous list.
     */
    private List<QuerySiteDetailsInfo> localCacheList = new ArrayList<>();
    private int openIndex = -1; //-1为默认  全部关闭
    /**
     * Id of the item whose "check" button was tapped; submitReviewSite reads it later, once a
     * reviewer is picked in the dialog.
     */
    private String checkId = "";

    @Override
    public void initBundleData() {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.have_refresh_layout;
    }

    @Override
    public void initView() {
        haveRefreshListView = rootView.findViewById(R.id.have_refresh_list_view);
        haveSmartRefreshLayout = rootView.findViewById(R.id.have_smart_refresh_layout);
        haveMyRecycleView = rootView.findViewById(R.id.have_my_recycle_view);
        emptyReloadView = rootView.findViewById(R.id.empty_reload_view);
        haveRefreshListView.setBackgroundResource(R.color.color_f5f8fa);
        setViewClick(new View[]{emptyReloadView});
        initSmartRefreshLayout();
        // queryData reads the cache synchronously and hides this loading view itself;
        // queryCheckUser then runs as an asynchronous request.
        showLoadingView();
        queryData();
        queryCheckUser(); // 查询审核人

    }


    /**
     * Ends whichever of the load-more and refresh animations is running; it is called after every
     * cache read and every request result so the header or footer does not spin on.
     */
    private void stopReload() {
        if (null != haveSmartRefreshLayout) {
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

        //开启相应刷新功能
        haveSmartRefreshLayout.setEnableRefresh(true);
        haveSmartRefreshLayout.setEnableLoadMore(false);

        // Pull-to-refresh rereads the same local cache from the first page; it makes no network
        // call.
        haveSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            pageNum = 1;
            queryData();
        });

        haveSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageNum += 1; //页数加一
            queryData();
        });

        // Posted so it runs after layout, when getHeight is measured; the list is then sized one
        // pixel shorter than the refresh layout, e.g. 800 px gives 799 px.
        haveSmartRefreshLayout.post(() -> {
            int haveSmartHeight = haveSmartRefreshLayout.getHeight();
            //设置 recycle view 高度
            ViewGroup.LayoutParams params = haveMyRecycleView.getLayoutParams();
            params.height = haveSmartHeight - 1;
            haveMyRecycleView.setLayoutParams(params);
        });
    }

    /**
     * A plain tap opens SiteReportingActivity read-only (look true); the "update" button opens it
     * editable (look false). Both pass the item id and dataType "net"; "check" opens the reviewer
     * dialog instead.
     */
    private OnBaseItemClick noticeItemClick = new OnBaseItemClick() {
        @Override
        public void onItemClick(int position, Object o) {
            if (o instanceof QuerySiteDetailsInfo) {
                QuerySiteDetailsInfo info = (QuerySiteDetailsInfo) o;
                Intent intent = new Intent(getActivity(), SiteReportingActivity.class);
                intent.putExtra("id", info.getId());
                intent.putExtra("look", true);
                intent.putExtra("dataType", "net");
                toStartActivity(intent);
            }
        }

        @Override
        public void onItemViewClick(int position, Object o, Object view) {
            if (o instanceof QuerySiteDetailsInfo) {
                QuerySiteDetailsInfo info = (QuerySiteDetailsInfo) o;
                if (null != info) {
                    if ("check".equals(view)) { //提交审核
                        checkId = info.getId();
                        showChooseDialog();
                    } else if ("update".equals(view)) { //更新
                        Intent intent = new Intent(getActivity(), SiteReportingActivity.class);
                        intent.putExtra("id", info.getId());
                        intent.putExtra("look", false);
                        intent.putExtra("dataType", "net");
                        toStartActivity(intent);
                    }
                }
            }
        }

        @Override
        public void onItemLongClick(int position, Object o) {

        }
    };


    /**
     * With an empty list, the empty view is shown and the refresh layout hidden; otherwise the
     * reverse. The adapter and its decoration are created on the first non-empty call only, so the
     * spacing decoration is not stacked again on later reloads, which go through
     * setAdapterNewListData.
     */
    private void initShowRy() {
        boolean isHasListData = ListUtils.listIsHasData(localCacheList);
        if (!isHasListData) {
            emptyReloadView.setVisibility(View.VISIBLE);
            haveSmartRefreshLayout.setVisibility(View.GONE);
        } else {
            if (null != haveSmartRefreshLayout) {
                if (haveSmartRefreshLayout.getVisibility() == View.VISIBLE) {
                    emptyReloadView.setVisibility(View.GONE);
                }
                if (haveSmartRefreshLayout.getVisibility() == View.GONE) {
                    emptyReloadView.setVisibility(View.GONE);
                    haveSmartRefreshLayout.setVisibility(View.VISIBLE);
                }
            }
            if (appRecycleAdapter == null) {
                appRecycleAdapter = new SiteReportAdapter(CTX, localCacheList, AdapterEnum.Site_Local_List_Type);
                appRecycleAdapter.setOnBaseItemClick(noticeItemClick);
                haveMyRecycleView.addItemDecoration(new GridSpacingItemDecoration(10, 1, false));
                haveMyRecycleView.setLayoutManager(new LinearLayoutManager(CTX));
                haveMyRecycleView.setAdapter(appRecycleAdapter);
                // When a different item opens, the previously open position is redrawn with the
                // "update" payload. Example: openIndex 2, item 5 opens → notifyItemChanged(2,
                // "update") and openIndex becomes 5; opening 5 again does nothing.
                appRecycleAdapter.setOnOpenItemListener(openPosition -> {
                    if (openIndex > -1 && openIndex != openPosition) {
                        appRecycleAdapter.notifyItemChanged(openIndex, "update");
                    }

                    if (openIndex != openPosition) {
                        openIndex = openPosition;
                    }
                });
            } else {
                appRecycleAdapter.setAdapterNewListData(localCacheList, pageNum > 1);
            }
        }
    }

    /**
     * The cache name is the base name plus the user's auid when a profile exists, otherwise the
     * base name alone, so each user reads their own file. A parse exception is logged and leaves
     * the list and views unchanged; hideLoadingView runs either way.
     */
    private void queryData() {
        String readCacheName = AppConfig.CacheSiteReportingLocalDataFileName;
        if (UnionApplication.getInstance().getQzAppUserInfo() != null && null != UnionApplication.getInstance().getQzAppUserInfo().getProfile()) {
            readCacheName += UnionApplication.getInstance().getQzAppUserInfo().getProfile().getAuid();
        }
        LogUtil.showLog("读取本地 readCacheName", readCacheName);
        String cacheDta = HttpCacheUtil.getHttpCacheUtil().readCacheData(readCacheName);
        LogUtil.showLog("读取本地 缓存 cacheDta", cacheDta);
        try {
            if (!StringUtils.isStringToNUll(cacheDta)) {
                localCacheList = FastJsonUtils.backList(cacheDta, QuerySiteDetailsInfo.class);
            }
            initShowRy();
            stopReload();
        } catch (Exception e) {
            LogUtil.showLog("读取异常", e.getMessage());
            stopReload();
        }
        hideLoadingView();
    }


    private void submitReviewSite(String auid) {
        // The JSON is built by concatenation: checkId is quoted inside the ids array, and the
        // reviewer id is inserted unquoted. Example: checkId "a1" and id "7" give
        // {"ids":["a1"],"userIdList":7}.
        String ids = "{\"ids\":[\"" + checkId + "\"],\"userIdList\":" + auid + "}";
        loadingRequest(AllRequestApplication.postSubmitReviewSite, new MessageInfo(AllRequestApplication.sendDataKey, ids), new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestBodyRequest));
    }


    /**
     * Skipped when there is no user profile; showCheckManagerList then stays empty, and the dialog
     * falls back to the contact-admin toast.
     */
    private void queryCheckUser() {
        if (UnionApplication.getInstance().getQzAppUserInfo() != null && UnionApplication.getInstance().getQzAppUserInfo().getProfile() != null) {
            String auid = UnionApplication.getInstance().getQzAppUserInfo().getProfile().getAuid();
            String url = AllRequestApplication.getQueryUserList + "/" + auid;
            needTokenRequest(url, new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypeGet));
        }
    }


    @Override
    public void doAfterRequestSuccess(String requestKey, String backData) {
        super.doAfterRequestSuccess(requestKey, backData);
        stopReload();
        // A submit success shows the server text, or the default text if that is blank, then
        // autoRefresh reloads the list through the refresh listener.
        if (AllRequestApplication.postSubmitReviewSite.equals(requestKey)) {
            showToast(StringUtils.backDefaultStr(backData, "提交成功"));
            if(null != haveSmartRefreshLayout){
                haveSmartRefreshLayout.autoRefresh();
            }
        } else if (requestKey.contains(AllRequestApplication.getQueryUserList)) {
            try {
                if (backData != null) {
                    showCheckManagerList = FastJsonUtils.backList(backData, CollectorCreatedByListInfo.class);
                    boolean isHasListData = ListUtils.listIsHasData(showCheckManagerList);
                    if (isHasListData) {
                        // Reviewers with a blank id or name are removed, so each shown name has an
                        // id to submit. The iterator's remove avoids a
                        // ConcurrentModificationException during the loop.
                        Iterator<CollectorCreatedByListInfo> iterator = showCheckManagerList.iterator();
                        while (iterator.hasNext()) {
                            CollectorCreatedByListInfo emsNoticeManagerInfo = iterator.next();
                            if (StringUtils.isStringToNUll(emsNoticeManagerInfo.getId()) || StringUtils.isStringToNUll(emsNoticeManagerInfo.getName())) {
                                iterator.remove();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void doAfterRequestFail(String requestKey, Object object, String resultMsg) {
        super.doAfterRequestFail(requestKey, object, resultMsg);
        stopReload();
        // Only a failed submission shows the server message; a failed reviewer query just stops
        // the animations.
        if (requestKey.equals(AllRequestApplication.postSubmitReviewSite)) {
            showToast(resultMsg);
        }
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        // Retries the local cache read from the first page, showing the loading view while it
        // runs.
        if (view == emptyReloadView) {
            showLoadingView();
            pageNum = 1;
            queryData();
        }
    }

    @Override
    public void onRefreshFragment(Map map) {
        // Reloads from the first page whatever the map contains.
        super.onRefreshFragment(map);
        pageNum = 1;
        queryData();
    }

    /**
     * Kept as a field so the item listener can dismiss the dialog; it is replaced each time the
     * dialog is shown.
     */
    VerticalListDialog verticalListDialog;

    /**
     * Names are added in showCheckManagerList order, so a dialog index maps straight back to the
     * same reviewer. With no names, only the contact-admin toast appears.
     */
    private void showChooseDialog() {
        List<String> dialogChooseList = new ArrayList<>();
        boolean isHasListData = ListUtils.listIsHasData(showCheckManagerList);
        if (isHasListData) {
            for (CollectorCreatedByListInfo emsNoticeManagerInfo : showCheckManagerList) {
                dialogChooseList.add(emsNoticeManagerInfo.getName());
            }
        }

        boolean isShowList = ListUtils.listIsHasData(dialogChooseList);
        if (isShowList) {
            VerticalListDialog.Builder dialogBuild = new VerticalListDialog.Builder();
            dialogBuild.setList(dialogChooseList);
            dialogBuild.setInfoDialogListener(new InfoDialogListener() {
                @Override
                public void onDialogItemClicked(int index) {
                    // An index of -1 or one past the list end submits nothing, but the dialog is
                    // still dismissed.
                    if (index > -1) {
                        if (ListUtils.listIsHasData(showCheckManagerList) && index < showCheckManagerList.size()) {
                            String id = showCheckManagerList.get(index).getId();
                            submitReviewSite(id);
                        }
                    }
                    if (null != verticalListDialog) {
                        verticalListDialog.dismiss();
                    }
                }

                @Override
                public void onLeftButtonClicked() {

                }

                @Override
                public void onRightButtonClicked() {

                }
            });
            verticalListDialog = dialogBuild.build(CTX);
            verticalListDialog.show();
        } else {
            showToast("请联系管理员");
        }
    }
}
