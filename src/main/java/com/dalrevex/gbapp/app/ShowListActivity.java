/*
 * Shows a paged list of notices from the home-notice endpoint, but only when the intent's fromType
 * equals the message type; any other value sends no request. initView binds the views, sets the
 * title and the refresh callbacks, then asks for page 1. Responses that match the notice path
 * arrive in doAfterRequestSuccess or doAfterRequestFail, which hide the loading view, stop any
 * refresh animation and pass the parsed HomeNoticeInfo, or null, to initShowRy. pageNum is the
 * shared state: refresh and the reload view reset it to 1, load-more raises it, and initShowRy
 * reads it to decide between an empty screen, a fresh list or a later page. Tapping a notice opens
 * its detail page, either directly or through a dialog, and also sends a read request for its
 * record id.
 */
package com.dalrevex.gbapp.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.dalrevex.gbapp.adapter.AdapterEnum;
import com.dalrevex.gbapp.adapter.AppRecycleAdapter;
import com.dalrevex.gbapp.base.AppBaseActivity;
import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.bean.HomeNoticeInfo;
import com.dalrevex.gbapp.fragment.AppHomeNoticeDialog;
import com.dalrevex.gbapp.network.AllRequestApplication;
import com.dalrevex.gbapp.network.AppH5Config;
import com.dalrevex.gbapp.network.MessageInfo;
import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.toolboxlibrary.FastJsonUtils;
import com.dalrevex.gbapp.toolboxlibrary.IntentDataUtils;
import com.dalrevex.gbapp.toolboxlibrary.ListUtils;
import com.dalrevex.gbapp.toolboxlibrary.PhoneWindowsUtils;
import com.dalrevex.gbapp.toolboxlibrary.StringUtils;
import com.dalrevex.gbapp.view.ImageViewUtils;
import com.dalrevex.gbapp.view.SmartRefreshFooter;
import com.dalrevex.gbapp.view.SmartRefreshHeader;
import com.dalrevex.lib.myrecycleview.GridSpacingItemDecoration;
import com.dalrevex.lib.myrecycleview.MyRecycleView;
import com.dalrevex.lib.myrecycleview.OnBaseItemClick;
import com.dalrevex.qzapp.R;

import java.util.ArrayList;
import java.util.List;

//消息列表
public class ShowListActivity extends AppBaseActivity {
    private RelativeLayout allTopTitleLayout;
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
    private SmartRefreshLayout haveSmartRefreshLayout;
    private MyRecycleView haveMyRecycleView;
    private LinearLayout emptyReloadView;
    private LinearLayout loadingLayout;
    private ImageView loadingGifIv;

    private AppRecycleAdapter appRecycleAdapter;
    /**
     * The 1-based page sent as "page"; initShowRy also reads it, so it must be changed before
     * queryData is called.
     */
    private int pageNum = 1;
    /**
     * Stays empty unless the intent supplies it, and in that case showTitle and queryData do
     * nothing.
     */
    private String fromType = "";

    private OnBaseItemClick onBaseItemClick = new OnBaseItemClick() {
        @Override
        public void onItemViewClick(int position, Object viewBean, Object itemBean) {

        }

        @Override
        public void onItemClick(int position, Object itemBean) {
            // Only notice items react: type "1" opens the detail page at once, type "2" shows the
            // notice in the dialog first, and any other type is ignored.
            if (itemBean instanceof HomeNoticeInfo.NoticeInfo) {
                final HomeNoticeInfo.NoticeInfo noticeInfo = (HomeNoticeInfo.NoticeInfo) itemBean;
                if ("1".equals(noticeInfo.getNoticeType())) {
                    jumpNoticeDetail(noticeInfo);
                } else if ("2".equals(noticeInfo.getNoticeType())) {
                    showNoticeVpDialog(noticeInfo);
                }
            }
        }

        @Override
        public void onItemLongClick(int position, Object itemBean) {

        }
    };

    @Override
    public void initBundleData() {
        fromType = IntentDataUtils.getStringData(getIntent(), AppConfig.fromType);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_show_list_layout;
    }

    @Override
    public void initView() {
        appStatusBarView = findViewById(R.id.app_status_bar_view);
        allTopTitleLayout = findViewById(R.id.all_top_title_layout);
        backLayout = findViewById(R.id.back_layout);
        topTitleLeftBackIv = findViewById(R.id.top_title_left_back_iv);
        topTitleLeftCloseIv = findViewById(R.id.top_title_left_close_iv);
        topTitleCenterTv = findViewById(R.id.top_title_center_tv);
        rightAction1Iv = findViewById(R.id.right_action1_iv);
        rightAction2Iv = findViewById(R.id.right_action2_iv);
        topTitleRightIv = findViewById(R.id.top_title_right_iv);
        topTitleRightTextTv = findViewById(R.id.top_title_right_text_tv);
        titleLineTv = findViewById(R.id.title_line_tv);
        haveSmartRefreshLayout = findViewById(R.id.have_smart_refresh_layout);
        haveMyRecycleView = findViewById(R.id.have_my_recycle_view);
        emptyReloadView = findViewById(R.id.empty_reload_view);
        loadingLayout = findViewById(R.id.loading_layout);
        loadingGifIv = findViewById(R.id.loading_gif_iv);

        // Routes the reload view and the back arrow to onViewClick.
        setViewClick(new View[]{emptyReloadView, topTitleLeftBackIv});

        ImageViewUtils.getInstance().showGifFromAsset(CTX, "appLoading.gif", loadingGifIv);
        AppViewUtils.initHeightPXSize(appStatusBarView, PhoneWindowsUtils.getStatusBarHeight(CTX));

        showTitle();
        initSmartRefreshLayout();

        // The loading layout stays visible until the first response, because only the request
        // callbacks hide it.
        queryData();
    }

    private void isHideLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Ends whichever header or footer animation is running, so neither keeps spinning after a
     * reply or an error.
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

    private void showTitle() {
        if (AppConfig.FROM_TYPE_MESSAGE.equals(fromType)) {
            topTitleCenterTv.setText("消息列表");
        }
    }

    private void initSmartRefreshLayout() {
        haveSmartRefreshLayout.setRefreshHeader(new SmartRefreshHeader(CTX));
        haveSmartRefreshLayout.setRefreshFooter(new SmartRefreshFooter(CTX));
        haveSmartRefreshLayout.setEnableRefresh(true);
        haveSmartRefreshLayout.setEnableLoadMore(true);

        haveSmartRefreshLayout.setOnRefreshListener(refreshlayout -> {
            // Going back to page 1 makes initShowRy treat the reply as a first page.
            pageNum = 1;
            queryData();
        });
        haveSmartRefreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // Moves to the next page before the request, so initShowRy sees pageNum > 1 for this
            // reply.
            pageNum++;
            queryData();
        });

        //比刷新布局矮1像素,不让recycleView铺满
        haveSmartRefreshLayout.post(() -> {
            // Runs after layout, so getHeight returns the measured height; for example, a 1200 px
            // refresh layout gives the list 1199 px.
            int layoutHeight = haveSmartRefreshLayout.getHeight();

            ViewGroup.LayoutParams layoutParams = haveMyRecycleView.getLayoutParams();
            layoutParams.height = layoutHeight - 1;
            haveMyRecycleView.setLayoutParams(layoutParams);
        });
    }

    private void initShowRy(final HomeNoticeInfo infos) {
        // A null reply, or an empty first page, shows the reload view. An empty later page falls
        // through to the adapter with pageNum > 1.
        if (null == infos || (ListUtils.listIsEmpty(infos.getRecords()) && pageNum == 1)) {
            emptyReloadView.setVisibility(View.VISIBLE);
            haveSmartRefreshLayout.setVisibility(View.GONE);
        } else {
            if (emptyReloadView.getVisibility() == View.VISIBLE) {
                emptyReloadView.setVisibility(View.GONE);
            }

            if (haveSmartRefreshLayout.getVisibility() == View.GONE) {
                haveSmartRefreshLayout.setVisibility(View.VISIBLE);
            }

            // The adapter, the spacing decoration and the layout manager are set up once, on the
            // first non-empty result; later results reuse them, so the decoration is never added
            // twice.
            if (appRecycleAdapter == null) {
                appRecycleAdapter = new AppRecycleAdapter(CTX, infos.getRecords(), AdapterEnum.Message_Type);
                appRecycleAdapter.setOnBaseItemClick(onBaseItemClick);
                haveMyRecycleView.addItemDecoration(new GridSpacingItemDecoration(10, 1, false));
                haveMyRecycleView.setLayoutManager(new LinearLayoutManager(CTX));
                haveMyRecycleView.setAdapter(appRecycleAdapter);
            } else {
                // The second argument tells the adapter whether this reply is a later page rather
                // than page 1.
                appRecycleAdapter.setAdapterNewListData(infos.getRecords(), pageNum > 1);
            }

            // Load-more turns off only when the item count equals the server's total exactly; any
            // other count leaves it on.
            if (infos.getTotal() == appRecycleAdapter.getItemCount()) {
                haveSmartRefreshLayout.setEnableLoadMore(false);
            } else {
                haveSmartRefreshLayout.setEnableLoadMore(true);
            }
        }
    }

    private void queryData() {
        if (AppConfig.FROM_TYPE_MESSAGE.equals(fromType)) {
            // fromType goes in the URL query as well. Page size is fixed at 10, and the
            // requestType entry asks for POST.
            noNeedLoadingRequest(AllRequestApplication.postHomeNotice + "?fromType=" + fromType,
                    new MessageInfo("page", pageNum), new MessageInfo("size", "10"),
                    new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypePost));
        }
    }

    @Override
    public void doAfterRequestSuccess(String method, String data) {
        super.doAfterRequestSuccess(method, data);

        isHideLoading();
        stopReload();

        // Matched with contains because the method may carry the query string that queryData
        // appends to the path.
        if (method.contains(AllRequestApplication.postHomeNotice)) {
            final HomeNoticeInfo infos = FastJsonUtils.jsonToBean(data, HomeNoticeInfo.class);

            initShowRy(infos);
        }
    }

    @Override
    public void doAfterRequestFail(String method, Object errorCode, String reason) {
        super.doAfterRequestFail(method, errorCode, reason);

        isHideLoading();
        stopReload();

        // Any notice-list failure, even on a load-more, hides the list and shows the reload view.
        if (method.contains(AllRequestApplication.postHomeNotice)) {
            initShowRy(null);
        }
    }

    /**
     * Created on the first type-"2" tap and reused after that; its callback opens the detail page
     * the same way a type-"1" tap does.
     */
    AppHomeNoticeDialog appHomeNoticeDialog;

    private void queryCenterFourJumpUrl(String id) {
        // Sends a GET request with the record id as "recordId"; it reports nothing back to this
        // screen.
        noNeedLoadingRequest(AllRequestApplication.readNoticeUrl,
                new MessageInfo("recordId", id), new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypeGet));
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        // The reload view restarts from page 1, just as pull-to-refresh does.
        if (v == emptyReloadView) {
            pageNum = 1;
            queryData();
        } else if (v == topTitleLeftBackIv) {
            finish();
        }
    }

    /**
     * Holds exactly one notice; it is cleared and refilled on each tap, so the dialog shows only
     * the tapped item.
     */
    List<HomeNoticeInfo.NoticeInfo> list = new ArrayList<>();

    private void showNoticeVpDialog(final HomeNoticeInfo.NoticeInfo noticeInfoBean) {
        list.clear();
        list.add(noticeInfoBean);
        if (appHomeNoticeDialog == null) {
            appHomeNoticeDialog = new AppHomeNoticeDialog(CTX, noticeInfo -> {
                jumpNoticeDetail(noticeInfo);
            });
        }

        // A dialog that is already showing is closed first, then shown again with the new one-item
        // list.
        if (appHomeNoticeDialog.isShowing()) {
            appHomeNoticeDialog.dismiss();
        }

        appHomeNoticeDialog.show();

        appHomeNoticeDialog.setShowVpData(list);
    }

    private void jumpNoticeDetail(final HomeNoticeInfo.NoticeInfo noticeInfo) {
        final String thirdPartyLinks = noticeInfo.getThirdPartyLinks();
        // When isStringToNUll reports the third-party link as absent, the in-app detail URL is
        // built from noticeId; otherwise the link is used as it is.
        final String finalShowUrl = StringUtils.isStringToNUll(thirdPartyLinks) ? AppH5Config.backAppNoticeDetailUrl(noticeInfo.getNoticeId()) : thirdPartyLinks;
        jumpAppH5Url(noticeInfo.getTitle(), finalShowUrl);
        // The read request uses the record id from getId, while the detail URL above uses
        // getNoticeId.
        queryCenterFourJumpUrl(noticeInfo.getId());
    }
}
