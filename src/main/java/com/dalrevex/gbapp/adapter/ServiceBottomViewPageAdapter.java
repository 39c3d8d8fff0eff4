/*
 * Builds the pages of the pager below the service map, one page per RegionItem, and each item's
 * attached data decides whether the page shows a site card or an activity card. setData replaces
 * the item list, and because getItemPosition always returns POSITION_NONE, every page is destroyed
 * and rebuilt after each change. instantiateItem inflates a fresh page and hands it to a
 * ViewHolder, which fills the matching card. The facility list set through
 * setServiceFacilityListBeanList is shared state read while binding site cards, so it has to be
 * set before a site with facility ids is shown. Taps on card parts go to the AdapterCallBack with
 * an AppConfig action code and the bound data.
 */
package com.dalrevex.gbapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;

import com.dalrevex.gbapp.amaputils.cluster.RegionItem;
import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.bean.ServiceAllActivityData;
import com.dalrevex.gbapp.bean.ServiceFacilityListBean;
import com.dalrevex.gbapp.bean.SiteInfo;
import com.dalrevex.gbapp.network.NetworkConfig;
import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.toolboxlibrary.DataUtils;
import com.dalrevex.gbapp.toolboxlibrary.FastJsonUtils;
import com.dalrevex.gbapp.toolboxlibrary.LogUtil;
import com.dalrevex.gbapp.toolboxlibrary.StringUtils;
import com.dalrevex.gbapp.view.AppNoDoubleClick;
import com.dalrevex.gbapp.view.ImageViewUtils;
import com.dalrevex.qzapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment:服务地图底部
 */

public class ServiceBottomViewPageAdapter extends PagerAdapter {

    private Context context;
    /**
     * One page per entry, and getOtherData() of each entry picks the card type. The list starts
     * empty, so getCount is 0 until setData is called.
     */
    private List<RegionItem> data;
    /**
     * Lookup of facility ids to remarks, read by filterShowFacilityText. It stays null until
     * setServiceFacilityListBeanList is called.
     */
    List<ServiceFacilityListBean> serviceFacilityListBeanList;
    /**
     * Receives card clicks. When it is null, bindView attaches no click listeners at all.
     */
    private AdapterCallBack adapterCallBack;

    public ServiceBottomViewPageAdapter(Context context, AdapterCallBack adapterCallBack) {
        this.context = context;
        this.adapterCallBack = adapterCallBack;
        data = new ArrayList<>();
    }

    public List<ServiceFacilityListBean> getServiceFacilityListBeanList() {
        return serviceFacilityListBeanList;
    }

    /**
     * Only stores the reference. Pages already on screen keep their facility text until the next
     * rebuild.
     */
    public void setServiceFacilityListBeanList(List<ServiceFacilityListBean> serviceFacilityListBeanList) {
        this.serviceFacilityListBeanList = serviceFacilityListBeanList;
    }

    /**
     * The caller's list is used as given, not copied. notifyDataSetChanged combined with
     * POSITION_NONE rebuilds every page, including those already on screen.
     */
    public void setData(List<RegionItem> lists) {
        data = lists;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as its key object, so an identity
        // comparison is enough.
        return view == o;
    }


    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE意味着该对象已不存在,
        // 会间接调用destroyItem()方法对当前对象做销毁操作,然后活得新对象View:
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position,
                            @NonNull Object object) {
        // The key object is the view added in instantiateItem, so removing it undoes that add.
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // A new view is inflated for every page. Pages are never reused, since destroyItem
        // discards them.
        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false so that the returned object is the page itself. It is
        // then added once through addView and returned as the key.
        View view = inflate.inflate(R.layout.item_bottom_vp_layout, container, false);

        ViewHolder viewHolder;

        // The holder is kept in the view's tag and is looked up from there when the view already
        // carries one.
        if (view.getTag() == null) {
            viewHolder = new ViewHolder(view, adapterCallBack);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The page is filled before it is attached to the container.
        viewHolder.bindView(position);

        container.addView(view);
        return view;
    }

    /**
     * Turns the site's facility id string into at most two remarks joined by "、". An id matches
     * when it is one of the comma-separated ids in the string. A remark already contained in
     * the result is skipped. Example: matching remarks A, B, C give "A、B". Null or empty input
     * gives "".
     */
    private String filterShowFacilityText(String serviceFacilityIdList) {
        StringBuilder sb = new StringBuilder();
        if (!StringUtils.isStringToNUll(serviceFacilityIdList)) {
            int size = 0;
            for (ServiceFacilityListBean bean : getServiceFacilityListBeanList()) {
                String remark = bean.getRemark();
                // Wrapping both sides in commas makes only whole ids match. For ids "12,3" the
                // test string is ",12,3,", which contains ",3," but not ",1,".
                if (("," + serviceFacilityIdList + ",").contains("," + bean.getId() + ",") && !StringUtils.isStringToNUll(remark)) {
                    // This is a substring test on the text built so far, so a remark that appears
                    // inside an earlier remark is skipped as well.
                    if (!sb.toString().contains(remark)) {
                        // The limit is checked only when a new remark is found, so after two are
                        // appended the third new one ends the loop.
                        if (size > 1) break;
                        sb.append("、");
                        sb.append(bean.getRemark());
                        size++;
                    }
                }
            }
        }
        StringBuilder stringBuilder;
        if (!StringUtils.isStringToNUll(sb.toString())) {
            // Every remark is preceded by "、", so dropping the first character removes the leading
            // separator: "、A、B" becomes "A、B".
            stringBuilder = new StringBuilder(sb.substring(1));
        } else {
            stringBuilder = sb;
        }
        return stringBuilder.toString();
    }


    /**
     * 根据评分显示星级
     */
    private void addEvaluateView(LinearLayout addLayout, TextView siteEvaluateTv, String stars) {
        // Clears the stars from the previous binding so that rebinding does not add a second row.
        addLayout.removeAllViews();
        LogUtil.showLog("addEvaluateView starts", stars);

        float star;
        if (!StringUtils.isStringToNUll(stars)) {
            // The score is scaled by ten, so "4.5" gives 45. A non-numeric score throws
            // NumberFormatException, which reaches the catch in bindView.
            star = Float.parseFloat(stars) * 10;
            if (star <= 0)
                siteEvaluateTv.setText("暂无评分");
            else
                siteEvaluateTv.setText(DataUtils.roundOne(star, 10f) + "");
        } else {
            // A missing score draws five empty stars while the text says there is no rating.
            star = 0f;
            siteEvaluateTv.setText("暂无评分");
        }

        // Scores above 5 are capped at five full stars and the text 5.0.
        if (star > 50) {
            star = 50f;
            siteEvaluateTv.setText("5.0");
        }

        // Example: 45 gives four full stars and a remainder of 5, and 20 gives two full stars and
        // a remainder of 0.
        int fullStar = (int) (star / 10); //计算整颗星的个数
        int halfStar = (int) (star % 10);//计算半颗星的个数
        int strSize = AppViewUtils.dp2Px(context, 12);
        for (int i = 0; i < fullStar; i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.evaluate_view, null);
            ImageView flagIv = view.findViewById(R.id.evaluate_iv);
            flagIv.setImageResource(R.mipmap.evaluate_all);
            addLayout.addView(view);
            AppViewUtils.initViewSize(flagIv, strSize, strSize);
        }

        int removeStarNum = 5;
        // A remainder of 2 to 9 draws one half star and leaves room for one fewer empty star. A
        // remainder of 0 or 1 is dropped.
        if (halfStar > 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.evaluate_view, null);
            ImageView flagIv = view.findViewById(R.id.evaluate_iv);
            flagIv.setImageResource(R.mipmap.evaluate_half);
            addLayout.addView(view);
            AppViewUtils.initViewSize(flagIv, strSize, strSize);
            removeStarNum = 4;
        }

        // Empty stars fill the row to five. 45 gives 4 full, 1 half and 0 empty; 20 gives 2 full,
        // no half and 3 empty.
        for (int i = 0; i < (removeStarNum - fullStar); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.evaluate_view, null);
            ImageView flagIv = view.findViewById(R.id.evaluate_iv);
            flagIv.setImageResource(R.mipmap.evaluate_no);
            addLayout.addView(view);
            AppViewUtils.initViewSize(flagIv, strSize, strSize);
        }
    }

    /**
     * Looks up the views of both card layouts in one page and fills the card that matches the
     * bound data. It reads the outer adapter's list, context and helpers directly.
     */
    class ViewHolder {

        private View siteItemLayout;
        private LinearLayout showSiteUrlView;
        private ImageView siteDefaultIconIv1;
        private ImageView siteDefaultIconIv2;
        private ImageView siteDefaultIconIv3;
        private TextView siteNameTv;
        private TextView siteTypeNameTv;
        private LinearLayout siteEvaluateView;
        private TextView siteEvaluateTv;
        private TextView siteMarginTv;
        private TextView siteAddressTv;
        private View siteLocationView;
        private TextView siteOpenTimeTv;
        private View siteCallView;
        private LinearLayout itemBottomView;


        private View activityItemLayout;
        private ImageView activityLogoIv;
        private TextView activityNameTv;
        private TextView activityTimeTv;
        private TextView activityMarginTv;
        private TextView activityAddressTv;
        private AdapterCallBack callBack;
        private AppCompatImageView openRimeIv;
        private TextView openTypeTv;

        /**
         * Only resolves views and hides both cards. Nothing is filled until bindView is called.
         */
        public ViewHolder(View view, AdapterCallBack adapterCallBack) {

            siteItemLayout = view.findViewById(R.id.site_item_layout);
            showSiteUrlView = view.findViewById(R.id.show_site_url_view);
            siteDefaultIconIv1 = view.findViewById(R.id.site_default_icon_iv1);
            siteDefaultIconIv2 = view.findViewById(R.id.site_default_icon_iv2);
            siteDefaultIconIv3 = view.findViewById(R.id.site_default_icon_iv3);
            siteNameTv = view.findViewById(R.id.site_name_tv);
            siteTypeNameTv = view.findViewById(R.id.site_type_name_tv);
            siteEvaluateView = view.findViewById(R.id.site_evaluate_view);
            siteEvaluateTv = view.findViewById(R.id.site_evaluate_tv);
            siteMarginTv = view.findViewById(R.id.site_margin_tv);
            siteAddressTv = view.findViewById(R.id.site_address_tv);
            siteLocationView = view.findViewById(R.id.site_location_view);
            siteOpenTimeTv = view.findViewById(R.id.site_open_time_tv);
            siteCallView = view.findViewById(R.id.site_call_view);
            itemBottomView = view.findViewById(R.id.item_bottom_view);

            activityItemLayout = view.findViewById(R.id.activity_item_layout);
            activityLogoIv = view.findViewById(R.id.activity_logo_iv);
            activityNameTv = view.findViewById(R.id.activity_name_tv);
            activityTimeTv = view.findViewById(R.id.activity_time_tv);
            activityMarginTv = view.findViewById(R.id.activity_margin_tv);
            activityAddressTv = view.findViewById(R.id.activity_address_tv);
            openRimeIv = view.findViewById(R.id.open_time_iv);
            openTypeTv = view.findViewById(R.id.open_type_tv);

            // Both cards start hidden and bindView shows only the one for the data type. Data of
            // any other type leaves the page blank.
            siteItemLayout.setVisibility(View.GONE);
            activityItemLayout.setVisibility(View.GONE);

            this.callBack = adapterCallBack;
        }

        public void bindView(int position) {
            // Skips binding when the position lies past the current list.
            if (position >= data.size()) return;
            Object showData = data.get(position).getOtherData();
            if ((showData instanceof SiteInfo.SiteItemInfo)) {
                siteItemLayout.setVisibility(View.VISIBLE);
                SiteInfo.SiteItemInfo siteItemInfo = (SiteInfo.SiteItemInfo) showData;
                if (siteItemInfo == null) return;

                // The open state picks both the icon and its label.
                openRimeIv.setImageResource(siteItemInfo.isOpen() ? R.mipmap.open_time : R.mipmap.close_time);
                openTypeTv.setText(siteItemInfo.isOpen() ? "开放中" : "休息中");
                boolean isOpenOutside = siteItemInfo.getOpenOutsideFlag().equals("1");//1是对外开放  0不对外开放
                siteNameTv.setText(siteItemInfo.getSiteName());

                String address;
                // When province and city have the same name, the province is left out so the name
                // is not repeated: province P, city P and county C give "PC".
                if (!StringUtils.isStringToNUll(siteItemInfo.getProvince())
                        && siteItemInfo.getProvince().equals(siteItemInfo.getCity())) {
                    address = StringUtils.backDefaultStr(siteItemInfo.getCity(), "") +
                            StringUtils.backDefaultStr(siteItemInfo.getCounty(), "");
                } else {
                    address = StringUtils.backDefaultStr(siteItemInfo.getProvince(), "") +
                            StringUtils.backDefaultStr(siteItemInfo.getCity(), "") +
                            StringUtils.backDefaultStr(siteItemInfo.getCounty(), "");
                }
                // With no address the facility remarks are not shown either. Otherwise they follow
                // the address after three spaces.
                if (StringUtils.isStringToNUll(address)) {
                    siteAddressTv.setText("暂无");
                } else {
                    siteAddressTv.setText(address + "   " + filterShowFacilityText(siteItemInfo.getServiceFacilityIdList()));
                }
                // Everything from the rating to the click listeners sits in one try block. A parse
                // error in the score, service times or distance stops the remaining steps for this
                // page and only prints the stack trace.
                try {
                    addEvaluateView(siteEvaluateView, siteEvaluateTv, siteItemInfo.getStars());
                    if (!StringUtils.isStringToNUll(siteItemInfo.getSiteTypeName())) {
                        String str = siteItemInfo.getSiteTypeName();
                        // Only the first of several comma-separated type names is shown: "A,B"
                        // shows "A".
                        siteTypeNameTv.setText(str.split(",")[0]);
                    }

                    String openServerTime = "";
                    if (!StringUtils.isStringToNUll(siteItemInfo.getServiceTime())) {
                        String openTimes = "";
                        // The service time field holds a JSON list. Each entry adds its week label
                        // from filterOpenDay followed by its time period, with no separator
                        // between entries.
                        List<SiteInfo.ServiceTimeInfo> serviceTimeInfos = FastJsonUtils.backList(siteItemInfo.getServiceTime(), SiteInfo.ServiceTimeInfo.class);
                        for (SiteInfo.ServiceTimeInfo serviceTimeInfo : serviceTimeInfos) {
                            openTimes = openTimes + StringUtils.filterOpenDay(serviceTimeInfo.getWeek()) + serviceTimeInfo.getTimePeriod();
                        }
                        // An empty result falls back to the same no-hours text as a missing field.
                        openServerTime = StringUtils.isStringToNUll(openTimes) ? "暂无开放时间" : openTimes;
                    } else {
                        openServerTime = "暂无开放时间";
                    }

                    LogUtil.showLog("距离 siteItemInfo.getDistant", siteItemInfo.getDistant() + "");
                    if (!StringUtils.isStringToNUll(siteItemInfo.getDistant())) {
                        // Only the integer part is parsed, so "856.7" becomes 856 and is shown as
                        // "856 米". Values of 1000 or more go to DataUtils.roundOne with 1000f and
                        // are shown in 公里.
                        int endIndex = siteItemInfo.getDistant().contains(".") ? siteItemInfo.getDistant().indexOf(".") : siteItemInfo.getDistant().length();
                        int num = Integer.parseInt(siteItemInfo.getDistant().substring(0, endIndex));
                        String mValue = "";
                        if (num < 1000) {
                            mValue = num + " 米";
                        } else {
                            mValue = DataUtils.roundOne(num, 1000f) + " 公里";
                        }
                        siteMarginTv.setText(mValue);
                    } else {
                        siteMarginTv.setText("");
                    }
                    // Up to three pictures fill the three image views in order. With fewer URLs
                    // the remaining views are left as they are.
                    if (siteItemInfo.getSitePictureUrls() != null) {
                        if (siteItemInfo.getSitePictureUrls().length > 0) {
                            ImageViewUtils.getInstance().showUrlImg(context,
                                    NetworkConfig.backFillUpNetResourceUrl(siteItemInfo.getSitePictureUrls()[0]),
                                    siteDefaultIconIv1, R.mipmap.site_default_icon);
                        }
                        if (siteItemInfo.getSitePictureUrls().length > 1) {
                            ImageViewUtils.getInstance().showUrlImg(context,
                                    NetworkConfig.backFillUpNetResourceUrl(siteItemInfo.getSitePictureUrls()[1]),
                                    siteDefaultIconIv2, R.mipmap.site_default_icon);
                        }
                        if (siteItemInfo.getSitePictureUrls().length > 2) {
                            ImageViewUtils.getInstance().showUrlImg(context,
                                    NetworkConfig.backFillUpNetResourceUrl(siteItemInfo.getSitePictureUrls()[2]),
                                    siteDefaultIconIv3, R.mipmap.site_default_icon);
                        }
                    }

                    // Only sites open to the public show their hours and the bottom bar. Other
                    // sites show 暂不对外开放 in the theme color with the bar hidden.
                    if (isOpenOutside) {
                        siteOpenTimeTv.setText(openServerTime);
                        siteOpenTimeTv.setTextColor(context.getResources().getColor(R.color.color_4f4f4f));
                        itemBottomView.setVisibility(View.VISIBLE);
                    } else {
                        siteOpenTimeTv.setText("暂不对外开放");
                        siteOpenTimeTv.setTextColor(context.getResources().getColor(R.color.color_theme_app));
                        itemBottomView.setVisibility(View.GONE);
                    }
                    // The three listeners send the same site object with different action codes:
                    // address, phone and a tap on the whole card.
                    if (callBack != null) {
                        siteLocationView.setOnClickListener(new AppNoDoubleClick() {
                            @Override
                            public void onAppViewClick(View view) {
                                callBack.onChildViewClick(AppConfig.SERVICE_MAP_ITEM_ADDRESS, siteItemInfo);
                            }
                        });
                        siteCallView.setOnClickListener(new AppNoDoubleClick() {
                            @Override
                            public void onAppViewClick(View view) {
                                callBack.onChildViewClick(AppConfig.SERVICE_MAP_ITEM_PHONE, siteItemInfo);
                            }
                        });
                        siteItemLayout.setOnClickListener(new AppNoDoubleClick() {
                            @Override
                            public void onAppViewClick(View view) {
                                callBack.onChildViewClick(AppConfig.SERVICE_MAP_ITEM_CLICK, siteItemInfo);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ((showData instanceof ServiceAllActivityData.RecordsBean)) {
                activityItemLayout.setVisibility(View.VISIBLE);
                ServiceAllActivityData.RecordsBean recordsBean = (ServiceAllActivityData.RecordsBean) showData;
                // All activity fields, not just the cover, are filled only when a cover URL
                // exists. Without one the card is shown with its layout defaults.
                if (!StringUtils.isStringToNUll(recordsBean.getCoverUrl())) {
                    ImageViewUtils.getInstance().showUrlImg(context, recordsBean.getCoverUrl(), activityLogoIv);
                    activityNameTv.setText(recordsBean.getTitle());
                    activityTimeTv.setText(recordsBean.getActiveStartTime());
                    activityAddressTv.setText(recordsBean.getAddress());
                    String mValue = "";
                    if (!StringUtils.isStringToNUll(recordsBean.getDistant())) {
                        // Uses the same distance formatting as the site card: the integer part in
                        // 米 below 1000, otherwise through roundOne in 公里.
                        int endIndex = recordsBean.getDistant().contains(".") ? recordsBean.getDistant().indexOf(".") : recordsBean.getDistant().length();
                        int num = Integer.parseInt(recordsBean.getDistant().substring(0, endIndex));
                        if (num < 1000) {
                            mValue = num + " 米";
                        } else {
                            mValue = DataUtils.roundOne(num, 1000f) + " 公里";
                        }
                        siteMarginTv.setText(mValue);
                    } else {
                        siteMarginTv.setText("");
                    }
                    // mValue stays empty when no distance is given, which clears the activity
                    // distance text.
                    activityMarginTv.setText(mValue);
                }
                if (callBack != null) {
                    activityItemLayout.setOnClickListener(new AppNoDoubleClick() {
                        @Override
                        public void onAppViewClick(View view) {
                            // Passes the original data object with the activity action code.
                            callBack.onChildViewClick(AppConfig.SERVICE_ALL_ACTIVITY_ITEM_CLICK, showData);
                        }
                    });
                }
            }

        }
    }
}
