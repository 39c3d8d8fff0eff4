/*
 * A settings screen that shows the app version, checks for updates, opens the privacy policy and
 * user agreement in WebViewActivity, and offers logout. The logout row is visible only when cached
 * user info carries a non-empty token. Logout runs in steps: a confirm dialog tagged 0x1026, the
 * right button calling doAppLogout, then the appLogout success branch clearing cached user info,
 * setting result 0x1026 and finishing. A stored UI mode flag can switch the labels to a larger
 * text size.
 */
package com.dalrevex.gbapp.app.my;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrevex.gbapp.UnionApplication;
import com.dalrevex.gbapp.app.WebViewActivity;
import com.dalrevex.gbapp.base.AppBaseActivity;
import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.dialog.AppHintDialog;
import com.dalrevex.gbapp.network.AllRequestApplication;
import com.dalrevex.gbapp.network.NetworkConfig;
import com.dalrevex.gbapp.toolboxlibrary.AppInstallUtils;
import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.toolboxlibrary.PhoneWindowsUtils;
import com.dalrevex.gbapp.toolboxlibrary.PreferenceUtil;
import com.dalrevex.gbapp.toolboxlibrary.StringUtils;
import com.dalrevex.qzapp.R;

public class SettingAppActivity extends AppBaseActivity {

    private LinearLayout backLayout;
    private TextView topTitleCenterTv;
    /**
     * The logout row's visibility is decided once in initView from the cached token.
     */
    private RelativeLayout appUpdateLayout, appYszcLayout, appYhxyLayout, appLogoutLayout;
    private TextView showAppUpdateHintTv, showAppYszcHintTv, showAppYhxyHintTv;
    private View appStatusBarView;
    private TextView showAppVersionHintTv, showAppVersionTv,showAppLogoutHintTv;

    /**
     * Applied through TextView.setTextSize(float), which reads the value in scaled pixels.
     */
    private int easyTextSize = 22;
    /**
     * Kept so an already open dialog can be dismissed before a new one is built.
     */
    AppHintDialog hintDialog;

    @Override
    public void initView() {
        isShowAppUpdateHint = true;
        appStatusBarView = findViewById(R.id.app_status_bar_view);
        backLayout = findViewById(R.id.back_layout);
        topTitleCenterTv = findViewById(R.id.top_title_center_tv);
        showAppVersionHintTv = findViewById(R.id.show_app_version_hint_tv);
        showAppVersionTv = findViewById(R.id.show_app_version_tv);

        appUpdateLayout = findViewById(R.id.app_update_layout);
        showAppUpdateHintTv = findViewById(R.id.show_app_update_hint_tv);
        appYszcLayout = findViewById(R.id.app_yszc_layout);
        showAppYszcHintTv = findViewById(R.id.show_app_yszc_hint_tv);
        appYhxyLayout = findViewById(R.id.app_yhxy_layout);
        showAppYhxyHintTv = findViewById(R.id.show_app_yhxy_hint_tv);
        appLogoutLayout = findViewById(R.id.app_logout_layout);
        showAppLogoutHintTv = findViewById(R.id.show_app_logout_hint_tv);
        findViewById(R.id.title_line_tv).setVisibility(View.VISIBLE);

        topTitleCenterTv.setText("系统设置");
        setViewClick(new View[]{backLayout, appUpdateLayout, appYszcLayout, appYhxyLayout, appLogoutLayout});
        AppViewUtils.initHeightPXSize(appStatusBarView, PhoneWindowsUtils.getStatusBarHeight(CTX));

        // The version name gets a "V " prefix, e.g. "2.3.1" becomes "V 2.3.1".
        String cVersion = AppInstallUtils.getAppVersionName(CTX);
        showAppVersionTv.setText("V " + cVersion);

        // Both the user info and a token that isStringToNUll does not reject as empty are needed;
        // otherwise the row is GONE.
        if (null != UnionApplication.getInstance().getQzAppUserInfo() &&
                !StringUtils.isStringToNUll(UnionApplication.getInstance().getQzAppUserInfo().getToken())) {
            appLogoutLayout.setVisibility(View.VISIBLE);
        } else {
            appLogoutLayout.setVisibility(View.GONE);
        }
        initViewSize();
    }

    private void initViewSize() {
        // The mode defaults to the normal type; only the easy type enlarges these seven labels,
        // and normal mode keeps the layout's sizes.
        int mode = PreferenceUtil.getInstance(CTX).getInt(AppConfig.AppEasyActivityFlag, AppConfig.AppNormalUIType);
        if (mode == AppConfig.AppEasyUIType) {
            showAppVersionTv.setTextSize(easyTextSize);
            showAppVersionHintTv.setTextSize(easyTextSize);
            showAppUpdateHintTv.setTextSize(easyTextSize);
            showAppYszcHintTv.setTextSize(easyTextSize);
            showAppYhxyHintTv.setTextSize(easyTextSize);
            showAppLogoutHintTv.setTextSize(easyTextSize);
            topTitleCenterTv.setTextSize(easyTextSize);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_about_app_layout;
    }

    @Override
    public void onViewClick(View v) {
        if (v == backLayout) {
            finish();
        }
        if (v == appUpdateLayout) {
            getAppUpdate(false);
        }
        if (v == appYszcLayout) {
            Bundle bundle = new Bundle();
            // WebViewActivity gets the page title under bundleTitle and the address under
            // "jumpUrl".
            bundle.putString(AppConfig.bundleTitle, "隐私政策");
            bundle.putString("jumpUrl", NetworkConfig.yszcUrl);
            toJumpActivity(WebViewActivity.class, bundle);
        }

        if (v == appYhxyLayout) {
            Bundle bundle = new Bundle();
            bundle.putString(AppConfig.bundleTitle, "用户协议");
            bundle.putString("jumpUrl", NetworkConfig.yhxyUrl);
            toJumpActivity(WebViewActivity.class, bundle);
        }

        if (v == appLogoutLayout){
            showLogoutDialog();
        }
    }

    private void showLogoutDialog() {
        // Dismisses an earlier dialog first, so repeated taps do not stack two dialogs.
        if (null != hintDialog && hintDialog.isShowing()) {
            hintDialog.dismiss();
        }
        // The dialog is tagged 0x1026, the same flag onRightClicked checks before logging out.
        hintDialog = new AppHintDialog.Builder()
                .setTitle("提示")
                .setBody("您确定要退出登录？").setLeftData("取消")
                .setRightData("确定")
                .setOnClickDialog(backInfoDialogListener(0x1026)).build(CTX);
        hintDialog.show();
    }

    @Override
    public void onRightClicked(int flag) {
        super.onRightClicked(flag);
        // Only the logout flag is handled; confirming calls doAppLogout, and the appLogout branch
        // below finishes the logout.
        if (0x1026 == flag){
            doAppLogout();
        }
    }

    @Override
    public void doAfterRequestSuccess(String requestTag, String requestResult) {
        super.doAfterRequestSuccess(requestTag, requestResult);
        // Cached user info is cleared before finishing, and result code 0x1026 tells the caller
        // that logout took place.
        if (AllRequestApplication.appLogout.equals(requestTag)){
            UnionApplication.getInstance().reSetQzAppUserInfo();
            setResult(0x1026);
            finish();
        }
    }
}
