/*
 * Builds a four-column grid view for one home channel group, showing only the entries whose
 * connect state is 2, trimmed by ListUtils.backRandomList to at most maxNum items. backShowView
 * must run first: it filters the data, inflates the layout and creates the adapter. reLoadView
 * later refilters the same HomeChannelInfo and pushes the new list into that adapter. Filtering
 * writes the channel type, the first-item flag and a GIF-background flag back into the ChannelInfo
 * objects it keeps, so those objects are changed in place.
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

public class HomeChannelView implements Serializable {
    private View itemView;
    private HomeChannelInfo itemHomeChannelInfo;
    private MyRecycleView itemMyRecycleView;
    /**
     * Created only by backShowView; reLoadView uses it being non-null as the sign that the view
     * has been built.
     */
    private AppRecycleAdapter appRecycleAdapter;
    //是否是第一个条目，第一个条目用于特殊处理
    private boolean isItemFirst = false;
    //限制最多显示的个数
    private int maxNum = 4;
    /**
     * The filtered list; filterShowData reassigns it, so callers must read it again after each
     * filter rather than keep the old reference.
     */
    private List<HomeChannelInfo.ChannelInfo> localList;
    private Context CTX;

    public HomeChannelView(Context context) {
        this.CTX = context;
        localList = new ArrayList<>();
    }

    /**
     * 返回 View记录
     *
     * @param itemHomeChannelInfo
     * @return
     */
    public View backShowView(HomeChannelInfo itemHomeChannelInfo, OnBaseItemClick onBaseItemClick, boolean isItemFirst) {
        // The info and flag are stored before filtering because filterShowData reads both fields.
        this.itemHomeChannelInfo = itemHomeChannelInfo;
        this.isItemFirst = isItemFirst;
        filterShowData();
        LogUtil.showLog("localList", localList.size());
        itemView = View.inflate(CTX, R.layout.item_have_recycle_view, null);
        itemMyRecycleView = itemView.findViewById(R.id.item_my_recycle_view);
        // Four columns, matching the default maxNum of 4, so a full set fits on one row.
        itemMyRecycleView.setLayoutManager(new GridLayoutManager(CTX, 4));
        // The first item uses the matrix adapter type and all others use the home-service type.
        appRecycleAdapter = new AppRecycleAdapter(CTX, localList, isItemFirst ? AdapterEnum.Matrix_Type_Action : AdapterEnum.Home_Service_Action);
        appRecycleAdapter.setOnBaseItemClick(onBaseItemClick);
        itemMyRecycleView.setAdapter(appRecycleAdapter);
        return itemView;
    }

    private void filterShowData() {
        // With no info, localList keeps its previous contents instead of being cleared.
        if (itemHomeChannelInfo == null) {
            return;
        }
        localList.clear();
        QueryAddressInfo mAreaInfo = UnionApplication.getInstance().getAppQueryAddressInfo();
        String channelType = itemHomeChannelInfo.getType();
        for (HomeChannelInfo.ChannelInfo itemChannelInfo : itemHomeChannelInfo.getList()) {
            // Only entries with connect state 2 are copied into the visible list; all others are
            // skipped.
            if (itemChannelInfo.getConnectState() == 2) {
                itemChannelInfo.setType(channelType);
                itemChannelInfo.setIsShowType(isItemFirst);
                localList.add(itemChannelInfo);
                //判断背景做一些处理
                //gif背景,在这里判断返回
                if (mAreaInfo != null) {
                    // Flags the GIF background only when StringUtils.isStringToNUll reports false
                    // for the entry's area code and that code equals the app's service area code;
                    // with no area info the flag is left unchanged.
                    itemChannelInfo.setIsShowBgGif(!StringUtils.isStringToNUll(itemChannelInfo.getAreaCode()) && itemChannelInfo.getAreaCode().equals(mAreaInfo.getServiceAreaCode()));
                }
            }
        }
        localList = ListUtils.backRandomList(localList, maxNum);
    }

    public int backShowListSize() {
        return ListUtils.backArrayListSize(localList);
    }

    /**
     * 刷新View
     */
    public void reLoadView() {
        // Does nothing before backShowView has built the adapter.
        if (appRecycleAdapter != null) {
            filterShowData();
            appRecycleAdapter.setAdapterNewListData(localList, false);
        }
    }


}
