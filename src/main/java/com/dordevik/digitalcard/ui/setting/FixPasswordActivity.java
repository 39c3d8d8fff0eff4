/*
 * Changes the card's 4-character password and re-encrypts the stored private card info with it.
 * The old password comes from a FingerPrintUtil login on the first tap of the save button, or,
 * when the intent extra "from" is 1, from decrypting CARD_ENCRYPT_PWD directly. Both paths show
 * the new-password fields and relabel the button. The next tap runs savePassWord, which decrypts
 * CARD_PRIVATE_INFO with an SM4 key built from the old password and re-encrypts it with one built
 * from the new password.
 */
package com.dordevik.digitalcard.ui.setting;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SmUtil;
import cn.hutool.crypto.symmetric.SM4;

import com.dordevik.common.base.BaseMVVMActivity;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.bean.CardPrivacyInformationBean;
import com.dordevik.digitalcard.databinding.DcActivityFixPasswordBinding;
import com.dordevik.digitalcard.mvvm.MainViewModel;
import com.dordevik.digitalcard.util.EncryptUtil;
import com.dordevik.digitalcard.util.FingerPrintUtil;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.nio.charset.StandardCharsets;

public class FixPasswordActivity extends BaseMVVMActivity<DcActivityFixPasswordBinding, MainViewModel> {
    /**
     * Must be set before savePassWord runs, since it is the source of the decryption key.
     */
    private String oldPwd;
    private boolean isShowPwd = false;
    /**
     * Intent extra "from"; the value 1 skips the login step in initData.
     */
    private int from = 0;

    @Override
    protected MainViewModel getViewModel() {
        return new ViewModelProvider(this).get(MainViewModel.class);
    }

    @Override
    protected void registerViewModel() {

    }

    @Override
    protected void requestError(ErrorData errorData) {

    }

    @Override
    public void init() {
        initToolBar(R.color.color_primary, true, R.drawable.dc_icon_back, 0, mBinding.title.view, mBinding.title.toolbar, null);
        mBinding.title.centerTitle.setText("工会数字身份卡包");

        mBinding.save.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The button's label holds the step: "更改密码" means the old password is not known
                // yet, and any other label saves.
                if (mBinding.saveBtn.getText().equals("更改密码")) {
                    FingerPrintUtil.getInstance().userLogin(FixPasswordActivity.this, new FingerPrintUtil.onLoginListener() {
                        @Override
                        public void onSuccess(String pwd) {
                            oldPwd = pwd;
                            mBinding.passwordLl.setVisibility(View.VISIBLE);
                            mBinding.saveBtn.setText("确认修改");
                        }

                        @Override
                        public void onFail() {

                        }
                    });
                } else {
                    savePassWord();
                }
            }
        });

        mBinding.showPwdTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Toggles both new-password fields together: style 0 while shown, 1 while hidden,
                // and the label names the next action.
                isShowPwd = !isShowPwd;
                if (isShowPwd) {
                    mBinding.newPass.setTextStyle(0);
                    mBinding.confirmPass.setTextStyle(0);
                    mBinding.showPwdTv.setText("隐藏");
                } else {
                    mBinding.newPass.setTextStyle(1);
                    mBinding.confirmPass.setTextStyle(1);
                    mBinding.showPwdTv.setText("显示");
                }
            }
        });
    }

    @Override
    public void initData() {
        from = getIntent().getIntExtra("from", 0);
        if (from == 1) {
            oldPwd = FingerPrintUtil.getInstance().decrypt(MMKVUtil.get().getString("CARD_ENCRYPT_PWD"));
            mBinding.passwordLl.setVisibility(View.VISIBLE);
            mBinding.saveBtn.setText("确认修改");
        }
    }

    /**
     * Checks in order: both fields filled, equal, then exactly 4 characters after trimming. For
     * example, "12345" in both fields passes the first two checks and fails on length.
     */
    private void savePassWord() {
        String newPassWord = mBinding.newPass.getText().toString().trim();
        String confirmPass = mBinding.confirmPass.getText().toString().trim();
        if (TextUtils.isEmpty(newPassWord) || TextUtils.isEmpty(confirmPass)) {
            ToastUtils.showLong("请将密码全部填写！");
            return;
        }

        if (!newPassWord.equals(confirmPass)) {
            ToastUtils.showLong("密码不一致！");
            return;
        }

        if (newPassWord.length() != 4) {
            ToastUtils.showLong("密码长度需是4位");
            return;
        }

        String info;
        // The stored ciphertext is an ISO-8859-1 string, which maps each char back to one byte.
        // Any exception while decrypting or parsing the JSON shows "修改失败" and writes nothing.
        try {
            SM4 oldSm4 = SmUtil.sm4(EncryptUtil.bySHA1(oldPwd));
            byte[] bytesInfo = MMKVUtil.get().getString("CARD_PRIVATE_INFO", "").getBytes(StandardCharsets.ISO_8859_1);
            info = StrUtil.utf8Str(oldSm4.decrypt(bytesInfo));
            CardPrivacyInformationBean cardPrivacyInformationBean = GsonUtils.fromJson(info, CardPrivacyInformationBean.class);
        } catch (Exception e) {
            ToastUtils.showLong("修改失败");
            return;
        }

        // Three entries are written for the new password: its SM3 hash, a
        // FingerPrintUtil-encrypted copy, and the info re-encrypted and stored as an ISO-8859-1
        // string so the same byte conversion reads it back.
        SM4 sm4 = SmUtil.sm4(EncryptUtil.bySHA1(newPassWord));
        byte[] encrypt = sm4.encrypt(info);
        MMKVUtil.get().setString("CARD_PWD", SmUtil.sm3(newPassWord));
        MMKVUtil.get().setString("CARD_ENCRYPT_PWD", FingerPrintUtil.getInstance().encrypt(newPassWord));
        MMKVUtil.get().setString("CARD_PRIVATE_INFO", new String(encrypt, StandardCharsets.ISO_8859_1));
        ToastUtils.showLong("密码修改成功");
        finish();
    }
}
