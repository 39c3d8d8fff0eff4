/*
 * Shows every service of the simplified home in a three-column grid, using the same endpoint as
 * the home list with an empty homepage parameter. initView binds the views, sets up
 * pull-to-refresh and sends the request. The success callback matches the tag, parses the result
 * with AppFragmentHelper and either fills the grid or swaps it for a reload view whose click shows
 * the loading view and sends the request again. Both success and failure end any running refresh
 * animation.
 */
package com.dalrevex.gbapp.fragment.easy;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.dalrevex.gbapp.adapter.AdapterEnum;
import com.dalrevex.gbapp.base.AppBaseFragment;
import com.dalrevex.gbapp.bean.HomeServiceAreaInfo;
import com.dalrevex.gbapp.fragment.AppFragmentHelper;
import com.dalrevex.gbapp.fragment.easy.adapter.EasyRecycleAdapter;
import com.dalrevex.gbapp.network.AllRequestApplication;
import com.dalrevex.gbapp.network.MessageInfo;
import com.dalrevex.gbapp.toolboxlibrary.ListUtils;
import com.dalrevex.gbapp.view.AppNoDoubleClick;
import com.dalrevex.gbapp.view.MySmartRefreshLayout;
import com.dalrevex.gbapp.view.NoViewRefreshFooter;
import com.dalrevex.gbapp.view.SmartRefreshHeader;
import com.dalrevex.lib.myrecycleview.MyRecycleView;
import com.dalrevex.qzapp.R;

import java.util.List;

//适老版
public class EasyHomeMoreFragment extends AppBaseFragment {
    private MySmartRefreshLayout haveSmartRefreshLayout;
    private MyRecycleView haveMyRecycleView;
    private View emptyReloadView;
    /**
     * Grid column count; it is read only when the adapter and GridLayoutManager are first created.
     */
    int columnNum = 3;//默认列数3列
    private EasyRecycleAdapter homeAdapter;
    private TextView showNoDataTv;

    @Override
    public int getLayoutRes() {
        return R.layout.have_refresh_layout;
    }

    @Override
    public void initView() {

        haveSmartRefreshLayout = rootView.findViewById(R.id.have_smart_refresh_layout);
        haveMyRecycleView = rootView.findViewById(R.id.have_my_recycle_view);
        emptyReloadView = rootView.findViewById(R.id.empty_reload_view);
        showNoDataTv = rootView.findViewById(R.id.show_no_data_tv);

        initSmartRefreshLayout();

        getNetData();

    }


    //初始化SmartRefreshLayout
    private void initSmartRefreshLayout() {

        SmartRefreshHeader smartRefreshHeader = new SmartRefreshHeader(CTX);
        smartRefreshHeader.setShowTextResColor(R.color.color_theme_app);
        haveSmartRefreshLayout.setRefreshHeader(smartRefreshHeader);
        NoViewRefreshFooter emptyViewRefreshFooter = new NoViewRefreshFooter(CTX);
        haveSmartRefreshLayout.setRefreshFooter(emptyViewRefreshFooter);
        haveSmartRefreshLayout.setEnableRefresh(true);
        haveSmartRefreshLayout.setEnableLoadMore(false);

        haveSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            getNetData();
        });

        haveSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {

        });

    }

    //关闭刷新和加载
    private void stopRefreshLoad() {
        if (null != haveSmartRefreshLayout) {
            if (haveSmartRefreshLayout.isRefreshing()) {
                haveSmartRefreshLayout.finishRefresh(1500);
            }

            if (haveSmartRefreshLayout.isLoading()) {
                haveSmartRefreshLayout.finishLoadMore(1500);
            }
        }
    }

    //获取list列表数据
    private void getNetData() {
        // The homepage value is empty and the tag is the endpoint plus "?homepage=", which is why
        // doAfterRequestSuccess matches with contains instead of equals.
        MessageInfo messageInfo = new MessageInfo("homepage", "");
        MessageInfo typeInfo = new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypeGet);
        noLoadingRequest(AllRequestApplication.queryEasyHomeList + "?homepage=", messageInfo, typeInfo);
    }

    //展示recycleview
    private void setShowMyRyData(List<HomeServiceAreaInfo> homeServiceAreaInfoList) {

        // Data arrives: the reload view is hidden and the refresh layout shown again, in case an
        // earlier empty response swapped them.
        if (ListUtils.listIsHasData(homeServiceAreaInfoList)) {
            //判断empty_reload_view是否有展示,根据数据情况展示不同的view
            if(emptyReloadView.getVisibility() == View.VISIBLE){
                emptyReloadView.setVisibility(View.GONE);
            }

            if(View.GONE == haveSmartRefreshLayout.getVisibility()){
                haveSmartRefreshLayout.setVisibility(View.VISIBLE);
            }

            // The adapter is created once; later responses replace its data and keep the same grid
            // layout.
            if (null == homeAdapter) {
                homeAdapter = new EasyRecycleAdapter(CTX, homeServiceAreaInfoList, AdapterEnum.Easy_More_Action);
                homeAdapter.setOnBaseItemClick(onBaseItemClick);
                haveMyRecycleView.setLayoutManager(new GridLayoutManager(CTX, columnNum));
                haveMyRecycleView.setAdapter(homeAdapter);

            } else {
                homeAdapter.setAdapterNewListData(homeServiceAreaInfoList, false);
            }

        } else {
            // Empty or null data hides the grid behind the reload view; the listener is set again
            // each time, replacing the previous one.
            emptyReloadView.setVisibility(View.VISIBLE);
            haveSmartRefreshLayout.setVisibility(View.GONE);
            emptyReloadView.setOnClickListener(new AppNoDoubleClick() {
                @Override
                public void onAppViewClick(View view) {
                    // The loading view is shown before the new request so the user sees progress
                    // after tapping the reload view.
                    showLoadingView();
                    getNetData();
                }
            });
        }

    }

    @Override
    public void doAfterRequestFail(String tagName, Object requestError, String errorMsg) {
        super.doAfterRequestFail(tagName, requestError, errorMsg);
        // A failed request only ends the refresh; the grid or reload view stays as it was.
        stopRefreshLoad();
    }


    @Override
    public void doAfterRequestSuccess(String tagName, String result) {
        super.doAfterRequestSuccess(tagName, result);

        // contains also accepts the plain endpoint tag, since it is a prefix of the tag used in
        // getNetData.
        if (tagName.contains(AllRequestApplication.queryEasyHomeList)) {
            List<HomeServiceAreaInfo> homeServiceAreaInfoList = AppFragmentHelper.backHomeServiceAreaInfoList(result);
            setShowMyRyData(homeServiceAreaInfoList);

        }

        // Runs for every tag, matched or not.
        stopRefreshLoad();
    }


}
