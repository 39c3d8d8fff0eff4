/*
 * Binds one list of beans into rows for several site-reporting screens, where a single AdapterEnum
 * given at construction picks both the row layout and the holder class for every row.
 * backItemLayoutRes and backItemView switch on that same enum, so each mode needs a matching case
 * in both or it falls back to the default layout and DefaultViewHolder. Each holder's
 * setShowItemData checks the item's bean type, fills its views and reports taps through the
 * OnBaseItemClick it is handed: either onItemClick with a position, or onItemViewClick with
 * position, item and an action tag. Site list rows also carry a horizontal swipe area whose
 * opening is reported through OnOpenItemListener and which is scrolled back to the left on every
 * bind.
 */
package com.dalrevex.gbapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrevex.gbapp.bean.ChooseDateInfo;
import com.dalrevex.gbapp.bean.ChooseKeyValueInfo;
import com.dalrevex.gbapp.bean.OrgChooseInfo;
import com.dalrevex.gbapp.bean.ServiceFacilityListBean;
import com.dalrevex.gbapp.bean.ShowSiteNameListInfo;
import com.dalrevex.gbapp.bean.SiteListItemInfo;
import com.dalrevex.gbapp.bean.SiteReportingPicInfo;
import com.dalrevex.gbapp.bean.SiteTypeInfo;
import com.dalrevex.gbapp.network.NetworkConfig;
import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.toolboxlibrary.ListUtils;
import com.dalrevex.gbapp.toolboxlibrary.LogUtil;
import com.dalrevex.gbapp.toolboxlibrary.PhoneWindowsUtils;
import com.dalrevex.gbapp.toolboxlibrary.StringUtils;
import com.dalrevex.gbapp.view.AppNoDoubleClick;
import com.dalrevex.gbapp.view.ImageViewUtils;
import com.dalrevex.lib.myrecycleview.MyBaseRecycleAdapter;
import com.dalrevex.lib.myrecycleview.MyBaseViewHolder;
import com.dalrevex.lib.myrecycleview.OnBaseItemClick;
import com.dalrevex.qzapp.R;

import java.util.List;

public class SiteReportAdapter extends MyBaseRecycleAdapter {
    /**
     * Set only by the constructor, since there is no setter, so switching modes means building a
     * new adapter. The picture and facility holders also pass it as the payload of their click
     * callbacks, so one listener can tell which grid fired.
     */
    private AdapterEnum mAdapterEnum;//决定条目布局与ViewHolder类型
    /**
     * Optional and may stay null; the swipe handler checks for null before each call.
     */
    OnOpenItemListener onOpenItemListener;

    /**
     * Stores the caller's list reference in the inherited mList instead of copying it, and the raw
     * List may hold any bean type; each holder ignores items that are not its own bean class.
     */
    public SiteReportAdapter(Context context, List mList, AdapterEnum mAdapterEnum) {
        super(context);
        this.mList = mList;
        this.mAdapterEnum = mAdapterEnum;
    }

    public OnOpenItemListener getOnOpenItemListener() {
        return onOpenItemListener;
    }

    public void setOnOpenItemListener(OnOpenItemListener onOpenItemListener) {
        this.onOpenItemListener = onOpenItemListener;
    }

    /**
     * Removes one row and notifies the list; nothing happens when the list has no data or when
     * index is not below its current size.
     */
    public void deleteItem(int index) {
        try {
            // Both checks read the list again through getDataList, so they see any changes the
            // caller made to the shared list since construction.
            if (ListUtils.listIsHasData(getDataList())) {
                if (index < getDataList().size()) {
                    getDataList().remove(index);
                    // notifyItemRemoved animates only the removal; the following range change
                    // rebinds the rows from index onward, so the position each row's click
                    // listeners captured matches its new index. Example: removing index 2 from 6
                    // items leaves 5, and the rows now at 2, 3 and 4 are bound again with their
                    // new positions.
                    notifyItemRemoved(index);
                    notifyItemRangeChanged(index, getDataList().size());
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int backItemLayoutRes() {
        // Must stay in step with backItemView. The facility-choice and site-type-choice modes
        // share one layout here and one holder there, and any enum value without a case falls to
        // the default layout.
        switch (mAdapterEnum) {
            case Site_Pic_Type:
                return R.layout.item_site_report_pic_layout;
            case Site_Facility_Choose_Type://站点设施选择
            case Site_Type_Choose_Type://站点类型选择
                return R.layout.item_site_facility_choose_layout;
            case Site_Org_Choose_Type:
                return R.layout.item_org_choose_layout;
            case Site_Open_Time_Choose_Type:
                return R.layout.item_choose_date_layout;
            case Site_Submit_List_Type:
                return R.layout.item_site_list_status_layout;
            case Site_Name_List_Type:
                return R.layout.item_site_name_layout;
            case Site_Choose_Value:
                return R.layout.choose_value_layout;
            case Site_Facility_Type:
                return R.layout.item_show_site_facility_choose_layout;
        }
        return R.layout.show_default_layout;
    }

    @Override
    public MyBaseViewHolder backItemView(View view) {
        // Returns the holder written for the layout chosen above for the same mode. Each holder
        // looks up ids from that layout, so pairing a mode with a different layout would leave its
        // findViewById results null.
        switch (mAdapterEnum) {
            case Site_Pic_Type:
                return new SiteReportViewHolder(view);
            case Site_Facility_Choose_Type://站点设施选择
            case Site_Type_Choose_Type://站点类型选择
                return new SiteFacilityViewHolder(view);
            case Site_Org_Choose_Type:
                return new SiteOrgChooseViewHolder(view);
            case Site_Open_Time_Choose_Type:
                return new SiteDateChooseViewHolder(view);
            case Site_Submit_List_Type:
                return new SiteListItemViewHolder(view);
            case Site_Name_List_Type:
                return new SiteNameViewHolder(view);
            case Site_Choose_Value:
                return new ChooseValueViewHolder(view);
            case Site_Facility_Type:
                return new ShowChooseSiteFacilityViewHolder(view);
        }
        // Reached for any mode with no case above, matching show_default_layout from
        // backItemLayoutRes.
        return new DefaultViewHolder(view);
    }

    /**
     * 站点列表
     */
    private class SiteListItemViewHolder extends MyBaseViewHolder {
        /**
         * The row's main content; the constructor pins its width to the window width less 20dp.
         * Example: if 20dp converts to 60px on a 1080px-wide window, the content is set to 1020px.
         */
        private ConstraintLayout itemRootView;
        private ImageView itemSiteLogoIv;//站点logo
        private TextView itemSiteStatusTv;//站点状态
        private TextView itemSiteTitleTv;//站点名称
        private TextView itemSiteOpenTimeTv;//站点服务时间
        private TextView itemSiteAddressTv;//站点地址
        private TextView itemShowReasonTv;//退回原因建议
        private TextView itemReSubmitTv;//修改
        private TextView itemReCheckTv;//提交
        private TextView itemReLookTv;//预览
        private HorizontalScrollView itemScrollView;//显示布局
        /**
         * Hidden on every bind and shown only for local drafts, status "3" or "4" items, and
         * returned or waiting items.
         */
        private LinearLayout localDeleteView;//删除

        /**
         * Holders are built once and reused, so lookups and sizing happen here, while per-item
         * state is set in setShowItemData.
         */
        public SiteListItemViewHolder(View view) {
            super(view);
            itemRootView = view.findViewById(R.id.item_root_view);
            itemSiteLogoIv = view.findViewById(R.id.item_site_logo_iv);
            itemSiteStatusTv = view.findViewById(R.id.item_site_status_tv);
            itemSiteTitleTv = view.findViewById(R.id.item_site_title_tv);
            itemSiteOpenTimeTv = view.findViewById(R.id.item_site_open_time_tv);
            itemSiteAddressTv = view.findViewById(R.id.item_site_address_tv);
            itemShowReasonTv = view.findViewById(R.id.item_show_reason_tv);
            itemReSubmitTv = view.findViewById(R.id.item_re_submit_tv);
            itemReCheckTv = view.findViewById(R.id.item_re_check_tv);
            itemReLookTv = view.findViewById(R.id.item_re_look_tv);
            itemScrollView = view.findViewById(R.id.item_scroll_view);
            localDeleteView = view.findViewById(R.id.local_delete_view);
            // Casts mContext to Activity to read the window width, so in this mode the adapter
            // must be built with an Activity context or the cast throws.
            AppViewUtils.initWidthPXSize(itemRootView, PhoneWindowsUtils.getWindowsWidth((Activity) mContext)
                    - AppViewUtils.dp2Px(mContext, 20));
            // A fresh holder starts with its swipe area scrolled fully left.
            closeMenu();
        }

        /**
         * Scrolls the swipe area back to x=0. onBindViewHolder also calls it, because a recycled
         * row that was swiped open would otherwise show the new item still open. The null check
         * covers a layout without that id.
         */
        public void closeMenu() {
            if (itemScrollView != null) {
                itemScrollView.scrollTo(0, 0);
            }
        }

        @Override
        public void setShowItemData(int position, Object itemData, OnBaseItemClick onBaseItemClick) {
            // Every optional control is hidden and the reason cleared first, because holders are
            // reused and each status branch below only turns on what it needs. Without this reset
            // a row could keep buttons from the item it showed before.
            itemShowReasonTv.setVisibility(View.GONE);
            itemReSubmitTv.setVisibility(View.GONE);
            itemReCheckTv.setVisibility(View.GONE);
            itemShowReasonTv.setText("");
            localDeleteView.setVisibility(View.GONE);
            itemReLookTv.setVisibility(View.GONE);
            // Items of any other type keep the reset controls hidden and leave the text and image
            // from the previous bind in place.
            if (itemData instanceof SiteListItemInfo.BeanInfo) {
                SiteListItemInfo.BeanInfo beanInfo = (SiteListItemInfo.BeanInfo) itemData;
                LogUtil.showLog("beanInfo.getStatus()", beanInfo.getStatus());
                // Rows with a local id, or whose getStatus is "3" or "4", get the swipe listener
                // and the delete control. This test reads getStatus, while the label below is
                // chosen from getCheckStatus.
                if (!StringUtils.isStringToNUll(beanInfo.getLocalId()) || "3".equals(beanInfo.getStatus())
                        || "4".equals(beanInfo.getStatus())
                ) {
                    // Any scroll beyond 10px to the right reports this row as opened. It runs on
                    // every scroll change past that mark, so one swipe can call OnOpenItem many
                    // times with the position captured at bind time.
                    itemScrollView.setOnScrollChangeListener((view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                        LogUtil.showLog("setOnScrollChangeListener scrollX", scrollX);
                        if (scrollX > 10) {
                            if (getOnOpenItemListener() != null) {
                                getOnOpenItemListener().OnOpenItem(position);
                            }
                        }
                    });
                    localDeleteView.setVisibility(View.VISIBLE);
                    // The "delete" tag tells the caller's onItemViewClick which action was chosen;
                    // AppNoDoubleClick wraps the handler.
                    localDeleteView.setOnClickListener(new AppNoDoubleClick() {
                        @Override
                        public void onAppViewClick(View v) {
                            onBaseItemClick.onItemViewClick(position, itemData, "delete");
                        }
                    });
                }

                // "暂无" is the fallback text passed for a missing name or address.
                itemSiteTitleTv.setText(StringUtils.backDefaultStr(beanInfo.getSiteName(), "暂无"));
                itemSiteAddressTv.setText(StringUtils.backDefaultStr(beanInfo.getAddress(), "暂无"));
                List<SiteListItemInfo.BeanInfo.ServiceTimeArrBean> timeList = beanInfo.getServiceTimeArr();
                // Builds "week timePeriod" pairs joined by commas: the loop puts a comma before
                // every entry and the leading one is cut afterwards. Example: (Mon, 9-12) and
                // (Tue, 14-18) give ",Mon 9-12,Tue 14-18", then "Mon 9-12,Tue 14-18". An empty or
                // missing list leaves "" and the fallback text shows.
                String timeStr = "";
                if (ListUtils.listIsHasData(timeList)) {
                    for (SiteListItemInfo.BeanInfo.ServiceTimeArrBean timeInfo : timeList) {
                        timeStr = timeStr + "," + timeInfo.getWeek() + " " + timeInfo.getTimePeriod();
                    }
                    if (timeStr.startsWith(",")) {
                        timeStr = timeStr.substring(1);
                    }
                }
                itemSiteOpenTimeTv.setText(StringUtils.backDefaultStr(timeStr, "暂无"));
                // Maps check status to label, background and text colour: "0" pending review, "1"
                // approved, "3" returned, "4" waiting to submit, and any other value, null
                // included, is shown as a draft. "0" and "1" add no buttons and keep what the
                // reset and the local-id check left.
                String checkStatus = beanInfo.getCheckStatus();
                if ("0".equals(checkStatus)) {
                    itemSiteStatusTv.setText("待审核");
                    itemSiteStatusTv.setBackgroundResource(R.drawable.site_status0_bg);
                    itemSiteStatusTv.setTextColor(mContext.getResources().getColor(R.color.color_2F80ED));
                } else if ("1".equals(checkStatus)) {
                    itemSiteStatusTv.setText("审核通过");
                    itemSiteStatusTv.setBackgroundResource(R.drawable.site_status1_bg);
                    itemSiteStatusTv.setTextColor(mContext.getResources().getColor(R.color.color_27ae60));
                } else if ("3".equals(checkStatus)) {
                    itemSiteStatusTv.setText("审核退回");
                    itemSiteStatusTv.setBackgroundResource(R.drawable.site_status3_bg);
                    itemSiteStatusTv.setTextColor(mContext.getResources().getColor(R.color.color_eb5757));
                    // Returned rows show the review remark after the "退回原因:" prefix and offer
                    // edit, preview and delete.
                    itemShowReasonTv.setVisibility(View.VISIBLE);//要显示理由
                    itemShowReasonTv.setText("退回原因:" + beanInfo.getCheckRemark());//退回原因
                    itemReSubmitTv.setVisibility(View.VISIBLE);
                    itemReSubmitTv.setText("修改");
                    itemReLookTv.setText("预览");
                    itemReLookTv.setVisibility(View.VISIBLE);
                    // Preview reports the "look" tag; only the returned and waiting branches show
                    // and wire it.
                    itemReLookTv.setOnClickListener(new AppNoDoubleClick() {
                        @Override
                        public void onAppViewClick(View v) {
                            onBaseItemClick.onItemViewClick(position, itemData, "look");
                        }
                    });
                    localDeleteView.setVisibility(View.VISIBLE);
                    localDeleteView.setOnClickListener(new AppNoDoubleClick() {
                        @Override
                        public void onAppViewClick(View v) {
                            onBaseItemClick.onItemViewClick(position, itemData, "delete");
                        }
                    });
                } else if ("4".equals(checkStatus)) {

                    // Waiting rows offer submit ("check"), edit, delete and preview. The submit
                    // text is not set here, so it shows whatever the view already holds.
                    itemSiteStatusTv.setText("待提交");
                    itemSiteStatusTv.setBackgroundResource(R.drawable.site_status4_bg);
                    itemSiteStatusTv.setTextColor(mContext.getResources().getColor(R.color.color_f2994a));

                    itemReCheckTv.setVisibility(View.VISIBLE);
                    itemReCheckTv.setOnClickListener(new AppNoDoubleClick() {
                        @Override
                        public void onAppViewClick(View v) {
                            onBaseItemClick.onItemViewClick(position, itemData, "check");
                        }
                    });

                    itemReSubmitTv.setVisibility(View.VISIBLE);
                    itemReSubmitTv.setText("修改");
                    // INVISIBLE rather than GONE keeps the reason view's space in the layout, so
                    // these rows keep the same height as rows that show a reason.
                    itemShowReasonTv.setVisibility(View.INVISIBLE);
                    localDeleteView.setVisibility(View.VISIBLE);
                    localDeleteView.setOnClickListener(new AppNoDoubleClick() {
                        @Override
                        public void onAppViewClick(View v) {
                            onBaseItemClick.onItemViewClick(position, itemData, "delete");
                        }
                    });

                    itemReLookTv.setText("预览");
                    itemReLookTv.setVisibility(View.VISIBLE);
                    itemReLookTv.setOnClickListener(new AppNoDoubleClick() {
                        @Override
                        public void onAppViewClick(View v) {
                            onBaseItemClick.onItemViewClick(position, itemData, "look");
                        }
                    });

                } else {
                    // Draft rows, the fallback for any unknown status, get submit and edit but no
                    // preview. Delete shows only if the local-id or status check above turned it
                    // on.
                    itemSiteStatusTv.setText("草稿");
                    itemSiteStatusTv.setBackgroundResource(R.drawable.site_status5_bg);
                    itemSiteStatusTv.setTextColor(mContext.getResources().getColor(R.color.color_bdbdbd));
                    itemReCheckTv.setText("提交");
                    itemReCheckTv.setVisibility(View.VISIBLE);
                    itemReSubmitTv.setText("修改");
                    itemReSubmitTv.setVisibility(View.VISIBLE);
                    itemShowReasonTv.setVisibility(View.INVISIBLE);
                    itemReCheckTv.setOnClickListener(new AppNoDoubleClick() {
                        @Override
                        public void onAppViewClick(View v) {
                            onBaseItemClick.onItemViewClick(position, itemData, "check");
                        }
                    });
                }
                // Edit is wired for every status, even where the button stays hidden, and reports
                // the "update" tag.
                itemReSubmitTv.setOnClickListener(new AppNoDoubleClick() {
                    @Override
                    public void onAppViewClick(View v) {
                        onBaseItemClick.onItemViewClick(position, itemData, "update");
                    }
                });

                // Only the first comma-separated picture URL is used as the row logo. A value that
                // begins with a comma yields an empty first entry, which falls to the default
                // icon.
                if (!StringUtils.isStringToNUll(beanInfo.getSitePictureUrls())) {
                    String url = beanInfo.getSitePictureUrls().split(",")[0];
                    LogUtil.showLog("item position", position + " ,  图片 " + url);
                    // Items with a local id may hold a server path or a device file path. A value
                    // starting with "/gateway" or "service-map" is completed by
                    // NetworkConfig.backFillUpNetResourceUrl and loaded from the network; anything
                    // else is loaded as a local file. Items without a local id always take the
                    // network path.
                    if (!StringUtils.isStringToNUll(beanInfo.getLocalId())) {
                        if (!StringUtils.isStringToNUll(url)) {
                            if (url.startsWith("/gateway")||url.startsWith("service-map")){
                                ImageViewUtils.getInstance().showUrlImg(mContext,
                                        NetworkConfig.backFillUpNetResourceUrl(url),
                                        itemSiteLogoIv, R.mipmap.list_item_default_icon);
                            }else {
                                // No placeholder is passed on the file path, unlike the network
                                // call above.
                                ImageViewUtils.getInstance().showFilePath(mContext, url, itemSiteLogoIv);
                            }
                        } else {
                            itemSiteLogoIv.setImageResource(R.mipmap.list_item_default_icon);
                        }
                    } else {
                        if (!StringUtils.isStringToNUll(url)) {
                            ImageViewUtils.getInstance().showUrlImg(mContext,
                                    NetworkConfig.backFillUpNetResourceUrl(url),
                                    itemSiteLogoIv, R.mipmap.list_item_default_icon);
                        } else {
                            itemSiteLogoIv.setImageResource(R.mipmap.list_item_default_icon);
                        }
                    }
                } else {
                    itemSiteLogoIv.setImageResource(R.mipmap.list_item_default_icon);
                }
            }
        }
    }

    /**
     * Shows one chosen facility, carried as a SiteReportingPicInfo, with icon, name and a tick,
     * using the item_show_site_facility_choose_layout ids.
     */
    private class ShowChooseSiteFacilityViewHolder extends MyBaseViewHolder {
        private View itemSiteFacilityView;
        private ImageView itemSiteFacilityIconIv;
        private TextView itemSiteFacilityNameTv;
        private ImageView itemSiteFacilityDeleteIv;
        private ImageView itemShowChooseIv;

        public ShowChooseSiteFacilityViewHolder(View view) {
            super(view);
            itemSiteFacilityView = view.findViewById(R.id.item_show_site_facility_view);
            itemSiteFacilityIconIv = view.findViewById(R.id.item_show_site_facility_icon_iv);
            itemSiteFacilityNameTv = view.findViewById(R.id.item_show_site_facility_name_tv);
            itemSiteFacilityDeleteIv = view.findViewById(R.id.item_show_site_facility_delete_iv);
            itemShowChooseIv = view.findViewById(R.id.item_show_choose_iv);
        }

        @Override
        public void setShowItemData(int position, Object itemData, OnBaseItemClick onBaseItemClick) {
            if (itemData instanceof SiteReportingPicInfo) {
                SiteReportingPicInfo picInfo = (SiteReportingPicInfo) itemData;
                // The delete icon is always hidden in this mode; only the whole-row tap is wired.
                AppViewUtils.setViewShowOrHide(itemSiteFacilityDeleteIv, false);
                if (!StringUtils.isStringToNUll(picInfo.getNetImgUrl())) {
                    ImageViewUtils.getInstance().showUrlImg(mContext,
                            NetworkConfig.backFillUpNetResourceUrl(picInfo.getNetImgUrl()),
                            itemSiteFacilityIconIv, R.mipmap.logo_default);
                } else {
                    itemSiteFacilityIconIv.setImageResource(R.mipmap.logo_default);
                }
                itemSiteFacilityNameTv.setText(picInfo.getNetName());
                if (picInfo.getIsChoose()) {
                    itemSiteFacilityView.setBackgroundResource(R.drawable.choose_site_facility_bg);
                    itemShowChooseIv.setVisibility(View.VISIBLE);
                } else {
                    // An unchosen row has its background cleared entirely instead of swapped for a
                    // neutral drawable.
                    itemSiteFacilityView.setBackground(null);
                    itemShowChooseIv.setVisibility(View.GONE);
                }
                // The tap reports the position with mAdapterEnum as the item, not the bean, so the
                // receiver reads the data from its own list by position.
                view.setOnClickListener(new AppNoDoubleClick() {
                    @Override
                    public void onAppViewClick(View v) {
                        onBaseItemClick.onItemClick(position, mAdapterEnum);
                    }
                });
            }
        }
    }

    /**
     * 站点名称
     */
    private class SiteNameViewHolder extends MyBaseViewHolder {
        /**
         * Shows only a site name; this holder sets no click listener.
         */
        private TextView itemSiteNameTv;

        public SiteNameViewHolder(View view) {
            super(view);
            itemSiteNameTv = view.findViewById(R.id.item_site_name_tv);
        }

        @Override
        public void setShowItemData(int position, Object itemData, OnBaseItemClick onBaseItemClick) {
            if (itemData instanceof ShowSiteNameListInfo) {
                ShowSiteNameListInfo beanInfo = (ShowSiteNameListInfo) itemData;
                // Other item types leave the text from the previous bind.
                itemSiteNameTv.setText(beanInfo.getSiteName());
            }
        }
    }

    /**
     * 键值选择
     */
    private class ChooseValueViewHolder extends MyBaseViewHolder {
        private ConstraintLayout chooseValueView;
        private TextView chooseValueTv;
        private ImageView chooseStatusIv;

        public ChooseValueViewHolder(View view) {
            super(view);
            chooseValueView = view.findViewById(R.id.choose_value_view);
            chooseValueTv = view.findViewById(R.id.choose_value_tv);
            chooseStatusIv = view.findViewById(R.id.choose_status_iv);
        }

        @Override
        public void setShowItemData(int position, Object itemData, OnBaseItemClick onBaseItemClick) {
            if (itemData instanceof ChooseKeyValueInfo) {
                ChooseKeyValueInfo valueInfo = (ChooseKeyValueInfo) itemData;
                // The tick uses GONE when unchosen, so it takes no space.
                chooseStatusIv.setVisibility(valueInfo.getIsChoose() ? View.VISIBLE : View.GONE);
                chooseValueTv.setText(valueInfo.getValue());
                // The tap goes through the adapter's getOnBaseItemClick() rather than the
                // onBaseItemClick argument the other holders use, and passes the
                // ChooseKeyValueInfo itself as the item.
                chooseValueView.setOnClickListener(new AppNoDoubleClick() {
                    @Override
                    public void onAppViewClick(View v) {
                        getOnBaseItemClick().onItemClick(position, itemData);
                    }
                });
            }
        }
    }

    /**
     * 区域选择
     */
    private class SiteOrgChooseViewHolder extends MyBaseViewHolder {
        private TextView orgNameTv;
        private ImageView orgChooseIv;

        public SiteOrgChooseViewHolder(View view) {
            super(view);
            orgNameTv = view.findViewById(R.id.org_name_tv);
            orgChooseIv = view.findViewById(R.id.org_choose_iv);
        }

        @Override
        public void setShowItemData(int position, Object itemData, OnBaseItemClick onBaseItemClick) {
            if (itemData instanceof OrgChooseInfo) {
                OrgChooseInfo orgInfo = (OrgChooseInfo) itemData;
                // Only the name and the tick change with the chosen flag; the row background is
                // left alone, unlike the date and facility holders.
                orgNameTv.setText(orgInfo.getName());
                boolean isChoose = orgInfo.getIsChoose();
                AppViewUtils.setViewShowOrHide(orgChooseIv, isChoose);
                view.setOnClickListener(new AppNoDoubleClick() {
                    @Override
                    public void onAppViewClick(View v) {
                        // Reports the OrgChooseInfo bean with its position.
                        onBaseItemClick.onItemClick(position, itemData);
                    }
                });
            }
        }
    }

    /**
     * 时间选择
     */
    private class SiteDateChooseViewHolder extends MyBaseViewHolder {
        private View itemShowDateView;
        private TextView itemShowDateTv;
        private ImageView itemChooseDateIv;

        public SiteDateChooseViewHolder(View view) {
            super(view);
            itemShowDateView = view.findViewById(R.id.item_show_date_view);
            itemShowDateTv = view.findViewById(R.id.item_show_date_tv);
            itemChooseDateIv = view.findViewById(R.id.item_choose_date_iv);
        }

        @Override
        public void setShowItemData(int position, Object itemData, OnBaseItemClick onBaseItemClick) {
            // A chosen date gets the same highlighted drawable as a chosen facility; an unchosen
            // one gets a bordered drawable rather than no background.
            if (itemData instanceof ChooseDateInfo) {
                ChooseDateInfo date = (ChooseDateInfo) itemData;
                itemShowDateTv.setText(date.getDate());
                boolean isChoose = date.getIsChoose();
                AppViewUtils.setViewShowOrHide(itemChooseDateIv, isChoose);
                if (isChoose) {
                    itemShowDateView.setBackgroundResource(R.drawable.choose_site_facility_bg);
                } else {
                    itemShowDateView.setBackgroundResource(R.drawable.choose_pic_border_bg);
                }
                view.setOnClickListener(new AppNoDoubleClick() {
                    @Override
                    public void onAppViewClick(View v) {
                        onBaseItemClick.onItemClick(position, itemData);
                    }
                });
            }
        }
    }

    /**
     * 站点设施适配类
     */
    private class SiteFacilityViewHolder extends MyBaseViewHolder {
        private View itemSiteFacilityView;
        private ImageView itemSiteFacilityIconIv;
        private TextView itemSiteFacilityNameTv;
        private ImageView itemShowSelectIv;

        public SiteFacilityViewHolder(View view) {
            super(view);
            itemSiteFacilityView = view.findViewById(R.id.item_site_facility_view);
            itemSiteFacilityIconIv = view.findViewById(R.id.item_site_facility_icon_iv);
            itemSiteFacilityNameTv = view.findViewById(R.id.item_site_facility_name_tv);
            itemShowSelectIv = view.findViewById(R.id.item_show_select_iv);
        }

        @Override
        public void setShowItemData(int position, Object itemData, OnBaseItemClick onBaseItemClick) {
            // Serves two bean types with one layout: ServiceFacilityListBean and
            // SiteTypeInfo.BeanInfo. The branches differ only in the fallback icon
            // (site_default_icon or logo_default); both show the tick and highlight from
            // getIsChoose and report the bean itself on tap.
            if (itemData instanceof ServiceFacilityListBean) {
                ServiceFacilityListBean bean = (ServiceFacilityListBean) itemData;
                if (!StringUtils.isStringToNUll(bean.getIconUrl())) {
                    ImageViewUtils.getInstance().showUrlImg(mContext,
                            NetworkConfig.backFillUpNetResourceUrl(bean.getIconUrl()),
                            itemSiteFacilityIconIv, R.mipmap.site_default_icon);
                } else {
                    itemSiteFacilityIconIv.setImageResource(R.mipmap.site_default_icon);
                }
                itemSiteFacilityNameTv.setText(bean.getName());
                boolean isChoose = bean.getIsChoose();
                AppViewUtils.setViewShowOrHide(itemShowSelectIv, isChoose);
                if (bean.getIsChoose()) {
                    itemSiteFacilityView.setBackgroundResource(R.drawable.choose_site_facility_bg);
                } else {
                    itemSiteFacilityView.setBackground(null);
                }
                view.setOnClickListener(new AppNoDoubleClick() {
                    @Override
                    public void onAppViewClick(View v) {
                        onBaseItemClick.onItemClick(position, itemData);
                    }
                });
            } else if (itemData instanceof SiteTypeInfo.BeanInfo) {
                // Any item that is neither bean type is left as last bound, with no click listener
                // replaced.
                SiteTypeInfo.BeanInfo bean = (SiteTypeInfo.BeanInfo) itemData;
                if (!StringUtils.isStringToNUll(bean.getIconUrl())) {
                    ImageViewUtils.getInstance().showUrlImg(mContext,
                            NetworkConfig.backFillUpNetResourceUrl(bean.getIconUrl()),
                            itemSiteFacilityIconIv, R.mipmap.logo_default);
                } else {
                    itemSiteFacilityIconIv.setImageResource(R.mipmap.logo_default);
                }
                itemSiteFacilityNameTv.setText(bean.getName());
                boolean isChoose = bean.getIsChoose();
                AppViewUtils.setViewShowOrHide(itemShowSelectIv, isChoose);
                if (bean.getIsChoose()) {
                    itemSiteFacilityView.setBackgroundResource(R.drawable.choose_site_facility_bg);
                } else {
                    itemSiteFacilityView.setBackground(null);
                }
                view.setOnClickListener(new AppNoDoubleClick() {
                    @Override
                    public void onAppViewClick(View v) {
                        onBaseItemClick.onItemClick(position, itemData);
                    }
                });
            }
        }
    }

    /**
     * 站点上传图片适配器
     */
    private class SiteReportViewHolder extends MyBaseViewHolder {
        /**
         * The hint view fills an empty slot; the image, tick and delete views show only once the
         * slot holds a picture.
         */
        private View itemHintView;
        private ImageView itemHintIv;
        private ImageView itemShowChooseIv;
        private ImageView itemShowDeleteIv;

        /**
         * Holds the views of one upload slot in the picture grid; the per-item wiring happens in
         * setShowItemData.
         */
        public SiteReportViewHolder(View view) {
            super(view);
            itemHintView = view.findViewById(R.id.item_hint_view);
            itemHintIv = view.findViewById(R.id.item_hint_iv);
            itemShowChooseIv = view.findViewById(R.id.item_show_choose_iv);
            itemShowDeleteIv = view.findViewById(R.id.item_show_delete_iv);
        }

        @Override
        public void setShowItemData(int position, Object itemData, OnBaseItemClick onBaseItemClick) {
            if (itemData instanceof SiteReportingPicInfo) {
                SiteReportingPicInfo picInfo = (SiteReportingPicInfo) itemData;
                // getIsShowDelete decides which of the two faces is visible: true shows the
                // picture with its delete button, false shows only the hint view.
                boolean isShowDelete = picInfo.getIsShowDelete();
                AppViewUtils.setViewShowOrHide(itemHintView, !isShowDelete);
                AppViewUtils.setViewShowOrHide(itemShowChooseIv, isShowDelete);
                AppViewUtils.setViewShowOrHide(itemShowDeleteIv, isShowDelete);

                if (isShowDelete) {
                    // A server URL wins over a local file path. With neither set, the image view
                    // keeps whatever picture it showed before.
                    if (!StringUtils.isStringToNUll(picInfo.getNetImgUrl())) {
                        ImageViewUtils.getInstance().showUrlImg(mContext,
                                NetworkConfig.backFillUpNetResourceUrl(picInfo.getNetImgUrl()),
                                itemShowChooseIv);
                    } else if (!StringUtils.isStringToNUll(picInfo.getLocalFilePath())) {
                        ImageViewUtils.getInstance().showFilePath(mContext, picInfo.getLocalFilePath(),
                                itemShowChooseIv);
                    }

                    // Delete reports through onItemViewClick with mAdapterEnum as the tag. The
                    // logs print both the position captured at bind and getAbsoluteAdapterPosition
                    // so the two can be compared.
                    itemShowDeleteIv.setOnClickListener(new AppNoDoubleClick() {
                        @Override
                        public void onAppViewClick(View v) {
                            LogUtil.showLog("setShowItemData position", position);
                            LogUtil.showLog("setShowItemData getAbsoluteAdapterPosition", getAbsoluteAdapterPosition());
                            onBaseItemClick.onItemViewClick(position, itemData, mAdapterEnum);
                        }
                    });

                    // Tapping an existing picture and tapping an empty slot's hint both call
                    // onItemClick with the same enum, so the caller must check the item at that
                    // position to tell them apart.
                    itemShowChooseIv.setOnClickListener(new AppNoDoubleClick() {
                        @Override
                        public void onAppViewClick(View v) {
                            onBaseItemClick.onItemClick(position, mAdapterEnum);
                        }
                    });
                } else {
                    itemHintView.setOnClickListener(new AppNoDoubleClick() {
                        @Override
                        public void onAppViewClick(View v) {
                            onBaseItemClick.onItemClick(position, mAdapterEnum);
                        }
                    });
                }
            }
        }
    }


    /**
     * Runs for every bind, including partial rebinds that carry payloads, and lets the base
     * adapter bind first. The site list menu is then closed, so no reused row appears swiped open.
     */
    @Override
    public void onBindViewHolder(MyBaseViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (holder instanceof SiteListItemViewHolder) {
            ((SiteListItemViewHolder) holder).closeMenu();
        }
    }

    /**
     * Callback for the site list swipe; it receives the position captured when the row was last
     * bound.
     */
    public interface OnOpenItemListener {
        void OnOpenItem(int position);
    }
}
