/*
 * Shows the simplified home screen: a list of services and a collapsible block of top CMS rows.
 * initView binds the views, hides the CMS block, sizes the top bar to the status bar, sets up
 * pull-to-refresh and starts the first load. Each load sends the service-list request and hands
 * the CMS views to AppFragmentHelper, which fills them and wires row clicks. The service list
 * comes back through doAfterRequestSuccess, matched by its request tag and parsed by
 * AppFragmentHelper. Every success or failure callback ends any running refresh animation, and
 * clicks on back, call and more services reach onViewClick.
 */
package com.dalrevex.gbapp.fragment.easy;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.dalrevex.gbapp.adapter.AdapterEnum;
import com.dalrevex.gbapp.app.easy.EasyHomeMoreActivity;
import com.dalrevex.gbapp.base.AppBaseFragment;
import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.bean.HomeServiceAreaInfo;
import com.dalrevex.gbapp.bean.HomeTopCmsInfo;
import com.dalrevex.gbapp.fragment.AppFragmentHelper;
import com.dalrevex.gbapp.fragment.easy.adapter.EasyRecycleAdapter;
import com.dalrevex.gbapp.network.AllRequestApplication;
import com.dalrevex.gbapp.network.MessageInfo;
import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.toolboxlibrary.ListUtils;
import com.dalrevex.gbapp.toolboxlibrary.PhoneWindowsUtils;
import com.dalrevex.gbapp.view.AppNoDoubleClick;
import com.dalrevex.gbapp.view.NoViewRefreshFooter;
import com.dalrevex.gbapp.view.SmartRefreshHeader;
import com.dalrevex.lib.myrecycleview.MyRecycleView;
import com.dalrevex.qzapp.R;

import java.util.List;

//适老版
public class EasyHomeFragment extends AppBaseFragment {

    private EasyRecycleAdapter homeAdapter;

    private AppFragmentHelper appFragmentHelper;

    private View easyHomeTopBarView;//顶部bar view
    private SmartRefreshLayout homeRefreshLayout;
    private LinearLayout easyHomeBackView;//返回view

    private ConstraintLayout homeTopCmsCl;//整个cms布局部分
    private AppCompatImageView homeTopCmsIv;//头部滚动icon
    private LinearLayout homeTopCmsLl;//展示cms容器
    private LinearLayout openCmsView;//展示更多
    private AppCompatTextView openCmsTv;//展示内容
    private AppCompatImageView openCmsIv;//展示icon
    private TextView homeTopCmsBottomTv;

    private LinearLayout easyCallPhoneView;//拨打电话
    private TextView easyMoreServiceTv;//查看更多服务
    private MyRecycleView easyContentMyRy;

    /**
     * Expand state of the CMS block, starting collapsed; the expand button flips it and it is not
     * reset when the data is reloaded.
     */
    boolean isOpenCmsView = false;

    @Override
    public int getLayoutRes() {
        return R.layout.easy_home_fragmnet_layout;
    }

    @Override
    public void initView() {

        appFragmentHelper = new AppFragmentHelper();
        easyHomeTopBarView = rootView.findViewById(R.id.easy_home_top_bar_view);
        easyHomeBackView = rootView.findViewById(R.id.easy_home_back_view);
        homeRefreshLayout = rootView.findViewById(R.id.home_refresh_layout);
        homeTopCmsCl = rootView.findViewById(R.id.home_top_cms_cl);
        homeTopCmsIv = rootView.findViewById(R.id.home_top_cms_iv);
        homeTopCmsLl = rootView.findViewById(R.id.home_top_cms_ll);
        openCmsView = rootView.findViewById(R.id.open_cms_view);
        openCmsTv = rootView.findViewById(R.id.open_cms_tv);
        openCmsIv = rootView.findViewById(R.id.open_cms_iv);
        homeTopCmsBottomTv = rootView.findViewById(R.id.home_top_cms_bottom_tv);
        easyCallPhoneView = rootView.findViewById(R.id.easy_call_phone_view);
        easyMoreServiceTv = rootView.findViewById(R.id.easy_more_service_tv);
        easyContentMyRy = rootView.findViewById(R.id.easy_content_my_ry);

        // Starts hidden; homeTopCmsCl is passed to queryTopCmsList together with the row container
        // and expand button.
        homeTopCmsCl.setVisibility(View.GONE);

        // Registers these three views so their clicks are routed to onViewClick.
        setViewClick(easyHomeBackView, easyCallPhoneView, easyMoreServiceTv);

        initTopViewSize();

        initSmartRefreshLayout();

        // Must run after the views are bound, because queryTopCms uses openCmsView, homeTopCmsLl
        // and the other CMS views.
        getHomeAllData();

    }


    //根据状态栏高度,设置top size
    private void initTopViewSize() {
        int statusBarHeight = PhoneWindowsUtils.getStatusBarHeight(CTX);
        // Sets the bar's height in pixels to the status bar height.
        AppViewUtils.initHeightPXSize(easyHomeTopBarView, statusBarHeight);
    }


    //初始化RefreshLayout
    private void initSmartRefreshLayout() {

        SmartRefreshHeader smartRefreshHeader = new SmartRefreshHeader(CTX);
        smartRefreshHeader.setShowTextResColor(R.color.color_theme_app);
        homeRefreshLayout.setRefreshHeader(smartRefreshHeader);
        NoViewRefreshFooter emptyViewRefreshFooter = new NoViewRefreshFooter(CTX);
        homeRefreshLayout.setRefreshFooter(emptyViewRefreshFooter);
        homeRefreshLayout.setEnableRefresh(true);
        // Only pull-down refresh is active; the list is always loaded in one request.
        homeRefreshLayout.setEnableLoadMore(false);

        homeRefreshLayout.setOnRefreshListener(refreshLayout -> {
            getHomeAllData();
        });

        homeRefreshLayout.setOnLoadMoreListener(refreshLayout -> {

        });

    }

    //关闭刷新和加载
    private void stopRefreshLoad() {
        // Only ends an animation that is running, each with a 1500 ms delay; it is called after
        // both successful and failed requests.
        if (null != homeRefreshLayout) {
            if (homeRefreshLayout.isRefreshing()) {
                homeRefreshLayout.finishRefresh(1500);
            }

            if (homeRefreshLayout.isLoading()) {
                homeRefreshLayout.finishLoadMore(1500);
            }
        }
    }

    //展示首页服务列表
    private void setShowMyRyData(List<HomeServiceAreaInfo> homeServiceAreaInfoList) {
        // A null or empty response changes nothing, so the items already shown stay on screen.
        if (ListUtils.listIsHasData(homeServiceAreaInfoList)) {
            // The adapter and its vertical LinearLayoutManager are created on the first non-empty
            // response; later responses only replace the adapter's data.
            if (null == homeAdapter) {
                homeAdapter = new EasyRecycleAdapter(CTX, homeServiceAreaInfoList, AdapterEnum.Home_Service_Action);
                homeAdapter.setOnBaseItemClick(onBaseItemClick);
                easyContentMyRy.setLayoutManager(new LinearLayoutManager(CTX));
                easyContentMyRy.setAdapter(homeAdapter);

            } else {
                homeAdapter.setAdapterNewListData(homeServiceAreaInfoList, false);
            }
        }

    }

    //获取首页全部数据
    private void getHomeAllData() {

        // Both requests are independent: the list result comes back through doAfterRequestSuccess,
        // while the CMS rows are handled by AppFragmentHelper.
        queryHomeList();

        queryTopCms();

    }


    //获取首页list数据
    private void queryHomeList() {

        MessageInfo typeInfo = new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypeGet);
        // GET request with homepage=1; the endpoint constant is also the tag that
        // doAfterRequestSuccess compares against.
        noLoadingRequest(AllRequestApplication.queryEasyHomeList, new MessageInfo("homepage", 1), typeInfo);

    }

    //获取首页头部数据
    private void queryTopCms() {
        // Runs on every refresh, so the click listener below replaces the previous one instead of
        // stacking.
        openCmsTv.setTextSize(18);
        openCmsView.setOnClickListener(new AppNoDoubleClick() {
            @Override
            public void onAppViewClick(View view) {

                //展开非展开
                isOpenCmsView = !isOpenCmsView;

                if (isOpenCmsView) {
                    openCmsIv.setImageResource(R.mipmap.open_close);
                    openCmsTv.setText("收起");
                } else {
                    openCmsIv.setImageResource(R.mipmap.open_icon);
                    openCmsTv.setText("展开更多");
                }

                // The container's tag, when it is an Integer, is the number of rows kept visible
                // while collapsed; with no such tag, a zero count or only one child, the toggle
                // changes only the icon and text.
                int chileSize = homeTopCmsLl.getChildCount();//容器中的子view个数
                if (homeTopCmsLl.getTag() != null) {//首页部分cms的个数

                    if (homeTopCmsLl.getTag() instanceof Integer) {
                        int homeShowCount = (int) homeTopCmsLl.getTag();//首页直接展示view个数
                        if (homeShowCount > 0 && chileSize > 1) {
                            for (int i = 0; i < chileSize; i++) {
                                // Example: tag 2 with 5 children hides or shows children 2 to 4,
                                // while the divider check below covers children 1 to 4, so the
                                // last row that stays visible drops its divider when collapsed.
                                if (i >= homeShowCount) {
                                    homeTopCmsLl.getChildAt(i).setVisibility(isOpenCmsView ? View.VISIBLE : View.GONE);
                                }

                                if (i >= (homeShowCount - 1)) {//切换底部的分割线
                                    // Each child row must contain a cms_time_cut_line_tv view, or
                                    // this lookup returns null.
                                    homeTopCmsLl.getChildAt(i).findViewById(R.id.cms_time_cut_line_tv).setVisibility(isOpenCmsView ? View.VISIBLE : View.GONE);
                                }

                            }
                        }
                    }
                }
            }
        });


        //获取首页头部数据
        appFragmentHelper.queryTopCmsList(CTX, homeTopCmsCl, homeTopCmsLl, openCmsView, homeTopCmsBottomTv, new AppNoDoubleClick() {
            @Override
            public void onAppViewClick(View view) {
                Object infoOb = view.getTag();
                if (infoOb != null) {
                    if (infoOb instanceof HomeTopCmsInfo.CmsInfo) {
                        HomeTopCmsInfo.CmsInfo homeTopCmsInfo = (HomeTopCmsInfo.CmsInfo) infoOb;
                        String httpUrlStr = homeTopCmsInfo.getLinkUrlH5();
                        if (httpUrlStr.startsWith("//")) {
                            httpUrlStr = "https:" + httpUrlStr;
                        }
                        jumpWebActivity(homeTopCmsInfo.getTitle(), httpUrlStr);
                    }
                }
            }
        }, 2);

        //设置首页头部图片
        homeTopCmsIv.setImageResource(R.mipmap.cms_home_top2);
    }


    @Override
    public void doAfterRequestSuccess(String tagName, String result) {
        super.doAfterRequestSuccess(tagName, result);

        // Only the service-list response is parsed here; other tags still fall through to
        // stopRefreshLoad.
        if (AllRequestApplication.queryEasyHomeList.equals(tagName)) {
            List<HomeServiceAreaInfo> homeServiceAreaInfoList = AppFragmentHelper.backHomeServiceAreaInfoList(result);
            setShowMyRyData(homeServiceAreaInfoList);
        }

        stopRefreshLoad();
    }


    @Override
    public void doAfterRequestFail(String tagName, Object requestError, String errorMsg) {
        super.doAfterRequestFail(tagName, requestError, errorMsg);
        // A failure leaves the current list and CMS rows as they are and only ends the refresh
        // animation.
        stopRefreshLoad();

    }


    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);

        // Switches back to the normal interface instead of simply closing the screen.
        if (v == easyHomeBackView) {
            //跳转普通版首页
            jumpToEasyActivity(AppConfig.AppNormalUIType);

        } else if (v == easyCallPhoneView) {
            //呼12351热线
            String callPhoneNum = "tel:" + AppConfig.App12351PhoneNumber;
            // Hands a tel: URI to the system action so the hotline number is dialed.
            callSystemAction(callPhoneNum);
        } else if (v == easyMoreServiceTv) {

            // Opens the page that lists all services.
            Intent intent = new Intent(CTX, EasyHomeMoreActivity.class);
            toStartActivity(intent);
        }

    }

}
