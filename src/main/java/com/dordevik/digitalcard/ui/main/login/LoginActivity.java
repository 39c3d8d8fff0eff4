/*
 * Runs the card app's unlock screen. initData reads the routing key and the stored fingerprint and
 * gesture flags, then prompts for either one or skips straight to loginSuccess, which sends the
 * user to the next screen based on where they came from. Failed gesture attempts are counted and
 * persisted; isLoginLocked turns that count and the last failure time into remaining lock minutes,
 * and showLock counts them down. The reset link leads through two confirmation dialogs to reset,
 * which wipes the stored card data, notifies DigitalPocket and reopens the import-or-create
 * screen. A RESET_PASSWORD_EVENT on the event bus also completes the login.
 */
package com.dordevik.digitalcard.ui.main.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import com.dordevik.common.base.BaseActivity;
import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.databinding.DcActivityLoginBinding;
import com.dordevik.digitalcard.dialog.ConfirmResetDialog;
import com.dordevik.digitalcard.dialog.ResetTipsDialog;
import com.dordevik.digitalcard.dialog.TrustTipsDialog;
import com.dordevik.digitalcard.openapi.CommonResponse;
import com.dordevik.digitalcard.openapi.DigitalPocket;
import com.dordevik.digitalcard.ui.main.authorization.AuthorizationActivity;
import com.dordevik.digitalcard.ui.card.ImportOrCreateActivity;
import com.dordevik.digitalcard.ui.main.CardMainActivity;
import com.dordevik.digitalcard.util.AutoSizeUtils;
import com.dordevik.digitalcard.util.FingerPrintUtil;
import com.dordevik.digitalcard.util.Utils;
import com.dordevik.digitalcard.view.fingerprint.FingerprintCallback;
import com.gyf.immersionbar.ImmersionBar;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class LoginActivity extends BaseActivity<DcActivityLoginBinding> {


    private boolean isShowPwd = false;
    /**
     * Routing key taken from the launching intent's "from" extra. loginSuccess compares it against
     * fixed strings, so it has to be set before any success callback fires.
     */
    private String from;
    private boolean isFinger;
    private boolean isGesture;
    /**
     * In-memory copy of the persisted LOGIN_FAIL_COUNT. It is reloaded in initData, raised on each
     * gesture failure and zeroed by loginSuccess.
     */
    private int loginFailCount;
    /**
     * Only one countdown runs at a time. showLock replaces any existing timer, and onDestroy
     * cancels it.
     */
    private CountDownTimer timer;
    /**
     * Only the gesture button checks this flag. It is set while the countdown runs and cleared in
     * onFinish.
     */
    private boolean isLockLogin = false;

    @Override
    public void init() {

        // Adds a top margin to the back icon equal to the status bar height so the icon stays
        // below the bar.
        ImmersionBar
                .with(this)
                .titleBarMarginTop(mBinding.backIv)
                .init();

        // Resetting takes two steps. The tips dialog's submit only opens the typed-confirmation
        // dialog, and that dialog is what calls reset.
        mBinding.resetTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The popup is the screen width minus 40 dp, which leaves 20 dp on each side.
                new XPopup.Builder(LoginActivity.this)
                        .popupWidth(ScreenUtils.getScreenWidth() - AutoSizeUtils.dp2px(LoginActivity.this, 40))
                        .asCustom(new ResetTipsDialog(LoginActivity.this, new ResetTipsDialog.OnDialogClickListener() {
                            @Override
                            public void onCancel(CenterPopupView popupView) {
                                popupView.dismiss();
                            }

                            @Override
                            public void onSubmit(CenterPopupView popupView) {
                                popupView.dismiss();
                                showConfirmReset();
                            }
                        }))
                        .show();
            }
        });

        mBinding.backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mBinding.resetPwdTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(CheckPhoneActivity.class);
            }
        });

        mBinding.fingerTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A fingerprint failure only shows a toast. It does not touch loginFailCount or
                // the lock, unlike a gesture failure.
                FingerPrintUtil.getInstance().fingerLogin(activity, new FingerPrintUtil.onLoginListener() {
                    @Override
                    public void onSuccess(String code) {
                        loginSuccess();
                    }

                    @Override
                    public void onFail() {
                        ToastUtils.showLong("登录失败，请通过忘记密码登录");
                    }
                });
            }
        });

        mBinding.gestureTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // While a lock countdown is running, gesture login is refused before any dialog
                // opens.
                if (isLockLogin) {
                    ToastUtils.showLong("请通过忘记密码登录");
                    return;
                }
                // An empty stored gesture key means no gesture was ever set or it was cleared by
                // reset.
                String gesture = MMKVUtil.get().getString("gesture_key");
                if (TextUtils.isEmpty(gesture)) {
                    ToastUtils.showLong("暂未设置手势密码，请使用其它登录方式");
                    return;
                }

                FingerPrintUtil.getInstance().showGestureDialog(activity, new FingerPrintUtil.onLoginListener() {
                    @Override
                    public void onSuccess(String code) {
                        loginSuccess();
                    }

                    @Override
                    public void onFail() {
                        ToastUtils.showLong("登录失败，请通过忘记密码登录");
                        // The count is raised, persisted with a fresh failure timestamp, and then
                        // the lock is recomputed. For example, the fifth failure gives 1 minute
                        // and the sixth gives 3.
                        loginFailCount++;
                        saveLoginFailCount(loginFailCount);
                        int time = isLoginLocked();
                        if (time > 0) {
                            showLock(time);
                        }
                    }
                });
            }
        });

        // A completed password reset counts as a successful login
        LiveEventBus.get("RESET_PASSWORD_EVENT", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String event) {
                loginSuccess();
            }
        });

    }


    @Override
    public void initData() {
        mBinding.versionTv.setText("v2.3.6");
        // A missing extra leaves this null, and the equals calls in loginSuccess dereference it.
        from = getIntent().getStringExtra("from");
        MMKVUtil.get().getBooleanTrue("IS_REMEMBER_PWD");
        isFinger = MMKVUtil.get().getBoolean("IS_FINGER_PRINT");
        isGesture = MMKVUtil.get().getBoolean("IS_GESTURE_PWD");

        // The prompt appears only when Utils.needInputPwd says so and at least one of fingerprint
        // or gesture is enabled. Otherwise login succeeds at once and the user is routed onward
        // without any check.
        if (Utils.needInputPwd() && (isFinger || isGesture)) {
            FingerPrintUtil.getInstance().userLogin(this, new FingerPrintUtil.onLoginListener() {
                @Override
                public void onSuccess(String code) {
                    loginSuccess();
                }

                @Override
                public void onFail() {
                    ToastUtils.showLong("登录失败，请通过忘记密码登录");
                }
            });

            // The persisted counter is restored so that a lock started before the activity was
            // recreated is still shown with its remaining minutes.
            loginFailCount = MMKVUtil.get().getInt("LOGIN_FAIL_COUNT");
            int time = isLoginLocked();
            if (time > 0) {
                showLock(time);
            }
        } else {
            loginSuccess();
        }
    }

    private void showConfirmReset() {
        new XPopup.Builder(this)
                .popupWidth(ScreenUtils.getScreenWidth() - AutoSizeUtils.dp2px(this, 40))
                .asCustom(new ConfirmResetDialog(this, new ConfirmResetDialog.OnDialogClickListener() {
                    @Override
                    public void onCancel(CenterPopupView popupView) {
                        popupView.dismiss();
                    }

                    @Override
                    public void onSubmit(CenterPopupView popupView, String content) {
                        // The typed text must match the fixed confirmation word exactly. Anything
                        // else keeps the dialog open and shows a short toast.
                        if ("重置".equals(content)) {
                            popupView.dismiss();
                            reset();
                        } else {
                            ToastUtils.showShort("输入错误");
                        }
                    }
                }))
                .show();
    }

    private void reset() {
        // Clears every stored card, credential, credential-list, authorization and login-state
        // key. Flags such as IS_REMEMBER_PWD and IS_SHOW_RECOMMEND are set back to true rather
        // than cleared.
        MMKVUtil.get().setString("CARD_INFO", "");
        App.get().setCardInfo(null);
        MMKVUtil.get().setString("CARD_PWD", "");
        MMKVUtil.get().setString("CARD_ENCRYPT_PWD", "");
        MMKVUtil.get().setString("CARD_PRIVATE_INFO", "");
        MMKVUtil.get().setBoolean("IS_FINGER_PRINT", false);
        MMKVUtil.get().setBoolean("IS_GESTURE_PWD", false);
        MMKVUtil.get().setString("gesture_key", "");
        MMKVUtil.get().setInt("CARD_VC_COUNT", 0);
        MMKVUtil.get().setString("CARD_VC_DATE", "");
        MMKVUtil.get().setBoolean("CARD_TRUST", false);
        MMKVUtil.get().setString("CURRENT_VC_INFO", "");
        MMKVUtil.get().setString("VC_LIST", "");
        MMKVUtil.get().setString("AUTH_LIST", "");
        // Zeroing both the count and the failure time ensures no lock carries over to the new
        // card.
        MMKVUtil.get().setInt("LOGIN_FAIL_COUNT", 0);
        MMKVUtil.get().setLong("LOGIN_FAIL_TIME", 0);
        MMKVUtil.get().setLong("CARD_REFRESH_DATE", 0);
        MMKVUtil.get().setString("DEFAULT_PHONE_VC_ID", "");
        MMKVUtil.get().setString("DELETE_VC_LIST", "");
        MMKVUtil.get().setLong("LOGIN_SUCCESS_TIME", 0);
        MMKVUtil.get().setBoolean("IS_REMEMBER_PWD", true);
        MMKVUtil.get().setBoolean("IS_SHOW_RECOMMEND", true);

        // Reports the reset to DigitalPocket as a response built with type 5 and errorCode 0.
        CommonResponse resp = new CommonResponse(5);
        resp.errorCode = 0;
        DigitalPocket.instance().sendResp(this, resp, null);

        // Finishing and launching the next screen is delayed 50 ms on the reset view's handler,
        // after sendResp has been called.
        mBinding.resetTv.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                startActivity(ImportOrCreateActivity.class);
            }
        }, 50);
    }


    private void loginSuccess() {
        // Clears the failure counter. saveLoginFailCount leaves LOGIN_FAIL_TIME unchanged when the
        // count is 0, so the old timestamp stays but no longer matters.
        loginFailCount = 0;
        saveLoginFailCount(loginFailCount);
        // Records the success time, presumably for Utils.needInputPwd to judge the next prompt.
        MMKVUtil.get().setLong("LOGIN_SUCCESS_TIME", System.currentTimeMillis());
        // "background", "did" and "didvc" only close this screen, returning to whatever lies
        // beneath it. "splash" and "AUTH_TO_MAIN" open the main card screen instead. An unmatched
        // value does nothing, and the activity stays open.
        if (from.equals("background")) {
            finish();
        } else if (from.equals("splash")) {
            startActivity(CardMainActivity.class);
            finish();
        } else if (from.equals("did")) {
            finish();
        } else if (from.equals("didvc")) {
            finish();
        } else if (from.equals("local")) {
            // "local" and "remote" pass the caller's "code" extra on to AuthorizationActivity and
            // tag the bundle with the same origin.
            String code = getIntent().getStringExtra("code");
            Bundle bundle = new Bundle();
            bundle.putString("code", code);
            bundle.putString("from", "local");
            startActivity(AuthorizationActivity.class, bundle);
            finish();
        } else if (from.equals("remote")) {
            String code = getIntent().getStringExtra("code");
            Bundle bundle = new Bundle();
            bundle.putString("code", code);
            bundle.putString("from", "remote");
            startActivity(AuthorizationActivity.class, bundle);
            finish();
        } else if (from.equals("AUTH_TO_MAIN")) {
            // Passes along every extra from the launching intent, including "from" itself.
            startActivity(CardMainActivity.class, getIntent().getExtras());
            finish();
        }
    }

    /**
     * Asks the user to trust the card. Touching outside cannot dismiss it. Pressing back closes
     * the whole activity, and submitting stores CARD_TRUST before completing the login.
     */
    private void showTrustDialog() {
        new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(true)
                .popupWidth(ScreenUtils.getScreenWidth() - AutoSizeUtils.dp2px(this, 40))
                .setPopupCallback(new XPopupCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {

                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {

                    }

                    @Override
                    public void beforeDismiss(BasePopupView popupView) {

                    }

                    // Returning true consumes the back press so the popup's own dismissal is
                    // skipped, and finish closes the screen instead.
                    @Override
                    public boolean onBackPressed(BasePopupView popupView) {
                        finish();

                        return true;
                    }

                    @Override
                    public void onKeyBoardStateChanged(BasePopupView popupView, int height) {

                    }

                    @Override
                    public void beforeShow(BasePopupView popupView) {

                    }

                    @Override
                    public void onCreated(BasePopupView popupView) {

                    }

                    @Override
                    public void onDrag(BasePopupView popupView, int value, float percent, boolean slideUp) {

                    }

                    @Override
                    public void onClickOutside(BasePopupView popupView) {

                    }

                })
                .asCustom(new TrustTipsDialog(this, new TrustTipsDialog.OnDialogClickListener() {
                    @Override
                    public void onCancel(CenterPopupView popupView) {
                        popupView.dismiss();
                    }

                    @Override
                    public void onSubmit(CenterPopupView popupView) {
                        MMKVUtil.get().setBoolean("CARD_TRUST", true);
                        loginSuccess();
                    }
                }))
                .show();
    }

    /**
     * Only a nonzero count stamps LOGIN_FAIL_TIME, so the lock window is always measured from the
     * most recent failure.
     */
    private void saveLoginFailCount(int count) {
        MMKVUtil.get().setInt("LOGIN_FAIL_COUNT", count);
        if (count > 0) {
            MMKVUtil.get().setLong("LOGIN_FAIL_TIME", System.currentTimeMillis());
        }
    }

    // Remaining lock time in minutes after repeated failures, or 0 when not locked
    private int isLoginLocked() {
        // A stored value of 0, as written by reset, makes the elapsed time huge, so every branch
        // returns 0.
        long time = MMKVUtil.get().getLong("LOGIN_FAIL_TIME");
        int count = 0;
        // Tiers: 5 failures lock for 1 minute, 6 for 3, 7 for 5, and 8 or more for 30. Below 5 the
        // method returns 0.
        if (loginFailCount >= 5) {
            if (loginFailCount == 5) {
                if (System.currentTimeMillis() - time > 1 * 60 * 1000) {
                    return count;
                }
                // At exactly 5 failures the method reports a flat 1 minute for the whole window
                // rather than a rounded remainder.
                count = 1;
            } else if (loginFailCount == 6) {
                if (System.currentTimeMillis() - time > 3 * 60 * 1000) {
                    return count;
                }
                // Elapsed milliseconds are integer-divided by 1000 and then divided by 60.0f, and
                // the result is rounded up. For example, 70 000 ms becomes 70 s, then 1.1667 min,
                // and ceil(3 − 1.1667) = 2.
                count = (int) Math.ceil(3 - (System.currentTimeMillis() - time) / 1000 / 60.0f);
            } else if (loginFailCount == 7) {
                if (System.currentTimeMillis() - time > 5 * 60 * 1000) {
                    return count;
                }
                count = (int) Math.ceil(5 - (System.currentTimeMillis() - time) / 1000 / 60.0f);
            } else {
                if (System.currentTimeMillis() - time > 30 * 60 * 1000) {
                    return count;
                }
                count = (int) Math.ceil(30 - (System.currentTimeMillis() - time) / 1000 / 60.0f);
            }
        }

        return count;
    }

    /**
     * The countdown always restarts at whole minutes, so 2 minutes of lock shows 2:00 even if less
     * real time is left.
     */
    private void showLock(int time) {
        mBinding.lockTv.setVisibility(View.VISIBLE);
        isLockLogin = true;

        // Cancelling the earlier timer first stops two countdowns from both writing to lockTv and
        // from clearing isLockLogin early.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // The duration is minutes converted to milliseconds, with a tick every second. The timer's
        // onFinish is what unlocks gestures.
        timer = new CountDownTimer(time * 60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                // onTick receives the remaining milliseconds, which formatTime turns into text
                // appended to the pwd_error string.
                String str = getString(R.string.pwd_error) + formatTime((int) l) + "。";
                mBinding.lockTv.setText(str);
            }

            @Override
            public void onFinish() {
                mBinding.lockTv.setVisibility(View.GONE);
                isLockLogin = false;
            }
        };
        timer.start();
    }

    /**
     * Takes milliseconds and splits them into whole minutes and leftover seconds, leaving out the
     * minute part when it is zero. For example, 125 000 ms gives 2 minutes and 5 seconds.
     */
    private String formatTime(int s) {
        StringBuilder sb = new StringBuilder();
        int min = s / 1000 / 60;
        int sec = s / 1000 % 60;

        if (min > 0) {
            sb.append(min + "分");
        }
        sb.append(sec + "秒");

        return sb.toString();
    }

    /**
     * This maps each fingerprint outcome to a toast, except onSucceeded, which completes the
     * login. The user-password and cancel cases show the same message.
     */
    FingerprintCallback fingerprintCallback = new FingerprintCallback() {
        @Override
        public void onHwUnavailable() {
            ToastUtils.showLong("指纹模块不可用！");
        }

        @Override
        public void onNoneEnrolled() {
            ToastUtils.showLong("设备未录入指纹，请添加后重试！");
        }

        @Override
        public void onSucceeded() {
            loginSuccess();
        }

        @Override
        public void onFailed() {
            ToastUtils.showLong("指纹识别失败！");
        }

        @Override
        public void onUsepwd() {
            ToastUtils.showLong("用户取消指纹识别！");
        }

        @Override
        public void onCancel() {
            ToastUtils.showLong("用户取消指纹识别！");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling here stops onTick and onFinish from touching the binding after the activity
        // is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
