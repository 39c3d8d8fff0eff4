/*
 * Guards access to the mnemonic words and decrypts them from local storage. When fingerprint or
 * gesture login is enabled, initData asks FingerPrintUtil to verify the user first. Only
 * onLoginListener's onSuccess then calls showWords; with neither method enabled, showWords runs
 * directly. showWords recovers the stored password, derives an SM4 key from it, decrypts the
 * stored private-info JSON and posts its mnemonic and step 1 into the ViewModel shared with the
 * host. The next button reopens verification through the gesture dialog, but only once a gesture
 * key is stored.
 */
package com.dordevik.digitalcard.ui.setting;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SmUtil;
import cn.hutool.crypto.symmetric.SymmetricCrypto;

import com.dordevik.common.base.BaseFragment;
import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.bean.CardPrivacyInformationBean;
import com.dordevik.digitalcard.databinding.DcFragmentWordTipsBinding;
import com.dordevik.digitalcard.mvvm.setting.SecretWordViewModel;
import com.dordevik.digitalcard.util.EncryptUtil;
import com.dordevik.digitalcard.util.FingerPrintUtil;
import com.dordevik.digitalcard.view.fingerprint.FingerprintCallback;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.nio.charset.StandardCharsets;

public class WordTipsFragment extends BaseFragment<DcFragmentWordTipsBinding> {
    private SecretWordViewModel secretWordViewModel;

    @Override
    public void init() {
        // Scoped to context so the host and its other fragments see the words and step posted
        // here.
        secretWordViewModel = new ViewModelProvider(context).get(SecretWordViewModel.class);
        mBinding.nextBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A missing or empty gesture_key blocks the dialog and shows a toast asking the
                // user to set a gesture password first.
                if(TextUtils.isEmpty(MMKVUtil.get().getString("gesture_key"))){
                    ToastUtils.showLong("暂未设置手势密码，请先设置手势密码");
                }else{
                    FingerPrintUtil.getInstance().showGestureDialog(context, onLoginListener);
                }
            }
        });
        mBinding.cancelBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Cancel finishes the host activity.
                context.finish();
            }
        });
    }

    @Override
    public void initData() {
        // Deferred through the button's post queue so the verification prompt is shown only after
        // the view is attached.
        mBinding.nextBtn.post(new Runnable() {
            @Override
            public void run() {
                boolean finger = MMKVUtil.get().getBoolean("IS_FINGER_PRINT");
                boolean gesture = MMKVUtil.get().getBoolean("IS_GESTURE_PWD");
                // If either login method is enabled, the words are shown only after
                // FingerPrintUtil reports success.
                if (finger || gesture) {
                    FingerPrintUtil.getInstance().userLogin(context, onLoginListener);
                } else {
                    showWords();
                }
            }
        });
    }

    /**
     * Shared by the automatic login in initData and the gesture dialog from the next button; the
     * value passed to onSuccess is not used.
     */
    FingerPrintUtil.onLoginListener onLoginListener = new FingerPrintUtil.onLoginListener() {
        @Override
        public void onSuccess(String value) {
            showWords();
        }

        @Override
        public void onFail() {

        }
    };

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
            String rawData = FingerPrintUtil.getInstance().decrypt(MMKVUtil.get().getString("CARD_ENCRYPT_PWD"));

            SymmetricCrypto sm4 = SmUtil.sm4(EncryptUtil.bySHA1(rawData));

            byte[] hexDecData = MMKVUtil.get().getString("CARD_PRIVATE_INFO", "").getBytes(StandardCharsets.ISO_8859_1);

            String unSEncData = StrUtil.utf8Str(sm4.decrypt(hexDecData));
            CardPrivacyInformationBean cardPrivacyInformationBean = GsonUtils.fromJson(unSEncData, CardPrivacyInformationBean.class);

            secretWordViewModel.getMnemonicWords().postValue(cardPrivacyInformationBean.getMnemonic());
            secretWordViewModel.getStep().postValue(1);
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

    /**
     * Decrypts the card's private information and publishes its mnemonic.
     */
    private void showWords(){
        // The stored encrypted password is first decrypted by FingerPrintUtil; the result becomes
        // key material, not the data itself.
        String rawData = FingerPrintUtil.getInstance().decrypt(MMKVUtil.get().getString("CARD_ENCRYPT_PWD"));

        // The SM4 key comes from EncryptUtil.bySHA1 of that password, so the same password always
        // yields the same key.
        SymmetricCrypto sm4 = SmUtil.sm4(EncryptUtil.bySHA1(rawData));

        // ISO-8859-1 maps each char to exactly one byte in 0..255, so the stored string turns back
        // into the raw ciphertext bytes. A missing entry gives an empty array.
        byte[] hexDecData = MMKVUtil.get().getString("CARD_PRIVATE_INFO", "").getBytes(StandardCharsets.ISO_8859_1);

        // The decrypted bytes are read as UTF-8 JSON and mapped onto CardPrivacyInformationBean.
        String unSEncData = StrUtil.utf8Str(sm4.decrypt(hexDecData));
        CardPrivacyInformationBean cardPrivacyInformationBean = GsonUtils.fromJson(unSEncData, CardPrivacyInformationBean.class);

        // postValue is usable from any thread. The words are posted before step 1, so an observer
        // reacting to the step finds the list already stored.
        secretWordViewModel.getMnemonicWords().postValue(cardPrivacyInformationBean.getMnemonic());
        secretWordViewModel.getStep().postValue(1);
    }
}
