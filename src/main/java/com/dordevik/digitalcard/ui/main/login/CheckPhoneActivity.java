/*
 * Asks the user to type the phone number held in a locally stored phone-number credential, and on
 * a match resets the wallet's unlock settings. A match clears the stored failure count, turns off
 * fingerprint and gesture unlock, empties the gesture key, sets the recommend flag, posts
 * RESET_PASSWORD_EVENT and closes. initData loads failCount from MMKV, and each counted mismatch
 * stores the new count and its time. checkPhone also sets noPhoneCredential, which the click
 * handler reads right after the call.
 */
package com.dordevik.digitalcard.ui.main.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.dordevik.common.base.BaseActivity;
import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.bean.LocalVcBean;
import com.dordevik.digitalcard.databinding.DcActivityCheckPhoneBinding;
import com.dordevik.digitalcard.enums.LocalCredentialEnums;
import com.gyf.immersionbar.ImmersionBar;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.vellavel.sdk.protocol.VerifiableCredential;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.List;

public class CheckPhoneActivity extends BaseActivity<DcActivityCheckPhoneBinding> {
    /**
     * Counts mismatches, kept in MMKV with the time of the last one; the fifth one closes the
     * screen, and for 30 minutes after it no number is checked. A match resets it.
     */
    private int failCount=0;
    private boolean noPhoneCredential;
    @Override
    public void init() {
        ImmersionBar.with(this).titleBarMarginTop(mBinding.backIv).init();
        mBinding.backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBinding.loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(activity);
                // The lockout is 1,800,000 ms after the last stored failure. For example, with a
                // count of 5 and a failure 10 minutes ago, the screen closes at once. After 31
                // minutes the check runs, but the count is still 5, so one more mismatch makes it
                // 6 and closes the screen again.
                if (failCount >= 5 && System.currentTimeMillis() - MMKVUtil.get().getLong("CHECK_PHONE_FAIL_TIME") < 30 * 60 * 1000) {
                    ToastUtils.showLong("错误次数过多，请30分钟后再试");
                    finish();
                    return;
                }
                if (checkPhone()) {
                    // Only the stored count is reset; the screen closes right after, so the field
                    // keeps its old value.
                    MMKVUtil.get().setInt("CHECK_PHONE_FAIL_COUNT", 0);
                    MMKVUtil.get().setBoolean("IS_FINGER_PRINT", false);
                    MMKVUtil.get().setBoolean("IS_GESTURE_PWD", false);
                    MMKVUtil.get().setString("gesture_key", "");
                    MMKVUtil.get().setBoolean("IS_SHOW_RECOMMEND", true);
                    LiveEventBus.get("RESET_PASSWORD_EVENT", String.class).post("1");
                    finish();
                } else {
                    // A missing credential has already shown its own toast in checkPhone.
                    if (noPhoneCredential) {
                        return;
                    }
                    ToastUtils.showLong("手机号错误，请重新输入");
                    failCount++;
                    MMKVUtil.get().setInt("CHECK_PHONE_FAIL_COUNT", failCount);
                    MMKVUtil.get().setLong("CHECK_PHONE_FAIL_TIME", System.currentTimeMillis());
                    if (failCount >= 5) {
                        finish();
                    }
                }
            }
        });
        mBinding.phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is enabled by trimmed length, and checkPhone compares the trimmed
                // text.
                if (mBinding.phoneEt.getText().toString().trim().length() > 0) {
                    if (!mBinding.loginBtn.isEnabled()) {
                        mBinding.loginBtn.setEnabled(true);
                    }
                } else {
                    mBinding.loginBtn.setEnabled(false);
                }
            }
        });
    }


    @Override
    public void initData() {
        failCount = MMKVUtil.get().getInt("CHECK_PHONE_FAIL_COUNT");
    }

    private boolean checkPhone() {
        String phone = mBinding.phoneEt.getText().toString().trim();
        noPhoneCredential = false;
        // Empty trimmed input returns false without reading the credential list and counts as a
        // mismatch. The text watcher normally keeps the button disabled in that case.
        if (!TextUtils.isEmpty(phone)) {
            String defaultVcId = MMKVUtil.get().getString("DEFAULT_PHONE_VC_ID");
            LocalVcBean localVc = null;
            List<LocalVcBean> list = App.get().getLocalCredentialList();
            // The first phone-number credential is the fallback, and one whose id equals
            // DEFAULT_PHONE_VC_ID replaces it. If several share that id, the last one wins.
            for (LocalVcBean localVcBean : list) {
                if (localVcBean.getVcType().equals(LocalCredentialEnums.VC_PHONE_NO_CREDENTIAL_TYPE.getValue())) {
                    if (localVc == null) {
                        localVc = localVcBean;
                    }
                    if (defaultVcId.equals(localVcBean.getVcId())) {
                        localVc = localVcBean;
                    }
                }
            }
            // Returns false here too; the caller skips the wrong-number toast and does not count
            // a failure.
            if (localVc == null) {
                noPhoneCredential = true;
                ToastUtils.showLong("没有手机号码凭证，请重置卡包");
            } else {
                VerifiableCredential vc = JSON.parseObject(localVc.getVcData(), VerifiableCredential.class);
                // The stored mobileNumber is compared exactly with the trimmed input, so any
                // formatting difference, such as inner spaces, counts as a mismatch.
                String mobile = (String) vc.getCredentialSubject().getContent().get("mobileNumber");
                if (mobile.equals(phone)) {
                    return true;
                }
            }
        }
        return false;
    }
}
