/*
 * Holds the views of one service tab (header, count text, content area, list, view pager and the
 * pager's parent) together with the pager adapter and a Context. setSelectStatus and
 * setDefaultStatus switch the tab between its selected and plain looks, and the other methods feed
 * and position the pager. Every view is null-checked, so the setters may be called in any order.
 * The exception is the context, which must be set before either status method runs if a count view
 * is present.
 */
package com.dalrevex.gbapp.bean;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dalrevex.gbapp.adapter.ServiceBottomViewPageAdapter;
import com.dalrevex.gbapp.amaputils.cluster.RegionItem;
import com.dalrevex.gbapp.toolboxlibrary.ListUtils;
import com.dalrevex.qzapp.R;

import java.util.List;

/**
 * tab
 */
public class ServiceTabViewInfo {
    View tabView;
    TextView showTabNumView;
    View showContentView;
    View listView;
    ViewPager viewPager;
    View vpParentView;
    ServiceBottomViewPageAdapter serviceBottomViewPageAdapter;
    Context context;

    public void setSelectStatus(){
        if(tabView != null)tabView.setBackgroundResource(R.drawable.service_tab_select_bg);
        // Reads the color through context with no null check, so setContext must be called before
        // this whenever showTabNumView is set.
        if(showTabNumView != null)showTabNumView.setTextColor(context.getResources().getColor(R.color.color_11a3fa));
        if(showContentView != null)showContentView.setVisibility(View.VISIBLE);
        if(vpParentView != null)vpParentView.setVisibility(View.VISIBLE);
        if(listView != null)listView.setVisibility(View.VISIBLE);
    }

    public void setDefaultStatus(){
        if(tabView != null)tabView.setBackgroundResource(R.drawable.service_tab_default_bg);
        if(showTabNumView != null)showTabNumView.setTextColor(context.getResources().getColor(R.color.color_c5c5cb));
        if(showContentView != null)showContentView.setVisibility(View.GONE);
        if(vpParentView != null)vpParentView.setVisibility(View.GONE);
        // The list becomes INVISIBLE and keeps its space, while the content and the pager parent
        // become GONE.
        if(listView != null)listView.setVisibility(View.INVISIBLE);
    }

    public void setShowNum(String showNum){
        if(showTabNumView != null)showTabNumView.setText(showNum);
    }

    public void setShowIndex(int index){
        // Posting runs the change after the pending layout pass. An index at or beyond the
        // adapter's count, or a missing adapter, leaves the current page unchanged.
        if(viewPager != null)viewPager.post(() -> {
            if(serviceBottomViewPageAdapter != null && serviceBottomViewPageAdapter.getCount() > index)viewPager.setCurrentItem(index);
        });
    }

    public void setVpData(List<RegionItem> list){
        // With data, the pager parent is shown and the adapter receives the list. With an empty or
        // null list, only the parent is hidden and the adapter keeps its old items.
        if(ListUtils.listIsHasData(list)){
            if(vpParentView != null)vpParentView.setVisibility(View.VISIBLE);
            if(serviceBottomViewPageAdapter != null)serviceBottomViewPageAdapter.setData(list);
        }else{
            if(vpParentView != null)vpParentView.setVisibility(View.GONE);
        }
    }

    public void setShowVpView(){
        if(vpParentView != null)vpParentView.setVisibility(View.VISIBLE);
    }

    public View getTabView() {
        return tabView;
    }

    public void setTabView(View tabView) {
        this.tabView = tabView;
    }

    public TextView getShowTabNumView() {
        return showTabNumView;
    }

    public void setShowTabNumView(TextView showTabNumView) {
        this.showTabNumView = showTabNumView;
    }

    public View getShowContentView() {
        return showContentView;
    }

    public void setShowContentView(View showContentView) {
        this.showContentView = showContentView;
    }

    public View getListView() {
        return listView;
    }

    public void setListView(View listView) {
        this.listView = listView;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public View getVpParentView() {
        return vpParentView;
    }

    public void setVpParentView(View vpParentView) {
        this.vpParentView = vpParentView;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public ServiceBottomViewPageAdapter getServiceBottomViewPageAdapter() {
        return serviceBottomViewPageAdapter;
    }

    public void setServiceBottomViewPageAdapter(ServiceBottomViewPageAdapter serviceBottomViewPageAdapter) {
        this.serviceBottomViewPageAdapter = serviceBottomViewPageAdapter;
    }
}
