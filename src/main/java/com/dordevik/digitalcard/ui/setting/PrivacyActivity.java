/*
 * Privacy settings screen with links to the word video, password change and DID screens, plus two
 * lock toggles. The toggles are stored as the MMKV flags IS_FINGER_PRINT and IS_GESTURE_PWD, and
 * the gesture itself is kept under gesture_key. initData paints both switch icons from the flags.
 * onResume shows the change-gesture row only while a gesture key exists. Turning the gesture lock
 * on goes through GesturePasswordActivity with request code 1000, and onActivityResult sets the
 * flag only when that screen returns RESULT_OK.
 */
package com.dordevik.digitalcard.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.dordevik.common.base.BaseActivity;
import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.databinding.DcActivityPrivacyBinding;
import com.dordevik.digitalcard.dialog.CommonDialog;
import com.dordevik.digitalcard.util.FingerPrintUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;

public class PrivacyActivity extends BaseActivity<DcActivityPrivacyBinding> {
    @Override
    public void init() {
        initToolBar(R.color.color_primary, true, R.drawable.dc_icon_back, 0, mBinding.title.view, mBinding.title.toolbar, null);
        mBinding.title.centerTitle.setText("工会数字身份卡包");

        mBinding.wordLl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startActivity(WordVideoActivity.class);
            }
        });
        mBinding.fixPassword.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startActivity(FixPasswordActivity.class);
            }
        });
        mBinding.didLl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startActivity(MineDidActivity.class);
            }
        });
        mBinding.fingerprintSwitch.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The flag is read on every click, so each tap acts on the stored state rather
                // than on the icon.
                boolean isFinger = MMKVUtil.get().getBoolean("IS_FINGER_PRINT");
                // An already enabled fingerprint lock can always be turned off, even if the device
                // no longer reports fingerprint as usable. Turning it on needs isEnable to be
                // true.
                if (isFinger || FingerPrintUtil.getInstance().isEnable(activity)) {
                    if (!isFinger) {
                        // Turning fingerprint on requires a successful fingerprint check first
                        FingerPrintUtil.getInstance().fingerLogin(activity, new FingerPrintUtil.onLoginListener() {
                            @Override
                            public void onSuccess(String pwd) {
                                // isFinger is false on this branch, so this stores true and checks
                                // the icon.
                                MMKVUtil.get().setBoolean("IS_FINGER_PRINT", !isFinger);
                                setFingerprintCheck(!isFinger);
                            }

                            @Override
                            public void onFail() {

                            }
                        });
                    } else {
                        // Turning the lock off needs only a confirmation dialog, not a
                        // fingerprint.
                        showCloseFingerDialog();
                    }
                } else {
                    ToastUtils.showLong("指纹不可用，请在系统设置中录入指纹！");
                }
            }
        });
        mBinding.gestureSwitch.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                boolean isGesture = MMKVUtil.get().getBoolean("IS_GESTURE_PWD");
                if (!isGesture) {
                    Intent intent = new Intent(activity, GesturePasswordActivity.class);
                    // The flag is not set here. It is set in onActivityResult, so backing out of
                    // the gesture screen leaves the lock off.
                    startActivityForResult(intent, 1000);
                } else {
                    // Turning the gesture lock off requires drawing the current gesture
                    FingerPrintUtil.getInstance().showGestureDialog(activity, new FingerPrintUtil.onLoginListener() {
                        @Override
                        public void onSuccess(String s) {
                            // isGesture is true on this branch, so this writes false. The key is
                            // cleared and the row hidden right away because onResume does not run
                            // again while the dialog is over this screen.
                            MMKVUtil.get().setBoolean("IS_GESTURE_PWD", !isGesture);
                            setGestureCheck(!isGesture);
                            MMKVUtil.get().setString("gesture_key", "");
                            mBinding.changeGestureLl.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFail() {

                        }
                    });
                }
            }
        });
        mBinding.changeGestureLl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Started without a request code, so returning from it never changes the
                // IS_GESTURE_PWD flag.
                startActivity(GesturePasswordActivity.class);
            }
        });
    }

    @Override
    public void initData() {
        setFingerprintCheck(MMKVUtil.get().getBoolean("IS_FINGER_PRINT"));
        setGestureCheck(MMKVUtil.get().getBoolean("IS_GESTURE_PWD"));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is rechecked on every resume, so a key saved while GesturePasswordActivity was open
        // shows the row on return.
        if (TextUtils.isEmpty(MMKVUtil.get().getString("gesture_key"))) {
            mBinding.changeGestureLl.setVisibility(View.GONE);
        } else {
            mBinding.changeGestureLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both switches share the same checked and unchecked drawables, dc_fingerprint_check_s and
     * dc_fingerprint_check_n.
     */
    private void setFingerprintCheck(boolean isChecked) {
        if (isChecked) {
            mBinding.fingerprintSwitch.setImageResource(R.drawable.dc_fingerprint_check_s);
        } else {
            mBinding.fingerprintSwitch.setImageResource(R.drawable.dc_fingerprint_check_n);
        }
    }

    private void setGestureCheck(boolean isChecked) {
        if (isChecked) {
            mBinding.gestureSwitch.setImageResource(R.drawable.dc_fingerprint_check_s);
        } else {
            mBinding.gestureSwitch.setImageResource(R.drawable.dc_fingerprint_check_n);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1000 with RESULT_OK enables the lock. Any other result leaves the flag as
        // it was.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            MMKVUtil.get().setBoolean("IS_GESTURE_PWD", true);
            setGestureCheck(true);
        }
    }

    private void showCloseFingerDialog() {
        // Only the submit button writes the flag. Cancel just dismisses, so fingerprint stays on.
        CommonDialog commonDialog = new CommonDialog(this, R.drawable.dc_icon_dialog_tip, "温馨提示", "是否关闭？", "确定", "取消", 220, new CommonDialog.OnDialogClickListener() {
            @Override
            public void onCancel(CenterPopupView centerPopupView) {
                centerPopupView.dismiss();
            }

            @Override
            public void onSubmit(CenterPopupView centerPopupView) {
                centerPopupView.dismiss();
                MMKVUtil.get().setBoolean("IS_FINGER_PRINT", false);
                setFingerprintCheck(false);
            }
        });
        // Outside taps and the back key cannot dismiss the dialog, so the user must choose one of
        // its two buttons.
        new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(commonDialog)
                .show();
    }

}
