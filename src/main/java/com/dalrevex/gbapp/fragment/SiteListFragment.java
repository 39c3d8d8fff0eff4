/*
 * Shows a paged list of site reports from the server and, for cached statuses, puts drafts read
 * from a per-user local cache file ahead of the first page; each row can be viewed, edited,
 * deleted or submitted for review. Loading runs initView or a refresh, then readCaCheData, then
 * queryData, then doAfterRequestSuccess, then initShowRy. Submitting a local draft is a chain of
 * requests: submitLocalData checks the draft, queryNearList may show similar sites, and
 * uploadChoosePic uploads one picture per response until none are left. Then submitAdd posts the
 * site, and on success the draft is deleted, reviewers are queried and submitReviewSite sends it.
 * The fields checkId, deleteIndex, messageList, sitePicList and needUploadIndex carry state
 * between these callbacks, so only one chain should run at a time.
 */
package com.dalrevex.gbapp.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.dalrevex.gbapp.UnionApplication;
import com.dalrevex.gbapp.adapter.AdapterEnum;
import com.dalrevex.gbapp.adapter.SiteReportAdapter;
import com.dalrevex.gbapp.app.servicemap.SiteListChooseDialog;
import com.dalrevex.gbapp.app.servicemap.SiteReportingActivity;
import com.dalrevex.gbapp.base.AppBaseFragment;
import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.bean.CollectorCreatedByListInfo;
import com.dalrevex.gbapp.bean.ErrorInfo;
import com.dalrevex.gbapp.bean.ShowSiteNameListInfo;
import com.dalrevex.gbapp.bean.SiteListItemInfo;
import com.dalrevex.gbapp.bean.SiteReportingPicInfo;
import com.dalrevex.gbapp.bean.SiteUploadInfo;
import com.dalrevex.gbapp.dialog.AppHintDialog;
import com.dalrevex.gbapp.dialog.InfoDialogListener;
import com.dalrevex.gbapp.dialog.VerticalListDialog;
import com.dalrevex.gbapp.network.AllRequestApplication;
import com.dalrevex.gbapp.network.HttpCacheUtil;
import com.dalrevex.gbapp.network.MessageInfo;
import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.toolboxlibrary.FastJsonUtils;
import com.dalrevex.gbapp.toolboxlibrary.FileUtils;
import com.dalrevex.gbapp.toolboxlibrary.IntentDataUtils;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Request results come back through doAfterRequestSuccess and doAfterRequestFail, and both choose
 * a branch by matching the request URL.
 */
public class SiteListFragment extends AppBaseFragment {

    private ConstraintLayout haveRefreshListView;
    private MySmartRefreshLayout haveSmartRefreshLayout;
    private MyRecycleView haveMyRecycleView;
    private LinearLayout emptyReloadView;

    /*****recycleView data********/
    private SiteReportAdapter appRecycleAdapter;
    /**
     * Kept as a field so the item-click callback inside the dialog can dismiss the dialog that
     * holds it.
     */
    VerticalListDialog verticalListDialog;
    /**
     * One-based page index. Refresh, reload and delete reset it to 1, and load-more increments it.
     * Only page 1 gets the local drafts.
     */
    private int pageNum = 1;
    /**
     * Status filter read from the arguments. When it is empty, queryData sends no checkStatus
     * field.
     */
    private String checkStatus = "";
    /**
     * When true, the draft cache file is read again before every page-1 query.
     */
    private boolean isReadCacheData = false;
    /**
     * Drafts parsed from the cache file. On page 1 they take the first adapter rows, so index i
     * here matches adapter position i, and deleteChooseInfo relies on this.
     */
    private List<SiteListItemInfo.BeanInfo> localCacheList = new ArrayList<>();
    /**
     * Reviewers returned by the user-list query, with entries that lack an id or name removed.
     */
    private List<CollectorCreatedByListInfo> showCheckManagerList = new ArrayList<>();
    /**
     * Adapter position of the row to delete, or of the draft being submitted so it can be removed
     * after the add succeeds; -1 means no row.
     */
    private int deleteIndex = -1;
    /**
     * Gets the user's auid appended in initBundleData when a profile exists, so each user has a
     * separate draft file.
     */
    private String readCacheName = AppConfig.CacheSiteReportingLocalDataFileName;
    /**
     * Set for status "3". It blocks the whole-row click, while the per-button actions in
     * onItemViewClick still work.
     */
    private boolean isFail = false;
    /**
     * 记录展开的 Item 的位置
     */
    private int openIndex = -1;
    /**
     * Id sent by submitReviewSite. It comes from the clicked row, or from the response body of
     * postAddSite for a draft that has just been uploaded.
     */
    private String checkId = "";
    /**
     * An empty value tells the delete dialog to remove a local draft instead of calling the
     * server.
     */
    private String deleteSiteId = "";
    private OnBaseItemClick noticeItemClick = new OnBaseItemClick() {
        @Override
        public void onItemClick(int position, Object object) {
            if (object instanceof SiteListItemInfo.BeanInfo && !isFail) {
                SiteListItemInfo.BeanInfo info = (SiteListItemInfo.BeanInfo) object;
                Intent intent = new Intent(getActivity(), SiteReportingActivity.class);
                intent.putExtra("id", info.getId());
                intent.putExtra("look", true);
                intent.putExtra("localId", info.getLocalId());
                toStartActivity(intent);
            }
        }

        @Override
        public void onItemLongClick(int position, Object object) {

        }

        @Override
        public void onItemViewClick(int position, Object object, Object idType) {

            if (object instanceof SiteListItemInfo.BeanInfo) {
                SiteListItemInfo.BeanInfo info = (SiteListItemInfo.BeanInfo) object;
                if (info != null) {
                    // A row with a server id goes straight to choosing a reviewer. A row without
                    // one is a local draft that must first be uploaded as a new site, so its
                    // position is saved for removal once the upload succeeds.
                    if ("check".equals(idType)) {
                        if (!StringUtils.isStringToNUll(info.getId())) {
                            checkId = info.getId();
                            queryCheckUser();
                        } else {
                            deleteIndex = position;
                            submitLocalData(info);
                        }
                    } else if ("update".equals(idType)) {
                        Intent intent = new Intent(getActivity(), SiteReportingActivity.class);
                        intent.putExtra("id", info.getId());
                        intent.putExtra("look", false);
                        intent.putExtra("localId", info.getLocalId());
                        toStartActivity(intent);
                    } else if ("delete".equals(idType)) {
                        // Both values are stored before the dialog opens, because the dialog's
                        // confirm button reads them only when it is clicked.
                        deleteIndex = position;
                        if (!StringUtils.isStringToNUll(info.getId())) {
                            deleteSiteId = info.getId();
                        } else {
                            deleteSiteId = "";
                        }
                        showDeleteHintDialog();
                    } else if ("look".equals(idType)) {
                        Intent intent = new Intent(getActivity(), SiteReportingActivity.class);
                        intent.putExtra("id", info.getId());
                        intent.putExtra("look", true);
                        intent.putExtra("localId", info.getLocalId());
                        toStartActivity(intent);
                    }
                }
            }
        }
    };
    /**
     * Form fields built by submitLocalData. Its "sitePictureUrls" entry starts empty and submitAdd
     * fills it once all pictures are uploaded.
     */
    MessageInfo[] messageList;
    /**
     * Fallback coordinates that stay in place when toGetLocation throws; queryNearList sends them.
     */
    private String chooseLatitude = "39.906892";
    private String chooseLongitude = "116.345321";
    /**
     * Index into sitePicList of the picture whose upload is in progress; -1 when none is.
     */
    private int needUploadIndex = -1;

    @Override
    public int getLayoutRes() {
        return R.layout.have_refresh_layout;
    }

    @Override
    public void initBundleData() {
        checkStatus = (String) IntentDataUtils.getBundleData(getArguments(), AppConfig.QuerySiteStatusKey);
        // Status "4" or no status means the list shows local drafts; status "3" marks failed
        // items.
        isReadCacheData = "4".equals(checkStatus) || StringUtils.isStringToNUll(checkStatus);
        isFail = "3".equals(checkStatus);
        // Both the user info and its profile are checked before use; without them the plain base
        // file name is used.
        if (UnionApplication.getInstance().getQzAppUserInfo() != null && UnionApplication.getInstance().getQzAppUserInfo().getProfile() != null)
            readCacheName = AppConfig.CacheSiteReportingLocalDataFileName + UnionApplication.getInstance().getQzAppUserInfo().getProfile().getAuid();
        LogUtil.showLog("读取本地 readCacheName", readCacheName);
        isNoHideLoading = true;
    }

    @Override
    public void initView() {
        //初始化列表
        haveRefreshListView = rootView.findViewById(R.id.have_refresh_list_view);
        haveSmartRefreshLayout = rootView.findViewById(R.id.have_smart_refresh_layout);
        haveMyRecycleView = rootView.findViewById(R.id.have_my_recycle_view);
        emptyReloadView = rootView.findViewById(R.id.empty_reload_view);
        haveRefreshListView.setBackgroundResource(R.color.color_f5f8fa);
        setViewClick(new View[]{emptyReloadView});
        initSmartRefreshLayout();
        // The location is read before any request, so a later queryNearList sends the current
        // coordinates.
        toGetLocation();
        showLoadingView();
        // The cache path also ends in queryData, so both branches load the first server page.
        if (isReadCacheData) {
            readCaCheData();
        } else
            queryData();
    }

    /**
     * Called at the start of both request callbacks, so the pull indicator stops whatever request
     * has finished.
     */
    private void stopReload() {
        if (haveSmartRefreshLayout != null) {
            if (haveSmartRefreshLayout.isLoading())
                haveSmartRefreshLayout.finishLoadMore();
            if (haveSmartRefreshLayout.isRefreshing())
                haveSmartRefreshLayout.finishRefresh();
        }
    }

    /**
     * 初始化多布局加载 刷新
     */
    private void initSmartRefreshLayout() {
        haveSmartRefreshLayout.setRefreshHeader(new SmartRefreshHeader(CTX));
        haveSmartRefreshLayout.setRefreshFooter(new SmartRefreshFooter(CTX));
        //开启刷新加载功能
        haveSmartRefreshLayout.setEnableRefresh(true);
        haveSmartRefreshLayout.setEnableLoadMore(true);
        // A refresh goes back to page 1 and, for cached statuses, re-reads the draft file so the
        // drafts shown match what is saved.
        haveSmartRefreshLayout.setOnRefreshListener((RefreshLayout refreshlayout) -> {
            pageNum = 1;
            if (isReadCacheData) {
                readCaCheData();
            } else
                queryData();
        });
        // Load-more skips the cache because drafts belong only on page 1.
        haveSmartRefreshLayout.setOnLoadMoreListener(refreshlayout -> {
            pageNum++;
            queryData();
        });
        // post runs after layout, so getHeight returns the measured height of the refresh layout
        // and not 0.
        haveSmartRefreshLayout.post(() -> {
            int newHeight = haveSmartRefreshLayout.getHeight();
            ViewGroup.LayoutParams layoutParams = haveMyRecycleView.getLayoutParams();
            layoutParams.height = newHeight - 1;//最后自己默认去调整 一个像素 否则不能滚动问题
            haveMyRecycleView.setLayoutParams(layoutParams);
        });
    }

    /**
     * Builds the rows for one page and shows either the list or the empty view. It also decides
     * whether load-more stays on.
     */
    private void initShowRy(SiteListItemInfo resultInfo) {
        List<SiteListItemInfo.BeanInfo> mList = new ArrayList<>();
        //第一页加入 缓存本地的列表
        if (ListUtils.listIsHasData(localCacheList) && pageNum == 1) {
            // Example: with 2 drafts and a first page of 10 server items, the adapter gets 12
            // rows, drafts first.
            mList.addAll(localCacheList);
        } else {
            mList = new ArrayList<>();
        }
        if (resultInfo != null && ListUtils.listIsHasData(resultInfo.getList())) {
            mList.addAll(resultInfo.getList());

        }
        // The empty view is shown only for page 1. An empty later page keeps the rows already
        // shown.
        if (ListUtils.listIsEmpty(mList) && pageNum == 1) {
            emptyReloadView.setVisibility(View.VISIBLE);
            haveSmartRefreshLayout.setVisibility(View.GONE);
        } else {
            if (haveSmartRefreshLayout != null) {
                if (haveSmartRefreshLayout.getVisibility() == View.VISIBLE) {
                    emptyReloadView.setVisibility(View.GONE);
                }
                if (haveSmartRefreshLayout.getVisibility() == View.GONE) {
                    emptyReloadView.setVisibility(View.GONE);
                    haveSmartRefreshLayout.setVisibility(View.VISIBLE);
                }
            }

            if (haveMyRecycleView != null) {
                // The first call creates the adapter, the decoration and the layout manager, so
                // they are added only once. Later calls pass pageNum > 1 to choose between
                // appending rows and replacing them.
                if (appRecycleAdapter == null) {
                    appRecycleAdapter = new SiteReportAdapter(CTX, mList, AdapterEnum.Site_Submit_List_Type);
                    appRecycleAdapter.setOnBaseItemClick(noticeItemClick);
                    haveMyRecycleView.addItemDecoration(new GridSpacingItemDecoration(10, 1, false));
                    haveMyRecycleView.setLayoutManager(new LinearLayoutManager(CTX));
                    haveMyRecycleView.setAdapter(appRecycleAdapter);
                    // Remembers which row is open. When a different row opens, the one opened
                    // before gets an "update" payload so it is redrawn.
                    appRecycleAdapter.setOnOpenItemListener(openIndex -> {
                        if (this.openIndex > -1 && this.openIndex != openIndex) {
                            appRecycleAdapter.notifyItemChanged(this.openIndex, "update");
                        }
                        if (this.openIndex != openIndex) {
                            this.openIndex = openIndex;
                        }
                    });
                } else {
                    appRecycleAdapter.setAdapterNewListData(mList, pageNum > 1);
                }

            }
            if (haveSmartRefreshLayout != null && appRecycleAdapter != null) {
                // Load-more is turned off only when the server total equals the adapter's item
                // count less any local drafts added on page 1. A null
                // resultInfo, as after a failed request, leaves load-more on.
                if (resultInfo != null && resultInfo.getTotal() == appRecycleAdapter.getItemCount() - (ListUtils.listIsHasData(localCacheList) ? localCacheList.size() : 0)) {
                    // Example: total 25 with 2 drafts. After three pages the adapter holds
                    // 2+10+10+5=27 rows, and 27-2=25 matches the total, so load-more is turned
                    // off.
                    haveSmartRefreshLayout.setEnableLoadMore(false);
                } else
                    haveSmartRefreshLayout.setEnableLoadMore(true);
            }
        }
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        // Tapping the empty view reloads from page 1, with the same cache rule as a refresh.
        if (v == emptyReloadView) {
            showLoadingView();
            pageNum = 1;
            if (isReadCacheData) {
                readCaCheData();
            } else
                queryData();
        }
    }

    @Override
    public void onRefreshFragment(Map itemMap) {
        super.onRefreshFragment(itemMap);
        // Ignored until the base class marks the fragment as initialised, so a refresh cannot
        // start before initView has found the views.
        if (isInitFragment) {
            pageNum = 1;
            if (isReadCacheData) {
                readCaCheData();
            } else
                queryData();
        }
    }

    /**
     * Page size is 10. With no status, an entry with an empty key and value takes the place of
     * checkStatus.
     */
    private void queryData() {
        noLoadingRequest(AllRequestApplication.postSiteCreatedList, new MessageInfo("page", pageNum),
                new MessageInfo("limit", 10),
                StringUtils.isStringToNUll(checkStatus) ? new MessageInfo("", "") : new MessageInfo("checkStatus", checkStatus),
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypePost));
    }

    /**
     * 站点提交审核
     */
    private void submitReviewSite(String userId) {
        // Builds the JSON body by string joining. Example: checkId "a1" and userId "7" give
        // {"ids":["a1"],"userIdList":7}, with the user id inserted without quotes.
        loadingRequest(AllRequestApplication.postSubmitReviewSite, new MessageInfo(AllRequestApplication.sendDataKey, "{\"ids\":[\"" + checkId + "\"],\"userIdList\":" + userId + "}"),
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestBodyRequest));
    }

    /**
     * 查询工会登记审核人
     */
    private void queryCheckUser() {
        // Appends the current user's auid as a path segment. Without a profile no request is sent.
        if (UnionApplication.getInstance().getQzAppUserInfo() != null && UnionApplication.getInstance().getQzAppUserInfo().getProfile() != null) {
            String userId = UnionApplication.getInstance().getQzAppUserInfo().getProfile().getAuid();
            loadingRequest(AllRequestApplication.getQueryUserList + "/" + userId,
                    new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypeGet));
        }
    }

    /**
     * 查询当前位置附近相似的站点
     */
    private void queryNearList() {
        // First request of a draft submission. Its result decides whether the similar-site dialog
        // appears before the uploads.
        loadingRequest(AllRequestApplication.postQueryNearList, new MessageInfo("longitude", chooseLongitude),
                new MessageInfo("latitude", chooseLatitude),
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypePost));
    }

    /**
     * Pictures of the draft being submitted. submitLocalData rebuilds the list, and each upload
     * response writes a server address into it.
     */
    List<SiteReportingPicInfo> sitePicList = new ArrayList<>();

    /**
     * 提交 添加
     */
    private void submitAdd() {
        // Joins one address per picture, preferring the net URL, then the upload URL, then the
        // local path. Example: "/a" and "/b" build ",/a,/b", which becomes "/a,/b" after the
        // leading comma is cut.
        String urlString = "";
        for (SiteReportingPicInfo info : sitePicList) {
            if (!StringUtils.isStringToNUll(info.getNetImgUrl())) {
                urlString = urlString + "," + info.getNetImgUrl();
            } else if (!StringUtils.isStringToNUll(info.getLocalFileUploadUrl())) {
                urlString = urlString + "," + info.getLocalFileUploadUrl();
            } else if (!StringUtils.isStringToNUll(info.getLocalFilePath()))
                urlString = urlString + "," + info.getLocalFilePath();
        }
        if (!StringUtils.isStringToNUll(urlString) && urlString.startsWith(",")) {
            urlString = urlString.substring(1);
        }
        // Writes the joined string into the placeholder entry that submitLocalData created with an
        // empty value.
        if (messageList != null)
            for (MessageInfo info : messageList) {
                if (info.getKey().equals("sitePictureUrls")) {
                    info.setValue(urlString);
                }
            }
        loadingRequest(AllRequestApplication.postAddSite, messageList);

    }

    /**
     * The id is appended straight onto the delete URL, which is why the success and fail branches
     * match it with contains.
     */
    private void deleteNetData(String id) {
        loadingRequest(AllRequestApplication.getDeleteSite + id, new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypeGet));
        //后台删除接口
    }

    /**
     * List, user-query and delete URLs carry extra path or id text, so they are matched with
     * contains. The rest must be equal. Any exception while handling is caught and printed, so a
     * bad response leaves the screen unchanged.
     */
    @Override
    public void doAfterRequestSuccess(String url, String result) {
        super.doAfterRequestSuccess(url, result);
        stopReload();
        try {
            if (url.contains(AllRequestApplication.postSiteCreatedList)) {

                initShowRy(FastJsonUtils.jsonToBean(result, SiteListItemInfo.class));
            } else if (url.contains(AllRequestApplication.getQueryUserList)) {
                if (!StringUtils.isStringToNUll(result)) {
                    // Entries with an empty id or name are removed because the dialog shows names
                    // and the submit sends the id.
                    showCheckManagerList = FastJsonUtils.backList(result, CollectorCreatedByListInfo.class);
                    if (ListUtils.listIsHasData(showCheckManagerList)) {
                        Iterator<CollectorCreatedByListInfo> iterator = showCheckManagerList.iterator();
                        while (iterator.hasNext()) {
                            CollectorCreatedByListInfo info = iterator.next();
                            if (StringUtils.isStringToNUll(info.getId()) || StringUtils.isStringToNUll(info.getName())) {
                                iterator.remove();
                            }
                        }
                    }
                }
                // Runs even when the result is empty, so showChooseDialog can show its
                // contact-admin toast and close the loading dialog.
                showChooseDialog();
            } else if (AllRequestApplication.postQueryNearList.equals(url)) {
                // If similar sites exist, the user decides whether to go on. If there are none,
                // the picture uploads start right away.
                List<ShowSiteNameListInfo> mList = FastJsonUtils.backList(result, ShowSiteNameListInfo.class);
                if (ListUtils.listIsHasData(mList)) {
                    showSiteListDialog(mList);
                } else
                    uploadChoosePic();
            } else if (AllRequestApplication.postUploadSitePic.equals(url)) {
                SiteUploadInfo info = FastJsonUtils.jsonToBean(result, SiteUploadInfo.class);
                if (info != null) {
                    String urlString = info.getFileAddress();
                    if (needUploadIndex > -1 && needUploadIndex < sitePicList.size()) {
                        // The address is stored as both net URL and upload URL, so the next scan
                        // in uploadChoosePic skips this picture and moves to the next one.
                        SiteReportingPicInfo info1 = sitePicList.get(needUploadIndex);
                        info1.setNetImgUrl(urlString);
                        info1.setLocalFileUploadUrl(urlString);
                        sitePicList.set(needUploadIndex, info1);
                    }
                    needUploadIndex = -1;
                    uploadChoosePic();
                }

            } else if (AllRequestApplication.postAddSite.equals(url)) {
                // The response body is the new site id, used next for review. deleteChooseInfo
                // removes the draft at the position saved when "check" was tapped, then the
                // reviewer query continues the chain.
                checkId = result;
                deleteChooseInfo();
                if (haveSmartRefreshLayout != null)
                    haveSmartRefreshLayout.autoRefresh();
                queryCheckUser();
            } else if (AllRequestApplication.postSubmitReviewSite.equals(url)) {
                showToast(StringUtils.backDefaultStr(result, "提交成功"));
                if (haveSmartRefreshLayout != null)
                    haveSmartRefreshLayout.autoRefresh();
                closeLoadingDialog();
            } else if (url.contains(AllRequestApplication.getDeleteSite)) {
                closeLoadingDialog();
                if (appRecycleAdapter != null)
                    appRecycleAdapter.deleteItem(deleteIndex);
                showToast("删除成功");
                pageNum = 1;
                queryData();
            }
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed list request still calls initShowRy(null), so drafts are shown and load-more stays
     * on. A failed similar-site query goes on to the uploads. The other listed requests toast the
     * server message parsed from the error body. The loading dialog is closed in every case.
     */
    @Override
    public void doAfterRequestFail(String url, Object object, String e) {
        super.doAfterRequestFail(url, object, e);
        stopReload();
        if (url.contains(AllRequestApplication.postSiteCreatedList))
            initShowRy(null);
        else if (url.equals(AllRequestApplication.postQueryNearList)) {
            uploadChoosePic();
        } else if (url.contains(AllRequestApplication.postUploadSitePic)
                || url.contains(AllRequestApplication.postAddSite)
                || url.equals(AllRequestApplication.postSubmitReviewSite)
                || url.contains(AllRequestApplication.getQueryUserList) || url.contains(AllRequestApplication.getDeleteSite)) {
            try {
                ErrorInfo info = FastJsonUtils.jsonToBean(e, ErrorInfo.class);
                if (info != null) {
                    showToast(info.getMsg());
                }
            } catch (Exception exception) {

            }
        }
        closeLoadingDialog();
    }


    /**
     * With exactly one reviewer the review is sent without a dialog. With several, the names are
     * listed in order, so a clicked position indexes showCheckManagerList directly. With none, a
     * toast asks the user to contact the admin.
     */
    private void showChooseDialog() {
        List<String> mList = new ArrayList<>();
        if (ListUtils.listIsHasData(showCheckManagerList)) {
            if (showCheckManagerList.size() == 1) {
                submitReviewSite(showCheckManagerList.get(0).getId());
                return;
            } else {
                for (CollectorCreatedByListInfo info : showCheckManagerList) {
                    mList.add(info.getName());
                }
            }
        }
        if (ListUtils.listIsHasData(mList)) {
            VerticalListDialog.Builder builder = new VerticalListDialog.Builder();
            builder.setList(mList);
            builder.setInfoDialogListener(new InfoDialogListener() {
                @Override
                public void onLeftButtonClicked() {

                }

                @Override
                public void onRightButtonClicked() {

                }

                @Override
                public void onDialogItemClicked(int position) {
                    // Position -1 is treated as a cancel and only closes the loading dialog.
                    if (-1 == position) {
                        closeLoadingDialog();
                    } else if (position > -1 && ListUtils.listIsHasData(showCheckManagerList) && position < showCheckManagerList.size()) {
                        String userId = showCheckManagerList.get(position).getId();
                        submitReviewSite(userId);
                    }
                    if (verticalListDialog != null)
                        verticalListDialog.dismiss();
                }
            });
            verticalListDialog = builder.build(CTX);
            verticalListDialog.show();
        } else {
            showToast("请联系管理员");
            closeLoadingDialog();
        }
    }

    //读取本地缓存
    private void readCaCheData() {
        // Reads the draft cache for the current user and then always calls queryData in the
        // finally block, so the server page loads even when the cache is empty or cannot be
        // parsed.
        String cacheDta = HttpCacheUtil.getHttpCacheUtil().readCacheData(readCacheName);
        LogUtil.showLog("读取本地 缓存 cacheDta", cacheDta);
        try {
            if (!StringUtils.isStringToNUll(cacheDta)) {
                localCacheList = FastJsonUtils.backList(cacheDta, SiteListItemInfo.BeanInfo.class);
            } else {
                localCacheList = new ArrayList<>();
            }
            // No drafts left means the picture files kept for drafts have no owner, so the
            // external files are deleted.
            if (ListUtils.listIsEmpty(localCacheList)) {
                FileUtils.deleteExternalFile(CTX);
            }
        } catch (Exception e) {
            LogUtil.showLog("读取异常", e.getMessage());

        } finally {
            //防止 有列表数据 无法加载到网络数据
            queryData();
        }
    }

    //温馨弹框提示
    AppHintDialog hintErrorDialog;

    private void showDeleteHintDialog() {
        // Built once and reused. The confirm callback reads deleteSiteId when it runs, so each
        // later delete uses the row chosen last.
        if (hintErrorDialog == null)
            hintErrorDialog = new AppHintDialog.Builder().setTitle("温馨提示").setBody("确定要删除该条数据么？")
                    .setRightData("删除").setLeftData("取消").setOnClickDialog(new InfoDialogListener() {
                        @Override
                        public void onLeftButtonClicked() {

                        }


                        @Override
                        public void onRightButtonClicked() {
                            if (StringUtils.isStringToNUll(deleteSiteId)) {
                                deleteChooseInfo();
                            } else
                                deleteNetData(deleteSiteId);
                        }

                        @Override
                        public void onDialogItemClicked(int position) {

                        }
                    }).build(CTX);
        hintErrorDialog.show();
    }

    /**
     * Removes the row at deleteIndex and the draft at the same index, deletes that draft's picture
     * files and saves the shortened list back to the cache. This is correct only because drafts
     * fill the first rows on page 1.
     */
    private void deleteChooseInfo() {
        if (appRecycleAdapter != null && deleteIndex > -1) {
            appRecycleAdapter.deleteItem(deleteIndex);
            try {
                if (ListUtils.listIsHasData(localCacheList)) {
                    if (deleteIndex > -1 && deleteIndex < localCacheList.size()) {
                        // The draft's pictures are a comma-separated list, and each entry is
                        // passed to FileUtils.deleteFile.
                        String picString = localCacheList.get(deleteIndex).getSitePictureUrls();
                        if (!StringUtils.isStringToNUll(picString)) {
                            String[] array = picString.split(",");
                            for (String str : array) {
                                FileUtils.deleteFile(str);
                            }
                        }
                        localCacheList.remove(deleteIndex);

                        LogUtil.showLog("删除之后", localCacheList.toString());
                        HttpCacheUtil.getHttpCacheUtil().saveCacheData(readCacheName, FastJsonUtils.listToJSONString(localCacheList));
                    }
                }
            } catch (Exception e) {

            }
            // Reloads page 1 so positions line up with the saved cache again.
            haveSmartRefreshLayout.autoRefresh();
        }
    }

    /**
     * 提交到后台
     *
     * @param info
     */
    private void submitLocalData(SiteListItemInfo.BeanInfo info) {
        // Checks the draft's fields in the order of the toasts and stops at the first missing one.
        // When all are present it fills messageList and sitePicList and starts the similar-site
        // query.
        if (null != info) {
            String siteName = info.getSiteName();
            String siteTypeId = info.getSiteTypeId();
            String address = info.getAddress();
            String province = info.getProvince();
            String city = info.getCity();
            String county = info.getCounty();
            String longitude = info.getLongitude();
            String latitude = info.getLatitude();
            String uploadImgsString = info.getSitePictureUrls();
            JSONArray serviceTimeArrJson = new JSONArray();
            String serviceTimeArr = "";
            // The time string is set only when the list has entries, so an empty list fails the
            // opening-time check below.
            if (ListUtils.listIsHasData(info.getServiceTimeArr())) {
                //转成json
                try {
                    for (SiteListItemInfo.BeanInfo.ServiceTimeArrBean bean : info.getServiceTimeArr()) {
                        JSONObject json = new JSONObject();
                        json.put("week", bean.getWeek());
                        json.put("timePeriod", bean.getTimePeriod());
                        json.put("type", bean.getType());
                        serviceTimeArrJson.put(json);
                    }
                } catch (Exception e) {

                } finally {
                    // In the finally block, so an exception partway through still leaves the JSON
                    // of the entries added so far.
                    serviceTimeArr = serviceTimeArrJson.toString();
                }
            }

            String serviceFacilityIds = info.getServiceFacilityIds();
            String contactName = info.getContactName();
            String contactPhone = info.getContactPhone();
            String orgId = info.getOrgId();
            String introduction = info.getIntroduction();
            if (StringUtils.isStringToNUll(siteName)) {
                showToast("请输入站点名称");
                return;
            } else if (StringUtils.isStringToNUll(siteTypeId)) {
                showToast("请选择站点类型");
                return;
            } else if (StringUtils.isStringToNUll(province) || StringUtils.isStringToNUll(city) || StringUtils.isStringToNUll(county)
            ) {
                showToast("请选择省市区");
                return;
            }
            if (StringUtils.isStringToNUll(address)) {
                showToast("请选择详细地址");
                return;
            } else if (StringUtils.isStringToNUll(uploadImgsString)) {
                showToast("请选择站点照片");
                return;
            }
            String[] array = uploadImgsString.split(",");
            // Example: "a,b" splits into 2 entries, which is fewer than 3, so the toast is shown
            // and the submit stops.
            if (uploadImgsString.split(",").length < 3) {
                showToast("请上传3-9张站点照片");
                return;
            }
            sitePicList.clear();
            for (String s : array) {
                SiteReportingPicInfo info1 = new SiteReportingPicInfo();
                // Entries with these prefixes are treated as already on the server. All other
                // entries are local files that uploadChoosePic will upload.
                if (s.startsWith("/gateway") || s.startsWith("/service-map")) {
                    info1.setNetImgUrl(s);
                } else
                    info1.setLocalFilePath(s);
                sitePicList.add(info1);
            }
            if (StringUtils.isStringToNUll(serviceTimeArr)) {
                showToast("请选择开放时间");
                return;
            } else if (StringUtils.isStringToNUll(serviceFacilityIds)) {
                showToast("请选择服务项目");
                return;
            } else if (StringUtils.isStringToNUll(contactName)) {
                showToast("请输入站点联系人");
                return;
            } else if (StringUtils.isStringToNUll(contactPhone)) {
                showToast("请添加站点联系方式");
                return;
            } else if (StringUtils.isStringToNUll(orgId)) {
                showToast("请选择站点所属工会");
                return;
            }
            // serviceTimeArr is passed as the JSONArray object and not its string. The empty
            // sitePictureUrls value is replaced by submitAdd.
            messageList = new MessageInfo[]{
                    new MessageInfo("siteName", siteName),
                    new MessageInfo("siteTypeId", siteTypeId),
                    new MessageInfo("province", info.getProvince()),
                    new MessageInfo("city", info.getCity()),
                    new MessageInfo("county", info.getCounty()),
                    new MessageInfo("address", address),
                    new MessageInfo("longitude", longitude),
                    new MessageInfo("latitude", latitude),
                    new MessageInfo("sitePictureUrls", ""),
                    new MessageInfo("serviceTimeArr", serviceTimeArrJson),
                    new MessageInfo("serviceFacilityIds", serviceFacilityIds),
                    new MessageInfo("contactName", contactName),
                    new MessageInfo("contactPhone", contactPhone),
                    new MessageInfo("orgId", orgId),
                    new MessageInfo("introduction", introduction),
                    new MessageInfo("openOutsideFlag", info.getOpenOutsideFlag()),
                    new MessageInfo("navigationMapDisplayFlag", info.getNavigationMapDisplayFlag()),
                    new MessageInfo("unmannedIntelligentSiteFlag", info.getUnmannedIntelligentSiteFlag()),
                    new MessageInfo("beautifulSiteTypeIds", StringUtils.backDefaultStr(info.getBeautifulSiteTypeIds() + "", "0")),
                    new MessageInfo("showMapName", StringUtils.backDefaultStr(info.getShowMapName(), "")),
                    new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypePost),

            };
            queryNearList();
        }

    }

    /**
     * Any exception, such as missing address info, keeps the previous coordinates, which are the
     * field defaults on first use.
     */
    private void toGetLocation() {
        try {
            chooseLatitude = UnionApplication.getInstance().getAppQueryAddressInfo().getLat();
            chooseLongitude = UnionApplication.getInstance().getAppQueryAddressInfo().getLon();
            LogUtil.showLog("toGetLocation chooseLatitude", chooseLatitude);
            LogUtil.showLog("toGetLocation chooseLongitude", chooseLongitude);
        } catch (Exception e) {

        }
    }

    /**
     * 查询更多 相似站点
     *
     * @param mList
     */
    private void showSiteListDialog(List<ShowSiteNameListInfo> mList) {
        // The right button continues with the uploads. The left button stops the submit and only
        // closes the loading dialog.
        SiteListChooseDialog dialog = new SiteListChooseDialog(CTX, mList);
        dialog.setOnClickDialog(new InfoDialogListener() {
            @Override
            public void onRightButtonClicked() {

                //有弹框则选择继续传
                uploadChoosePic();
                //提交
            }

            @Override
            public void onLeftButtonClicked() {
                //终止提交
                closeLoadingDialog();
            }

            @Override
            public void onDialogItemClicked(int position) {

            }
        });
        AppViewUtils.fillToShow(dialog);
        dialog.show();
    }

    /**
     * Uploads the first picture that has no net URL but has a local path. Each upload success
     * calls this method again, and when no such picture is left, submitAdd posts the site.
     * Example: for [net, local, local] it uploads index 1, then 2, then calls submitAdd.
     */
    private void uploadChoosePic() {
        String key = "";
        needUploadIndex = -1;
        for (int i = 0; i < sitePicList.size(); i++) {
            SiteReportingPicInfo info = sitePicList.get(i);
            if (StringUtils.isStringToNUll(info.getNetImgUrl()) && !StringUtils.isStringToNUll(info.getLocalFilePath())) {
                needUploadIndex = i;
                key = info.getLocalFilePath();
                break;
            }
        }
        // needUploadIndex is reset to -1 before each scan above, so it is set only by this scan.
        if (needUploadIndex > -1) {
            loadingRequest(AllRequestApplication.postUploadSitePic,
                    new MessageInfo(AllRequestApplication.fileKey, key),
                    new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypeFile));
        } else {
            submitAdd();
        }
    }

}
