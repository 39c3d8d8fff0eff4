/*
 * Sending a code needs a valid phone number and no running countdown. A successful send starts a
 * 60-second countdown on the button, and the sendCode callback keeps the captcha needed later.
 * Next checks the phone, the captcha and a six-character code, then calls verifySms with the
 * current DID. An emitted smsCode moves the OpenCtidModel looked up through context to step 1.
 */
package com.dordevik.digitalcard.ui.main.addidentity;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dordevik.common.base.BaseMvvmFragment;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.databinding.DcFragmentCtidBindPhoneBinding;
import com.dordevik.digitalcard.mvvm.main.LoginByPhoneViewModel;
import com.dordevik.digitalcard.mvvm.main.addidentity.OpenCtidModel;
import com.dordevik.digitalcard.ui.main.apply.LoginByPhoneActivity;
import com.dordevik.digitalcard.util.TimeCountUtils;

/** 开通网络身份：滑块验证与短信验证码核实手机号，通过后进入开通成功页。 */
public class CtidBindPhoneFragment extends BaseMvvmFragment<DcFragmentCtidBindPhoneBinding, LoginByPhoneViewModel> {

    private String captcha;
    private TimeCountUtils timeCount;

    @Override
    protected LoginByPhoneViewModel getViewModel() {
        // This view model is scoped to the fragment, unlike OpenCtidModel, which is looked up
        // through context.
        return new ViewModelProvider(this).get(LoginByPhoneViewModel.class);
    }

    @Override
    protected void registerViewModel() {
        mViewModel.getSendStatus().observe(this, status -> timeCount.start());
        // Any smsCode emission advances the step; the code value itself is not used.
        mViewModel.getSmsCode().observe(this, code -> new ViewModelProvider(context).get(OpenCtidModel.class).getStep().postValue(1));
    }

    @Override
    protected void requestError(ErrorData errorData) {
        if (errorData.type != 111 && errorData.type != 112) {
            ToastUtils.showLong(errorData.msg);
        }
    }

    @Override
    public void init() {
        // The countdown runs 60000 ms in total and ticks every 1000 ms, shown on the send button;
        // isStart blocks a resend while it runs.
        timeCount = new TimeCountUtils(60000, 1000, mBinding.sendCodeTv);
        mBinding.sendCodeTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (!timeCount.isStart() && checkPhone()) {
                    LoginByPhoneActivity.sendCode(context, mViewModel, phone(), captchaStr -> captcha = captchaStr);
                }
            }
        });
        mBinding.nextBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (!checkPhone()) {
                    return;
                }
                // The length test counts characters after trimming, not digits; the captcha stays
                // empty until the sendCode callback has set it.
                if (TextUtils.isEmpty(captcha) || mBinding.codeEt.getText().toString().trim().length() != 6) {
                    ToastUtils.showLong("请获取并输入6位短信验证码");
                    return;
                }
                // The DID comes from App card info, which must be non-null at this point.
                mViewModel.verifySms(CtidBindPhoneFragment.this, captcha, mBinding.codeEt.getText().toString().trim(),
                        App.get().getCardInfo().getCurrentDID().getDid());
            }
        });
    }

    private String phone() {
        return mBinding.phoneEt.getText().toString().trim();
    }

    private boolean checkPhone() {
        if (!RegexUtils.isMobileSimple(phone())) {
            ToastUtils.showLong("请输入正确的手机号");
            return false;
        }
        return true;
    }

    @Override
    public void initData() {
    }
}
