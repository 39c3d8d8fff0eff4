/*
 * Runs the phone-number check in a fixed order: checkPhone reads and validates the number,
 * sendCode shows the slider captcha and then requests an SMS, and the login button sends the
 * captcha string and a six-digit code to verifySms. The fields phone, captcha and did are filled
 * by those steps and read later by the view-model observers, so each step depends on the one
 * before it. The verified code either goes to CreateCardActivity or drives updatePhone or
 * applyPhone. When the phone status arrives, the DID and phone are pushed, credentials are synced,
 * and goOn routes by authType.
 */
package com.dordevik.digitalcard.ui.main.apply;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dordevik.common.base.BaseMVVMActivity;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.bean.MemberCardBean;
import com.dordevik.digitalcard.bean.response.VcCodeRspBean;
import com.dordevik.digitalcard.databinding.DcActivityLoginByPhoneBinding;
import com.dordevik.digitalcard.dialog.CaptchaDialog;
import com.dordevik.digitalcard.mvvm.main.LoginByPhoneViewModel;
import com.dordevik.digitalcard.net.SyncCredentialTask;
import com.dordevik.digitalcard.openapi.DigitalPocket;
import com.dordevik.digitalcard.openapi.OnTypesCallbackListener;
import com.dordevik.digitalcard.ui.card.createcard.CreateCardActivity;
import com.dordevik.digitalcard.ui.main.CardMainActivity;
import com.dordevik.digitalcard.util.TimeCountUtils;
import com.dordevik.digitalcard.util.Utils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.vellavel.sdk.enums.ChainEnum;
import com.vellavel.sdk.impl.DidServer;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机号凭证：滑块验证后发送短信验证码，校验通过后为卡包的 DID 申领手机号凭证，带 vcId 时吊销旧凭证再申领（更新）。
 * 没有卡包时（授权 authType 1、3）把校验结果 applyCode / applyDid / applyPhone 交给创建卡包，由它申领。
 */
public class LoginByPhoneActivity extends BaseMVVMActivity<DcActivityLoginByPhoneBinding, LoginByPhoneViewModel> {

    /**
     * Read from the "authType" extra and defaults to 0; goOn handles 1, 3 and 4, and treats any
     * other value, including 0, as a plain refresh of the main page.
     */
    private int authType;
    /**
     * from, code and callback are only passed on. vcId chooses update over apply. did is fixed in
     * initData. phone is overwritten by every checkPhone call. captcha is set by the sendCode
     * callback and must be non-empty before login.
     */
    private String from, code, callback, vcId, did, phone, captcha;
    /**
     * A 60-second countdown bound to the send button. While it runs, a second send tap is ignored.
     */
    private TimeCountUtils timeCount;

    @Override
    protected LoginByPhoneViewModel getViewModel() {
        return new ViewModelProvider(this).get(LoginByPhoneViewModel.class);
    }

    @Override
    protected void requestError(ErrorData errorData) {
        // 111、112 属于滑块，由验证码弹窗处理
        if (errorData.type != 111 && errorData.type != 112) {
            ToastUtils.showLong(errorData.msg);
        }
    }

    @Override
    protected void registerViewModel() {
        // The countdown starts only after the view model reports the SMS as sent, not on the tap,
        // so a failed send leaves the button usable at once.
        mViewModel.getSendStatus().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                ToastUtils.showLong("验证码已发送");
                timeCount.start();
            }
        });
        mViewModel.getSmsCode().observe(this, new Observer<VcCodeRspBean>() {
            @Override
            public void onChanged(VcCodeRspBean vcCodeRspBean) {
                // Without a card, the verified code, the DID generated in initData and the phone
                // are handed to card creation, so the credential is applied for that same DID;
                // this screen then closes.
                if (App.get().getCardInfo() == null) {
                    // The launching extras (authType, code, callback and so on) are passed on with
                    // the three apply keys added, so the next screen still sees the original
                    // request.
                    Bundle bundle = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
                    bundle.putString("applyCode", vcCodeRspBean.getCode());
                    bundle.putString("applyDid", did);
                    bundle.putString("applyPhone", phone);
                    startActivity(CreateCardActivity.class, bundle);
                    finish();
                } else if (!TextUtils.isEmpty(vcId)) {
                    mViewModel.updatePhone(LoginByPhoneActivity.this, phone, did, vcCodeRspBean.getCode(), vcId);
                } else {
                    // When "vcRepeat" is absent it is taken as true.
                    mViewModel.applyPhone(LoginByPhoneActivity.this, phone, did, vcCodeRspBean.getCode(),
                            getIntent().getBooleanExtra("vcRepeat", true));
                }
            }
        });
        mViewModel.getPhoneStatus().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // The DID and phone are pushed before the sync. The loading view covers the sync,
                // and goOn runs only from the sync callback, so leaving this screen waits for the
                // refreshed credential list.
                DigitalPocket.instance().pushPhone(did, phone);
                showLoadingView(true);
                new SyncCredentialTask(new OnTypesCallbackListener() {
                    @Override
                    public void onResult(ArrayList<String> types, List<MemberCardBean> list) {
                        showLoadingView(false);
                        ToastUtils.showLong("手机号凭证签发成功");
                        goOn();
                    }
                }).execute();
            }
        });
    }

    @Override
    public void init() {
        initToolBar(R.color.color_primary, true, R.drawable.dc_icon_back, 0,
                mBinding.title.view, mBinding.title.toolbar, null);
        mBinding.title.centerTitle.setText("手机号登录");
        // 60000 ms in 1000 ms ticks gives sixty one-second steps on the send button's label.
        timeCount = new TimeCountUtils(60000, 1000, mBinding.sendCodeTv);
        mBinding.sendCodeTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // checkPhone also stores the trimmed number in phone, so it must run before
                // sendCode reads that field.
                if (timeCount.isStart() || !checkPhone()) {
                    return;
                }
                // The lambda keeps the captcha string so the login button can send it with the SMS
                // code.
                sendCode(activity, mViewModel, phone, captchaStr -> captcha = captchaStr);
            }
        });
        mBinding.loginBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (!checkPhone()) {
                    return;
                }
                if (TextUtils.isEmpty(captcha)) {
                    ToastUtils.showLong("请先获取短信验证码");
                    return;
                }
                String smsCode = mBinding.codeEt.getText().toString().trim();
                // Only the trimmed length is checked here: "12345 " passes as "12345" and is
                // rejected, while any six characters pass.
                if (smsCode.length() != 6) {
                    ToastUtils.showLong("请输入6位短信验证码");
                    return;
                }
                mViewModel.verifySms(LoginByPhoneActivity.this, captcha, smsCode, did);
            }
        });
    }

    @Override
    public void initData() {
        authType = getIntent().getIntExtra("authType", 0);
        from = getIntent().getStringExtra("from");
        code = getIntent().getStringExtra("code");
        callback = getIntent().getStringExtra("callback");
        vcId = getIntent().getStringExtra("vcId");
        if (!TextUtils.isEmpty(getIntent().getStringExtra("phone"))) {
            mBinding.phoneEt.setText(getIntent().getStringExtra("phone"));
        }
        // 没有卡包时先生成 DID，创建卡包时沿用它
        did = App.get().getCardInfo() == null ? new DidServer().generateDid(ChainEnum.RAY_UNION_CHAIN)
                : App.get().getCardInfo().getCurrentDID().getDid();
    }

    /** The slider captcha, then the SMS code to the phone; the captcha string goes to onCaptcha. */
    public static void sendCode(FragmentActivity activity, LoginByPhoneViewModel viewModel, String phone, Consumer<String> onCaptcha) {
        // Static so other screens can reuse it with their own view model. onCaptcha runs before
        // sendSms, so the caller holds the captcha even if the SMS request fails. The dialog also
        // gets the view model, which it uses for the slider steps.
        new XPopup.Builder(activity).asCustom(new CaptchaDialog(activity, new CaptchaDialog.OnDialogClickListener() {
            @Override
            public void onSuccess(CenterPopupView dialog, String captchaStr) {
                dialog.dismiss();
                onCaptcha.accept(captchaStr);
                viewModel.sendSms(activity, phone, captchaStr);
            }
        }, viewModel)).show();
    }

    private boolean checkPhone() {
        // The trimmed text is stored in the field as a side effect, even when it fails the check.
        phone = mBinding.phoneEt.getText().toString().trim();
        if (!RegexUtils.isMobileSimple(phone)) {
            ToastUtils.showLong("请输入正确的手机号");
            return false;
        }
        return true;
    }

    /** 凭证签发后：授权时回到授权或继续申领会员，创建卡包后进入首页，否则刷新首页。 */
    private void goOn() {
        if (authType == 1) {
            // authType 1 hands control back to the caller through code and callback.
            Utils.vcAuthWithCallback(activity, code, callback);
        } else if (authType == 3) {
            // authType 3 carries the DID and the original request on to InputIdActivity with type
            // 1.
            Bundle bundle = new Bundle();
            bundle.putString("did", did);
            bundle.putString("from", from);
            bundle.putString("code", code);
            bundle.putString("callback", callback);
            bundle.putInt("type", 1);
            startActivity(InputIdActivity.class, bundle);
        } else if (authType == 4) {
            startActivity(CardMainActivity.class);
        } else {
            // Any other authType only posts a refresh to the main page, which stays underneath.
            LiveEventBus.get("MAIN_REFERSH_EVENT").post("1");
        }
        // Every branch closes this screen.
        finish();
    }
}
