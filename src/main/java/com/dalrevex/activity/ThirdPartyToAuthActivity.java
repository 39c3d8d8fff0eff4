/*
 * Shows a consent screen for another app and reports the outcome back to it. The caller's package,
 * name, origin type and class name come from either the launch URI or the intent extras. Agreeing
 * hands off to the digital pocket SDK, which authorizes if a pocket exists or opens one otherwise.
 * When the activity resumes with the pocket's callback code set in the shared application object,
 * it keeps the returned user info on success, resets that shared state and finishes. Finishing or
 * pressing back reports the result once, then launches the caller's app.
 */
package com.dalrevex.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrevex.gbapp.UnionApplication;
import com.dalrevex.gbapp.base.AppBaseActivity;
import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.toolboxlibrary.AppInstallUtils;
import com.dalrevex.gbapp.toolboxlibrary.LogUtil;
import com.dalrevex.gbapp.toolboxlibrary.PreferenceUtil;
import com.dalrevex.qzapp.R;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.openapi.DigitalPocket;

public class ThirdPartyToAuthActivity extends AppBaseActivity{

    private ImageView authAppIconIv;
    private TextView authAppNameTv;
    private TextView authAppContentHintTv;
    private Button authContentAgreeBt;
    private Button authContentCancelBt;

    private final String infoKey = "InfoKey";
    private final String filterActionString = "com.dalrevex.broardcast.server";

    String data = "";
    String appPackageName = "";
    String appName = "";
    String fromType = "";
    String jumpClassName = "";
    /**
     * Guards onBackInfo so that pressing back and then calling finish() report to the caller only
     * once.
     */
    private boolean backInfoSent = false;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_third_party_to_auth;
    }

    @Override
    public void initBundleData() {
        Intent intent = getIntent();
        if (null != intent){
            LogUtil.showLog("传递数据 initBundleData:",intent.toString());
            // A reused instance re-parses here, overwriting the caller fields from the earlier
            // intent.
            onQueryData(intent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null != intent){
            LogUtil.showLog("传递数据 onNewIntent:",intent.toString());
            onQueryData(intent);
        }
    }

    @Override
    public void initView() {
        // Initializes the SDK only when its context is not yet set, so the pocket calls below have
        // a context.
        if (App.getContext() == null){
            DigitalPocket.instance().init(CTX,UnionApplication.getInstance().backEnvEnum());
        }

        authAppIconIv = findViewById(R.id.auth_app_icon_iv);
        authAppNameTv = findViewById(R.id.auth_app_name_tv);
        authAppContentHintTv = findViewById(R.id.auth_app_content_hint_tv);
        authContentAgreeBt = findViewById(R.id.auth_content_agree_bt);
        authContentCancelBt = findViewById(R.id.auth_content_cancel_bt);

        authAppNameTv.setText("授权"+appName+"申请使用:");

        authContentAgreeBt.setOnClickListener((v)->{
            openKbToAuth();
        });

        authContentCancelBt.setOnClickListener((v)->{
            finish();
        });
    }

    private void openKbToAuth(){
        // The open type set here is read back in onResume through the shared application object.
        if (DigitalPocket.instance().hasPocket() != null){
            UnionApplication.getInstance().setOpenType(AppConfig.KB_AUTH_TYPE);
            // With no stored ticket, a random number string such as "0.5138..." is used instead.
            String userTicket = PreferenceUtil.getInstance(CTX).getString("userTicket", Math.random() + "");
            DigitalPocket.instance().authByDidAndVC(CTX,userTicket);
        }else{
            UnionApplication.getInstance().setOpenType(AppConfig.KB_OPEN_TYPE);
            DigitalPocket.instance().openPocket(CTX,true);
        }
    }

    private void onQueryData(Intent intent) {
        Uri uri = intent.getData();
        // URI query parameters take precedence over extras, and a missing parameter or extra
        // leaves its field null.
        if (null != uri){
            appPackageName = uri.getQueryParameter("appPackageName");
            appName = uri.getQueryParameter("appName");
            fromType = uri.getQueryParameter("type");
            jumpClassName = uri.getQueryParameter("className");
        }else{
            appPackageName = intent.getStringExtra("appPackageName");
            appName = intent.getStringExtra("appName");
            fromType = intent.getStringExtra("type");
            jumpClassName = intent.getStringExtra("className");
        }
    }

    private void onBackInfo(){
        if (backInfoSent){
            return;
        }
        backInfoSent = true;
        Intent intent = new Intent();
        intent.putExtra(infoKey,data);
        intent.setAction(filterActionString);
        // Data starts as "", so a cancel before any successful authorization reports
        // RESULT_CANCELED; for example, "abc" gives RESULT_OK.
        if ("startActivityForResult".equals(fromType)){
            setResult(data != null && !data.isEmpty() ? RESULT_OK : RESULT_CANCELED,intent);
        }else if ("scheme".equals(fromType)){
            // The broadcast is limited to the caller's package and is sent only when that package
            // is known. Other origin types send nothing.
            if (appPackageName != null && !appPackageName.isEmpty()){
                intent.setPackage(appPackageName);
                sendBroadcast(intent);
            }
        }
        // Runs for every origin type once the result has been reported.
        AppInstallUtils.launchApp(CTX,appPackageName);
    }

    @Override
    public void finish() {
        onBackInfo();
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            onBackInfo();
        }
        // The key still goes to the default handling after the result is reported.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // back from the digital pocket: pass on the result and close
        if (AppConfig.KB_CALL_BACK == UnionApplication.getInstance().getKbCode()){
            if (AppConfig.KB_AUTH_THIRD_PARTY_SUCCESS.equals(UnionApplication.getInstance().getOpenType())){
                // Only a successful third-party authorization fills data. Any other callback
                // leaves it empty, so the caller gets a cancel.
                data = backH5KbInfoString(UnionApplication.getInstance().getUserInfo());
            }
            // Clearing the callback code stops a later onResume from finishing again.
            UnionApplication.getInstance().setKbCode(-1);
            UnionApplication.getInstance().setOpenType(AppConfig.DEFAULT_TYPE);

            finish();
        }
        super.onResume();
    }
}
