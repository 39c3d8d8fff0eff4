/*
 * Binds a phone number in two panels on one screen. The phone panel watches the input; once it
 * holds exactly 11 characters, the screen switches to the code panel and requests an SMS code. A
 * successful code request starts a 60-tick countdown that ends by revealing a "re-get" link.
 * Completing the split code input sends the bind request with the digital pocket's did. On bind
 * success the reply may be stored as the new user info, then a publish request follows, and either
 * outcome of that request closes the screen. Back, from the bar or the hardware key, returns from
 * the code panel to the phone panel instead of closing.
 */
package com.dalrevex.gbapp.app.my;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.al.open.OnInputListener;
import com.al.open.SplitEditTextView;
import com.dalrevex.gbapp.UnionApplication;
import com.dalrevex.gbapp.base.AppBaseActivity;
import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.network.AllRequestApplication;
import com.dalrevex.gbapp.network.MessageInfo;
import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.toolboxlibrary.CutDownTimeUtil;
import com.dalrevex.gbapp.toolboxlibrary.PhoneWindowsUtils;
import com.dalrevex.gbapp.toolboxlibrary.PreferenceUtil;
import com.dalrevex.gbapp.toolboxlibrary.StringUtils;
import com.dalrevex.qzapp.R;
import com.dordevik.digitalcard.openapi.DigitalPocket;
import com.dordevik.digitalcard.openapi.PocketInfo;

import org.json.JSONObject;

public class NewBindPhoneActivity extends AppBaseActivity {

    private View appStatusBarView;
    private LinearLayout backLayout;
    private TextView topTitleCenterTv;
    private LinearLayout showCodeLl;
    private TextView showPhoneTv;
    private SplitEditTextView inputCodeEt;
    private TextView cutTimeTv;
    private TextView reGetCodeTv;
    private LinearLayout showPhoneLl;
    private EditText inputPhoneEt;
    private TextView nextTv;

    /**
     * phone is rewritten on every edit; captcha is set only when the split code input reports
     * completion.
     */
    private String phone = "", captcha = "";
    private CutDownTimeUtil cutDownTimeUtil;

    @Override
    public void initView() {
        appStatusBarView = findViewById(R.id.app_status_bar_view);
        backLayout = findViewById(R.id.back_layout);
        topTitleCenterTv = findViewById(R.id.top_title_center_tv);
        showCodeLl = findViewById(R.id.show_code_ll);
        showPhoneTv = findViewById(R.id.show_phone_tv);
        inputCodeEt = findViewById(R.id.input_code_et);
        cutTimeTv = findViewById(R.id.cut_time_tv);
        reGetCodeTv = findViewById(R.id.re_get_code_tv);
        showPhoneLl = findViewById(R.id.show_phone_ll);
        inputPhoneEt = findViewById(R.id.input_phone_et);
        nextTv = findViewById(R.id.next_tv);

        topTitleCenterTv.setText("绑定手机号");
        AppViewUtils.initHeightPXSize(appStatusBarView, PhoneWindowsUtils.getStatusBarHeight(CTX));
        setViewClick(new View[]{backLayout, nextTv, reGetCodeTv});
        changeUiShow(false);
        // 60 ticks of 1000 ms each, matching the "60 s" text set before the countdown starts.
        cutDownTimeUtil = new CutDownTimeUtil(60, 1000L, CutDownTimeUtil.typeLimited);
        cutDownTimeUtil.setCutDownListener(new CutDownTimeUtil.CutDownListener() {
            @Override
            public void onCutDowning(int second) {
                // Positive ticks update the label, e.g. 42 shows "42 s后重新发送"; at zero the
                // countdown stops and the label gives way to the re-get link.
                if (second > 0) {
                    cutTimeTv.setText(second + " s后重新发送");
                } else {
                    cutDownTimeUtil.stopCutDown();
                    reGetCode(true);
                }
            }

            @Override
            public void onFinish() {
                cutDownTimeUtil.stopCutDown();
            }
        });

        inputCodeEt.setOnInputListener(new OnInputListener() {
            @Override
            public void onInputFinished(String content) {
                captcha = content;
                bindPhone();
            }

            @Override
            public void onInputChanged(String content) {
            }
        });
        inputPhoneEt.addTextChangedListener(textWatcher);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_bind_phone_layout;
    }


    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        // The code panel takes priority, so the first back tap only returns to phone entry; the
        // same rule is kept in onKeyDown.
        if (v == backLayout) {
            if (showCodeLl.getVisibility() == View.VISIBLE) {
                changeUiShow(false);
            } else {
                finish();
            }
        } else if (v == nextTv) {

        } else if (v == reGetCodeTv) {
            getCode();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the activity is not finished while the code panel is
        // showing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (showCodeLl.getVisibility() == View.VISIBLE) {
                changeUiShow(false);
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * true shows the code panel and hides the phone panel; false does the reverse, so exactly one
     * is visible.
     */
    private void changeUiShow(boolean status) {
        showPhoneLl.setVisibility(status ? View.GONE : View.VISIBLE);
        showCodeLl.setVisibility(status ? View.VISIBLE : View.GONE);
    }

    /**
     * true shows the re-get link and hides the countdown label; false shows the label.
     */
    private void reGetCode(boolean status) {
        cutTimeTv.setVisibility(status ? View.GONE : View.VISIBLE);
        reGetCodeTv.setVisibility(status ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs only after a successful postPhoneCode reply, so a failed request leaves the countdown
     * idle.
     */
    private void startCutTime() {
        cutDownTimeUtil.startCutDown();
        cutTimeTv.setText("60 s后重新发送");
        reGetCode(false);
    }


    @Override
    public void doAfterRequestSuccess(String requestTag, String requestResult) {
        super.doAfterRequestSuccess(requestTag, requestResult);
        if (requestTag.equals(AllRequestApplication.postPhoneCode)) {
            startCutTime();
        } else if (requestTag.equals(AllRequestApplication.postBindKBPhone)) {
            try {
                JSONObject jsonObject = new JSONObject(requestResult);
                // getString throws if "loginFlag" is missing, which skips both the save and the
                // publish request, leaving the screen open.
                String loginFlag = jsonObject.getString("loginFlag");
                // Only the value "1" stores the whole reply as saved user info and reloads it into
                // the application; any other value goes straight to the publish check.
                if ("1".equals(loginFlag)) {
                    PreferenceUtil.getInstance(CTX).saveString(AppConfig.SAVE_QA_USER_INFO, requestResult);
                    UnionApplication.getInstance().setQzAppUserInfo();
                }
                checkOpenPhoneCardPermission();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestTag.equals(AllRequestApplication.postPhoneNumberPublish)) {
            // The screen closes after publish succeeds; the failure handler closes it too, so the
            // outcome does not change navigation.
            finish();
        }
    }

    @Override
    public void doAfterRequestFail(String requestTag, Object error, String requestResult) {
        super.doAfterRequestFail(requestTag, error, requestResult);
        if (requestTag.equals(AllRequestApplication.postPhoneNumberPublish)) {
            finish();
        }
    }

    @Override
    public void afterEdTextChanged(Editable s) {
        super.afterEdTextChanged(s);
        phone = inputPhoneEt.getText().toString();
        // Runs on each edit; every time the text reaches exactly 11 characters a new code is
        // requested, so deleting one digit and retyping it sends another request.
        if (!StringUtils.isStringToNUll(phone) && phone.length() == 11) {
            showPhoneTv.setText("输入手机号" + StringUtils.cutPhoneToShow(phone) + "收到的验证码");
            changeUiShow(true);
            cutTimeTv.setText("60 s后重新发送");
            getCode();
        }
    }

    private void getCode() {
        needLoadingRequest(AllRequestApplication.postPhoneCode, new MessageInfo("mobile", phone),
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypePost));
    }

    private void bindPhone() {
        PocketInfo pocketInfo = DigitalPocket.instance().hasPocket();
        // With no pocket an empty did is sent, and the bind request is still made.
        String userDid = pocketInfo != null ? pocketInfo.did : "";

        needLoadingRequest(AllRequestApplication.postBindKBPhone, new MessageInfo("userMobile", phone),
                new MessageInfo("captcha", captcha), new MessageInfo("userDid", userDid),
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypePost));
    }

    private void checkOpenPhoneCardPermission() {
        needLoadingRequest(AllRequestApplication.postPhoneNumberPublish,
                new MessageInfo(AllRequestApplication.requestType, AllRequestApplication.requestTypePost));
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before initView has created the countdown.
        if (cutDownTimeUtil != null) {
            cutDownTimeUtil.stopCutDown();
        }
        super.onDestroy();
    }
}
