/*
 * Builds and fills a home-screen section that shows channel entries in a five-column grid.
 * initView must run first: it inflates the layout, caches its views, picks a header icon by title
 * and hides the section. onViewRefreshData then shows the section with either a fixed-order list
 * or a random pick, creating the adapter once and reusing it afterwards. Clicks on the "more" area
 * go to the AppNoDoubleClick given to the constructor, and grid item clicks go to the
 * OnBaseItemClick.
 */
package com.dalrevex.gbapp.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.dalrevex.gbapp.adapter.AdapterEnum;
import com.dalrevex.gbapp.adapter.AppRecycleAdapter;
import com.dalrevex.gbapp.bean.HomeChannelInfo;
import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.toolboxlibrary.ListUtils;
import com.dalrevex.gbapp.view.AppNoDoubleClick;
import com.dalrevex.lib.myrecycleview.MyRecycleView;
import com.dalrevex.lib.myrecycleview.OnBaseItemClick;
import com.dalrevex.qzapp.R;

import java.util.ArrayList;
import java.util.List;

public class AppHomeChannelView {
    private Context context;
    private LinearLayout homeCmsMoreView;
    private MyRecycleView componentCmsRyView;
    private AppRecycleAdapter appRecycleAdapter;
    private View cmsView;
    private ImageView cmsTypeTitleIv;
    private TextView qzCmsTitleTv;
    private TextView qzCmsTitle2Tv;
    private View showBgView;
    private OnBaseItemClick onBaseItemClick;
    AppNoDoubleClick appNoDoubleClick;

    /**
     * Only stores the two listeners; no view exists until initView is called.
     */
    public AppHomeChannelView(AppNoDoubleClick appNoDoubleClick, OnBaseItemClick onBaseItemClick) {
        this.onBaseItemClick = onBaseItemClick;
        this.appNoDoubleClick = appNoDoubleClick;
    }

    public View initView(Context context, String cmsTitle, String cmsTitle2) {
        this.context = context;
        // Inflated with a null parent, so the root layout params from the XML are not applied
        // here; the caller places the returned view.
        cmsView = LayoutInflater.from(context).inflate(R.layout.qz_home_cms_view, null);
        cmsTypeTitleIv = cmsView.findViewById(R.id.qz_cms_type_title_iv);
        qzCmsTitleTv = (TextView) cmsView.findViewById(R.id.qz_cms_title_tv);
        qzCmsTitle2Tv = (TextView) cmsView.findViewById(R.id.qz_cms_title2_tv);
        homeCmsMoreView = (LinearLayout) cmsView.findViewById(R.id.home_cms_more_view);
        componentCmsRyView = (MyRecycleView) cmsView.findViewById(R.id.home_cms_ry_view);
        showBgView = (View) cmsView.findViewById(R.id.cms_bg_view);
        // Only the first title shows the "more" area; the second only swaps the icon, and any
        // other title keeps the icon and "more" visibility defined in the layout.
        if ("地方工会".equals(cmsTitle)) {
            cmsTypeTitleIv.setImageResource(R.mipmap.home_dfghzq_icon);
            AppViewUtils.initWidthPXSize(cmsTypeTitleIv, 287);
            homeCmsMoreView.setVisibility(View.VISIBLE);
        } else if ("产业工会".equals(cmsTitle)) {
            cmsTypeTitleIv.setImageResource(R.mipmap.home_cyghzq_icon);
            AppViewUtils.initWidthPXSize(cmsTypeTitleIv, 287);
        }
        qzCmsTitleTv.setText(cmsTitle);
        qzCmsTitle2Tv.setText(cmsTitle2);

        // Five columns match the five fixed area names used by backDFUnionList.
        componentCmsRyView.setLayoutManager(new GridLayoutManager(context, 5));
        showBgView.findViewById(R.id.cms_bg_view).setBackgroundResource(R.drawable.dialog_bg);

        homeCmsMoreView.setOnClickListener(appNoDoubleClick);

        // Hidden until onViewRefreshData receives data, so an empty section is never shown right
        // after inflation.
        cmsView.setVisibility(View.GONE);
        return cmsView;
    }

    public void onViewRefreshData(HomeChannelInfo homeHotInfo, int cmsSize) {

        if (homeHotInfo != null && ListUtils.listIsHasData(homeHotInfo.getList())) {
            List<HomeChannelInfo.ChannelInfo> channelInfos = homeHotInfo.getList();
            List<HomeChannelInfo.ChannelInfo> newList;
            // A size of 5 selects the fixed area order; any other value, for example 8, is passed
            // to ListUtils.backRandomList as the count.
            if (cmsSize == 5) {
                newList = backDFUnionList(channelInfos);
            } else {
                newList = ListUtils.backRandomList(channelInfos, cmsSize);
            }
            cmsView.setVisibility(View.VISIBLE);
            // The adapter and its click listener are set up on the first refresh only; later
            // refreshes swap the data into the same adapter.
            if (appRecycleAdapter == null) {
                appRecycleAdapter = new AppRecycleAdapter(context, newList, AdapterEnum.Home_Service_Action);
                appRecycleAdapter.setOnBaseItemClick(onBaseItemClick);
                componentCmsRyView.setAdapter(appRecycleAdapter);
            } else {
                appRecycleAdapter.setAdapterNewListData(newList, false);
            }
        } else {
            // A null info object or an empty list hides the section and leaves any existing
            // adapter data as it was.
            cmsView.setVisibility(View.GONE);
        }
    }

    /**
     * 地方工会固定顺序
     */
    private List<HomeChannelInfo.ChannelInfo> backDFUnionList(List<HomeChannelInfo.ChannelInfo> dataList) {
        // The array order is the display order, and each name is matched exactly against
        // getAreaName.
        String[] fixedArr = new String[]{"宁夏", "陕西", "青海", "河北", "黑龙江"};
        List<HomeChannelInfo.ChannelInfo> backList = new ArrayList<>();
        if (ListUtils.backArrayListSize(dataList) > 0) {
            for (int i = 0; i < 5; i++) {
                String fixedName = fixedArr[i];
                // Only the first entry matching each name is taken, and names with no match are
                // skipped. For example, data holding only 河北 and 陕西 gives [陕西, 河北], so the result
                // can have fewer than five entries.
                for (HomeChannelInfo.ChannelInfo channelInfo : dataList) {
                    String areaName = channelInfo.getAreaName();
                    if (fixedName.equals(areaName)) {
                        // Marks the caller's own objects, so the flag also stays set in the list
                        // passed in.
                        channelInfo.setIsShowType(true);
                        backList.add(channelInfo);
                        break;
                    }
                }
            }
        }
        // Never null; with no input data or no matches it is empty, and the section is still made
        // visible.
        return backList;
    }
}
