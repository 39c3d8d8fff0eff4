/*
 * Shows the user's card wallet as a list with one local map-collector card entry, and lets the
 * user check or activate a credential by tapping a card. initBundleData builds the card list, and
 * initView binds the views and builds the list or an empty view from it. A tagged item tap sends
 * one of two POST requests through noNeedLoadingRequest. The replies come back to
 * doAfterRequestSuccess or doAfterRequestFail, which tell the two requests apart by their request
 * key. Each reply stops any refresh animation, closes the loading dialog and shows a one-button
 * hint dialog.
 */
package com.dalrevex.gbapp.app.my;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.dalrevex.gbapp.adapter.AdapterEnum;
import com.dalrevex.gbapp.adapter.AppRecycleAdapter;
import com.dalrevex.gbapp.base.AppBaseActivity;
import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.bean.CardListItemInfo;
import com.dalrevex.gbapp.bean.CheckMapCredentialInfo;
import com.dalrevex.gbapp.bean.ErrorInfo;
import com.dalrevex.gbapp.dialog.AppHintDialog;
import com.dalrevex.gbapp.dialog.InfoDialogListener;
import com.dalrevex.gbapp.fragment.AppFragmentHelper;
import com.dalrevex.gbapp.network.AllRequestApplication;
import com.dalrevex.gbapp.network.MessageInfo;
import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.toolboxlibrary.FastJsonUtils;
import com.dalrevex.gbapp.toolboxlibrary.ListUtils;
import com.dalrevex.gbapp.toolboxlibrary.PhoneWindowsUtils;
import com.dalrevex.gbapp.toolboxlibrary.StringUtils;
import com.dalrevex.gbapp.view.SmartRefreshFooter;
import com.dalrevex.gbapp.view.SmartRefreshHeader;
import com.dalrevex.lib.myrecycleview.GridSpacingItemDecoration;
import com.dalrevex.lib.myrecycleview.MyRecycleView;
import com.dalrevex.lib.myrecycleview.OnBaseItemClick;
import com.dalrevex.qzapp.R;
import com.dordevik.digitalcard.openapi.DigitalPocket;
import com.dordevik.digitalcard.openapi.PocketInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 作用：展示用户身份卡包列表页面
 *
 */
public class ShowCardListActivity extends AppBaseActivity {
    private View appStatusBarView;
    private ImageView topTitleLeftBackIv;
    private TextView topTitleCenterTv;

    private SmartRefreshLayout haveSmartRefreshLayout;
    private MyRecycleView haveMyRecycleView;
    private AppRecycleAdapter appRecycleAdapter;
    private LinearLayout emptyReloadView;
    private LinearLayout loadingLayout;
    /**
     * Page counter read by initShowRy: page 1 with no cards shows the empty view, and any page
     * above 1 is passed to the adapter as true.
     */
    private int pageNum = 1;
    /**
     * Hint shown when the credential check says the card is not yet active, and used as the
     * fallback text for a failed check.
     */
    private String defaultMsg = AppConfig.defaultSiteReportCardMsg;
    /**
     * Replaced on every showHintUserDialog call, so it holds only the most recently built dialog.
     */
    AppHintDialog hintErrorDialog;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_show_list_layout;
    }

    List<CardListItemInfo> cardListItemInfoList;


    @Override
    public void initBundleData() {
        // The list is built locally rather than fetched, and initShowRy depends on it being filled
        // before the view is set up.
        cardListItemInfoList = new ArrayList<>();

        CardListItemInfo cardListItemInfo = new CardListItemInfo();
        cardListItemInfo.setName("地图采集员");
        cardListItemInfo.setSmTitle("工会工作者");
        cardListItemInfo.setType("serviceMapCard");
        // The activate flag comes from the credential expression check at build time, so it does
        // not change while the page stays open.
        cardListItemInfo.setActivate(AppFragmentHelper.isHasNeedCertificate("MapcollectorsCredential"));

        cardListItemInfoList.add(cardListItemInfo);
    }

    @Override
    public void initView() {
        appStatusBarView = findViewById(R.id.app_status_bar_view);
        topTitleLeftBackIv = findViewById(R.id.top_title_left_back_iv);
        topTitleCenterTv = findViewById(R.id.top_title_center_tv);

        haveSmartRefreshLayout = findViewById(R.id.have_smart_refresh_layout);
        haveMyRecycleView = findViewById(R.id.have_my_recycle_view);
        emptyReloadView = findViewById(R.id.empty_reload_view);
        loadingLayout = findViewById(R.id.loading_view_layout);
        topTitleCenterTv.setText("我的卡包");
        loadingLayout.setVisibility(View.GONE);

        // Taps on these two views arrive in onViewClick, where the empty view reloads and the back
        // arrow closes the page.
        setViewClick(new View[]{emptyReloadView, topTitleLeftBackIv});
        AppViewUtils.initHeightPXSize(appStatusBarView, PhoneWindowsUtils.getStatusBarHeight(CTX));
        initSmartRefreshLayout();
        initShowRy();
    }


    private OnBaseItemClick onBaseItemClick = new OnBaseItemClick() {
        @Override
        public void onItemViewClick(int itemPosition, Object object, Object viewTag) {
            // Items are routed by view tag, not by position. Of the two tags, only
            // "serviceMapCard" is given to an entry in the list built here.
            if (viewTag.equals("serviceMapCard")) {
                checkHasOpenPermission();
            } else if (viewTag.equals("phoneCard")) {
                checkOpenPhoneCardPermission();
            }
        }

        @Override
        public void onItemClick(int itemPosition, Object object) {

        }

        @Override
        public void onItemLongClick(int itemPosition, Object object) {

        }
    };


    /**
     * Called at the start of both response handlers so a pull or load-more spinner never stays on
     * after a reply. The null check covers replies that arrive before initView has bound the
     * layout.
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
        // Pull-to-refresh and load-more are both turned off here, so the two listeners below run
        // only if these are enabled again later.
        haveSmartRefreshLayout.setEnableRefresh(false);
        haveSmartRefreshLayout.setEnableLoadMore(false);

        haveSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Refresh starts again from page 1, while load-more below moves to the next page, so a
            // refresh after three load-mores queries page 1 and not page 4.
            pageNum = 1;
            queryData();
        });
        haveSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageNum++;
            queryData();
        });

        // post defers the resize until after layout, when getHeight returns the measured size. For
        // example, an 800 px refresh layout gives a 799 px list.
        haveSmartRefreshLayout.post(() -> {
            // 列表高度比刷新布局少 1 像素
            int smartRefreshHeight = haveSmartRefreshLayout.getHeight();
            ViewGroup.LayoutParams layoutParams = haveMyRecycleView.getLayoutParams();
            layoutParams.height = smartRefreshHeight - 1;
            haveMyRecycleView.setLayoutParams(layoutParams);
        });
    }


    private void initShowRy() {
        // An empty list on the first page hides the refresh layout and shows the empty view. A
        // non-empty list does the opposite.
        if (ListUtils.listIsEmpty(cardListItemInfoList) && pageNum == 1) {
            emptyReloadView.setVisibility(View.VISIBLE);
            haveSmartRefreshLayout.setVisibility(View.GONE);
        } else {
            if (haveSmartRefreshLayout.getVisibility() == View.VISIBLE) {
                emptyReloadView.setVisibility(View.GONE);
            }

            if (haveSmartRefreshLayout.getVisibility() == View.GONE) {
                haveSmartRefreshLayout.setVisibility(View.VISIBLE);
            }
            // The adapter, decoration and layout manager are set up only once, so calling this
            // again does not stack item decorations. Later calls just push the list into the
            // existing adapter.
            if (appRecycleAdapter == null) {
                appRecycleAdapter = new AppRecycleAdapter(CTX, cardListItemInfoList, AdapterEnum.Card_List_Type);
                appRecycleAdapter.setOnBaseItemClick(onBaseItemClick);
                GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(10, 1, false);
                haveMyRecycleView.addItemDecoration(gridSpacingItemDecoration);
                haveMyRecycleView.setLayoutManager(new LinearLayoutManager(CTX));
                haveMyRecycleView.setAdapter(appRecycleAdapter);
            } else {
                // Page 1 passes false and page 2 or higher passes true, letting the adapter tell a
                // first page from a later one.
                boolean isPageNumMoreThanOne = pageNum > 1 ? true : false;
                appRecycleAdapter.setAdapterNewListData(cardListItemInfoList, isPageNumMoreThanOne);
            }
        }
    }


    @Override
    public void doAfterRequestSuccess(String inParam, String result) {
        super.doAfterRequestSuccess(inParam, result);
        stopReload();
        dismissProgressDialog();

        // For the credential check, a true flag means the identity is already active, so the user
        // is told it needs no second activation. Any other result shows defaultMsg, and a reply
        // that does not parse shows no dialog.
        if (AllRequestApplication.postCheckMapCollectorsCredential.equals(inParam)) {
            CheckMapCredentialInfo checkMapCredentialInfo = FastJsonUtils.jsonToBean(result, CheckMapCredentialInfo.class);
            if (checkMapCredentialInfo != null) {
                if (checkMapCredentialInfo.getMapCollectorsCredential()) {
                    showHintUserDialog("您已激活地图采集员身份无需再次激活");
                } else {
                    showHintUserDialog(defaultMsg);
                }
            }
        } else if (AllRequestApplication.postPhoneNumberPublish.equals(inParam)) {
            // The phone-number request shows a success hint without reading the reply body.
            showHintUserDialog("激活成功");
        }
    }

    @Override
    public void doAfterRequestFail(String inParam, Object requestData, String result) {
        super.doAfterRequestFail(inParam, requestData, result);
        stopReload();
        dismissProgressDialog();
        try {
            // The error body is parsed as ErrorInfo. If parsing yields null, no dialog appears.
            // Any exception thrown here is caught and dropped, so a failed reply never crashes the
            // page.
            ErrorInfo errorInfo = FastJsonUtils.jsonToBean(result, ErrorInfo.class);
            if (errorInfo != null) {
                String errorMgs = errorInfo.getMsg();
                if (AllRequestApplication.postCheckMapCollectorsCredential.equals(inParam)) {
                    showHintUserDialog(StringUtils.backDefaultStr(errorMgs, defaultMsg));
                } else if (AllRequestApplication.postPhoneNumberPublish.equals(inParam)) {
                    // The duplicate-issue text is passed as the second argument for the
                    // phone-number request, beside the server's message.
                    showHintUserDialog(StringUtils.backDefaultStr(errorMgs, "用户已签发手机号凭证，不能重复签发"));
                }
            }
        } catch (Exception e) {
        }
    }


    private void queryData() {

    }


    /**
     * 检查用户是否申请打开凭证
     */
    private void checkHasOpenPermission() {
        // The loading dialog opened here is closed by dismissProgressDialog in whichever response
        // handler runs.
        showTextLoadingDialog("查询中……请稍后");
        PocketInfo hasPocketInfo = DigitalPocket.instance().hasPocket();

        // did stays empty when hasPocket returns null, and the request is still sent with that
        // value.
        String did = "";
        if (hasPocketInfo != null) {
            did = hasPocketInfo.did;
        }
        noNeedLoadingRequest(AllRequestApplication.postCheckMapCollectorsCredential, new MessageInfo("did", did)
                , new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypePost));
    }

    /**
     * 检查用户是否申请打开凭证
     */
    private void checkOpenPhoneCardPermission() {
        showTextLoadingDialog("查询中……请稍后");
        // This request sends only the request type, with no did.
        noNeedLoadingRequest(AllRequestApplication.postPhoneNumberPublish, new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypePost));
    }

    private void showHintUserDialog(String msg) {
        // Builds a fresh dialog for each message, with only the right button shown. All three
        // click callbacks below are empty, so no follow-up action runs from the dialog.
        hintErrorDialog = new AppHintDialog.Builder()
                .setTitle("温馨提示")
                .setBody(msg)
                .setRightData("我知道了")
                .setShowLeftButton(false)
                .setShowButtonLine(false)
                .setOnClickDialog(new InfoDialogListener() {
                    @Override
                    public void onLeftButtonClicked() {

                    }

                    @Override
                    public void onRightButtonClicked() {

                    }

                    @Override
                    public void onDialogItemClicked(int checkedId) {

                    }

                }).build(CTX);
        hintErrorDialog.show();
    }


    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        if (view == emptyReloadView) {
            // Reloading from the empty view resets to page 1 in the same way pull-to-refresh does.
            pageNum = 1;
            queryData();
        } else if (view == topTitleLeftBackIv) {
            finish();
        }
    }
}
