/*
 * Splash and first-run screen that decides how the app opens. initBundleData reads the splash
 * duration and image saved on an earlier launch and builds the countdown. initView shows that
 * image and calls initBanner. initBanner either asks for agreement consent or starts the update
 * check and two config requests, then shows either a four-page intro pager or the splash layout.
 * The countdown is started only from cancelAppUpdate. Network results update the bottom bar list,
 * the mourning style and the stored splash settings, and jumpActivity stops the timer, opens a
 * stored web page or MainActivity, and finishes.
 */
package com.dalrevex.gbapp.app;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import com.dalrevex.gbapp.UnionApplication;
import com.dalrevex.gbapp.adapter.GuideAdapter;
import com.dalrevex.gbapp.base.ActivityHelper;
import com.dalrevex.gbapp.base.AppBaseActivity;
import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.bean.ShowBottomBarInfo;
import com.dalrevex.gbapp.dialog.AgreementDialog;
import com.dalrevex.gbapp.network.AllRequestApplication;
import com.dalrevex.gbapp.network.MessageInfo;
import com.dalrevex.gbapp.network.NetworkConfig;
import com.dalrevex.gbapp.toolboxlibrary.CutDownTimeUtil;
import com.dalrevex.gbapp.toolboxlibrary.FastJsonUtils;
import com.dalrevex.gbapp.toolboxlibrary.FileUtils;
import com.dalrevex.gbapp.toolboxlibrary.JSONUtils;
import com.dalrevex.gbapp.toolboxlibrary.LogUtil;
import com.dalrevex.gbapp.toolboxlibrary.PreferenceUtil;
import com.dalrevex.gbapp.toolboxlibrary.StringUtils;
import com.dalrevex.gbapp.view.AppIndicator;
import com.dalrevex.gbapp.view.AppNoDoubleClick;
import com.dalrevex.gbapp.view.ImageViewUtils;
import com.dalrevex.qzapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 引导页
 */
public class GuideActivity extends AppBaseActivity {

    //引导页key
    private String guide_key = AppConfig.appGuideKey;
    //用户协议key
    private String agreement_key = AppConfig.appAgreementKey;

    private ViewPager guideShowViewPager;//引导页轮播
    private List<View> showBannerList;//引导页轮播列表
    private AppIndicator showDotLayout;//轮播点
    private Button guideShowButton;//跳过文本
    private RelativeLayout guideVpLayout;//引导轮播布局
    private RelativeLayout noGuideLayout;//无引导轮播布局
    private ImageView guideIv;//引导页图片
    private View guideDefaultIv;//预览图

    //隐私政策 弹出框
    private AgreementDialog agreementDialog;


    private PreferenceUtil preferenceUtil;//数据存储工具

    /**
     * Set true when the intro pager is shown or after a jump; cancelAppUpdate tests it so the
     * countdown is not started in either case.
     */
    private boolean isFinish = false;//是否跳转页面
    /**
     * Seconds saved from the previous launch's open-time response; 0 means there is no countdown
     * and the screen jumps on at once.
     */
    private int cutTime = 0;//开屏时间秒数
    /**
     * Either an http address, a gif address or a local file path; empty means the bundled default
     * image is used.
     */
    private String guideImgeUrl = "";//开屏图片
    //轮播时间
    private CutDownTimeUtil cutDownTimeUtil;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_guide;
    }

    @Override
    public void initBundleData() {
        preferenceUtil = PreferenceUtil.getInstance(CTX);
        //图片开屏时间
        cutTime = preferenceUtil.getInt(AppConfig.AppOpenTimeKey, 0);
        //开屏图片
        guideImgeUrl = preferenceUtil.getString(AppConfig.AppGuideImageUrlKey, "");

        // Needs cutTime already read, because the timer is built from it; the timer is only built
        // here, not started.
        initCutDownTime();
    }

    @Override
    public void initView() {
        initAppStyle();

        //默认引导页的预览图
        guideDefaultIv = findViewById(R.id.guide_default_iv);

        guideShowViewPager = (ViewPager) findViewById(R.id.guide_show_view_pager);
        showDotLayout = (AppIndicator) findViewById(R.id.dot_layout);
        guideShowButton = (Button) findViewById(R.id.guide_show_button);
        guideVpLayout = (RelativeLayout) findViewById(R.id.guide_vp_layout);
        noGuideLayout = (RelativeLayout) findViewById(R.id.no_guide_layout);

        //引导页图片
        guideIv = (ImageView) findViewById(R.id.guide_iv);

        guideDefaultIv.setOnClickListener(view -> jumpActivity());

        // The gif test (case-insensitive) comes before the http test, so a remote gif goes to
        // showGifUrl. Other http addresses load with the default as placeholder. Anything else is
        // read as a local file, and if that decode gives null the view keeps its layout image.
        if (StringUtils.isStringToNUll(guideImgeUrl)) {
            guideIv.setImageResource(R.mipmap.guide_s);
        } else {
            if (guideImgeUrl.toLowerCase().endsWith("gif")) {
                ImageViewUtils.getInstance().showGifUrl(CTX, guideImgeUrl, guideIv);
            } else if (guideImgeUrl.startsWith("http")) {
                ImageViewUtils.getInstance().showUrlImg(CTX, guideImgeUrl, guideIv, R.mipmap.guide_s);
            } else {
                Bitmap bitmap = FileUtils.backFileToBitMap(guideImgeUrl);
                if (bitmap != null) {
                    guideIv.setImageBitmap(bitmap);
                }
            }
        }
        initBanner();
    }

    private void initBanner() {
        // Without consent only the dialog is shown; the update check and both requests are
        // deferred to onRightClicked.
        if (!preferenceUtil.getBoolean(agreement_key, false)) {
            showAgreementDialog();
        } else {
            //检查更新
            getAppUpdate(true);
            queryAppConf();
            //查询开屏时间
            queryAppGuideTime();
        }

        List<Integer> resList = new ArrayList<>();
        // guide_key true means the intro was already seen, so the plain splash layout is used
        // instead of the pager.
        if (preferenceUtil.getBoolean(guide_key, false)) {
            guideVpLayout.setVisibility(View.GONE);
            noGuideLayout.setVisibility(View.VISIBLE);
        } else {
            // Marks the pager path so a later cancelAppUpdate does not start the countdown over
            // the intro pages.
            isFinish = true;
            showBannerList = new ArrayList<>();
            guideVpLayout.setVisibility(View.VISIBLE);
            noGuideLayout.setVisibility(View.GONE);
            resList.add(R.mipmap.guide1);
            resList.add(R.mipmap.guide2);
            resList.add(R.mipmap.guide3);
            resList.add(R.mipmap.guide4);
            for (int i = 0; i < resList.size(); i++) {
                View view = View.inflate(CTX, R.layout.item_guide_layout, null);
                AppCompatImageView guideImageView = view.findViewById(R.id.item_show_guide_iv);
                Button button = view.findViewById(R.id.item_next_bt);
                guideImageView.setImageResource(resList.get(i));
                // Only the last page (index 3 of 4) shows the button and hides the bottom image;
                // its click saves guide_key, so the next launch skips the pager.
                if (i == resList.size() - 1) {
                    button.setVisibility(View.VISIBLE);
                    view.findViewById(R.id.item_show_guide_bottom_iv).setVisibility(View.GONE);
                    button.setOnClickListener(new AppNoDoubleClick() {
                        @Override
                        public void onAppViewClick(View v) {
                            preferenceUtil.saveBoolean(guide_key, true);
                            jumpActivity();
                        }
                    });
                } else {
                    button.setVisibility(View.GONE);
                }
                showBannerList.add(view);//添加to轮播数组
            }
            guideShowViewPager.setAdapter(new GuideAdapter(showBannerList));//添加适配器
            showDotLayout.setSelectDrawableRes(R.drawable.guide_pot_select_bg);//选中背景
            showDotLayout.setDefaultSelectWidth(20);//设置选中宽度
            showDotLayout.setDefaultWidth(20);//设置默认宽度
            // The indicator gets one dot per page (4) and is then bound to the pager so the
            // selected dot follows page changes.
            showDotLayout.initShowIndicator(showBannerList.size());//设置个数
            showDotLayout.bindShowViewPager(guideShowViewPager);
        }
    }

    /**
     * 倒计时
     */
    private void initCutDownTime() {
        cutDownTimeUtil = new CutDownTimeUtil(cutTime, 1000L, "0");
        cutDownTimeUtil.setCutDownListener(new CutDownTimeUtil.CutDownListener() {
            @Override
            public void onCutDowning(int executeTime) {
                // While executeTime is above 0 the skip button shows it, e.g. 3 gives "跳过3S". At 0
                // the timer stops and the screen jumps on.
                LogUtil.showLog("executeTime", executeTime + "");
                if (executeTime > 0) {
                    //显示剩余时间
                    guideShowButton.setText("跳过" + executeTime + "S");
                } else {
                    //直接跳转主页面
                    cutDownTimeUtil.stopCutDown();
                    jumpActivity();
                }
            }

            @Override
            public void onFinish() {
                // Only stops the timer; navigation depends on a tick reporting 0 in onCutDowning.
                cutDownTimeUtil.stopCutDown();
            }
        });
    }

    /**
     * 开启时间
     */
    private void startCutTime() {
        // With cutTime 5 the button starts as "跳过5S" and a tap jumps at once. With 0 or less the
        // button is hidden and the jump happens immediately.
        if (cutTime > 0) {
            guideShowButton.setText("跳过" + cutTime + "S");
            guideShowButton.setOnClickListener(view -> jumpActivity());
            guideShowButton.setVisibility(View.VISIBLE);
            if (cutDownTimeUtil != null) {
                cutDownTimeUtil.startCutDown();
            }
        } else {
            guideShowButton.setVisibility(View.GONE);
            jumpActivity();
        }
    }

    /**
     * 跳转页面
     */
    private void jumpActivity() {
        // Stops the timer first, so a later tick reaching 0 cannot call jumpActivity a second time
        // after finish.
        if (cutDownTimeUtil != null) {
            cutDownTimeUtil.stopCutDown();
        }
        // A non-empty stored redirect URL takes priority over the main page, and "GuideType" is
        // saved as the source of that jump.
        String showUrl = PreferenceUtil.getInstance(CTX).getString(AppConfig.ProvincialLevelApplicationConnectedRedirectUrlKey, "");
        if (!StringUtils.isStringToNUll(showUrl)) {
            String showTitle = PreferenceUtil
                    .getInstance(CTX)
                    .getString(AppConfig.ProvincialLevelApplicationTitleKey, "");
            //跳转页面
            PreferenceUtil
                    .getInstance(CTX)
                    .saveString(AppConfig.JumpProvincialLevelApplicationUrlFromType, "GuideType");
            ActivityHelper.jumpWebViewTitleAndUrl(CTX, showTitle, showUrl, AppConfig.FROM_TYPE_GUIDE);
        } else {
            //跳转主页面
            String url = NetworkConfig.backShowAppUrl();
            Bundle bundle = new Bundle();
            bundle.putString(AppConfig.bundleUrlKey, url);
            bundle.putString(AppConfig.fromType, AppConfig.FROM_TYPE_GUIDE);
            bundle.putBoolean(AppConfig.isHideLeftLayoutViewKey, true);
            bundle.putBoolean(AppConfig.isHideLeftCloseIv, true);
            bundle.putBoolean(AppConfig.isNeedReload, false);
            bundle.putBoolean(AppConfig.isCloseAll, true);
            bundle.putString(AppConfig.bundleTitle, "首页");
            toJumpActivity(MainActivity.class, bundle);
        }
        // Set again so cancelAppUpdate cannot restart the countdown once the screen is leaving.
        isFinish = true;
        finish();
    }

    @Override
    public void onLeftClicked(int fromType) {
        // Left button of the agreement dialog is a decline: the dialog closes and the screen
        // finishes without going further.
        if (fromType == AppConfig.AgreementCode) {
            if (agreementDialog != null) {
                agreementDialog.dismiss();
            }
            finish();
        } else {
            super.onLeftClicked(fromType);
        }
    }

    @Override
    public void onRightClicked(int fromType) {
        super.onRightClicked(fromType);
        // Acceptance saves the consent flag so later launches skip the dialog. The SDK is
        // initialized only after consent, then the same three requests run as in initBanner's
        // consented branch.
        if (fromType == AppConfig.AgreementCode) {
            if (agreementDialog != null) {
                agreementDialog.dismiss();
            }
            preferenceUtil.saveBoolean(agreement_key, true);
            //初始化SDK
            UnionApplication.getInstance().initSDK(CTX);
            //检查更新
            getAppUpdate(true);
            queryAppConf();
            //查询开屏时间
            queryAppGuideTime();
        }
    }

    @Override
    public void onOtherClicked(int fromType, int isWhat) {
        // Only when both codes are AgreementCode does it open the privacy policy page, passing
        // yszcUrl under "jumpUrl".
        if (AppConfig.AgreementCode == fromType && AppConfig.AgreementCode == isWhat) {
            //隐私政策
            Bundle bundle = new Bundle();
            bundle.putString("jumpUrl", NetworkConfig.yszcUrl);
            toJumpActivity(WebViewActivity.class, bundle);
        } else {
            super.onOtherClicked(fromType, isWhat);
        }
    }

    @Override
    public void cancelAppUpdate() {
        //检查更新取消
        if (!isFinish) {
            startCutTime();
        }
    }

    @Override
    public void doAfterRequestSuccess(String type, String result) {
        // Results are dispatched by request type; any parse error drops into the catch below.
        super.doAfterRequestSuccess(type, result);
        try {
            if (AllRequestApplication.queryBottomList.equals(type)) {
                // The parsed bottom bar list is kept on the application singleton for other
                // screens.
                List<ShowBottomBarInfo> showBottomBarInfoList = FastJsonUtils.backList(result, ShowBottomBarInfo.class);
                UnionApplication.getInstance().setShowBottomBarInfoList(showBottomBarInfoList);
            } else if (AllRequestApplication.queryAppMourningModeConf.equals(type)) {
                JSONObject jsonObject = new JSONObject(result);
                // A MourningMode_APP value of exactly 1 turns the global style flag on, and any
                // other value turns it off; the style is then reapplied.
                int isOpenAppStyle = JSONUtils.getIntValueFromJSONObject(jsonObject, "MourningMode_APP");
                //是否默认设置APP风格
                AppConfig.isSetAppStyle = isOpenAppStyle == 1;
                initAppStyle();
            } else if (AllRequestApplication.queryAppOpenTime.equals(type)) {
                JSONObject jsonObject = new JSONObject(result);
                int showTime = JSONUtils.getIntValueFromJSONObject(jsonObject, "DISPLAY_TIME");
                String backUrl = JSONUtils.getValueFromJSONObject(jsonObject, "DISPLAY_IMAGE");
                String sign = JSONUtils.getValueFromJSONObject(jsonObject, "DISPLAY_IMAGE_SIGN");
                // These saved values only affect the next launch, because cutTime and guideImgeUrl
                // were already read in initBundleData.
                preferenceUtil.saveInt(AppConfig.AppOpenTimeKey, showTime);
                preferenceUtil.saveString(AppConfig.AppGuideImageSignKey, sign);
                LogUtil.showLog("开屏地址 backUrl:" + backUrl);
                String oldUrl = "";
                if (!StringUtils.isStringToNUll(backUrl)) {
                    // Compares only the file name after the last "/". Example: backUrl
                    // "x/y/splash.png" gives "splash.png"; a stored "/files/splash.png" has the
                    // same name, so nothing changes. A different name or an empty stored value
                    // replaces the entry.
                    oldUrl = backUrl.substring(backUrl.lastIndexOf("/") + 1);
                }
                if (StringUtils.isStringToNUll(guideImgeUrl) || !guideImgeUrl.substring(guideImgeUrl.lastIndexOf("/") + 1).equals(oldUrl)) {
                    if (!StringUtils.isStringToNUll(guideImgeUrl) && !guideImgeUrl.startsWith("http")) {
                        //判断本地有无图片 有的话就删除
                        FileUtils.deleteFile(guideImgeUrl);
                    }
                    // The new backUrl replaces the stored image entry even when it is empty;
                    // before that, a local (non-http) old file was deleted.
                    preferenceUtil.saveString(AppConfig.AppGuideImageUrlKey, backUrl);
                }
            }
        } catch (Exception e) {
            // A malformed response is ignored and the stored values are kept.
            e.printStackTrace();
        }
    }

    /**
     * 显示提示窗
     */
    private void showAgreementDialog() {
        // The listener is tagged with AgreementCode, the value the three click overrides above
        // test for.
        agreementDialog = new AgreementDialog
                .Builder()
                .setInfoDialogListener(backInfoDialogListener(AppConfig.AgreementCode))
                .build(CTX);
        agreementDialog.show();
    }

    /**
     * 请求APP 配置项
     */
    private void queryAppConf() {
        // Unauthenticated GET; its result arrives in doAfterRequestSuccess under
        // queryAppMourningModeConf.
        noTokenRequest(AllRequestApplication.queryAppMourningModeConf,
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypeGet));
    }

    /**
     * 查询开屏时间
     */
    private void queryAppGuideTime() {
        // The three requested keys are the same names parsed in doAfterRequestSuccess.
        noTokenRequest(AllRequestApplication.queryAppOpenTime,
                new MessageInfo("keys", "DISPLAY_TIME,DISPLAY_IMAGE,DISPLAY_IMAGE_SIGN"),
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypeGet));
    }
}
