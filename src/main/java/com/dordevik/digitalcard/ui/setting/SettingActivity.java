/*
 * Main settings hub: rows open the privacy, account, help, authorization and credential screens,
 * and two actions clear the cache and reset the card. initData shows the current cache size.
 * Clearing runs on an io thread and then updates the label on the main thread. Reset is a chain of
 * steps: a tips dialog, then a confirm dialog that needs a typed word, then reset(). reset() wipes
 * the stored keys, sends a response through DigitalPocket, and after 50 ms closes every activity
 * and opens ImportOrCreateActivity.
 */
package com.dordevik.digitalcard.ui.setting;

import android.view.View;

import com.dordevik.common.base.BaseActivity;
import com.dordevik.common.util.ActivityManager;
import com.dordevik.common.util.CacheDataManager;
import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.databinding.DcActivitySettingBinding;
import com.dordevik.digitalcard.dialog.ConfirmResetDialog;
import com.dordevik.digitalcard.dialog.ResetTipsDialog;
import com.dordevik.digitalcard.openapi.CommonResponse;
import com.dordevik.digitalcard.openapi.DigitalPocket;
import com.dordevik.digitalcard.ui.card.ImportOrCreateActivity;
import com.dordevik.digitalcard.util.AutoSizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class SettingActivity extends BaseActivity<DcActivitySettingBinding> {
    @Override
    public void init() {
        initToolBar(R.color.c_BD1B2D, true, R.drawable.dc_icon_back, 0, mBinding.title.view, mBinding.title.toolbar, null);
        mBinding.title.centerTitle.setText("工会数字身份卡包");

        mBinding.privacyManager.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startActivity(PrivacyActivity.class);
            }
        });
        mBinding.personalLl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startActivity(AccountActivity.class);
            }
        });
        mBinding.helpLl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startActivity(HelpActivity.class);
            }
        });
        mBinding.chengduLl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

            }
        });
        mBinding.clearCache.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Clear the cache off the main thread, then update the UI
                Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) throws Throwable {
                        // subscribeOn(Schedulers.io()) puts this disk work off the main thread,
                        // and observeOn brings the result back to the main thread for the view
                        // updates.
                        CacheDataManager.clearAllCache(SettingActivity.this);
                        // A single true is emitted, so the consumer runs once per click.
                        emitter.onNext(true);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Throwable {
                        // The label is set to a fixed zero string instead of measuring the cache
                        // again.
                        mBinding.size.setText("0.0Byte");
                        ToastUtils.showLong("缓存清理成功");
                    }
                });
            }
        });
        mBinding.authManager.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startActivity(AuthManagerActivity.class);
            }
        });
        mBinding.resetManager.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The popup is as wide as the screen minus the pixel value AutoSizeUtils.dp2px
                // gives for 40.
                XPopup.Builder builder = new XPopup.Builder(SettingActivity.this)
                        .popupWidth(ScreenUtils.getScreenWidth() - AutoSizeUtils.dp2px(SettingActivity.this, 40));
                ResetTipsDialog dialog = new ResetTipsDialog(SettingActivity.this, new ResetTipsDialog.OnDialogClickListener() {
                    @Override
                    public void onCancel(CenterPopupView centerPopupView) {
                        centerPopupView.dismiss();
                    }

                    @Override
                    public void onSubmit(CenterPopupView centerPopupView) {
                        centerPopupView.dismiss();
                        // The first dialog is dismissed before the confirm dialog opens, so the
                        // two never show at once.
                        showConfirmReset();
                    }
                });
                builder.asCustom(dialog).show();
            }
        });
        mBinding.manageLl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startActivity(CredentialManageActivity.class);
            }
        });
    }

    @Override
    public void initData() {
        try {
            // If measuring the cache throws, the error is printed and the label keeps its layout
            // text.
            mBinding.size.setText(CacheDataManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showConfirmReset() {
        XPopup.Builder builder = new XPopup.Builder(SettingActivity.this)
                .popupWidth(ScreenUtils.getScreenWidth() - AutoSizeUtils.dp2px(SettingActivity.this, 40));
        ConfirmResetDialog dialog = new ConfirmResetDialog(SettingActivity.this, new ConfirmResetDialog.OnDialogClickListener() {
            @Override
            public void onCancel(CenterPopupView centerPopupView) {
                centerPopupView.dismiss();
            }

            @Override
            public void onSubmit(CenterPopupView centerPopupView, String data) {
                // The user must type the confirmation word to reset
                if ("重置".equals(data)) {
                    centerPopupView.dismiss();
                    reset();
                } else {
                    ToastUtils.showShort("输入错误");
                }
            }
        });
        builder.asCustom(dialog).show();
    }

    // Wipes all stored card data and settings, notifies the caller, and restarts at the import/create screen
    private void reset() {
        // Card info is cleared both in storage and in App's in-memory copy, so screens that read
        // either source see no card.
        MMKVUtil.get().setString("CARD_INFO", "");
        App.get().setCardInfo(null);
        MMKVUtil.get().setString("CARD_PWD", "");
        MMKVUtil.get().setString("CARD_ENCRYPT_PWD", "");
        MMKVUtil.get().setString("CARD_PRIVATE_INFO", "");
        MMKVUtil.get().setBoolean("IS_FINGER_PRINT", false);
        MMKVUtil.get().setBoolean("IS_GESTURE_PWD", false);
        MMKVUtil.get().setString("gesture_key", "");
        MMKVUtil.get().setString("CURRENT_VC_INFO", "");
        MMKVUtil.get().setString("VC_LIST", "");
        MMKVUtil.get().setString("AUTH_LIST", "");
        MMKVUtil.get().setInt("CARD_VC_COUNT", 0);
        MMKVUtil.get().setString("CARD_VC_DATE", "");
        MMKVUtil.get().setBoolean("CARD_TRUST", false);
        MMKVUtil.get().setInt("LOGIN_FAIL_COUNT", 0);
        MMKVUtil.get().setLong("LOGIN_FAIL_TIME", 0);
        MMKVUtil.get().setLong("CARD_REFRESH_DATE", 0);
        MMKVUtil.get().setString("DEFAULT_PHONE_VC_ID", "");
        MMKVUtil.get().setString("DELETE_VC_LIST", "");
        MMKVUtil.get().setLong("LOGIN_SUCCESS_TIME", 0);
        // These two flags go back to true, not false, unlike the other boolean flags wiped above.
        MMKVUtil.get().setBoolean("IS_REMEMBER_PWD", true);
        MMKVUtil.get().setBoolean("IS_SHOW_RECOMMEND", true);
        // A CommonResponse built with 5 and errorCode 0 is passed to DigitalPocket.sendResp, with
        // null as its third argument, after the stored data is cleared.
        CommonResponse commonResponse = new CommonResponse(5);
        commonResponse.errorCode = 0;
        DigitalPocket.instance().sendResp(this, commonResponse, null);
        // The teardown is posted with a 50 ms delay on the main thread, so it runs after reset()
        // and the dialog's submit handler have returned.
        mBinding.resetManager.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Every activity tracked by ActivityManager is finished first. The launch below
                // then uses this activity as context, so the user lands on the import/create
                // screen with the earlier screens closed.
                ActivityManager.getInstance().finishAllActivity();
                startActivity(ImportOrCreateActivity.class);
            }
        }, 50);
    }

}
