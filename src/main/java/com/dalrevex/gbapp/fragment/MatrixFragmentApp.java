/*
 * Shows home channels as swipeable tabs, one MatrixTypeFragment page per channel, and keeps those
 * pages in step with network reloads, search text and refresh events. initView may take a pending
 * tab index from UnionApplication and requests the channel list. doAfterRequestSuccess parses the
 * result into homeChannelInfoList and copies each channel's type onto its items. On the first load
 * it builds the pages and tabs; after a page asks for a reload, isReloadData makes later results
 * go only to the current page. Search text from the top EditText is passed to every page.
 */
package com.dalrevex.gbapp.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dalrevex.gbapp.UnionApplication;
import com.dalrevex.gbapp.adapter.FragmentAdapter;
import com.dalrevex.gbapp.base.AppBaseFragment;
import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.bean.HomeChannelInfo;
import com.dalrevex.gbapp.mvp.imp.FragmentCallBackToFragment;
import com.dalrevex.gbapp.network.AllRequestApplication;
import com.dalrevex.gbapp.network.MessageInfo;
import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.toolboxlibrary.ListUtils;
import com.dalrevex.gbapp.toolboxlibrary.LogUtil;
import com.dalrevex.gbapp.toolboxlibrary.PhoneWindowsUtils;
import com.dalrevex.qzapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MatrixFragmentApp extends AppBaseFragment {
    private LinearLayout matrixTopView;
    private View matrixTopBarView;
    private SlidingTabLayout matrixTabLayout;
    private ViewPager matrixTabVp;
    private EditText matrixTopSearchEt;
    private List<HomeChannelInfo> homeChannelInfoList = new ArrayList<>();
    private List<AppBaseFragment> viewList;
    FragmentAdapter fragmentAdapter;
    /**
     * Index of the tab the user is on, or -1 before any is known; it picks which page gets
     * reloaded data and which page's progress dialog a failed request dismisses.
     */
    private int chooseIndex = -1;
    private RelativeLayout matrixTopSearchView;
    /**
     * Set once a child page asks for a reload, so later results refresh pages in place instead of
     * rebuilding them.
     */
    private boolean isReloadData = false;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_matrix_layout;
    }

    @Override
    public void initView() {
        matrixTopView = (LinearLayout) rootView.findViewById(R.id.matrix_top_view);
        matrixTopBarView = rootView.findViewById(R.id.matrix_top_bar_view);
        matrixTabLayout = rootView.findViewById(R.id.matrix_tab_layout);
        matrixTopSearchView = rootView.findViewById(R.id.matrix_top_search_view);
        matrixTopSearchEt = (EditText) rootView.findViewById(R.id.matrix_top_search_et);
        matrixTabVp = (ViewPager) rootView.findViewById(R.id.matrix_tab_vp);
        matrixTopSearchEt.addTextChangedListener(textWatcher);
        setViewClick(new View[]{matrixTopSearchView});
        AppViewUtils.initHeightPXSize(matrixTopBarView, PhoneWindowsUtils.getStatusBarHeight(CTX));
        // A pending index above -1 is taken as the current tab before any data arrives.
        int chooseShowMatrixIndex = UnionApplication.getInstance().getChooseShowMatrixIndex();
        if (chooseShowMatrixIndex > -1 && chooseIndex !=chooseShowMatrixIndex){
            chooseIndex = chooseShowMatrixIndex;
        }
        getNetData();
    }

    @Override
    public void initBundleData() {
        // viewList is only created here, so initChannelVp, the text watcher and the refresh
        // handlers all depend on this having run first.
        viewList = new ArrayList<>();
    }

    private void initChannelVp() {
        // With no channels, both the pager and the tab strip are hidden and the adapter and pages
        // are left untouched.
        if (ListUtils.listIsEmpty(homeChannelInfoList)) {
            matrixTabVp.setVisibility(View.GONE);
            matrixTabLayout.setVisibility(View.GONE);
            return;
        }
        viewList.clear();
        List<String> tabStrList = new ArrayList<>();
        // Each page gets its position and its channel through the bundle, which MatrixTypeFragment
        // reads in initBundleData. The tab title is the channel's type description, so titles and
        // pages share the same order.
        for (int i = 0; i < homeChannelInfoList.size(); i++) {
            MatrixTypeFragment fragment = new MatrixTypeFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("index", i);
            bundle.putSerializable("data", homeChannelInfoList.get(i));
            fragment.setArguments(bundle);
            fragment.setFragmentCallBackToFragment(fragmentCallBackToFragment);
            viewList.add(fragment);
            tabStrList.add(homeChannelInfoList.get(i).getTypeDesc());
        }
        // The adapter and tab listener are created only once; later calls hand the rebuilt page
        // list to the existing adapter.
        if (fragmentAdapter == null) {
            fragmentAdapter = new FragmentAdapter(getChildFragmentManager(), viewList);
            matrixTabVp.setAdapter(fragmentAdapter);
            matrixTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    setFragmentShowData(position);
                }

                @Override
                public void onTabReselect(int position) {

                }
            });
        } else {
            fragmentAdapter.toRefreshAdapter(viewList);
        }
        matrixTabLayout.setViewPager(matrixTabVp, tabStrList.toArray(new String[0]));
        // Applied after setViewPager, because a pending tab can only be selected once the tabs
        // exist.
        initMatrixTabIndex();
    }


    /**
     * Only records the selected tab; no data is pushed here.
     */
    private void setFragmentShowData(int position) {
        if (position !=chooseIndex){
            chooseIndex = position;
        }
    }

    /**
     * Copies each channel's type onto every one of its items. For example, a channel of type "x"
     * with three items ends with all three items set to "x". Channels with no items are still
     * kept, so indexes keep matching the tabs.
     */
    private void changeShowType(){
        List<HomeChannelInfo> newHomeChannelInfoList = new ArrayList<>();
        for (HomeChannelInfo homeChannelInfo:homeChannelInfoList){
            String type = homeChannelInfo.getType();
            List<HomeChannelInfo.ChannelInfo> channelInfoList = homeChannelInfo.getList();
            if (ListUtils.listIsHasData(channelInfoList)){
                for (HomeChannelInfo.ChannelInfo channelInfo:channelInfoList){
                    channelInfo.setType(type);
                }
                homeChannelInfo.setList(channelInfoList);
            }
            newHomeChannelInfoList.add(homeChannelInfo);
        }
        homeChannelInfoList = newHomeChannelInfoList;
    }

    private void setFragmentShowData(){
        // Both branches leave chooseIndex equal to the current tab, so the data goes to the page
        // on screen.
        if (chooseIndex == -1 ){
            chooseIndex = matrixTabLayout.getCurrentTab();
        }else {
            if (chooseIndex !=matrixTabLayout.getCurrentTab()){
                chooseIndex = matrixTabLayout.getCurrentTab();
            }
        }
        // The index is checked against viewList and homeChannelInfoList, since a reload may return
        // fewer channels than there are pages.
        if (ListUtils.listIsHasData(viewList) && chooseIndex<viewList.size() && chooseIndex<homeChannelInfoList.size()) {
            ((MatrixTypeFragment) viewList.get(chooseIndex)).initRecycleData(homeChannelInfoList.get(chooseIndex).getList(), chooseIndex);
            // After new data is handed over, the page also gets a HomeRefreshAction refresh.
            // MatrixTypeFragment treats this key as a signal to filter its list again.
            Map<String, String> datamap = new HashMap<>();
            datamap.put(AppConfig.FragmentRefreshKey, AppConfig.HomeRefreshAction);
            viewList.get(chooseIndex).onRefreshFragment(datamap);
        }
    }



    private void getNetData() {
        // Runs as a GET without a loading indicator. The result is picked out by URL in
        // doAfterRequestSuccess.
        noLoadingRequest(AllRequestApplication.getHomeChannel,
                new MessageInfo("appPosition", "2"),
                new MessageInfo("limit", "12"),
                new MessageInfo("requestVersion", "2"),
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypeGet));
    }

    @Override
    public void doAfterRequestSuccess(String urlStr, String result) {
        super.doAfterRequestSuccess(urlStr, result);
        if (AllRequestApplication.getHomeChannel.equals(urlStr)) {
            // The parsed channels fill homeChannelInfoList, which changeShowType then replaces
            // with a new list holding the same channel objects.
            AppFragmentHelper.handHomeChannelData(result, homeChannelInfoList);
            changeShowType();
            if (isReloadData){
                setFragmentShowData();
            }else {
                initChannelVp();
            }
        }

    }

    @Override
    public void doAfterRequestFail(String urlStr, Object aClass, String message) {
        super.doAfterRequestFail(urlStr, aClass, message);
        // Only the current page's progress dialog is dismissed, and only when chooseIndex is a
        // valid page index; at -1 nothing happens.
        if (ListUtils.listIsHasData(viewList) && chooseIndex > -1 && chooseIndex < viewList.size()) {
            viewList.get(chooseIndex).dismissProgressDialog();
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String searchStr = s.toString();

            // Every entry is cast to MatrixTypeFragment, which holds because initChannelVp only
            // adds that type. All pages are filtered, not just the visible one, so switching tabs
            // shows a list that already matches the search.
            for (AppBaseFragment appBaseFragment : viewList) {
                ((MatrixTypeFragment) appBaseFragment).searchListData(searchStr);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    @Override
    public void onRefreshFragment(Map data) {
        super.onRefreshFragment(data);
        if (data != null) {
            // This key only selects the pending tab. Every other key is passed on to all pages,
            // and a null map is ignored.
            if ("change_matrix_show_tab_index".equals(data.get(AppConfig.FragmentRefreshKey))) {
                initMatrixTabIndex();
            } else {
                if (ListUtils.listIsHasData(viewList)) {
                    for (AppBaseFragment appBaseFragment: viewList){
                        appBaseFragment.onRefreshFragment(data);
                    }
                }
            }
        }

    }

    private void initMatrixTabIndex(){
        int matrixTabIndex = UnionApplication.getInstance().getChooseShowMatrixIndex();
        LogUtil.showLog("homeChooseTabIndex:" + matrixTabIndex);
        // The pending index is used once and then reset to -1, so a later rebuild or refresh does
        // not jump back to that tab.
        if (matrixTabIndex > -1) {
            matrixTabLayout.setCurrentTab(matrixTabIndex);
            UnionApplication.getInstance().setChooseShowMatrixIndex(-1);
        }
    }


    // Child pages ask for the channel data to be reloaded
    FragmentCallBackToFragment fragmentCallBackToFragment = (fragmentTag, callBackValue) -> {
        // Only the MatrixType tag leads to a reload. The request is the same one sent at startup,
        // but the flag routes its result to the current page.
        if (AppConfig.MatrixType.equals(fragmentTag)){
            isReloadData = true;
            getNetData();
        }
    };


}
