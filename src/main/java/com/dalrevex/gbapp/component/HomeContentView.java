/*
 * Shows one tab of a home screen as a pull-to-refresh list, filled from a single POST request
 * whose "module" field is queryType. When queryType is "suggestion", the response is flattened
 * into module cards, each holding up to three sub-items. When it is "hot", the response becomes a
 * ranked list. Each mode has its own adapter and backing list, and both share one RecyclerView,
 * loading view and empty view. backShowView must run before initViewData or a refresh, because the
 * request callbacks write to the views it looks up.
 */
package com.dalrevex.gbapp.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalrevex.gbapp.base.ActivityHelper;
import com.dalrevex.gbapp.bean.HomeHotDataInfo;
import com.dalrevex.gbapp.bean.HomeNavBarDataInfo;
import com.dalrevex.gbapp.bean.HomeTopBannerInfo;
import com.dalrevex.gbapp.component.cms.AppCmsRyConfig;
import com.dalrevex.gbapp.component.cms.AppCmsStyleTypeConfig;
import com.dalrevex.gbapp.fragment.AppFragmentHelper;
import com.dalrevex.gbapp.network.AllRequestApplication;
import com.dalrevex.gbapp.network.AnyWhereHttp;
import com.dalrevex.gbapp.network.NetworkConfig;
import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.toolboxlibrary.FastJsonUtils;
import com.dalrevex.gbapp.toolboxlibrary.JSONUtils;
import com.dalrevex.gbapp.toolboxlibrary.ListUtils;
import com.dalrevex.gbapp.toolboxlibrary.StringUtils;
import com.dalrevex.gbapp.toolboxlibrary.UMengUtils;
import com.dalrevex.gbapp.view.AppNoDoubleClick;
import com.dalrevex.gbapp.view.ImageViewUtils;
import com.dalrevex.gbapp.view.MySmartRefreshLayout;
import com.dalrevex.gbapp.view.NoViewRefreshFooter;
import com.dalrevex.gbapp.view.SmartRefreshHeader;
import com.dalrevex.lib.myrecycleview.MyBaseRecycleAdapter;
import com.dalrevex.lib.myrecycleview.MyBaseViewHolder;
import com.dalrevex.lib.myrecycleview.MyRecycleView;
import com.dalrevex.lib.myrecycleview.OnBaseItemClick;
import com.dalrevex.qzapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeContentView {

    private View view;
    private ConstraintLayout haveRefreshListView;
    private MySmartRefreshLayout haveSmartRefreshLayout;
    private MyRecycleView haveMyRecycleView;
    private ImageView loadingViewIv;
    private TextView showNoDataTv;
    private LinearLayout loadingViewLayout;
    private Context context;
    private HomeContentViewRyAdapter contentViewRyAdapter;
    private HomeHotRyAdapter hotAdapter;
    /**
     * Picks the parse branch ("suggestion" or "hot") and is also sent as the request's "module"
     * value.
     */
    private String queryType = "";
    /**
     * Supplies the corner radius (12, set in the constructor) and the right-image width/height
     * ratio to the row holders.
     */
    AppCmsRyConfig appCmsRyConfig = new AppCmsRyConfig();
    private HomeTopBannerInfo.BannerInfo bannerInfo;
    private LinearLayout emptyReloadView;
    private String bizCategory;
    /**
     * Guards initViewData so that only its first call starts a request.
     */
    private boolean isInitData = false;

    /**
     * Creates no views; backShowView has to be called before any data is loaded.
     */
    public HomeContentView(Context context, String queryType,String bizCategory) {
        this.context = context;
        this.queryType = queryType;
        this.bizCategory = bizCategory;
        appCmsRyConfig.setCorner(12);
    }

    /**
     * Inflates with a null parent, so the caller must attach the returned view itself. The loading
     * layout stays visible until a request callback hides it.
     */
    public View backShowView() {
        view = LayoutInflater.from(context).inflate(R.layout.loading_and_refresh_layout, null);
        haveRefreshListView = view.findViewById(R.id.have_refresh_list_view);
        haveSmartRefreshLayout = view.findViewById(R.id.have_smart_refresh_layout);
        haveMyRecycleView = view.findViewById(R.id.have_my_recycle_view);
        emptyReloadView = view.findViewById(R.id.empty_reload_view);
        showNoDataTv = view.findViewById(R.id.show_no_data_tv);
        loadingViewLayout = view.findViewById(R.id.loading_view_layout);
        loadingViewIv = view.findViewById(R.id.loading_view_iv);
        emptyReloadView.setBackgroundResource(R.drawable.dialog_bg);
        loadingViewLayout.setVisibility(View.VISIBLE);
        ImageViewUtils.getInstance().showGifFromAsset(context, "appLoading.gif", loadingViewIv);
        // Must follow the findViewById calls, since it configures haveSmartRefreshLayout.
        initSmartRefreshLayout();
        return view;

    }

    /**
     * Pull-down re-runs the same query. Load-more is disabled, and its footer and listener only
     * close the indicator, because the request always asks for page 1.
     */
    private void initSmartRefreshLayout() {
        SmartRefreshHeader refreshHeader = new SmartRefreshHeader(context);
        refreshHeader.setShowTextResColor(R.color.white);
        haveSmartRefreshLayout.setRefreshHeader(refreshHeader);
        haveSmartRefreshLayout.setRefreshFooter(new NoViewRefreshFooter(context));
        haveSmartRefreshLayout.setEnableRefresh(true);
        haveSmartRefreshLayout.setEnableLoadMore(false);
        haveSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            queryShowData();
        });
        haveSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            stopRefreshOrLoading();
        });
    }

    /**
     * Closes both indicators; load-more closes after a 300 ms delay. It is called on both success
     * paths.
     */
    private void stopRefreshOrLoading() {
        haveSmartRefreshLayout.finishRefresh();
        haveSmartRefreshLayout.finishLoadMore(300);
    }

    /**
     * 设置初始化数据
     * @param bannerInfo
     */
    public void initViewData(HomeTopBannerInfo.BannerInfo bannerInfo) {
        this.bannerInfo = bannerInfo;
        if(!isInitData){
            isInitData = true;
            queryShowData();
        }
    }

    /**
     * Backing list for the "suggestion" mode. queryShowData clears and refills it, and the adapter
     * receives the same list object.
     */
    List<HomeNavBarDataInfo.RecordsBean.DataListBean> showDataListBeanList  = new ArrayList<>();
    /**
     * Creates the adapter and layout manager on the first call only; later calls just push the
     * refilled list. Row clicks reach this listener with a SubListItemBean and open its link in
     * the web view activity.
     */
    private void initShowRyData() {
        if (contentViewRyAdapter == null) {
            contentViewRyAdapter = new HomeContentViewRyAdapter(context);
            contentViewRyAdapter.setOnBaseItemClick(new OnBaseItemClick() {
                @Override
                public void onItemClick(int position, Object itemData) {
                    if (itemData instanceof HomeNavBarDataInfo.SubListItemBean) {
                        HomeNavBarDataInfo.SubListItemBean subListItemBean = (HomeNavBarDataInfo.SubListItemBean) itemData;
                        ActivityHelper.jumpAppWebViewActivity(context, subListItemBean.getTitle(), subListItemBean.getLinkUrl(), "");
                    }
                }

                @Override
                public void onItemViewClick(int position, Object itemData, Object viewItemData) {

                }

                @Override
                public void onItemLongClick(int position, Object itemData) {

                }

            });
            haveMyRecycleView.setLayoutManager(new LinearLayoutManager(context));
            haveMyRecycleView.setAdapter(contentViewRyAdapter);
        }
        // Runs for an empty list too, so a response with nothing in it clears the old rows.
        contentViewRyAdapter.setAdapterNotifyItemRangeChanged(showDataListBeanList,false);
        stopRefreshOrLoading();
    }


    /**
     * Backing list for the "hot" mode. It is cleared only when a successful response is parsed, so
     * after a failure it still holds the previous rows.
     */
    List<HomeHotDataInfo.RecordsBean> showRecordsBeanList = new ArrayList<>();
    /**
     * Stops the refresh indicator first, whatever the outcome. A non-empty list creates the hot
     * adapter once (with its own layout manager and background) and hides the empty view. An empty
     * list still pushes the empty list to an existing adapter, so old rows disappear, and then
     * shows emptyReloadView.
     */
    private void initHotShowRyData() {
        stopRefreshOrLoading();
        if(ListUtils.listIsHasData(showRecordsBeanList)) {
            if (hotAdapter == null) {
                hotAdapter = new HomeHotRyAdapter(context);
                hotAdapter.setOnBaseItemClick(new OnBaseItemClick() {
                    @Override
                    public void onItemClick(int position, Object itemData) {
                        if(itemData instanceof HomeHotDataInfo.RecordsBean){
                            HomeHotDataInfo.RecordsBean recordsBean = (HomeHotDataInfo.RecordsBean) itemData;
                            ActivityHelper.jumpAppWebViewActivity(context, recordsBean.getTitle(), recordsBean.getLinkedUrl(), "");
                        }
                    }

                    @Override
                    public void onItemViewClick(int position, Object itemData, Object viewItemData) {

                    }

                    @Override
                    public void onItemLongClick(int position, Object itemData) {

                    }

                });
                haveMyRecycleView.setLayoutManager(new LinearLayoutManager(context));
                haveMyRecycleView.setAdapter(hotAdapter);
                haveMyRecycleView.setBackgroundResource(R.drawable.dialog_bg);
            }
            hotAdapter.setAdapterNotifyItemRangeChanged(showRecordsBeanList, false);
            emptyReloadView.setVisibility(View.GONE);
        }else{
            if (hotAdapter != null) {
                hotAdapter.setAdapterNotifyItemRangeChanged(showRecordsBeanList, false);
            }
            emptyReloadView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The result is turned into a string with "" + result and parsed as JSON, and its "data" field
     * is parsed again into a bean. Both branches rebuild their list from scratch. If any parse
     * step throws, the catch redraws whatever was added to the list before the error. Whatever the
     * outcome, the loading layout is hidden afterwards.
     */
    private void queryShowData() {
        AnyWhereHttp.getInstance().sendPostRequestWithCallBack(NetworkConfig.getHost() + AllRequestApplication.queryHomeNavBarData, new AnyWhereHttp.SendRequestCallBack() {
            @Override
            public void onSuccess(String requestUrl, Object result) {
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject("" + result);
                        String data = JSONUtils.getValueFromJSONObject(jsonObject, "data");
                        if("suggestion".equals(queryType)){
                            // The list is cleared before parsing. If the payload parses to null,
                            // it stays empty and the adapter is updated with the empty list.
                            showDataListBeanList.clear();
                            HomeNavBarDataInfo navBarDataInfo = FastJsonUtils.jsonToBean(data, HomeNavBarDataInfo.class);
                            if(navBarDataInfo != null){
                                // Flattens every DataListBean of every record into one list, so
                                // each module becomes one RecyclerView row regardless of which
                                // record it came from.
                                for(HomeNavBarDataInfo.RecordsBean recordsBean : navBarDataInfo.getRecords()){
                                    for(HomeNavBarDataInfo.RecordsBean.DataListBean dataListBean : recordsBean.getDataList()){
                                        // The raw subList is converted into SubListItemBean
                                        // objects, and each one gets a style type chosen by its
                                        // module's templateId.
                                        List<HomeNavBarDataInfo.SubListItemBean> subList = FastJsonUtils.backList(dataListBean.getSubList(), HomeNavBarDataInfo.SubListItemBean.class);
                                        List<HomeNavBarDataInfo.SubListItemBean> subListItemBeanList = new ArrayList<>();
                                        for(HomeNavBarDataInfo.SubListItemBean subListItemBean : subList){
                                            // Template 2 gets the right-image style. Template 3
                                            // and every other id, including 1, get the no-image
                                            // style; template 1 is laid out horizontally later by
                                            // the row holder instead.
                                            if(2 == dataListBean.getTemplateId()){
                                                subListItemBean.setCmsStyleType(AppCmsStyleTypeConfig.RightImageType);
                                            }else if(3 == dataListBean.getTemplateId()){
                                                subListItemBean.setCmsStyleType(AppCmsStyleTypeConfig.NoImageType);
                                            }else{
                                                subListItemBean.setCmsStyleType(AppCmsStyleTypeConfig.NoImageType);
                                            }
                                            subListItemBeanList.add(subListItemBean);
                                        }
                                        dataListBean.setContentList(subListItemBeanList);
                                        // The banner is attached to every module, but
                                        // ItemNewHomeRyContentViewHolder only draws it for the row
                                        // at position 0.
                                        dataListBean.setBannerInfo(bannerInfo);

                                        showDataListBeanList.add(dataListBean);
                                    }
                                }
                            }
                            initShowRyData();
                        }else  if("hot".equals(queryType)){
                            HomeHotDataInfo hotDataInfo = FastJsonUtils.jsonToBean(data, HomeHotDataInfo.class);
                            showRecordsBeanList.clear();
                            // A null bean or a null records list both count as zero items. That
                            // leaves the list empty, and initHotShowRyData then shows the empty
                            // view.
                            int allDataNum = (hotDataInfo == null || hotDataInfo.getRecords() == null) ? 0 : hotDataInfo.getRecords().size();
                            for(int i = 0; i < allDataNum; i++){
                                HomeHotDataInfo.RecordsBean recordsBean = hotDataInfo.getRecords().get(i);
                                recordsBean.setBannerInfo(bannerInfo);
                                // Chooses rounded backgrounds by place. With 3 records: i=0 gets
                                // the top background, i=1 the center one, and i=2 the bottom one.
                                // A single record gets the only-one background instead.
                                if(allDataNum == 1){
                                    recordsBean.setShowBgRes(R.drawable.app_list_only_one_item_bg);
                                }else{
                                    if(i == 0){
                                        recordsBean.setShowBgRes(R.drawable.app_list_top_item_bg);
                                    }else if(i == (allDataNum - 1)){
                                        recordsBean.setShowBgRes(R.drawable.app_list_bottom_item_bg);
                                    }else{
                                        recordsBean.setShowBgRes(R.drawable.app_list_center_item_bg);
                                    }
                                }
                                // Every record except the last gets a separator line. With 3
                                // records, i=0 and i=1 show it and i=2 does not.
                                recordsBean.setIsShowCutLine((i == allDataNum-1)?false:true);

                                showRecordsBeanList.add(recordsBean);
                            }

                            initHotShowRyData();
                        }
                    } catch (Exception e) {
                        // On a parse error the list may be partly filled (suggestion) or only
                        // cleared (hot); redrawing also stops the refresh indicator.
                        e.printStackTrace();
                        if("suggestion".equals(queryType)){
                            initShowRyData();
                        }else if("hot".equals(queryType)){
                            initHotShowRyData();
                        }
                    }

                }
                // Also runs when result is null; in that case neither list is touched.
                loadingViewLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int code, Object error) {
                // In hot mode the previous rows are kept, and the empty view is shown only if
                // there were none. Other modes keep their rows and only stop the indicator.
                loadingViewLayout.setVisibility(View.GONE);
                if("hot".equals(queryType)){
                    initHotShowRyData();
                }else{
                    stopRefreshOrLoading();
                }
            }
        }, backPostParams());
    }

    /**
     * Builds the JSON body: an empty title, module set to queryType, bizCategory only when
     * StringUtils treats it as non-empty, and a page object asking for page 1 with size 100. If a
     * put throws, the stack trace is printed and whatever was already added is returned.
     */
    private String backPostParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", "");
            jsonObject.put("module", queryType);
            if(!StringUtils.isStringToNUll(bizCategory)){
                jsonObject.put("bizCategory", bizCategory);
            }

            JSONObject page = new JSONObject();
            page.put("page", 1);
            page.put("size", 100);

            jsonObject.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    // 子内容模块
    private class ShowCmsViewHolder {
        private ImageView cmsLeftImage,
                cmsRightImage,
                cmsCenterImage1,
                cmsCenterImage2,
                cmsCenterImage3,
                cmsBigImage,
                cmsLeftIconIv;
        private TextView cmsTitleTv,
                cmsTimeTv,
                cmsTmpNumTv,
                cmsLookNumTv;
        private CardView cmsBigCardView;
        private View itemView,
                threePicLayout;
        private View cutLineView;

        public ShowCmsViewHolder(View itemView) {
            this.itemView = itemView;
            itemView.setBackgroundResource(R.drawable.all_item_click_bg);
            cmsLeftImage = itemView.findViewById(R.id.cms_left_image);
            cmsLeftIconIv = itemView.findViewById(R.id.cms_left_icon_iv);
            cmsTitleTv = itemView.findViewById(R.id.cms_title_tv);
            cmsBigImage = itemView.findViewById(R.id.cms_big_image);
            cmsBigCardView = itemView.findViewById(R.id.cms_big_card_view);
            threePicLayout = itemView.findViewById(R.id.three_pic_layout);
            cmsCenterImage1 = itemView.findViewById(R.id.cms_center_image1);
            cmsCenterImage2 = itemView.findViewById(R.id.cms_center_image2);
            cmsCenterImage3 = itemView.findViewById(R.id.cms_center_image3);
            cmsTimeTv = itemView.findViewById(R.id.cms_time_tv);
            cmsTmpNumTv = itemView.findViewById(R.id.cms_tmp_num_tv);
            cmsLookNumTv = itemView.findViewById(R.id.cms_look_num_tv);
            cmsRightImage = itemView.findViewById(R.id.cms_right_image);
            cutLineView = itemView.findViewById(R.id.cms_cut_line_view);
        }

        /**
         * For the right-image style only the right image is shown. Its size is set inside post()
         * because the width is still 0 before layout; height = width × configured image height ÷
         * configured image width. Every other style hides all four image areas. Title, left icon
         * and separator line are set for every style.
         */
        public void setShowItemData(int position, Object itemData, OnBaseItemClick onBaseItemClick) {
            if (itemData instanceof HomeNavBarDataInfo.SubListItemBean) {
                HomeNavBarDataInfo.SubListItemBean homeFoodContentBean = (HomeNavBarDataInfo.SubListItemBean) itemData;
                int styleType = homeFoodContentBean.getCmsStyleType();
                if (styleType == AppCmsStyleTypeConfig.RightImageType) {     // 右图类型
                    threePicLayout.setVisibility(View.GONE);
                    cmsLeftImage.setVisibility(View.GONE);
                    cmsRightImage.setVisibility(View.VISIBLE);
                    cmsBigCardView.setVisibility(View.GONE);
                    cmsRightImage.post(() -> {
                        int height = (cmsRightImage.getWidth()
                                * appCmsRyConfig.getLeftRightImageHeight())
                                / appCmsRyConfig.getLeftRightImageWidth();
                        AppViewUtils.initViewSize(cmsRightImage, cmsRightImage.getWidth(), height);
                        ImageViewUtils.getInstance().showUrlWithRadius(cmsRightImage.getContext(), homeFoodContentBean.getCoverUrl(), cmsRightImage, appCmsRyConfig.getCorner());
                    });

                } else {
                    cmsLeftImage.setVisibility(View.GONE);
                    cmsRightImage.setVisibility(View.GONE);
                    threePicLayout.setVisibility(View.GONE);
                    cmsBigCardView.setVisibility(View.GONE);
                }
                cmsTitleTv.setText(homeFoodContentBean.getTitle());
                cmsLeftIconIv.setVisibility(View.GONE);
                cutLineView.setVisibility(homeFoodContentBean.getIsShowCutLine() ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Pairs the module-card layout with ItemNewHomeRyContentViewHolder for the "suggestion" mode.
     */
    private class HomeContentViewRyAdapter extends MyBaseRecycleAdapter {

        public HomeContentViewRyAdapter(Context context) {
            super(context);
        }

        @Override
        public MyBaseViewHolder backItemView(View itemView) {
            return new ItemNewHomeRyContentViewHolder(itemView);
        }

        @Override
        public int backItemLayoutRes() {
            return R.layout.item_new_home_ry_content_view;
        }
    }

    /**
     * Draws one module card: an optional banner, the app logo and name, the column title, an
     * optional "more" link, and three sub-item slots.
     */
    private class ItemNewHomeRyContentViewHolder extends MyBaseViewHolder {

        // 新样式数据
        private TextView itemColumnNameTv,
                itemAppNameTv,
                itemConfigurationCutTv;
        private ImageView itemAppLogoIv,
                itemConfigurationBgIv;
        private LinearLayout itemReportContentView,
                itemHomeMoreView;

        public ItemNewHomeRyContentViewHolder(View itemView) {
            super(itemView);
            itemConfigurationBgIv = itemView.findViewById(R.id.item_configuration_bg_iv);
            itemConfigurationCutTv = itemView.findViewById(R.id.item_configuration_cut_tv);
            itemAppLogoIv = itemView.findViewById(R.id.item_app_logo_iv);
            itemAppNameTv = itemView.findViewById(R.id.item_app_name_tv);
            itemColumnNameTv = itemView.findViewById(R.id.item_column_name_tv);
            itemHomeMoreView = itemView.findViewById(R.id.item_home_more_view);
            itemReportContentView = itemView.findViewById(R.id.item_report_content_view);
        }

        @Override
        public void setShowItemData(int position, Object itemData, OnBaseItemClick onBaseItemClick) {
            if (itemData instanceof HomeNavBarDataInfo.RecordsBean.DataListBean) {
                HomeNavBarDataInfo.RecordsBean.DataListBean dataListBean = (HomeNavBarDataInfo.RecordsBean.DataListBean) itemData;
                // The banner shows only on the first row (position 0 or below) and only when a
                // banner was attached. It is loaded at full display width, and every other row
                // hides it, which also resets recycled holders.
                if (dataListBean.getBannerInfo() != null && (position <= 0)) {
                    itemConfigurationBgIv.setVisibility(View.VISIBLE);
                    itemConfigurationCutTv.setVisibility(View.VISIBLE);

                    ImageViewUtils.getInstance().showUrlCalculateSize(context, dataListBean.getBannerInfo().getCoverUrl(), itemConfigurationBgIv, AppViewUtils.displayWidth(context));
                    itemConfigurationBgIv.setOnClickListener(new AppNoDoubleClick() {
                        @Override
                        public void onAppViewClick(View v) {
                            // A tap does nothing when the H5 link is empty; otherwise it opens the
                            // link and records an analytics event built from the banner.
                            if(!StringUtils.isStringToNUll(dataListBean.getBannerInfo().getLinkUrlH5())){
                                ActivityHelper.jumpAppWebViewActivity(context, "", dataListBean.getBannerInfo().getLinkUrlH5(), "");
                                UMengUtils.mobClickAgentWithMap(context,"event_home_top_xtt", AppFragmentHelper.backHomeTopXTTMap("event_home_top_xtt",dataListBean.getBannerInfo()));
                            }
                        }
                    });
                } else {
                    itemConfigurationBgIv.setVisibility(View.GONE);
                    itemConfigurationCutTv.setVisibility(View.GONE);
                }

                ImageViewUtils.getInstance().showUrlImg(itemAppLogoIv.getContext(), dataListBean.getAppIcon(), itemAppLogoIv, R.mipmap.list_item_default_icon);
                itemAppNameTv.setText(dataListBean.getAppName());
                itemColumnNameTv.setText(dataListBean.getTitle());

                // The listener below is attached either way, but when moreLink is empty the view
                // is gone and cannot be tapped.
                if(StringUtils.isStringToNUll(dataListBean.getMoreLink())){
                    itemHomeMoreView.setVisibility(View.GONE);
                }else{
                    itemHomeMoreView.setVisibility(View.VISIBLE);
                }
                itemHomeMoreView.setOnClickListener(new AppNoDoubleClick() {
                    @Override
                    public void onAppViewClick(View v) {
                        ActivityHelper.jumpAppWebViewActivity(context, dataListBean.getTitle(), dataListBean.getMoreLink(), "");
                    }
                });


                // Holders are recycled, so the rows added at the previous bind must be removed
                // first; otherwise each bind would stack more rows.
                itemReportContentView.removeAllViews();
                // 不同样式操作
                if (dataListBean.getTemplateId() == 1) {    // 横向
                    itemReportContentView.setOrientation(LinearLayout.HORIZONTAL);
                } else {
                    itemReportContentView.setOrientation(LinearLayout.VERTICAL);
                }

                if (ListUtils.listIsHasData(dataListBean.getContentList())) {
                    List<HomeNavBarDataInfo.SubListItemBean> contentList = dataListBean.getContentList();
                    // Always draws exactly three slots. With 5 items, only the first 3 are taken
                    // (subList returns a view onto the list, not a copy). With 1 item, 2 empty
                    // beans are appended to the bean's own content list, so the next bind already
                    // finds 3.
                    if (contentList.size() > 3) {
                        contentList = contentList.subList(0, 3);
                    } else {
                        // 补足到3条
                        int missingCount = 3 - contentList.size();
                        for (int i = 0; i < missingCount; i++) {
                            contentList.add(new HomeNavBarDataInfo.SubListItemBean());
                        }
                    }

                    for (int i = 0; i < contentList.size(); i++) {
                        HomeNavBarDataInfo.SubListItemBean smallFoodContentBean = contentList.get(i);
                        if (1 == dataListBean.getTemplateId()) {    // 横向模式
                            // Each horizontal cell gets weight 1, so the three cells share the row
                            // width equally. A cover is loaded only when it has a URL; its height
                            // is set to width × 4 / 3 after layout, so a 300 px wide cell becomes
                            // 400 px tall.
                            View hotView = LayoutInflater.from(view.getContext()).inflate(R.layout.item_home_horizontal_hot_view, null);
                            ImageView showCoverIv = hotView.findViewById(R.id.show_cover_iv);
                            TextView showTitleTv = hotView.findViewById(R.id.show_title_tv);

                            if (!StringUtils.isStringToNUll(smallFoodContentBean.getCoverUrl())) {
                                showCoverIv.post(() -> {
                                    AppViewUtils.initHeightPXSize(showCoverIv, showCoverIv.getWidth() * 4 / 3);
                                    ImageViewUtils.getInstance().showUrlWithRadius(context, smallFoodContentBean.getCoverUrl(), showCoverIv, appCmsRyConfig.getCorner());
                                });
                            }
                            showTitleTv.setText(smallFoodContentBean.getTitle());
                            itemReportContentView.addView(hotView);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.weight = 1;
                            hotView.setLayoutParams(params);
                            // Passes the card's position together with the sub-item. The adapter's
                            // listener uses only the sub-item to open its link.
                            hotView.setOnClickListener(v -> {
                                if (onBaseItemClick != null) {
                                    onBaseItemClick.onItemClick(position, smallFoodContentBean);
                                }
                            });
                            hotView.setBackgroundResource(R.drawable.all_item_click_bg);
                        } else {
                            // In list mode the first two slots show a separator line and the last
                            // one does not.
                            if(i < contentList.size()-1){
                                smallFoodContentBean.setIsShowCutLine(true);
                            }else{
                                smallFoodContentBean.setIsShowCutLine(false);
                            }
                            // 列表模式
                            View componentFoodContentView = LayoutInflater.from(view.getContext()).inflate(R.layout.component_cms_item_layout, null);
                            // The position -1 is passed because the inner holder does not use it;
                            // the tap is wired on the next lines instead.
                            new ShowCmsViewHolder(componentFoodContentView).setShowItemData(-1, smallFoodContentBean, onBaseItemClick);
                            itemReportContentView.addView(componentFoodContentView);
                            componentFoodContentView.setOnClickListener(new AppNoDoubleClick() {
                                @Override
                                public void onAppViewClick(View v) {
                                    if (onBaseItemClick != null) {
                                        onBaseItemClick.onItemClick(position, smallFoodContentBean);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Pairs the ranked-row layout with HotItemViewHolder for the "hot" mode.
     */
    private class HomeHotRyAdapter extends MyBaseRecycleAdapter{
        public HomeHotRyAdapter(Context context) {
            super(context);
        }

        @Override
        public MyBaseViewHolder backItemView(View itemView) {
            return new HotItemViewHolder(itemView);
        }

        @Override
        public int backItemLayoutRes() {
            return R.layout.item_hot_view_ry_item_layout;
        }
    }

    /**
     * Draws one ranked row, with a rank badge, a title and an app name.
     */
    private class HotItemViewHolder extends MyBaseViewHolder{
        private ImageView itemHotNumIconIv;
        private TextView itemHotNumTv,itemHotTitleIv,itemHotAppNameIv;

        public HotItemViewHolder(View itemView) {
            super(itemView);
            itemHotNumIconIv = itemView.findViewById(R.id.item_hot_num_icon_iv);
            itemHotNumTv = itemView.findViewById(R.id.item_hot_num_tv);
            itemHotTitleIv = itemView.findViewById(R.id.item_hot_title_iv);
            itemHotAppNameIv = itemView.findViewById(R.id.item_hot_app_name_iv);
        }

        @Override
        public void setShowItemData(int position, Object itemData, OnBaseItemClick onBaseItemClick) {
            if(itemData instanceof HomeHotDataInfo.RecordsBean){
                HomeHotDataInfo.RecordsBean recordsBean = (HomeHotDataInfo.RecordsBean) itemData;
                // Ranks start at 1. Position 3 shows the text "4" with the plain background, while
                // positions 0–2 show an icon instead of a number.
                if(position > 2){
                    itemHotNumIconIv.setVisibility(View.GONE);
                    itemHotNumTv.setVisibility(View.VISIBLE);
                    itemHotNumTv.setText((position+1)+"");
                    itemView.setBackgroundResource(R.drawable.item_hot_view_other_bg);
                }else{
                    itemHotNumIconIv.setVisibility(View.VISIBLE);
                    itemHotNumTv.setVisibility(View.GONE);
                    // This branch is reached only for positions 0 to 2, so the three cases cover
                    // every value it can see.
                    switch (position){
                        case 0:
                            itemHotNumIconIv.setImageResource(R.mipmap.hot_icon1);
                            break;
                        case 1:
                            itemHotNumIconIv.setImageResource(R.mipmap.hot_icon2);
                            break;
                        case 2:
                            itemHotNumIconIv.setImageResource(R.mipmap.hot_icon3);
                            break;
                    }
                    // Every row sets both its badge views and its background, so a recycled holder
                    // never keeps the previous rank's look.
                    itemView.setBackgroundResource(R.drawable.item_hot_view_first_bg);
                }

                itemHotTitleIv.setText(recordsBean.getTitle());
                itemHotAppNameIv.setText(recordsBean.getAppName());
                // item点击事件
                itemView.setOnClickListener(new AppNoDoubleClick() {
                    @Override
                    public void onAppViewClick(View v) {
                        if(onBaseItemClick != null){
                            onBaseItemClick.onItemClick(position, itemData);
                        }
                    }
                });
            }
        }
    }


}
