/*
 * Builds the home screen grid for one channel group. backShowView stores the group and filters its
 * entries through filterShowData, then inflates a layout and binds a four-column RecyclerView to
 * an AppRecycleAdapter over the filtered list. filterShowData keeps entries whose connectState is
 * 2, stamps them with the group type and display flags, and replaces the list with whatever
 * ListUtils.backRandomList returns for it and maxNum. reLoadView reruns the filter on the stored
 * group and pushes the new list into the adapter, so it only acts after backShowView has created
 * the adapter.
 */
package com.dalrevex.gbapp.bean;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.dalrevex.gbapp.UnionApplication;
import com.dalrevex.gbapp.adapter.AdapterEnum;
import com.dalrevex.gbapp.adapter.AppRecycleAdapter;
import com.dalrevex.gbapp.toolboxlibrary.ListUtils;
import com.dalrevex.gbapp.toolboxlibrary.LogUtil;
import com.dalrevex.gbapp.toolboxlibrary.StringUtils;
import com.dalrevex.lib.myrecycleview.MyRecycleView;
import com.dalrevex.lib.myrecycleview.OnBaseItemClick;
import com.dalrevex.qzapp.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeChannelViewInfo implements Serializable {
    private Context CTX;
    private HomeChannelInfo itemHomeChannelInfo;
    private View itemView;
    private MyRecycleView itemMyRecycleView;
    private boolean isItemFirst;
    private List<HomeChannelInfo.ChannelInfo> localList;
    private int maxNum;
    private AppRecycleAdapter appRecycleAdapter;

    public HomeChannelViewInfo(Context CTX) {
        this.CTX = CTX;
        this.isItemFirst = false;
        this.maxNum = 4;
        localList = new ArrayList<>();
    }

    public View backShowView(HomeChannelInfo itemHomeChannelInfo, OnBaseItemClick onBaseItemClick, boolean isFirst) {
        this.itemHomeChannelInfo = itemHomeChannelInfo;
        this.isItemFirst = isFirst;
        filterShowData();

        LogUtil.showLog("localList", localList.size());

        itemView = View.inflate(CTX, R.layout.item_have_recycle_view, null);
        itemMyRecycleView = itemView.findViewById(R.id.item_my_recycle_view);
        itemMyRecycleView.setLayoutManager(new GridLayoutManager(CTX, 4));
        // The first group uses the Matrix_Type_Action adapter mode and every other group uses
        // Home_Service_Action. The same isFirst flag, stored just before filtering, drives
        // setIsShowType inside filterShowData.
        appRecycleAdapter = new AppRecycleAdapter(CTX, localList, isFirst ? AdapterEnum.Matrix_Type_Action : AdapterEnum.Home_Service_Action);
        appRecycleAdapter.setOnBaseItemClick(onBaseItemClick);
        itemMyRecycleView.setAdapter(appRecycleAdapter);
        return itemView;
    }

    private void filterShowData() {
        if (itemHomeChannelInfo == null) {
            return;
        }
        // The entries are changed in place, so the type and flags written below also appear in the
        // group's own list.
        localList.clear();
        QueryAddressInfo queryAddressInfo = UnionApplication.getInstance().getAppQueryAddressInfo();

        String tempType = itemHomeChannelInfo.getType();
        for (HomeChannelInfo.ChannelInfo channelInfo : itemHomeChannelInfo.getList()) {
            if (channelInfo.getConnectState() == 2) {
                channelInfo.setType(tempType);
                channelInfo.setIsShowType(isItemFirst);
                localList.add(channelInfo);

                // With no query address the flag keeps its earlier value: false from the
                // constructor, or whatever an earlier pass set. equals is reached only when
                // isStringToNUll returns false for the area code.
                if (queryAddressInfo != null) {
                    channelInfo.setIsShowBgGif((!StringUtils.isStringToNUll(channelInfo.getAreaCode())) && (channelInfo.getAreaCode().equals(queryAddressInfo.getServiceAreaCode())));
                }
            }
        }
        localList = ListUtils.backRandomList(localList, maxNum);
    }

    public int backShowListSize() {
        return ListUtils.backArrayListSize(localList);
    }

    public void reLoadView() {
        if (appRecycleAdapter != null) {
            filterShowData();
            appRecycleAdapter.setAdapterNewListData(localList, false);
        }
    }
}
