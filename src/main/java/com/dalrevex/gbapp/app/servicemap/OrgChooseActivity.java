/*
 * Shows a paged, searchable list of organizations fetched with a POST request, lets the user mark
 * one, and returns the marked entries as JSON. queryData sends page, limit, name and tenant;
 * doAfterRequestSuccess parses the reply into siteTypeInfo and initShowRy builds or updates the
 * adapter, switches the empty view, turns load-more on or off and stops the refresh indicators.
 * Pull-to-refresh and a search both reset pageNum to 1 and defaultIndex to -1, while load-more
 * moves pageNum forward. onBaseItemClick keeps one item marked through defaultIndex over
 * showDataList, and the confirm button collects the marked items.
 */
package com.dalrevex.gbapp.app.servicemap;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalrevex.gbapp.adapter.AdapterEnum;
import com.dalrevex.gbapp.adapter.SiteReportAdapter;
import com.dalrevex.gbapp.base.AppBaseActivity;
import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.bean.OrgChooseInfo;
import com.dalrevex.gbapp.bean.OrgListData;
import com.dalrevex.gbapp.network.AllRequestApplication;
import com.dalrevex.gbapp.network.MessageInfo;
import com.dalrevex.gbapp.network.NetworkConfig;
import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.toolboxlibrary.FastJsonUtils;
import com.dalrevex.gbapp.toolboxlibrary.ListUtils;
import com.dalrevex.gbapp.toolboxlibrary.PhoneWindowsUtils;
import com.dalrevex.gbapp.view.MySmartRefreshLayout;
import com.dalrevex.gbapp.view.SmartRefreshFooter;
import com.dalrevex.gbapp.view.SmartRefreshHeader;
import com.dalrevex.lib.myrecycleview.GridSpacingItemDecoration;
import com.dalrevex.lib.myrecycleview.MyRecycleView;
import com.dalrevex.lib.myrecycleview.OnBaseItemClick;
import com.dalrevex.qzapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择所属组织
 */
public class OrgChooseActivity extends AppBaseActivity {

    private View appStatusBarView;
    private LinearLayout backLayout;
    private TextView topTitleCenterTv;
    private TextView topTitleRightTextTv;
    private EditText orgNameSearchEt;

    private MySmartRefreshLayout haveSmartRefreshLayout;
    private MyRecycleView haveMyRecycleView;

    private LinearLayout emptyReloadView;
    private TextView showNoDataTv;

    /**
     * Empty by default, so the first request sends an empty name; it changes only when a search is
     * submitted from the editor.
     */
    private String searchName = "";

    SiteReportAdapter siteReportAdapter;
    // 请求参数 页码
    private int pageNum = 1;
    // 请求参数 每页条数
    private int limit = 20;
    /**
     * Latest parsed reply, holding just the page that was fetched plus the total count.
     */
    OrgListData siteTypeInfo;

    /**
     * Set from the adapter after each successful reply and replaced by an empty list when there is
     * nothing to show; item clicks and confirm both read it.
     */
    List<OrgChooseInfo> showDataList;

    @Override
    public void initBundleData() {
        // Created here so confirming before any reply arrives loops over an empty list instead of
        // null.
        showDataList = new ArrayList<>();
    }

    @Override
    public void initView() {
        appStatusBarView = findViewById(R.id.app_status_bar_view);
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        topTitleCenterTv = (TextView) findViewById(R.id.top_title_center_tv);
        topTitleRightTextTv = (TextView) findViewById(R.id.top_title_right_text_tv);
        orgNameSearchEt = (EditText) findViewById(R.id.org_name_search_et);
        haveSmartRefreshLayout = (MySmartRefreshLayout) findViewById(R.id.have_smart_refresh_layout);
        haveMyRecycleView = (MyRecycleView) findViewById(R.id.have_my_recycle_view);
        emptyReloadView = (LinearLayout) findViewById(R.id.empty_reload_view);
        showNoDataTv = (TextView) findViewById(R.id.show_no_data_tv);
        showNoDataTv.setText("暂无相关数据");
        topTitleCenterTv.setText("站点工会选择");
        topTitleRightTextTv.setText("确定");
        topTitleRightTextTv.setVisibility(View.VISIBLE);

        AppViewUtils.initHeightPXSize(appStatusBarView,
                PhoneWindowsUtils.getStatusBarHeight(CTX));
        backLayout.setOnClickListener(this);
        topTitleRightTextTv.setOnClickListener(this);
        //刷新组件初始化
        initSmartRefreshLayout();
        // First request, page 1 with the current empty search name.
        queryData();

        orgNameSearchEt.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            // A search key, an unspecified IME action that is not a key-up, or an Enter key-down
            // all start a new search.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (actionId == EditorInfo.IME_ACTION_UNSPECIFIED && (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_DOWN))
                    || (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                searchName = textView.getText().toString();
                // The list is about to be replaced, so any remembered selection index is dropped
                // before the new search.
                defaultIndex = -1;
                pageNum = 1;
                queryData();
                return true;
            }
            return false;
        });
    }

    private void initSmartRefreshLayout() {
        haveSmartRefreshLayout.setRefreshHeader(new SmartRefreshHeader(CTX));
        haveSmartRefreshLayout.setRefreshFooter(new SmartRefreshFooter(CTX));
        //是否触发下拉请求
        haveSmartRefreshLayout.setEnableRefresh(true);
        //是否触发上拉加载
        haveSmartRefreshLayout.setEnableLoadMore(true);
        //设置刷新和上拉加载数据，重新拉去数据
        haveSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Refresh behaves like a new search with the same name: back to page 1 with no
            // remembered selection.
            defaultIndex = -1;
            pageNum = 1;
            queryData();
        });

        haveSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Requests the next page; initShowRy then passes its items to the adapter with the
            // append flag set because pageNum is above 1.
            pageNum = pageNum + 1;
            queryData();
        });

        //获取刷新布局的高度，动态设置列表的高度 px
        haveSmartRefreshLayout.post(() -> {
            // post runs after layout, so the height is known; the list is made one pixel shorter
            // than the refresh layout, e.g. 1200 px gives 1199 px.
            int w = haveSmartRefreshLayout.getHeight();
            ViewGroup.LayoutParams params =  haveMyRecycleView.getLayoutParams();
            params.height = w - 1;
            haveMyRecycleView.setLayoutParams(params);
        });
    }

    @Override
    public void onClick(View view) {
        if (view == backLayout) {
            finish();
            return;
        }

        if (view == topTitleRightTextTv) {
            filterChooseData();
            return;
        }
    }


    /**
     * 初始化展示的数据列表
     */
    private void initShowRy() {
        // Proceeds when a reply was parsed and it is not an empty first page; an empty later page,
        // e.g. page 3 with no items, still goes to the adapter and does not show the empty view.
        if (siteTypeInfo != null && !(ListUtils.listIsEmpty(siteTypeInfo.getList()) && pageNum == 1)) {
            if (emptyReloadView.getVisibility() == View.VISIBLE) {
                emptyReloadView.setVisibility(View.GONE);
            }
            if (haveSmartRefreshLayout.getVisibility() == View.GONE) {
                haveSmartRefreshLayout.setVisibility(View.VISIBLE);
            }

            // The first reply with data creates the adapter, spacing, layout manager and click
            // handler; every later reply only updates the adapter's data.
            if (siteReportAdapter == null) {
                siteReportAdapter = new SiteReportAdapter(CTX, siteTypeInfo.getList(),
                        AdapterEnum.Site_Org_Choose_Type);
                siteReportAdapter.setOnBaseItemClick(onBaseItemClick);
                haveMyRecycleView.addItemDecoration(new GridSpacingItemDecoration(10,1,false));
                haveMyRecycleView.setLayoutManager(new LinearLayoutManager(CTX));
                haveMyRecycleView.setAdapter(siteReportAdapter);
            } else {
                //pageNum 大于1，说明是加载得到的数据
                siteReportAdapter.setAdapterNewListData(siteTypeInfo.getList(), pageNum > 1);
            }

            // Load-more stays on until the adapter's item count equals the server total, e.g.
            // total 45 stops further pages once 45 items are shown.
            if (siteTypeInfo.getTotal().intValue() == siteReportAdapter.getItemCount()) {
                haveSmartRefreshLayout.setEnableLoadMore(false);
            } else {
                haveSmartRefreshLayout.setEnableLoadMore(true);
            }
            stopReload();
            // From here on clicks and confirm work on the adapter's current list.
            showDataList = siteReportAdapter.getDataList();
        } else {
            // An unparsed reply or an empty first page shows the empty view and leaves nothing to
            // choose.
            showDataList = new ArrayList<>();
            emptyReloadView.setVisibility(View.VISIBLE);
            haveSmartRefreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 停止刷新或者加载状态
     */
    private void stopReload() {
        // Finishes whichever indicator is active, so the same call works after a refresh, a
        // load-more or a failed parse.
        if (haveSmartRefreshLayout != null) {
            if (haveSmartRefreshLayout.isLoading()) {
                haveSmartRefreshLayout.finishLoadMore();
            }

            if (haveSmartRefreshLayout.isRefreshing()) {
                haveSmartRefreshLayout.finishRefresh();
            }
        }
    }

    private void queryData(){
        // Builds the five request parameters; the last one selects POST, and the reply comes back
        // in doAfterRequestSuccess under the postOrgList flag.
        MessageInfo action = new MessageInfo("limit", Integer.valueOf(limit));
        MessageInfo action2 = new MessageInfo("page", Integer.valueOf(pageNum));

        MessageInfo action3 = new MessageInfo("name", searchName);
        MessageInfo action4 = new MessageInfo("tenantId", NetworkConfig.getTenantId());
        MessageInfo action5 = new MessageInfo(AllRequestApplication.requestType,AllRequestApplication.requestTypePost);

        noNeedLoadingRequest(AllRequestApplication.postOrgList,action,action2,
                action3,action4,action5);
    }

    @Override
    public void doAfterRequestSuccess(String flag, String resultJson) {
        super.doAfterRequestSuccess(flag, resultJson);
        try {
            if (AllRequestApplication.postOrgList.equals(flag)){
                // A parse failure or any error in initShowRy lands in the catch, which only stops
                // the indicators and leaves the list as it was.
                siteTypeInfo = FastJsonUtils.jsonToBean(resultJson, OrgListData.class);
                initShowRy();
            }
        } catch (Exception e) {
            stopReload();
        }
    }

    // SiteItemClick
    private int defaultIndex = -1;
    /**
     * Single selection: defaultIndex holds the marked position, or -1 for none. For example,
     * marking 2 and then 5 clears item 2, sets item 5 and stores 5, while tapping 5 again returns
     * early, so a marked item cannot be unmarked by tapping.
     */
    OnBaseItemClick onBaseItemClick = new OnBaseItemClick() {
        @Override
        public void onItemClick(int position, Object o) {
            if (defaultIndex == position){
                //点击索引 没有发生改变
                return;
            }

            if (defaultIndex > -1) {
                //存在最近一次的点击状态
                OrgChooseInfo chooseInfo = showDataList.get(defaultIndex);
                chooseInfo.setIsChoose(false);
                showDataList.set(defaultIndex, chooseInfo);
            }

            //修改当前选择位置的状态
            OrgChooseInfo chooseInfo = showDataList.get(position);
            chooseInfo.setIsChoose(true);
            showDataList.set(position, chooseInfo);
            siteReportAdapter.setAdapterNewListData(showDataList, false);

            //记录当前点击位置
            if (position != defaultIndex){
                defaultIndex = position;
            }
        }

        @Override
        public void onItemLongClick(int position, Object o) {

        }

        @Override
        public void onItemViewClick(int position, Object o, Object o1) {

        }
    };


    /**
     * 过滤数据，获取已选组织
     */
    private void filterChooseData() {
        // Gathers every item whose flag is set; through onBaseItemClick this is normally one item.
        List<OrgChooseInfo> camera = new ArrayList<>();
        for (OrgChooseInfo chooseInfo : showDataList) {
            if (chooseInfo.getIsChoose()) {
                camera.add(chooseInfo);
            }
        }

        //数据有效
        if (ListUtils.listIsHasData(camera)) {
            Intent mIntent = new Intent();
            //传递json值
            mIntent.putExtra(AppConfig.ChooseFacilityKey, FastJsonUtils.listToJSONString(camera));
            setResult(AppConfig.CHOOSE_ORG_BACK_CODE, mIntent);
            finish();
        } else {
            // With nothing marked the screen stays open and only a toast is shown.
            showToast("请选站点所属组织");
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.avtivity_org_choose_layout;
    }
}
