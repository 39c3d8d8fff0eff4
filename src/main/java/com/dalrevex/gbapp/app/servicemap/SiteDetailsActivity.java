/*
 * Shows one service site's details. It reads the site id and a start location from the intent,
 * requests the site record, and fills the name, address, contacts, opening hours, facilities,
 * picture banner and picture grid once the reply arrives. Every network reply comes back through
 * doAfterRequestSuccess, which checks which request URL the reply belongs to, so the URL constants
 * also act as routing keys. The thumb state is loaded only when a token exists or after login, and
 * it is flipped locally after each successful favourite request. Leaving the screen goes through
 * onUiBack, which returns the loaded record as the activity result.
 */
package com.dalrevex.gbapp.app.servicemap;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;

import com.dalrevex.gbapp.adapter.AdapterEnum;
import com.dalrevex.gbapp.adapter.ShowPicViewAdapter;
import com.dalrevex.gbapp.adapter.SiteReportAdapter;
import com.dalrevex.gbapp.amaputils.AMapHaveUtil;
import com.dalrevex.gbapp.base.AppBaseActivity;
import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.bean.ErrorInfo;
import com.dalrevex.gbapp.bean.SiteDetailsInfo;
import com.dalrevex.gbapp.bean.SiteInfo;
import com.dalrevex.gbapp.dialog.RatingBarDialog;
import com.dalrevex.gbapp.dialog.VpPreviewImgDialog;
import com.dalrevex.gbapp.network.AllRequestApplication;
import com.dalrevex.gbapp.network.AppH5Config;
import com.dalrevex.gbapp.network.MessageInfo;
import com.dalrevex.gbapp.network.NetworkConfig;
import com.dalrevex.gbapp.toolboxlibrary.AppFileDownload;
import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.toolboxlibrary.BannerUtils;
import com.dalrevex.gbapp.toolboxlibrary.BitmapUtils;
import com.dalrevex.gbapp.toolboxlibrary.FastJsonUtils;
import com.dalrevex.gbapp.toolboxlibrary.IntentDataUtils;
import com.dalrevex.gbapp.toolboxlibrary.JSONUtils;
import com.dalrevex.gbapp.toolboxlibrary.ListUtils;
import com.dalrevex.gbapp.toolboxlibrary.LogUtil;
import com.dalrevex.gbapp.toolboxlibrary.PhoneWindowsUtils;
import com.dalrevex.gbapp.toolboxlibrary.StringUtils;
import com.dalrevex.gbapp.toolboxlibrary.SystemUtils;
import com.dalrevex.gbapp.view.AppIndicator;
import com.dalrevex.gbapp.view.ImageViewUtils;
import com.dalrevex.gbapp.wxapi.WxPayAndShare;
import com.dalrevex.lib.myrecycleview.GridSpacingItemDecoration;
import com.dalrevex.lib.myrecycleview.MyRecycleView;
import com.dalrevex.lib.myrecycleview.OnBaseItemClick;
import com.dalrevex.qzapp.R;
import com.wanglu.photoviewerlibrary.PhotoViewer;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SiteDetailsActivity extends AppBaseActivity {

    /**
     * Extra grid that uses the same adapter as siteServicePicListView, and serves as the image
     * container handed to PhotoViewer in initShowPicPreview.
     */
    MyRecycleView showPicMyRy;
    VpPreviewImgDialog vpPreviewImgDialog;
    /**
     * Created on the first loadData that has pictures; later loads give it the new URL list
     * instead of creating another adapter.
     */
    ShowPicViewAdapter showPicViewAdapter;
    /**
     * Built on the first rating tap, then reused; dismissed after a rating request succeeds.
     */
    RatingBarDialog ratingBarDialog;
    /**
     * 状态栏
     */
    private View appStatusBarView;
    /**
     * 退出
     */
    private LinearLayout backLayout;
    private ImageView topTitleLeftCloseIv;
    private TextView topTitleCenterTv;
    /**
     * 站点详图
     */
    private Banner siteInfoBanner;
    private View siteInfoBannerView;
    private AppIndicator siteInfoBannerIndicator;
    /**
     * 站点名称
     */
    private TextView siteNameTv;
    /**
     * 站点开放
     */
    private TextView siteOpenTimeTv;
    /**
     * 站点地址
     */
    private TextView siteAddressTv;
    /**
     * 联系人
     */
    private TextView siteContactNameTv;
    /**
     * 联系电话
     */
    private TextView siteContactPhoneTv;
    /**
     * 站点简介
     */
    private TextView siteIntroductionTv;
    /**
     * 服务设施
     */
    private MyRecycleView siteServiceFacilityView;
    /**
     * 站点评分
     */
    private View siteNavView;
    /**
     * 加载布局
     */
    private LinearLayout loadingLayout;
    /**
     * 加载GIF
     */
    private ImageView loadingGifIv;

    /**
     * 拨打电话
     */
    private View siteCallPhoneView;
    /**
     * 站点美景
     */
    private MyRecycleView siteServicePicListView;

    private LinearLayout thumbView;
    private ImageView thumbIv;
    private TextView thumbTv;
    private ImageView shareIv;

    private AppCompatImageView toNavigationIv;
    private TextView toLookStationActivityTv;
    /**
     * Null until the detail reply parses; most click handlers do nothing while it is null.
     */
    private SiteDetailsInfo siteDetailsInfo;

    /* 需要的数据 */
    private String siteId = "";

    /**
     * Start point of the route, read from the intent as strings and passed unchanged to the map
     * URL builder.
     */
    private String startLon = "", startLat = "", startAddress = "";

    /**
     * True when the current user has thumbed this site; set from the verify reply and flipped only
     * after a favourite request succeeds.
     */
    private boolean isThumb = false;
    /**
     * Count shown in thumbTv; adjusted locally by showFavourite and kept at zero or above.
     */
    private long thumbNum = 0;
    private long shareNum = 0;

    /**
     * Thumbnail bytes for sharing; starts as the default icon set in initView and is replaced when
     * a cover download finishes.
     */
    private byte[] shareByte = null;

    /**
     * 站点美景网址地址集合
     */
    ArrayList<String> sitePictureUrls = new ArrayList<>();


    @Override
    public int getLayoutRes() {
        return R.layout.activity_site_details_layout;
    }


    /**
     * Binds the views, sizes the banner and status bar spacer, shows the loading overlay,
     * registers clicks and starts the requests.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        showPicMyRy = (MyRecycleView) findViewById(R.id.show_pic_my_view);
        appStatusBarView = (View) findViewById(R.id.app_status_bar_view);
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        topTitleLeftCloseIv = (ImageView) findViewById(R.id.top_title_left_close_iv);
        topTitleCenterTv = (TextView) findViewById(R.id.top_title_center_tv);
        siteInfoBanner = (Banner) findViewById(R.id.site_info_banner);
        siteInfoBannerView = (View) findViewById(R.id.site_info_banner_view);
        siteInfoBannerIndicator = (AppIndicator) findViewById(R.id.site_info_banner_indicator);
        siteNameTv = (TextView) findViewById(R.id.site_name_tv);
        siteOpenTimeTv = (TextView) findViewById(R.id.site_open_time_tv);
        siteAddressTv = (TextView) findViewById(R.id.site_address_tv);
        siteContactNameTv = (TextView) findViewById(R.id.site_contact_name_tv);
        siteContactPhoneTv = (TextView) findViewById(R.id.site_contact_phone_tv);
        siteIntroductionTv = (TextView) findViewById(R.id.site_introduction_tv);
        siteServiceFacilityView = (MyRecycleView) findViewById(R.id.site_service_facility_view);
        siteNavView = (View) findViewById(R.id.site_nav_view);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        loadingGifIv = (ImageView) findViewById(R.id.loading_gif_iv);

        siteCallPhoneView = (View) findViewById(R.id.site_call_phone_view);
        siteServicePicListView = (MyRecycleView) findViewById(R.id.site_service_pic_list_view);

        thumbView = (LinearLayout) findViewById(R.id.thumb_view);
        thumbIv = (ImageView) findViewById(R.id.thumb_iv);
        thumbTv = (TextView) findViewById(R.id.thumb_tv);
        shareIv = (ImageView) findViewById(R.id.share_iv);

        toNavigationIv = (AppCompatImageView) findViewById(R.id.to_navigation_iv);
        toLookStationActivityTv = (TextView) findViewById(R.id.to_look_station_activity_tv);

        // Default share image, so sharing before any cover download still has a thumbnail.
        shareByte = BitmapUtils.imgResToByte(CTX, R.mipmap.share_default_icon);

        topTitleCenterTv.setText("站点详情");
        // The banner height is 5/9 of the screen width, e.g. a 1080 px wide screen gives a 600 px
        // tall banner.
        AppViewUtils.initHeightPXSize(siteInfoBanner, PhoneWindowsUtils.getWindowsWidth(CTX) * 5 / 9);
        topTitleLeftCloseIv.setVisibility(View.GONE);
        // The overlay is hidden only in the detail-success branch of doAfterRequestSuccess.
        loadingLayout.setVisibility(View.VISIBLE);
        ImageViewUtils.getInstance().showGifFromAsset(CTX, "appLoading.gif", loadingGifIv);

        // The spacer takes the status bar height, so the content starts below the bar.
        AppViewUtils.initHeightPXSize(appStatusBarView, PhoneWindowsUtils.getStatusBarHeight(CTX));

        // Taps on these views arrive in onViewClick, which tells them apart by identity.
        setViewClick(new View[]{backLayout, thumbView, shareIv, siteNavView, siteCallPhoneView,
                toNavigationIv, toLookStationActivityTv});
        // The detail request is sent whether or not the user is logged in; siteId must already be
        // set by initBundleData, because the URL is built from it.
        queryDetailsInfo();
        // Thumb count and state need a token; without one they wait for didLoginBackInfo.
        if (!StringUtils.isStringToNUll(backAppToken())) {
            //查询点赞和分享数量
            queryShowCount();
            //查询点赞分享
            queryVerify();
        }
    }

    @Override
    public void initBundleData() {
        // Each value is read from the intent extras by key; siteId is appended to the later
        // request URLs and the start fields feed the map URL.
        siteId = IntentDataUtils.getStringData(getIntent(), "siteId");
        startLat = IntentDataUtils.getStringData(getIntent(), "startLat");
        startLon = IntentDataUtils.getStringData(getIntent(), "startLon");
        startAddress = IntentDataUtils.getStringData(getIntent(), "startAddress");
    }

    /**
     * 请求详情信息
     */
    private void queryDetailsInfo() {
        // GET with the site id appended straight to the path; the reply is matched by
        // querySiteDetail in doAfterRequestSuccess.
        noNeedLoadingRequest(
                AllRequestApplication.querySiteDetail + siteId,
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypeGet)
        );
    }

    /**
     * 查询点赞和分享数量
     */
    private void queryShowCount() {
        // The reply is JSON whose goodNum and shareNum fields are read in doAfterRequestSuccess.
        noNeedLoadingRequest(
                AllRequestApplication.queryAccountCheckNew,
                new MessageInfo("favouriteId", siteId),
                new MessageInfo("type", "1"),
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypePost)
        );
    }

    /**
     * 查询点赞分享
     */
    private void queryVerify() {
        // The reply body is compared with the literal "true" to set isThumb.
        noNeedLoadingRequest(
                AllRequestApplication.queryAccountVerify,
                new MessageInfo("favouriteId", siteId),
                new MessageInfo("type", "1"),
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypePost)
        );
    }

    /**
     * 评价站点星级
     *
     * @param rating 评分
     */
    private void toRatingSiteStar(Object rating) {
        // The rating's string form is added as the stars query parameter. Unlike the queries, this
        // request shows the loading indicator.
        needLoadingRequest(
                AllRequestApplication.postAddSiteStar + siteId + "?stars=" + rating,
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypePost)
        );
    }

    /**
     * 点赞
     */
    private void doFavourite() {
        // Sends the opposite of the current state; isThumb itself changes only when the request
        // succeeds.
        String actionFlag;
        if (isThumb) {
            actionFlag = "2";//取消
        } else {
            actionFlag = "1";//收藏
        }
        // favouriteName is taken from the displayed name text, so it matches whatever siteNameTv
        // shows at tap time.
        needLoadingRequest(
                AllRequestApplication.postSiteFavourite,
                new MessageInfo("favouriteId", siteId),
                new MessageInfo("favouriteName", siteNameTv.getText().toString()),
                new MessageInfo("actionFlag", actionFlag),
                new MessageInfo("actionType", "1"),
                new MessageInfo("type", "1"),
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypePost)
        );
    }

    @SuppressLint("SetTextI18n")
    private void loadData() {
        try {
            if (siteDetailsInfo != null) {
                siteNameTv.setText(siteDetailsInfo.getSiteName());
                siteAddressTv.setText(siteDetailsInfo.getAddress());
                siteContactNameTv.setText(siteDetailsInfo.getContactName());
                siteContactPhoneTv.setText(siteDetailsInfo.getContactPhone());
                siteIntroductionTv.setText(siteDetailsInfo.getIntroduction());

                // The service time is a JSON list string. Each entry is added as " week:period",
                // e.g. two entries give " A:08-12 B:14-18", then the result is passed through
                // filterOpenDay. An empty result falls back to the default text.
                if (!StringUtils.isStringToNUll(siteDetailsInfo.getServiceTime())) {
                    String serviceTime = "";
                    List<SiteInfo.ServiceTimeInfo> list = FastJsonUtils.backList(siteDetailsInfo.getServiceTime(), SiteInfo.ServiceTimeInfo.class);
                    if (list != null) {
                        for (SiteInfo.ServiceTimeInfo serviceTimeInfo : list) {
                            serviceTime += (" " + serviceTimeInfo.getWeek() + ":" + serviceTimeInfo.getTimePeriod());
                        }
                    }
                    serviceTime = StringUtils.filterOpenDay(serviceTime);
                    siteOpenTimeTv.setText(StringUtils.backDefaultStr(serviceTime, "暂无开放时间"));

                } else {
                    siteOpenTimeTv.setText("暂无开放时间");
                }

                // The facility grid is built only for a non-empty list: 4 columns with spacing 10.
                if (ListUtils.backArrayListSize(siteDetailsInfo.getServiceFacilityList()) > 0) {
                    siteServiceFacilityView.addItemDecoration(new GridSpacingItemDecoration(4, 10, false));
                    siteServiceFacilityView.setLayoutManager(new GridLayoutManager(CTX, 4));
                    SiteReportAdapter siteReportAdapter = new SiteReportAdapter(CTX, siteDetailsInfo.getServiceFacilityList(), AdapterEnum.Site_Facility_Choose_Type);
                    siteServiceFacilityView.setAdapter(siteReportAdapter);
                }
                // Any non-null list, even an empty one, takes this branch. The list is cleared
                // first so it matches only the latest reply, and each path is expanded to a full
                // URL by NetworkConfig.
                if (siteDetailsInfo.getSitePictureUrls() != null) {
                    sitePictureUrls.clear();
                    List<Object> objectList = new ArrayList<>();
                    for (String URL : siteDetailsInfo.getSitePictureUrls()) {
                        String netUrl = NetworkConfig.backFillUpNetResourceUrl(URL);
                        sitePictureUrls.add(netUrl);
                        objectList.add(netUrl);
                    }

                    // The banner pages every 3500 ms; each page change moves the indicator and a
                    // tap opens the preview at that index.
                    new BannerUtils().initUseBanner(siteInfoBanner, objectList, 3500, new BannerUtils.OnSelected() {
                        @Override
                        public void onSelectedIndex(int selectIndex) {
                            siteInfoBannerIndicator.setShowSelectIndex(selectIndex);
                        }

                        @Override
                        public void onItemClick(Object data, int clickIndex) {
                            initShowPicPreview(clickIndex);
                        }
                    });

                    siteInfoBannerView.setVisibility(View.VISIBLE);
                    siteInfoBannerIndicator.setSelectDrawableRes(R.drawable.dialog_bg);
                    siteInfoBannerIndicator.initShowIndicator(sitePictureUrls.size());
                    // The click listener and grid setup run only on first creation; later calls
                    // just swap the data.
                    if (showPicViewAdapter == null) {
                        showPicViewAdapter = new ShowPicViewAdapter(CTX, sitePictureUrls, AdapterEnum.Site_Show_Pic_Type);
                        showPicViewAdapter.setOnBaseItemClick(new OnBaseItemClick() {
                            @Override
                            public void onItemClick(int clickIndex, Object data) {
                                initShowPicPreview(clickIndex);
                            }

                            @Override
                            public void onItemViewClick(int clickIndex, Object data, Object view) {

                            }

                            @Override
                            public void onItemLongClick(int longIndex, Object data) {

                            }
                        });
                        siteServicePicListView.addItemDecoration(new GridSpacingItemDecoration(4, 10, false));
                        siteServicePicListView.setLayoutManager(new GridLayoutManager(CTX, 4));
                        siteServicePicListView.setAdapter(showPicViewAdapter);
                    } else {
                        showPicViewAdapter.setAdapterNewListData(sitePictureUrls, false);
                    }
                    siteServicePicListView.setVisibility(View.VISIBLE);

                    // Gives the viewer's container the same adapter and 4-column grid as the
                    // visible picture grid.
                    showPicMyRy.addItemDecoration(new GridSpacingItemDecoration(4, 10, false));
                    showPicMyRy.setLayoutManager(new GridLayoutManager(CTX, 4));
                    showPicMyRy.setAdapter(showPicViewAdapter);
                } else {
                    // With no picture list, the banner and picture grid are hidden.
                    siteInfoBannerView.setVisibility(View.GONE);
                    siteServicePicListView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            LogUtil.showLog("loadData" + e.getMessage());
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key-down leaves through onUiBack so the caller still receives the result before
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onUiBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        if (v == siteNavView) {
            if (checkLogin()) showRatingDialog();
        } else if (v == backLayout) {
            onUiBack();
        } else if (v == siteCallPhoneView) {
            if (siteDetailsInfo != null)
                startNewApp("tel://" + siteDetailsInfo.getContactPhone());
        } else if (v == thumbView) {
            if (checkLogin()) doFavourite();
        } else if (v == shareIv) {
            // The cover download runs asynchronously while the dialog opens at once, so a share
            // chosen before it finishes uses the previous shareByte.
            downLoadCover();
            showShareDialog();
        } else if (v == toNavigationIv) {
            // Shows the map-app chooser; the choice returns through onOtherClicked with request
            // code SHOW_APP_MAP.
            showChoosePicDialog(AppConfig.SHOW_APP_MAP_LIST, AppConfig.SHOW_APP_MAP);
        } else if (v == toLookStationActivityTv) {
            if (checkLogin()) {
                if (siteDetailsInfo != null)
                    jumpAppH5Url("活动列表", AppH5Config.backAppServiceMapActivityListUrl(siteDetailsInfo.getId()));
            }
        }
    }

    @Override
    public void onOtherClicked(int clickIndex, int requestCode) {
        if (AppConfig.SHOW_APP_MAP == requestCode) {
            String PackageByPos = "";
            String PackageHint = "打开name失败，请先安装name";
            if (clickIndex == 0) {
                PackageHint = PackageHint.replaceAll("name", "高德地图");
                PackageByPos = "amap";
            } else if (clickIndex == 1) {
                PackageHint = PackageHint.replaceAll("name", "腾讯地图");
                PackageByPos = "qqmap";
            } else if (clickIndex == 2) {
                PackageHint = PackageHint.replaceAll("name", "百度地图");
                PackageByPos = "baidumap";
            }
            // The launch URL is built only when details are loaded; an empty URL skips the launch,
            // and the dialog closes either way.
            String openAMapAppUrl = siteDetailsInfo == null ? "" : AMapHaveUtil.backOpenAMapAppUrl(CTX, startAddress, startLat, startLon,
                    siteDetailsInfo.getSiteName(), siteDetailsInfo.getLatitude(), siteDetailsInfo.getLongitude(), PackageByPos);
            if (!StringUtils.isStringToNUll(openAMapAppUrl))
                SystemUtils.startSystemAppAndHint(CTX, openAMapAppUrl, PackageHint);
            closeDialog();
        }
    }

    @Override
    public void doAfterRequestSuccess(String requestUrl, String responseMsg) {
        super.doAfterRequestSuccess(requestUrl, responseMsg);
        try {
            if (requestUrl.contains(AllRequestApplication.querySiteDetail)) {
                siteDetailsInfo = FastJsonUtils.jsonToBean(responseMsg, SiteDetailsInfo.class);
                loadingLayout.setVisibility(View.GONE);
                loadData();
            } else if (requestUrl.contains(AllRequestApplication.postAddSiteStar)) {
                if (ratingBarDialog != null) ratingBarDialog.dismiss();
                showToast("评价成功！");
                if (!StringUtils.isStringToNUll(responseMsg)) {
                    // A reply such as "4.0" becomes "4" and is parsed to 4; a value that still has
                    // a fraction after the strip, such as "4.5", throws and is caught below.
                    String replace = responseMsg.replace(".0", "");
                    siteDetailsInfo.setStars(Integer.parseInt(replace));
                }
            } else if (requestUrl.contains(AllRequestApplication.postSiteFavourite)) {
                // Flips the state, then showFavourite updates the icon, the count and the toast.
                isThumb = !isThumb;
                showFavourite();
            } else if (requestUrl.contains(AllRequestApplication.queryAccountCheckNew)) {
                // Only goodNum is shown; shareNum is stored.
                JSONObject jsonObject = new JSONObject(responseMsg);
                thumbNum = JSONUtils.getIntValueFromJSONObject(jsonObject, "goodNum");
                shareNum = JSONUtils.getIntValueFromJSONObject(jsonObject, "shareNum");
                thumbTv.setText(thumbNum + "");
            } else if (requestUrl.contains(AllRequestApplication.queryAccountVerify)) {
                isThumb = "true".equals(responseMsg);
                thumbIv.setImageResource(isThumb ? R.mipmap.thumb_select : R.mipmap.thumb_default);
            }
        } catch (Exception e) {
            LogUtil.showLog("doAfterRequestSuccess" + e.getMessage());
        }
    }

    @Override
    public void doAfterRequestFail(String requestUrl, Object requestData, String responseMsg) {
        super.doAfterRequestFail(requestUrl, requestData, responseMsg);
        try {
            ErrorInfo errorInfo = FastJsonUtils.jsonToBean(responseMsg, ErrorInfo.class);
            if (requestUrl.contains(AllRequestApplication.postAddSiteStar)) {
                showToast(errorInfo.getMsg());
            }
        } catch (Exception e) {
        }

    }

    /**
     * 点赞
     */
    private void showFavourite() {
        // Liking adds one and unliking subtracts one, floored at zero, e.g. a count of 0 followed
        // by an undo gives -1, which max turns into 0.
        thumbIv.setImageResource(isThumb ? R.mipmap.thumb_select : R.mipmap.thumb_default);
        thumbNum = isThumb ? ++thumbNum : Math.max(--thumbNum, 0);
        thumbTv.setText(thumbNum + "");
        showToast(isThumb ? "点赞成功!" : "已取消");
    }


    /**
     * 初始化图片预览
     *
     * @param startPosition 起始位置
     */
    private void initShowPicPreview(int startPosition) {
        // Opens the viewer only for an index inside the URL list; each image is loaded through
        // ImageViewUtils.
        if (ListUtils.listIsHasData(sitePictureUrls) && startPosition < sitePictureUrls.size()) {
            PhotoViewer.INSTANCE
                    .setData(sitePictureUrls)
                    .setCurrentPage(startPosition)
                    .setImgContainer(showPicMyRy)
                    .setIndicatorType("INDICATOR_TYPE_TEXT")
                    .setShowImageViewInterface((imageView, url) -> {
                        ImageViewUtils.getInstance().showUrlImg(CTX, url, imageView);
                    })
                    .start(CTX);

        }
    }

    /**
     * 项目评分
     */
    private void showRatingDialog() {
        // No dialog before details load; the dialog's starting stars come from the record when it
        // is first built.
        if (siteDetailsInfo == null) return;
        if (ratingBarDialog == null) {
            ratingBarDialog = new RatingBarDialog(CTX, siteDetailsInfo.getStars(),
                    new RatingBarDialog.OnEventClickListener() {
                        @Override
                        public void onClickEvent(View view, Object rating) {
                            String s = rating + "";

                            // An empty or "0" rating is rejected with a prompt instead of being
                            // sent.
                            if (StringUtils.isStringToNUll(s) || "0".equals(s)) {
                                showToast("请选择评分");
                            } else {
                                toRatingSiteStar(rating);
                            }
                        }
                    });
        }
        ratingBarDialog.show();
    }

    @Override
    protected void didLoginBackInfo(String loginInfo) {
        super.didLoginBackInfo(loginInfo);
        //查询点赞和分享数量
        queryShowCount();
        //查询点赞分享
        queryVerify();
    }

    @Override
    public void onLeftClicked(int clickType) {
        super.onLeftClicked(clickType);
        if (AppConfig.SHARE_CODE_DIALOG == clickType) {
            shareWXSceneSession(WxPayAndShare.WXSceneTimeline);
        }
    }

    @Override
    public void onRightClicked(int clickType) {
        super.onRightClicked(clickType);
        if (AppConfig.SHARE_CODE_DIALOG == clickType) {
            shareWXSceneSession(WxPayAndShare.WXSceneSession);
        }
    }

    /**
     * 分享到微信
     */
    private void shareWXSceneSession(int workType) {
        if (siteDetailsInfo != null) {
            String title = siteDetailsInfo.getSiteName();
            String des = StringUtils.backDefaultStr(siteDetailsInfo.getIntroduction(), "");
            String shareUrl = AppH5Config.backAppSiteDetailUrl(siteId);
            WxPayAndShare
                    .getInstance(CTX)
                    .shareToWXSceneSession(shareUrl, shareByte, title, des, workType);
        }
    }

    /**
     * 下载分享封面
     */
    private void downLoadCover() {
        // 无站点图片时保留默认分享图标
        if (!ListUtils.listIsHasData(sitePictureUrls)) {
            // No pictures means the default share icon is kept.
            return;
        }
        // The downloader is created once and reused for later shares.
        if (appFileDownload == null) {
            appFileDownload = new AppFileDownload(CTX, "");
        }
        // The listener is set again on each call; when a download ends, the file is shrunk by
        // fileTo32Kb into shareByte.
        appFileDownload.setOnDownloadFinish(new AppFileDownload.OnDownloadFinish() {
            @Override
            public void onDownloadFinish() {
                shareByte = BitmapUtils.fileTo32Kb(CTX, appFileDownload.getDownLoadFilePath());

            }
        });
        // The first site picture serves as the share cover.
        String coveUrl = sitePictureUrls.get(0);
        appFileDownload.downFile(coveUrl, "");
    }

    /**
     * 关闭页面
     */
    private void onUiBack() {
        // The result carries siteDetailsInfo under "callBackData" with SITE_DETAILS_BACK_CODE as
        // the result code; the extra is null if details never loaded.
        Intent intent = new Intent();
        intent.putExtra("callBackData", siteDetailsInfo);
        setResult(AppConfig.SITE_DETAILS_BACK_CODE, intent);
        finish();
    }
}
