/*
 * Search screen for apps: it fetches an app list from postQueryAppList and filters it locally by
 * the text in the search box, showing matches in a five-column grid. Each text change stores the
 * text in searchData and reruns filterShowInfo against allAppList without any request. The request
 * runs at start and on refresh or load-more, sending the current searchData as appName. Until
 * something is typed, the filter yields nothing and the empty view shows. The back icon asks the
 * hosting activity to finish.
 */
package com.dalrevex.gbapp.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.dalrevex.gbapp.adapter.AdapterEnum;
import com.dalrevex.gbapp.adapter.AppRecycleAdapter;
import com.dalrevex.gbapp.base.AppBaseFragment;
import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.bean.HomeServiceAreaInfo;
import com.dalrevex.gbapp.network.AllRequestApplication;
import com.dalrevex.gbapp.network.MessageInfo;
import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.toolboxlibrary.FastJsonUtils;
import com.dalrevex.gbapp.toolboxlibrary.ListUtils;
import com.dalrevex.gbapp.toolboxlibrary.PhoneWindowsUtils;
import com.dalrevex.gbapp.toolboxlibrary.StringUtils;
import com.dalrevex.gbapp.view.SmartRefreshFooter;
import com.dalrevex.gbapp.view.SmartRefreshHeader;
import com.dalrevex.lib.myrecycleview.MyRecycleView;
import com.dalrevex.qzapp.R;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends AppBaseFragment {
    private RelativeLayout serviceTopView;
    private View serviceTopBarView;
    private ImageView topBackIv;
    private EditText topSearchEt;
    private SmartRefreshLayout haveSmartRefreshLayout;
    private MyRecycleView haveMyRecycleView;
    private LinearLayout emptyReloadView;
    private AppRecycleAdapter topVpAdapter;
    private List<HomeServiceAreaInfo> homeServiceAreaInfoList;
    /**
     * Last list parsed from the server. Each successful reply replaces it whole.
     */
    private List<HomeServiceAreaInfo> allAppList;
    private int pageNum = 1;
    private String searchData = "";

    @Override
    public int getLayoutRes() {
        return R.layout.activity_all_search_layout;
    }


    @Override
    public void initBundleData() {
        // Created here because initView calls filterShowInfo before any data arrives.
        allAppList = new ArrayList<>();
        homeServiceAreaInfoList = new ArrayList<>();
    }

    private TextView showNoDataTv;

    @Override
    public void initView() {
        serviceTopView = rootView.findViewById(R.id.service_top_view);
        serviceTopBarView = rootView.findViewById(R.id.service_top_bar_view);
        topBackIv = rootView.findViewById(R.id.top_back_iv);
        topSearchEt = rootView.findViewById(R.id.top_search_et);
        haveSmartRefreshLayout = rootView.findViewById(R.id.have_smart_refresh_layout);
        haveMyRecycleView = rootView.findViewById(R.id.have_my_recycle_view);
        emptyReloadView = rootView.findViewById(R.id.empty_reload_view);
        showNoDataTv = rootView.findViewById(R.id.show_no_data_tv);
        // The empty view reuses a shared layout, so its text is overridden with a "no search
        // content" message.
        showNoDataTv.setText("暂无搜索内容");
        setViewClick(new View[]{topBackIv});
        // The top bar spacer is given the status bar height.
        AppViewUtils.initHeightPXSize(serviceTopBarView, PhoneWindowsUtils.getStatusBarHeight(CTX));
        topSearchEt.addTextChangedListener(textWatcher);
        initSmartRefreshLayout();
        // Filtering before the first reply builds the adapter with an empty list, so the empty
        // view shows until results exist.
        filterShowInfo();
        queryData();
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
        haveSmartRefreshLayout.post(() -> {
            int contentViewHeight = haveSmartRefreshLayout.getHeight();
            ViewGroup.LayoutParams layoutParams = haveMyRecycleView.getLayoutParams();
            layoutParams.height = contentViewHeight - 1;
            haveMyRecycleView.setLayoutParams(layoutParams);
        });
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every keystroke refilters the cached list locally.
            searchData = s.toString();
            filterShowInfo();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * The request carries only the name filter, WAP access type, and ONLINE state, with no page or
     * size.
     */
    private void queryData() {
        noLoadingRequest(AllRequestApplication.postQueryAppList,
                new MessageInfo("appName", searchData),
                new MessageInfo("appAccessType", "WAP"),
                new MessageInfo("appOnlineState", "ONLINE"),
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypePost));
    }

    /**
     * Copies allAppList into homeServiceAreaInfoList, then keeps entries whose appName contains
     * searchData as a case-sensitive substring. A blank search yields no rows, not the full list.
     * For example, "Map" matches "Maps" but not "maps".
     */
    private void filterShowInfo() {
        homeServiceAreaInfoList.clear();
        homeServiceAreaInfoList.addAll(allAppList);
        List<HomeServiceAreaInfo> infoList = new ArrayList<>();
        if (!StringUtils.isStringToNUll(searchData)) {
            for (HomeServiceAreaInfo homeServiceAreaInfo : homeServiceAreaInfoList) {
                if (homeServiceAreaInfo.getAppName().contains(searchData)) {
                    infoList.add(homeServiceAreaInfo);
                }
            }
        }
        if (ListUtils.listIsEmpty(infoList)) {
            emptyReloadView.setVisibility(View.VISIBLE);
            haveSmartRefreshLayout.setVisibility(View.GONE);
        } else {
            emptyReloadView.setVisibility(View.GONE);
            haveSmartRefreshLayout.setVisibility(View.VISIBLE);
        }
        // The adapter is created once. Later calls replace its rows rather than appending.
        if (topVpAdapter == null) {
            topVpAdapter = new AppRecycleAdapter(CTX, infoList, AdapterEnum.Home_Service_Action);
            topVpAdapter.setOnBaseItemClick(onBaseItemClick);
            haveMyRecycleView.setLayoutManager(new GridLayoutManager(CTX, 5));
            haveMyRecycleView.setAdapter(topVpAdapter);
        } else {
            topVpAdapter.setAdapterNewListData(infoList, false);
        }
    }


    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        if (view == topBackIv) {
            // Back asks the hosting activity, through the FragmentFinishActivity code, to finish.
            getFragmentCallBackToActivity().callBackToActivity(AppConfig.FragmentFinishActivity, null);
        }
    }


    @Override
    public void doAfterRequestSuccess(String url, String data) {
        super.doAfterRequestSuccess(url, data);
        // Both indicators are finished whichever one was running.
        haveSmartRefreshLayout.finishRefresh();
        haveSmartRefreshLayout.finishLoadMore();
        // Parse errors show a short message and leave allAppList at its previous value.
        try {
            if (url.contains(AllRequestApplication.postQueryAppList)) {
                // A reply with a different URL leaves allAppList and the shown rows untouched.
                allAppList = FastJsonUtils.backList(data, HomeServiceAreaInfo.class);
                filterShowInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(CTX, "数据加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void doAfterRequestFail(String url, Object code, String message) {
        super.doAfterRequestFail(url, code, message);
        // On failure the cached list and current filter result stay as they were.
        haveSmartRefreshLayout.finishRefresh();
        haveSmartRefreshLayout.finishLoadMore();
    }


}
