/*
 * Binds list rows for many app screens through one RecyclerView adapter; the AdapterEnum passed to
 * the constructor picks how every row looks. The base adapter asks backItemLayoutRes for the row
 * layout and backItemView for the holder that wraps each inflated row. Both methods branch on the
 * same enum value, so each layout and its holder's view ids must stay matched. Each private holder
 * overrides setShowItemData: it checks the runtime type of the element it gets, fills its views,
 * and reports taps through the OnBaseItemClick it is handed, either as a whole-item click or as a
 * view click with a tag. Apart from the enum, the only adapter-wide state is maxWidth, a column
 * width computed once for the waterfall mode and read by that mode's holder.
 */
package com.dalrevex.gbapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.bean.AreaLocalInfo;
import com.dalrevex.gbapp.bean.CardListItemInfo;
import com.dalrevex.gbapp.bean.HomeChannelInfo;
import com.dalrevex.gbapp.bean.HomeNoticeInfo;
import com.dalrevex.gbapp.bean.HomeServiceAreaInfo;
import com.dalrevex.gbapp.bean.MyRvInfo;
import com.dalrevex.gbapp.bean.ServiceAllActivityData;
import com.dalrevex.gbapp.bean.ServiceMyActivityData;
import com.dalrevex.gbapp.bean.SiteInfo;
import com.dalrevex.gbapp.bean.WaterFallFlowInfo;
import com.dalrevex.gbapp.fragment.AppFragmentHelper;
import com.dalrevex.gbapp.network.NetworkConfig;
import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.toolboxlibrary.DataUtils;
import com.dalrevex.gbapp.toolboxlibrary.DateUtil;
import com.dalrevex.gbapp.toolboxlibrary.FastJsonUtils;
import com.dalrevex.gbapp.toolboxlibrary.LogUtil;
import com.dalrevex.gbapp.toolboxlibrary.PhoneWindowsUtils;
import com.dalrevex.gbapp.toolboxlibrary.StringUtils;
import com.dalrevex.gbapp.toolboxlibrary.TextViewUtils;
import com.dalrevex.gbapp.view.AppNoDoubleClick;
import com.dalrevex.gbapp.view.ImageViewUtils;
import com.dalrevex.lib.myrecycleview.MyBaseRecycleAdapter;
import com.dalrevex.lib.myrecycleview.MyBaseViewHolder;
import com.dalrevex.lib.myrecycleview.OnBaseItemClick;
import com.dalrevex.qzapp.R;

import java.util.List;

/**
 * Relies on MyBaseRecycleAdapter for the mList and mContext fields and for calling the two factory
 * methods below; the holders are inner, non-static classes, so they read mContext and maxWidth
 * straight from the adapter instance.
 */
public class AppRecycleAdapter extends MyBaseRecycleAdapter {

    /**
     * Set once in the constructor and never reassigned in this class, so one adapter instance uses
     * a single layout and a single holder class for every row; a screen needing another row style
     * needs its own adapter.
     */
    private AdapterEnum mAdapterEnum;

    /**
     * Width in pixels of one waterfall column: half the window width minus 10dp. It stays 0 for
     * every other mode, so only HomeWaterFallViewHolder may rely on it; that holder derives the
     * cover height and the type label's maximum width from it.
     */
    private int maxWidth = 0;

    /**
     * The list is stored untyped in the base class field, and each holder checks element types
     * with instanceof before casting, so a holder fills its views only for its own bean class.
     */
    public AppRecycleAdapter(Context mContext, List mList, AdapterEnum mAdapterEnum) {
        super(mContext);
        this.mList = mList;
        this.mAdapterEnum = mAdapterEnum;
        // The window width is read only for the waterfall mode because no other holder uses
        // maxWidth.
        if (mAdapterEnum== AdapterEnum.Home_Type_Water_Fall){
            // The context is cast to Activity here, so an adapter in waterfall mode must be built
            // with an Activity context or the cast throws ClassCastException. Example: a 1080px
            // window where dp2Px(mContext,10) returns 30 gives 1080/2 - 30 = 510px.
            maxWidth =PhoneWindowsUtils.getWindowsWidth((Activity)mContext)/2-AppViewUtils.dp2Px(mContext,10);
        }
    }

    /**
     * 初始化item布局文件
     */
    @Override
    public int backItemLayoutRes() {
        // Must branch exactly like backItemView below, because the holder chosen there looks up
        // view ids that exist only in the layout chosen here. Both activity modes share one
        // layout, as do the two home action modes and the two My_* tool modes. Any enum value not
        // listed falls through to the default layout.
        if (mAdapterEnum == AdapterEnum.Service_All_Activity){
            return R.layout.item_service_activity_layout;
        }else if (mAdapterEnum == AdapterEnum.Service_My_Activity){
            return R.layout.item_service_activity_layout;
        }else if (mAdapterEnum == AdapterEnum.Service_Site_List){
            return R.layout.item_service_site_layout;
        }else if (mAdapterEnum==AdapterEnum.Home_Service_Action||mAdapterEnum==AdapterEnum.Matrix_Type_Action){
            return R.layout.item_home_service_action;
        }else if (mAdapterEnum==AdapterEnum.Home_Type_Water_Fall){
            return R.layout.item_home_waterfall_layout;
        }else if (mAdapterEnum==AdapterEnum.Choose_Area){
            return R.layout.item_choose_area_layout;
        }else if (mAdapterEnum==AdapterEnum.Message_Type){
            return R.layout.item_message_layout;
        }else if (mAdapterEnum==AdapterEnum.My_Ty_Type){
            return R.layout.item_my_ty_layout;
        }else if (mAdapterEnum==AdapterEnum.My_Sys_Type){
            return R.layout.item_my_tools_layout;
        }else if (mAdapterEnum==AdapterEnum.My_Tools_Type){
            return R.layout.item_my_tools_layout;
        }else if (mAdapterEnum==AdapterEnum.Card_List_Type){
            return R.layout.item_card_list_layout;
        }else if (mAdapterEnum == AdapterEnum.Search_Service_Site_List){
            return R.layout.item_search_site_layout;
        }else{
            return R.layout.show_default_layout;
        }
    }
    @Override
    public MyBaseViewHolder backItemView(View pView) {
        // Creates the holder for a row inflated from the layout above. Service_All_Activity and
        // Service_My_Activity share a layout but get different holders because they bind different
        // bean classes, while My_Sys_Type and My_Tools_Type share both the layout and the holder.
        // Unlisted values get DefaultViewHolder.
        if (mAdapterEnum == AdapterEnum.Service_All_Activity){
            return new AllActivityViewHolder(pView);
        }else if (mAdapterEnum == AdapterEnum.Service_My_Activity){
            return new MyActivityViewHolder(pView);
        }else if (mAdapterEnum == AdapterEnum.Service_Site_List){
            return new SiteViewHolder(pView);
        }else if (mAdapterEnum==AdapterEnum.Home_Service_Action||mAdapterEnum==AdapterEnum.Matrix_Type_Action) {
            return new HomeServiceActionViewHolder(pView);
        }else if (mAdapterEnum==AdapterEnum.Home_Type_Water_Fall) {
            return new HomeWaterFallViewHolder(pView);
        }else if (mAdapterEnum==AdapterEnum.Choose_Area) {
            return new ChooseAreaViewHolder(pView);
        }else if (mAdapterEnum==AdapterEnum.Message_Type){
            return new MessageViewHolder(pView);
        }else if (mAdapterEnum==AdapterEnum.My_Ty_Type){
            return new MyTyViewHolder(pView);
        }else if (mAdapterEnum==AdapterEnum.My_Sys_Type){
            return new MyToolsViewHolder(pView);
        }else if (mAdapterEnum==AdapterEnum.My_Tools_Type){
            return new MyToolsViewHolder(pView);
        }else if (mAdapterEnum==AdapterEnum.Card_List_Type){
            return new MyCardListViewHolder(pView);
        }else if (mAdapterEnum == AdapterEnum.Search_Service_Site_List){
            return new SearchSiteViewHolder(pView);
        }else{
            return new DefaultViewHolder(pView);
        }
    }

    /**
     * Row of the all-activities list: binds ServiceAllActivityData.RecordsBean, shows title, start
     * time, address and a distance in kilometres, and reports a tap on the whole row as an item
     * click.
     */
    private class AllActivityViewHolder extends MyBaseViewHolder{
        private RelativeLayout activityItemLayout;
        private ImageView activityLogoIv;
        private TextView activityNameTv;
        private TextView activityTimeTv;
        private TextView activityMarginTv;
        private TextView activityAddressTv;

        public AllActivityViewHolder(View itemView) {
            super(itemView);
            activityItemLayout = (RelativeLayout) itemView.findViewById(R.id.activity_item_layout);
            activityLogoIv = (ImageView) itemView.findViewById(R.id.activity_logo_iv);
            activityNameTv = (TextView) itemView.findViewById(R.id.activity_name_tv);
            activityTimeTv = (TextView) itemView.findViewById(R.id.activity_time_tv);
            activityMarginTv = (TextView) itemView.findViewById(R.id.activity_margin_tv);
            activityAddressTv = (TextView) itemView.findViewById(R.id.activity_address_tv);
        }

        /**
         * For elements of any other class nothing is filled and no click listener is set, so the
         * row keeps whatever an earlier bind left on it.
         */
        @Override
        public void setShowItemData(int position, Object mData, OnBaseItemClick onBaseItemClick) {
            if (mData instanceof ServiceAllActivityData.RecordsBean){
                ServiceAllActivityData.RecordsBean recordsBean =
                        (ServiceAllActivityData.RecordsBean) mData;
                // The cover image is loaded only when the item has a cover URL; the texts and the
                // click listener below are set either way.
                if (!StringUtils.isStringToNUll(recordsBean.getCoverUrl())){
                    ImageViewUtils.getInstance().showUrlImg(mContext,recordsBean.getCoverUrl(),
                            activityLogoIv);
                }
                    activityNameTv.setText(recordsBean.getTitle());
                    activityTimeTv.setText(recordsBean.getActiveStartTime());
                    activityAddressTv.setText(recordsBean.getAddress());
                    String showMarginStr;
                    // The distance string is cut at its first dot and the part before it is parsed
                    // as a whole number of metres, then shown in kilometres with one decimal that
                    // is truncated, not rounded. Example: "2345.6" becomes 2345, big 2, small
                    // 345/100 = 3, and the label reads "2.3 km". Text before the dot that is not
                    // an integer makes Integer.parseInt throw NumberFormatException out of this
                    // method.
                    if (!StringUtils.isStringToNUll(recordsBean.getDistant())) {
                        int maxLength = recordsBean.getDistant().contains(".")?
                                recordsBean.getDistant().indexOf("."):
                                recordsBean.getDistant().length();
                        String distantStr = recordsBean.getDistant().substring(0,maxLength);
                        //字符串转整型
                        int distantInt = Integer.parseInt(distantStr);
                        LogUtil.showLog("showMarginStr",distantStr);
                        // Below 1000 the tenths digit is distantInt/100, so "850.7" shows "0.8 km"
                        // and any value from 0 to 99 shows "0.0 km".
                        if (distantInt<1000){
                            showMarginStr = "0."+distantInt/100+" km";
                        }else {
                            int big = distantInt/1000;
                            int small = distantInt%1000/100;
                            showMarginStr = big+"."+small+" km";
                        }
                    }else {
                        // A null or empty distance shows a fixed placeholder label instead of a
                        // number.
                        showMarginStr = "未知";
                    }
                    activityMarginTv.setText(showMarginStr);
                // The listener is replaced on every bind of a matching element, so the position
                // and element passed to onItemClick are always those of the current bind, never of
                // an item this recycled holder showed before.
                activityItemLayout.setOnClickListener(new AppNoDoubleClick() {
                    @Override
                    public void onAppViewClick(View view) {
                        onBaseItemClick.onItemClick(position,mData);
                    }
                });
            }
        }
    }

    /**
     * Row for the user's own activities: reuses the activity layout but binds
     * ServiceMyActivityData.ListBean, which supplies no address or distance.
     */
    private class MyActivityViewHolder extends MyBaseViewHolder{
        private RelativeLayout activityItemLayout;
        private ImageView activityLogoIv;
        private TextView activityNameTv;
        private TextView activityTimeTv;
        private TextView activityMarginTv;
        private TextView activityAddressTv;

        public MyActivityViewHolder(View itemView) {
            super(itemView);
            activityItemLayout = (RelativeLayout) itemView.findViewById(R.id.activity_item_layout);
            activityLogoIv = (ImageView) itemView.findViewById(R.id.activity_logo_iv);
            activityNameTv = (TextView) itemView.findViewById(R.id.activity_name_tv);
            activityTimeTv = (TextView) itemView.findViewById(R.id.activity_time_tv);
            activityMarginTv = (TextView) itemView.findViewById(R.id.activity_margin_tv);
            activityAddressTv = (TextView) itemView.findViewById(R.id.activity_address_tv);
        }

        @Override
        public void setShowItemData(int position, Object mData, OnBaseItemClick onBaseItemClick) {
            if (mData instanceof ServiceMyActivityData.ListBean){
                ServiceMyActivityData.ListBean recordsBean =
                        (ServiceMyActivityData.ListBean) mData;
                activityNameTv.setText(recordsBean.getActivityName());
                activityTimeTv.setText(recordsBean.getStartTime());
                // The address is cleared and the distance slot shows the sn value instead, so text
                // from an earlier bind of this recycled view does not stay visible.
                activityAddressTv.setText("");
                activityMarginTv.setText(""+recordsBean.getSn());
            }
            // Unlike the all-activities holder, the listener is set outside the type check, so a
            // row bound to any element class still reports taps with that element.
            activityItemLayout.setOnClickListener(new AppNoDoubleClick() {
                @Override
                public void onAppViewClick(View view) {
                    onBaseItemClick.onItemClick(position,mData);
                }
            });
        }
    }

    /**
     * Row of the service site list: shows name, address, phone, rating, view count, a picture,
     * opening times and distance, wires map and call icons for sites open to outside visitors, and
     * lets the user expand the opening times and the introduction.
     */
    private class SiteViewHolder extends MyBaseViewHolder{
        /**
         * Expanded state of the opening-time and introduction area. It belongs to the holder, not
         * to the item, and setShowItemData does not reset it, so it stays as it was when the
         * holder is bound to another site.
         */
        private boolean isOpen = false;
        private View siteItemLayout;
        private ImageView siteLogoIv;
        private TextView siteNameTv;
        private TextView siteMarginTv;
        private TextView siteAddressTv;
        private ImageView siteLocationIv;//地址icon
        private TextView sitePhoneTv;
        private ImageView siteCallIv;//打电话icon
        private TextView siteOpenTimeTv;
        private TextView siteIntroductionTv;
        private ImageView openOtherInfoIv;
        private TextView pvsTv;
        private TextView startTv;
        public SiteViewHolder(View itemView) {
            super(itemView);
            siteItemLayout = itemView.findViewById(R.id.site_item_layout);
            siteLogoIv = (ImageView) itemView.findViewById(R.id.site_logo_iv);
            siteNameTv = (TextView) itemView.findViewById(R.id.site_name_tv);
            siteMarginTv = (TextView) itemView.findViewById(R.id.site_margin_tv);
            siteAddressTv = (TextView) itemView.findViewById(R.id.site_address_tv);
            siteLocationIv = (ImageView) itemView.findViewById(R.id.site_location_iv);
            sitePhoneTv = (TextView) itemView.findViewById(R.id.site_phone_tv);
            siteCallIv = (ImageView) itemView.findViewById(R.id.site_call_iv);
            siteOpenTimeTv = (TextView) itemView.findViewById(R.id.site_open_time_tv);
            siteIntroductionTv = (TextView) itemView.findViewById(R.id.site_introduction_tv);
            openOtherInfoIv = (ImageView) itemView.findViewById(R.id.open_other_info_iv);
            startTv = (TextView) itemView.findViewById(R.id.start_tv);
            pvsTv = (TextView) itemView.findViewById(R.id.pvs_tv);
            //设置显示或隐藏场地介绍和服务时间
            openOtherInfoIv.setOnClickListener(new AppNoDoubleClick() {
                @Override
                public void onAppViewClick(View view) {
                    // Each tap flips the state. Expanded removes the ellipsis and the line limit
                    // so the whole opening-time text shows, and makes the introduction visible;
                    // collapsed returns to one ellipsized line and hides the introduction. The
                    // arrow icon is swapped to match. The listener lives in the constructor
                    // because it depends on no item data.
                    isOpen = !isOpen;
                    if (isOpen){
                        siteOpenTimeTv.setEllipsize(null);
                        siteOpenTimeTv.setMaxLines(Integer.MAX_VALUE);
                    }else {
                        siteOpenTimeTv.setEllipsize(TextUtils.TruncateAt.END);
                        siteOpenTimeTv.setMaxLines(1);
                    }
                    openOtherInfoIv.setImageResource(
                            isOpen?
                            R.mipmap.right_down:
                            R.mipmap.right_arrow);
                    siteIntroductionTv.setVisibility(isOpen?View.VISIBLE:View.GONE);
                }
            });
        }
        /**
         * Fills the row only for SiteInfo.SiteItemInfo elements. The steps that can throw sit in
         * one try block further down, so the simple texts are always set first.
         */
        @Override
        public void setShowItemData(final int position, final Object mData, OnBaseItemClick onBaseItemClick){
            if (mData instanceof SiteInfo.SiteItemInfo){
                SiteInfo.SiteItemInfo siteItemInfo = (SiteInfo.SiteItemInfo) mData;
                if (siteItemInfo != null){
                    // The local isOpen hides the holder field of the same name and is true only
                    // when the open-outside flag equals "1"; the flag must be non-null or equals
                    // throws. It decides whether map and call taps are wired and which
                    // opening-time text and colour appear.
                    boolean isOpen = siteItemInfo.getOpenOutsideFlag().equals("1");//是否开放
                    if (isOpen){//点击打电话和地图
                        siteLocationIv.setOnClickListener(new AppNoDoubleClick() {
                            @Override
                            public void onAppViewClick(View view) {
                                // The map and call icons report onItemViewClick with two different
                                // AppConfig tags, so the caller receives which icon was tapped
                                // together with the element.
                                onBaseItemClick.onItemViewClick(position,mData,AppConfig.SERVICE_MAP_ITEM_ADDRESS);
                            }
                        });
                        siteCallIv.setOnClickListener(new AppNoDoubleClick() {
                            @Override
                            public void onAppViewClick(View view) {
                                onBaseItemClick.onItemViewClick(position,mData,AppConfig.SERVICE_MAP_ITEM_PHONE);
                            }
                        });
                    }

                    // A tap anywhere else on the row is a plain item click, wired whether or not
                    // the site is open.
                    siteItemLayout.setOnClickListener(new AppNoDoubleClick() {
                        @Override
                        public void onAppViewClick(View view) {
                            onBaseItemClick.onItemClick(position,mData);
                        }
                    });
                    siteNameTv.setText(siteItemInfo.getSiteName());
                    siteIntroductionTv.setText(siteItemInfo.getIntroduction());
                    // A null or empty address or phone shows its prefix label with a placeholder
                    // instead of an empty value.
                    if (StringUtils.isStringToNUll(siteItemInfo.getAddress())){
                        siteAddressTv.setText("地址：暂无");
                    }else {
                        siteAddressTv.setText("地址："+siteItemInfo.getAddress());
                    }
                    if (StringUtils.isStringToNUll(siteItemInfo.getContactPhone())){
                        sitePhoneTv.setText("电话：暂无");
                    }else {
                        sitePhoneTv.setText("电话："+siteItemInfo.getContactPhone());
                    }
                    startTv.setText("好评："+siteItemInfo.getStars());
                    pvsTv.setText("人气："+siteItemInfo.getPvs());
                    // One try block covers the picture, opening-time and distance steps: if the
                    // service-time JSON cannot be parsed or the distance is not numeric, the
                    // exception is printed and the later steps in this block are skipped for this
                    // bind.
                    try {
                        // Chooses the logo in this order: the first entry of sitePictureUrls,
                        // expanded to a full URL by NetworkConfig.backFillUpNetResourceUrl, with
                        // the default site icon as placeholder; otherwise the first
                        // comma-separated entry of siteTypeIconUrl; otherwise the bundled default
                        // icon.
                        if (siteItemInfo.getSitePictureUrls()!=null&&
                                siteItemInfo.getSitePictureUrls().length>0){
                            ImageViewUtils.getInstance().showUrlImg(mContext,
                                    NetworkConfig.backFillUpNetResourceUrl(siteItemInfo.getSitePictureUrls()[0]),siteLogoIv,
                                    R.mipmap.site_default_icon);
                        }else if (!StringUtils.isStringToNUll(siteItemInfo.getSiteTypeIconUrl())){
                            // Only the part before the first comma is used. Example: "a.png,b.png"
                            // loads the URL built from "a.png" and ignores "b.png".
                            String[] urls = siteItemInfo.getSiteTypeIconUrl().split(",");
                            ImageViewUtils.getInstance().showUrlImg(mContext,
                                    NetworkConfig.backFillUpNetResourceUrl(urls[0]),siteLogoIv);
                        }else {
                            siteLogoIv.setImageResource(R.mipmap.site_default_icon);
                        }
                        if (isOpen){
                            if (!StringUtils.isStringToNUll(siteItemInfo.getServiceTime())){
                                // serviceTime holds a JSON array that FastJsonUtils turns into
                                // ServiceTimeInfo entries. Each entry appends
                                // StringUtils.filterOpenDay(week) followed by its time period,
                                // with no separator, and an empty result falls back through
                                // backDefaultStr to the no-opening-time text.
                                List<SiteInfo.ServiceTimeInfo> serviceTimeInfoList =
                                        FastJsonUtils.backList(siteItemInfo.getServiceTime(),
                                                SiteInfo.ServiceTimeInfo.class);
                                String serveTime = "";
                                for (SiteInfo.ServiceTimeInfo serviceTimeInfo:serviceTimeInfoList){
                                    serveTime =serveTime+ StringUtils.filterOpenDay(serviceTimeInfo.getWeek())+serviceTimeInfo.getTimePeriod();
                                }
                                siteOpenTimeTv.setText(StringUtils.backDefaultStr(serveTime,"暂无开放时间"));
                            }else {
                                siteOpenTimeTv.setText("暂无开放时间");
                            }
                            // The text colour is set in both branches because a recycled view may
                            // still carry the theme colour from a closed site.
                            siteOpenTimeTv.setTextColor(mContext.getResources().getColor(R.color.color_4f4f4f));
                        }else {
                            // A closed site shows a not-open label in the theme colour instead of
                            // any opening times, and its service-time JSON is never parsed.
                            siteOpenTimeTv.setText("暂不对外开放");
                            siteOpenTimeTv.setTextColor(mContext.getResources().
                                    getColor(R.color.color_theme_app));
                        }
                        //显示距离
                        if (!StringUtils.isStringToNUll(siteItemInfo.getDistant())){
                            // Same cut-at-dot parse as the activity rows, but values under 1000
                            // show the whole number of metres: "850.7" shows "850 米". From 1000
                            // up, the metre count and 1000f go to DataUtils.roundOne and the
                            // result is shown with the kilometre unit.
                            int maxLength = siteItemInfo.getDistant().contains(".")?
                                    siteItemInfo.getDistant().indexOf("."):
                                     siteItemInfo.getDistant().length();
                                    //字符串转整型
                            int distantInt = Integer.parseInt(siteItemInfo.getDistant().substring(0,maxLength));
                            String showMarginStr;
                            if (distantInt<1000){//小于1000就是显示米
                                showMarginStr = distantInt+" 米";
                            }else {
                                showMarginStr = DataUtils.roundOne(distantInt,1000f)+" 公里";
                            }
                            siteMarginTv.setText(showMarginStr);
                        }else {
                            // Cleared so a recycled row does not keep the previous site's
                            // distance.
                            siteMarginTv.setText("");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Row in the site search results. Each element is either a real site or a "show more" entry,
     * chosen by getIsShowMore, and the holder toggles two child views so that only one of them is
     * visible.
     */
    private class SearchSiteViewHolder extends MyBaseViewHolder{
        private TextView siteNameTv;
        private TextView siteMarginTv;
        private TextView siteAddressTv;
        private ConstraintLayout searchDataView;
        private LinearLayout searchMoreView;
        private TextView siteRightTv;
        private View itemSearchCl;

        public SearchSiteViewHolder(View itemView) {
            super(itemView);
            siteNameTv = (TextView) itemView.findViewById(R.id.site_name_tv);
            siteMarginTv = (TextView) itemView.findViewById(R.id.site_margin_tv);
            siteAddressTv = (TextView) itemView.findViewById(R.id.site_address_tv);
            itemSearchCl = itemView.findViewById(R.id.item_search_cl);
            searchDataView = (ConstraintLayout) itemView.findViewById(R.id.search_data_view);
            searchMoreView = (LinearLayout) itemView.findViewById(R.id.search_more_view);
            siteRightTv = (TextView) itemView.findViewById(R.id.site_right_tv);
        }

        @Override
        public void setShowItemData(int position, Object mData, OnBaseItemClick onBaseItemClick) {
            if (mData instanceof SiteInfo.SiteItemInfo){
                SiteInfo.SiteItemInfo siteItemInfo = (SiteInfo.SiteItemInfo) mData;
                // Both branches set both visibilities, so a recycled holder switches cleanly
                // between a data row and a show-more row.
                if (siteItemInfo.getIsShowMore()){
                    searchDataView.setVisibility(View.GONE);
                    searchMoreView.setVisibility(View.VISIBLE);
                }else {
                    searchDataView.setVisibility(View.VISIBLE);
                    searchMoreView.setVisibility(View.GONE);
                }
                // The right-hand label is hidden for results that came from a network search and
                // shown for the others.
                siteRightTv.setVisibility(siteItemInfo.getIsNetSearch()? View.GONE:View.VISIBLE);
                // Name, address and distance are filled only for data rows; a show-more row leaves
                // those hidden views as they were.
                if (!siteItemInfo.getIsShowMore()){
                    String siteName = siteItemInfo.getSiteName();
                    String searchName = siteItemInfo.getSearchKey();
                    if (!StringUtils.isStringToNUll(searchName)){
                        // Finds the first case-insensitive match of the search key in the name;
                        // siteName must be non-null here or toLowerCase throws. Example: name
                        // "Central Park", key "park" gives m = 8.
                        int m = siteName.toLowerCase()
                                .indexOf(searchName.toLowerCase());
                        if (m>-1){
                            // Splits the name into before, match and after pieces. For the example
                            // above the pieces are "Central ", "park" and "", drawn dark, red and
                            // dark. The middle piece is the search key itself, so the highlight
                            // takes the key's letter case, not the name's.
                            String[] strArr = new String[]{"","",""};
                            strArr[0] = siteName.substring(0,m);
                            strArr[1] = siteItemInfo.getSearchKey();
                            strArr[2] = siteName.substring(m+searchName.length());
                            String[] colorArr = new String[]{"#333333","#EA372D","#333333"};
                            TextViewUtils.showMoreColor(siteNameTv,strArr,colorArr);
                        }else {
                            siteNameTv.setText(""+siteName);
                        }
                    }else {
                        siteNameTv.setText(""+siteName);
                    }
                    if (StringUtils.isStringToNUll(siteItemInfo.getAddress())){
                        siteAddressTv.setText("地址：暂无");
                    }else {
                        siteAddressTv.setText("地址："+siteItemInfo.getAddress());
                    }
                    try {
                        //显示距离
                        if (!StringUtils.isStringToNUll(siteItemInfo.getDistant())){
                            // Cut-at-dot parse inside a try, so a non-numeric distance only leaves
                            // the distance label as it was, while name and address are already
                            // set.
                            int maxLength = siteItemInfo.getDistant().contains(".")?
                                    siteItemInfo.getDistant().indexOf("."):
                                    siteItemInfo.getDistant().length();
                            String distantStr = siteItemInfo.getDistant().substring(0,maxLength);
                            //字符串转整型
                            int distantInt = Integer.parseInt(distantStr);
                            String showMarginStr;
                            // Under 1000 the text before the dot is shown as is, with no space
                            // before the unit, so "85.2" shows "85米". From 1000 up it is truncated
                            // to one decimal in km: 1999 gives big 1 and small 9, shown as "1.9
                            // km".
                            if (distantInt<1000){//小于1000就是显示米
                                showMarginStr = distantStr+"米";
                            }else {
                                int big = distantInt/1000;
                                int small = distantInt%1000/100;
                                showMarginStr = big+"."+small+" km";
                            }
                            siteMarginTv.setText(showMarginStr);
                        }else {
                            siteMarginTv.setText("");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }



                // Data rows and show-more rows both report onItemViewClick with the
                // SERVICE_MAP_ITEM_CLICK tag; the element passed along carries getIsShowMore,
                // which tells the two cases apart.
                itemSearchCl.setOnClickListener(new AppNoDoubleClick() {
                    @Override
                    public void onAppViewClick(View view) {
                        onBaseItemClick.onItemViewClick(position,mData,AppConfig.SERVICE_MAP_ITEM_CLICK);
                    }
                });
            }
        }
    }

    /**
     * Grid cell for home service entries and matrix actions. It binds either a
     * HomeChannelInfo.ChannelInfo directly or a HomeServiceAreaInfo. The area is drawn as an app
     * entry for view type HOME_VIEW_TYPE0, or unwrapped to its channel info for HOME_VIEW_TYPE1.
     */
    private class HomeServiceActionViewHolder extends MyBaseViewHolder{
        private AppCompatImageView itemCenterIconIv;
        private AppCompatImageView itemIconIv;
        private TextView itemNameTv;
        private TextView itemTypeNameTv;
        private ImageView itemAreaShowChooseIv;
        private ImageView itemEditIv;
        public HomeServiceActionViewHolder(View itemView) {
            super(itemView);
            itemCenterIconIv = (AppCompatImageView) itemView.findViewById(R.id.item_center_icon_iv);
            itemIconIv = (AppCompatImageView) itemView.findViewById(R.id.item_icon_iv);
            itemNameTv = (TextView) itemView.findViewById(R.id.item_name_tv);
            itemTypeNameTv = (TextView) itemView.findViewById(R.id.item_logo_name_tv);
            itemAreaShowChooseIv = (ImageView) itemView.findViewById(R.id.item_area_show_choose_iv);
            itemEditIv = (ImageView) itemView.findViewById(R.id.item_edit_iv);
            // The pressed background is set once here, and both icons start hidden. Each bind
            // shows the centre icon as needed; itemIconIv is never made visible in this holder.
            view.setBackgroundResource(R.drawable.all_item_click_bg);
            itemIconIv.setVisibility(View.GONE);
            itemCenterIconIv.setVisibility(View.GONE);
        }

        @Override
        public void setShowItemData(int position, Object mData, OnBaseItemClick onBaseItemClick) {
            // finalHolder is the object reported on click: the bound element itself, except for
            // view type 1, where it becomes the area's addInfo, so the click handler receives the
            // channel info rather than the wrapper.
            Object finalHolder = mData;
            if (mData instanceof HomeChannelInfo.ChannelInfo){
                // A channel element goes straight to showChannelInfo, and the same path serves a
                // type 1 area once it is unwrapped.
                showChannelInfo(mData);
            }else if (mData instanceof HomeServiceAreaInfo){
                HomeServiceAreaInfo areaInfo = (HomeServiceAreaInfo)mData;
                // Every optional view is hidden first, so the view type branch below only has to
                // show what it uses.
                itemIconIv.setVisibility(View.GONE);
                itemCenterIconIv.setVisibility(View.GONE);
                itemAreaShowChooseIv.setVisibility(View.GONE);
                itemTypeNameTv.setVisibility(View.GONE);
                if (areaInfo.getShowDefaultViewType() == AppConfig.HOME_VIEW_TYPE0){
                    // Alpha is reset to full because showChannelInfo may have dimmed this same
                    // view for a disconnected channel in an earlier bind.
                    itemCenterIconIv.setAlpha(1.0f);
                    // Item click type "1" means the icon is a bundled drawable from
                    // getItemLocalRes; any other value loads getAppLogo as a URL.
                    if ("1".equals(areaInfo.getItemClickType())){
                        itemCenterIconIv.setImageResource(areaInfo.getItemLocalRes());
                    }else {
                        ImageViewUtils.getInstance().showUrlImg(mContext,areaInfo.getAppLogo(),
                                itemCenterIconIv);
                    }
                    itemNameTv.setText(areaInfo.getAppName());
                    itemCenterIconIv.setVisibility(View.VISIBLE);
                    itemIconIv.setVisibility(View.GONE);
                    // The edit badge appears only while getIsShowEdit is true and then shows the
                    // drawable given by getShowRightRes; otherwise it is removed so a recycled
                    // cell loses it.
                    if (areaInfo.getIsShowEdit()){
                        itemEditIv.setVisibility(View.VISIBLE);
                        itemEditIv.setImageResource(areaInfo.getShowRightRes());
                    }else {
                        itemEditIv.setVisibility(View.GONE);
                    }
                }else if (areaInfo.getShowDefaultViewType() == AppConfig.HOME_VIEW_TYPE1){
                    // getAddInfo must return a HomeChannelInfo.ChannelInfo, since showChannelInfo
                    // casts it without a check.
                    finalHolder = areaInfo.getAddInfo();
                    showChannelInfo(finalHolder);
                }
            }
            Object finalMData = finalHolder;
            // Set on the whole cell on every bind. finalMData is a separate local because the
            // anonymous listener can only capture effectively final variables, and finalHolder is
            // reassigned above.
            view.setOnClickListener(new AppNoDoubleClick() {
                @Override
                public void onAppViewClick(View view) {
                    onBaseItemClick.onItemClick(position, finalMData);
                }
            });
        }

        /**
         * Draws a channel: the area image in the centre icon, an optional abbreviated area label
         * from StringUtils.backSuoXie with an optional animated marker started by
         * AppFragmentHelper.changeViewAni, a name chosen by channel type, and dimming when the
         * channel is not connected.
         */
        private void showChannelInfo(Object mData){
            HomeChannelInfo.ChannelInfo channelInfo =
                    (HomeChannelInfo.ChannelInfo)mData;
            ImageViewUtils.getInstance().showUrlImg(mContext,
                    channelInfo.getAreaImgUrl(),
                    itemCenterIconIv);
            itemIconIv.setVisibility(View.GONE);
            itemCenterIconIv.setVisibility(View.VISIBLE);
            // The type label and the marker are touched only when getIsShowType is true; the
            // marker additionally needs getIsShowBgGif and is hidden otherwise.
            if (channelInfo.getIsShowType()){
                itemTypeNameTv.setVisibility(View.VISIBLE);
                itemTypeNameTv.setText(StringUtils.backSuoXie(channelInfo.getAreaName()));
                if (channelInfo.getIsShowBgGif()){
                    AppFragmentHelper.changeViewAni(itemAreaShowChooseIv);
                    itemAreaShowChooseIv.setVisibility(View.VISIBLE);
                }else {
                    itemAreaShowChooseIv.setVisibility(View.GONE);
                }
            }
            // Type "3" labels the cell with the channel name and type "2" with the area name;
            // other types leave the name text unchanged.
            if ("3".equals(channelInfo.getType())){
                itemNameTv.setText(channelInfo.getName());
            }else if ("2".equals(channelInfo.getType())){
                itemNameTv.setText(channelInfo.getAreaName());
            }
            //无法显示颜色的去灰
            if (channelInfo.getConnectState()!= 2){
                // Connect state 2 counts as available. Any other state draws the icon at 40%
                // opacity and grays the type label through AppViewUtils.setViewGray, and state 2
                // restores both with full opacity and AppViewUtils.reSetView.
                itemCenterIconIv.setAlpha(0.4f);
                AppViewUtils.setViewGray(itemTypeNameTv);
            }else {
                itemCenterIconIv.setAlpha(1.0f);
                AppViewUtils.reSetView(itemTypeNameTv);
            }
        }
    }

    /**
     * Card in the home waterfall feed. One layout holds three alternative blocks: a general wall
     * card and two blocks reserved for two fixed sub-column ids. Each bind hides all three, then
     * shows the one that matches the item's sub_column_id.
     */
    private class HomeWaterFallViewHolder extends MyBaseViewHolder{
        private View itemWallView;
        private AppCompatImageView itemTypeIv;
        private TextView itemTypeNameTv;
        private AppCompatImageView itemCoverIv;
        private TextView itemTypeTitleTv;
        private TextView itemFromTv;
        private TextView itemTimeTv;
        //工位
        private View itemGwView;
        private AppCompatImageView itemLogoIv;
        private TextView itemGwTypeTv;
        private AppCompatImageView itemContentIv;
        private TextView itemContentTitleTv;
        private TextView itemContentAddressTv;
        private TextView itemContentSalaryRangeTv;
        private TextView itemContentAreaTv;
        private TextView itemContentTimeTv;
        private TextView itemContentTypeTv;
        //中征企业
        private View itemZzqyView;
        private AppCompatImageView itemZzqyLogoIv;
        private TextView itemZzqyTypeTv;
        private AppCompatImageView itemZzqyContentIv;
        private TextView itemZzqyNameTv;
        private TextView itemZzqyEnterpriseTypeTv;
        private TextView itemZzqyFromTv;
        private TextView itemZzqyTimeTv;
        public HomeWaterFallViewHolder(View itemView) {
            super(itemView);
            itemWallView = itemView.findViewById(R.id.item_wall_view);
            itemTypeIv = (AppCompatImageView) itemView.findViewById(R.id.item_type_iv);
            itemTypeNameTv = (TextView) itemView.findViewById(R.id.item_type_name_tv);
            itemCoverIv = (AppCompatImageView) itemView.findViewById(R.id.item_cover_iv);
            itemTypeTitleTv = (TextView) itemView.findViewById(R.id.item_type_title_tv);
            itemFromTv = (TextView) itemView.findViewById(R.id.item_from_tv);
            itemTimeTv = (TextView) itemView.findViewById(R.id.item_time_tv);
            //工位
            itemGwView = itemView.findViewById(R.id.item_gw_view);
            itemLogoIv = (AppCompatImageView) itemView.findViewById(R.id.item_logo_iv);
            itemGwTypeTv = (TextView) itemView.findViewById(R.id.item_gw_type_tv);
            itemContentIv = (AppCompatImageView) itemView.findViewById(R.id.item_content_iv);
            itemContentTitleTv = (TextView) itemView.findViewById(R.id.item_content_title_tv);
            itemContentAddressTv = (TextView) itemView.findViewById(R.id.item_content_address_tv);
            itemContentSalaryRangeTv = (TextView)
                    itemView.findViewById(R.id.item_content_salary_range_tv);
            itemContentAreaTv = (TextView) itemView.findViewById(R.id.item_content_area_tv);
            itemContentTimeTv = (TextView) itemView.findViewById(R.id.item_content_time_tv);
            itemContentTypeTv = (TextView) itemView.findViewById(R.id.item_content_type_tv);
            //中征企业
            itemZzqyView = itemView.findViewById(R.id.item_zzqy_view);
            itemZzqyLogoIv = (AppCompatImageView) itemView.findViewById(R.id.item_zzqy_logo_iv);
            itemZzqyTypeTv = (TextView) itemView.findViewById(R.id.item_zzqy_type_tv);
            itemZzqyContentIv = (AppCompatImageView)
                    itemView.findViewById(R.id.item_zzqy_content_iv);
            itemZzqyNameTv = (TextView) itemView.findViewById(R.id.item_zzqy_name_tv);
            itemZzqyEnterpriseTypeTv = (TextView)
                    itemView.findViewById(R.id.item_zzqy_enterprise_type_tv);
            itemZzqyFromTv = (TextView) itemView.findViewById(R.id.item_zzqy_from_tv);
            itemZzqyTimeTv = (TextView) itemView.findViewById(R.id.item_zzqy_time_tv);

        }

        @Override
        public void setShowItemData(final int position, final Object mData, OnBaseItemClick onBaseItemClick) {
            // Hiding all three first keeps a recycled card from showing two blocks at once; an
            // element that is not a WallDataInfo leaves the card empty.
            itemWallView.setVisibility(View.GONE);
            itemGwView.setVisibility(View.GONE);
            itemZzqyView.setVisibility(View.GONE);
            if (mData instanceof WaterFallFlowInfo.WallDataInfo){
                WaterFallFlowInfo.WallDataInfo bean =
                        (WaterFallFlowInfo.WallDataInfo)mData;
                // subColumId is reused below: in the general branch it may be replaced by the
                // column id before it picks the style, default title, logo and cover.
                String subColumId = bean.getSub_column_id();
                String defaultColumn = bean.getColumn_id();
                //1684491828417323010:工位
                if ("1684491828417323010".equals(subColumId)){
                    itemGwView.setVisibility(View.VISIBLE);
                    //标题
                    itemContentTitleTv.setText(bean.getName());
                    //位址
                    itemContentAddressTv.setText(bean.getWork_addr());
                    //区域
                    if (StringUtils.isStringToNUll(bean.getArea_name())){
                        // Empty area and salary labels are removed from the layout instead of
                        // showing a blank field.
                        itemContentAreaTv.setVisibility(View.GONE);
                    }else {
                        itemContentAreaTv.setVisibility(View.VISIBLE);
                        itemContentAreaTv.setText(bean.getArea_name());
                    }
                    //salary_range:薪水范围
                    if (StringUtils.isStringToNUll(bean.getSalary_range())){
                        itemContentSalaryRangeTv.setVisibility(View.GONE);
                    }else {
                        itemContentSalaryRangeTv.setVisibility(View.VISIBLE);
                        itemContentSalaryRangeTv.setText(bean.getSalary_range());
                    }
                    //发布时间
                    itemContentTimeTv.setText(DateUtil.stampToDate(bean.getReleased_time()));
                    //类型
                    itemContentTypeTv.setText(StringUtils.backDefaultStr(bean.getLabel_info(),"无"));
                    // The type label is capped at the column width minus 6dp so it fits inside the
                    // card; maxWidth comes from the constructor and is valid only in waterfall
                    // mode.
                    itemContentTypeTv.setMaxWidth(maxWidth- AppViewUtils.dp2Px(mContext,6));
                }else if ("1684491912240488450".equals(subColumId)){//中征企业资质
                    // This block shows name, label info with a fallback text, area name as the
                    // source, and the release time formatted by DateUtil.stampToDate.
                    itemZzqyView.setVisibility(View.VISIBLE);
                    itemZzqyNameTv.setText(bean.getName());
                    itemZzqyEnterpriseTypeTv.setText(StringUtils.backDefaultStr(bean.getLabel_info(),"无"));
                    itemZzqyFromTv.setText(bean.getArea_name());//来自
                    itemZzqyTimeTv.setText(DateUtil.stampToDate(bean.getReleased_time()));
                }else {
                    itemWallView.setVisibility(View.VISIBLE);
                    // The general card re-shows four views on each bind because the style cases
                    // below hide different subsets of them and the holder is recycled.
                    itemTypeNameTv.setVisibility(View.VISIBLE);
                    itemTypeIv.setVisibility(View.VISIBLE);
                    itemTypeTitleTv.setVisibility(View.VISIBLE);
                    itemTimeTv.setVisibility(View.VISIBLE);
                    String showType = "";
                    // Icon type "0" means the style comes from the column:
                    // AppFragmentHelper.backColumnType maps the sub-column id, or the column id
                    // when the sub-column id is empty. Any other value is taken as the style code
                    // directly.
                    if ("0".equals(bean.getShowDefaultIconType())){
                        if (StringUtils.isStringToNUll(subColumId)){
                            subColumId = defaultColumn;
                        }
                        showType = AppFragmentHelper.backColumnType(subColumId);
                    }else {
                        showType = bean.getShowDefaultIconType();
                    }
                    LogUtil.showLog("item showType",showType);
                    // Style codes choose what the type label and title show: 1 is the name in the
                    // label and no title; 2 is the course type and the name; 3 is a default title
                    // with title, source and time hidden; 4 and 7 are a default title and the
                    // name; 5 hides the label and type icon and uses the name as title; 6 is the
                    // type text and the name with the source hidden. Other codes leave the label
                    // texts unchanged.
                    if ("1".equals(showType)){
                        itemTypeNameTv.setText(bean.getName());//名称
                        itemTypeTitleTv.setVisibility(View.GONE);//标题隐藏
                    }else if ("2".equals(showType)){//课程类型显示
                        itemTypeNameTv.setText(bean.getCourse_type());
                        itemTypeTitleTv.setText(bean.getName());
                    }else if ("3".equals(showType)){
                        itemTypeNameTv.setText(AppFragmentHelper.backShowDefaultTitle(subColumId));//名称
                        itemTypeTitleTv.setVisibility(View.GONE);
                        itemFromTv.setVisibility(View.GONE);//来自隐藏
                        itemTimeTv.setVisibility(View.GONE);//时间
                    }else if ("4".equals(showType)) {
                        itemTypeNameTv.setText(AppFragmentHelper.backShowDefaultTitle(subColumId));//名称
                        itemTypeTitleTv.setText(bean.getName());
                    }else if ("5".equals(showType)){
                        itemTypeNameTv.setVisibility(View.GONE);
                        itemTypeIv.setVisibility(View.GONE);
                        itemTypeTitleTv.setText(bean.getName());
                    }else if ("6".equals(showType)){
                        itemTypeNameTv.setText(bean.getType_text());
                        itemTypeTitleTv.setText(bean.getName());
                        itemFromTv.setVisibility(View.GONE);
                    }else if ("7".equals(showType)){
                        itemTypeNameTv.setText(AppFragmentHelper.backShowDefaultTitle(subColumId));//名称
                        itemTypeTitleTv.setText(bean.getName());
                    }
                    // The type icon is loaded only while the chosen style keeps it visible, which
                    // is every style except 5. The column's default logo is used alone when
                    // type_icon is empty, and as the placeholder while the URL loads otherwise.
                    if (itemTypeIv.getVisibility()==View.VISIBLE){
                        int logoRes = AppFragmentHelper.backShowDefaultLogo(subColumId);
                        if (StringUtils.isStringToNUll(bean.getType_icon())){
                            itemTypeIv.setImageResource(logoRes);
                        }else {
                            ImageViewUtils.getInstance().showUrlImg(mContext,bean.getType_icon(),
                                    itemTypeIv,logoRes);
                        }
                    }
                    // The cover first shows the column's default image at a fixed 320:200 ratio of
                    // the column width, so the card has its height before any network image
                    // arrives. Example: maxWidth 510 gives 510*200/320 = 318 by integer division.
                    int imgRes = AppFragmentHelper.backShowDefaultIcon(subColumId);
                    itemCoverIv.setImageResource(imgRes);
                    int newHeight = maxWidth*200/320;//控制图片比例
                    AppViewUtils.initViewSize(itemCoverIv,maxWidth,newHeight);
                    // Only a non-empty cover_img triggers a load, sized by
                    // ImageViewUtils.showUrlCalculateSize against maxWidth with the default image
                    // as fallback.
                    if (!StringUtils.isStringToNUll(bean.getCover_img())){
                        ImageViewUtils.getInstance().showUrlCalculateSize(mContext,bean.getCover_img(),
                                itemCoverIv,imgRes,maxWidth);
                    }
                    // The source label is shown only when an area name exists; it is set after the
                    // style cases, so a non-empty area name shows the source even in styles 3 and
                    // 6, which hid it above.
                    if (!StringUtils.isStringToNUll(bean.getArea_name())){
                        itemFromTv.setText(""+bean.getArea_name());
                        itemFromTv.setVisibility(View.VISIBLE);
                    }else {
                        itemFromTv.setVisibility(View.GONE);
                    }
                    itemTimeTv.setText(DateUtil.stampToDate(bean.getReleased_time()));
                }
                // The click is registered for every WallDataInfo, whichever of the three blocks is
                // showing.
                view.setOnClickListener(new AppNoDoubleClick() {
                    @Override
                    public void onAppViewClick(View view) {
                        onBaseItemClick.onItemClick(position,mData);
                    }
                });

            }
        }
    }

    //切换区域
    private class ChooseAreaViewHolder extends MyBaseViewHolder{
        /**
         * Root of the area row; its clickability depends on the area's connect state and is
         * decided on every bind.
         */
        private View itemAreaLayout;
        private AppCompatImageView itemAreaIconIv;
        private TextView itemAreaNameTv;
        private TextView itemCutTv;
        public ChooseAreaViewHolder(View itemView) {
            super(itemView);
            itemAreaLayout = itemView.findViewById(R.id.item_area_layout);
            itemAreaIconIv = (AppCompatImageView) itemView.findViewById(R.id.item_area_icon_iv);
            itemAreaNameTv = (TextView) itemView.findViewById(R.id.item_area_name_tv);
            itemCutTv = (TextView) itemView.findViewById(R.id.item_cut_tv);
        }

        @Override
        public void setShowItemData(int position, Object mData, OnBaseItemClick onBaseItemClick) {
            // Fills an AreaLocalInfo row with its name and shows or hides the icon and cut label
            // as getIsShowLeft says.
            if (mData instanceof AreaLocalInfo){
                AreaLocalInfo localInfo =
                        (AreaLocalInfo)mData;
                itemAreaNameTv.setText(localInfo.getAreaName());
                // The hidden branch hides both the icon and the cut label.
                if (localInfo.getIsShowLeft()){
                    itemAreaIconIv.setVisibility(View.VISIBLE);
                    itemCutTv.setVisibility(View.VISIBLE);
                }else {
                    itemAreaIconIv.setVisibility(View.GONE);
                    itemCutTv.setVisibility(View.GONE);
                }
                // Connect state 2 makes the row clickable and draws the name in the darker colour;
                // every other state uses the lighter colour. getConnectState returns a boxed
                // Integer that must be non-null, or intValue throws.
                if (2 ==
                        localInfo.getConnectState().intValue()){
                    itemAreaNameTv.setTextColor(mContext.getResources().
                            getColor(R.color.color_666666));
                    view.setOnClickListener(new AppNoDoubleClick() {
                        @Override
                        public void onAppViewClick(View view) {
                            onBaseItemClick.onItemClick(position,mData);
                        }
                    });
                }else {
                    itemAreaNameTv.setTextColor(mContext.getResources().
                            getColor(R.color.color_aaaaaa));
                    // The listener is cleared, not just left alone, because this holder may have
                    // been bound to a connected area before; taps on a disconnected area then do
                    // nothing.
                    view.setOnClickListener(null);
                }
            }
        }
    }


    /**
     * 消息对象
     */
    private class MessageViewHolder extends MyBaseViewHolder{
        private AppCompatImageView itemTypeIconIv;
        private TextView itemTypeTitleTv;
        private TextView itemTypeTimeTv;
        public MessageViewHolder(View itemView) {
            super(itemView);
            itemTypeIconIv = (AppCompatImageView) itemView.findViewById(R.id.item_type_icon_iv);
            itemTypeTitleTv = (TextView) itemView.findViewById(R.id.item_type_title_tv);
            itemTypeTimeTv = (TextView) itemView.findViewById(R.id.item_type_time_tv);
            // The pressed-state background is set once in the constructor because it depends on no
            // item data.
            view.setBackgroundResource(R.drawable.all_item_click_bg);
        }

        @Override
        public void setShowItemData(int position, Object mData, OnBaseItemClick onBaseItemClick) {
            // Fills a notice row with title and notification time; the click passes the notice to
            // onItemClick on every bind.
            if (mData instanceof HomeNoticeInfo.NoticeInfo){
                HomeNoticeInfo.NoticeInfo noticeInfo =
                        (HomeNoticeInfo.NoticeInfo)mData;
                itemTypeTitleTv.setText(noticeInfo.getTitle());
                itemTypeTimeTv.setText(noticeInfo.getNotificationTime());
                if ("0".equals(noticeInfo.getReadStatus())){
                    itemTypeTitleTv.setTextColor(mContext.getResources().
                            getColor(R.color.color_333333));
                }else if ("1".equals(noticeInfo.getReadStatus())){
                    itemTypeTitleTv.setTextColor(mContext.getResources().
                            getColor(R.color.color_aaaaaa));
                }
                // Notice type "1" and "2" pick two bundled icons, just as read status "0" draws
                // the title dark and "1" light; only these values change the icon or colour.
                if ("1".equals(noticeInfo.getNoticeType())){
                    itemTypeIconIv.setImageResource(R.mipmap.icon_xinwen);
                }else if ("2".equals(noticeInfo.getNoticeType())){
                    itemTypeIconIv.setImageResource(R.mipmap.icon_xiaoxi2);
                }
                view.setOnClickListener(new AppNoDoubleClick() {
                    @Override
                    public void onAppViewClick(View view) {
                        onBaseItemClick.onItemClick(position,mData);
                    }
                });
            }
        }
    }


    /**
     * 体验案例
     */
    private class MyTyViewHolder extends MyBaseViewHolder{
        /**
         * Icon and name views filled from a MyRvInfo, whose icon is a local drawable resource id
         * rather than a URL.
         */
        private AppCompatImageView itemMyTyIconIv;
        private TextView itemMyTyNameTv;
        public MyTyViewHolder(View itemView) {
            super(itemView);
            itemMyTyIconIv = (AppCompatImageView) itemView.findViewById(R.id.item_my_ty_icon_iv);
            itemMyTyNameTv = (TextView) itemView.findViewById(R.id.item_my_ty_name_tv);
            view.setBackgroundResource(R.drawable.all_item_click_bg);
        }

        @Override
        public void setShowItemData(int position, Object mData, OnBaseItemClick onBaseItemClick) {
            // Sets the drawable and name for the row and reports a tap on the whole row with the
            // element.
            if (mData instanceof MyRvInfo){
                MyRvInfo tyInfo =
                        (MyRvInfo)mData;
                itemMyTyIconIv.setImageResource(tyInfo.getIconRes());
                itemMyTyNameTv.setText(tyInfo.getName());
                view.setOnClickListener(new AppNoDoubleClick() {
                    @Override
                    public void onAppViewClick(View view) {
                        onBaseItemClick.onItemClick(position,mData);
                    }
                });
            }
        }
    }


    /**
     * 我的
     */
    private class MyToolsViewHolder extends MyBaseViewHolder{
        /**
         * Shared by the My_Sys_Type and My_Tools_Type modes, which both inflate the tools layout.
         */
        private ImageView itemToolsIv;
        private TextView itemToolsTv;
        public MyToolsViewHolder(View itemView) {
            super(itemView);
            itemToolsIv = (ImageView) itemView.findViewById(R.id.item_tools_iv);
            itemToolsTv = (TextView) itemView.findViewById(R.id.item_tools_tv);
            view.setBackgroundResource(R.drawable.all_item_click_bg);
        }

        @Override
        public void setShowItemData(int position, Object mData, OnBaseItemClick onBaseItemClick) {
            // Same binding as the previous holder, but on the tools layout's views: a drawable id
            // from getIconRes and a name from getName.
            if (mData instanceof MyRvInfo){
                MyRvInfo myRvInfo =
                        (MyRvInfo)mData;

                itemToolsIv.setImageResource(myRvInfo.getIconRes());
                itemToolsTv.setText(myRvInfo.getName());
                view.setOnClickListener(new AppNoDoubleClick() {
                    @Override
                    public void onAppViewClick(View view) {
                            onBaseItemClick.onItemClick(position,mData);
                    }
                });
            }
        }
    }

    /**
     * Card list row with name, subtitle and a status label; only the status label is interactive.
     */
    private class MyCardListViewHolder extends MyBaseViewHolder{
        private TextView cardListNameTv;
        private TextView cardListSmTitleTv;
        private TextView cardListStatusTv;
        public MyCardListViewHolder(View itemView) {
            super(itemView);
            cardListNameTv = (TextView) itemView.findViewById(R.id.card_list_name_tv);
            cardListSmTitleTv = (TextView) itemView.findViewById(R.id.card_list_sm_title_tv);
            cardListStatusTv = (TextView) itemView.findViewById(R.id.card_list_status_tv);
        }

        @Override
        public void setShowItemData(int position, Object mData, OnBaseItemClick onBaseItemClick) {
            if (mData instanceof CardListItemInfo){
                CardListItemInfo cardListItemInfo =
                        (CardListItemInfo)mData;
                cardListNameTv.setText(cardListItemInfo.getName());
                cardListSmTitleTv.setText(cardListItemInfo.getSmTitle());
                // An activated card shows a gray, already-activated label and has its listener
                // cleared, so a recycled label from an inactive card stops responding. An inactive
                // card shows an activate button in white on the confirm background.
                if (cardListItemInfo.isActivate()){
                    cardListStatusTv.setBackgroundResource(R.drawable.time_choose_cancel_auth);
                    cardListStatusTv.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                    cardListStatusTv.setText("已激活");
                    cardListStatusTv.setOnClickListener(null);
                }else {
                    cardListStatusTv.setBackgroundResource(R.drawable.time_choose_ok_auth);
                    cardListStatusTv.setTextColor(mContext.getResources().getColor(R.color.white));
                    cardListStatusTv.setText("激活");
                    cardListStatusTv.setOnClickListener(new AppNoDoubleClick() {
                        @Override
                        public void onAppViewClick(View view) {
                            // The tap reports onItemViewClick with the card's own type as the tag,
                            // so the caller receives which kind of card to activate along with its
                            // position; cardListItemInfo is effectively final, which lets the
                            // listener capture it.
                            onBaseItemClick.onItemViewClick(position,mData,cardListItemInfo.getType());
                        }
                    });
                }
            }
        }
    }
}
