/*
 * Keeps the card-wallet password encrypted on the device and unlocks it by biometric prompt, typed
 * password or gesture. encrypt and decrypt share the key from key(), which is created on first use
 * and then reused, so a value saved through encrypt can be read back later by decrypt. fingerLogin
 * decrypts the value under CARD_ENCRYPT_PWD after a successful scan. userLogin picks that path or
 * the password dialog, based on the IS_FINGER_PRINT flag and isEnable. All results reach the
 * caller through onLoginListener.
 */
package com.dordevik.digitalcard.util;

import android.app.Activity;
import android.content.Context;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;

import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.dialog.GestureDialog;
import com.dordevik.digitalcard.dialog.PasswordDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;

import java.nio.charset.StandardCharsets;

import cn.hutool.crypto.SmUtil;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 卡包密码的本机保护与指纹登录。密码以 Android 密钥库中的 AES 密钥（GCM）加密保存；没有密钥库的系统
 * 改用保存在本地的随机 AES 密钥。指纹登录用系统的生物识别框，设备没有或未录入指纹时按无指纹处理。
 */
public class FingerPrintUtil {

    /**
     * If this alias changes, key() generates a new key, so values encrypted earlier can no longer
     * be decrypted.
     */
    private static final String KEY_ALIAS = "dc_card_pwd";
    private static final FingerPrintUtil INSTANCE = new FingerPrintUtil();

    public static FingerPrintUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Output is Base64 of the IV followed by the GCM ciphertext and tag. The cipher picks a fresh
     * IV on each call, so encrypting the same text twice gives different strings. Any failure is
     * rethrown unchecked.
     */
    public String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key());
            byte[] iv = cipher.getIV();
            byte[] data = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, iv.length + data.length);
            System.arraycopy(data, 0, out, iv.length, data.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** encrypt 的逆；无法解开时返回 null。 */
    public String decrypt(String encrypted) {
        // Null or empty input returns null before the key is looked up.
        if (TextUtils.isEmpty(encrypted)) {
            return null;
        }
        try {
            byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // Reads the first 12 bytes as the IV and expects a 128-bit tag, matching the layout
            // that encrypt writes.
            cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, in, 0, 12));
            return new String(cipher.doFinal(in, 12, in.length - 12), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // A wrong key, altered data or bad Base64 all end here as null, so callers must check
            // for null.
            return null;
        }
    }

    /** 设备能否用指纹：有密钥库，且有指纹硬件并已录入。 */
    public boolean isEnable(Context context) {
        BiometricManager manager = context.getSystemService(BiometricManager.class);
        // A null key store counts as no fingerprint, so devices on the local-key fallback always
        // get the password dialog from userLogin.
        return keyStore() != null && manager != null && manager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS;
    }

    /** 指纹验证通过后以保存的卡包密码回调 onSuccess；无指纹、失败或取消时回调 onFail。 */
    public void fingerLogin(Activity activity, onLoginListener listener) {
        if (!isEnable(activity)) {
            listener.onFail();
            return;
        }
        BiometricPrompt prompt = new BiometricPrompt.Builder(activity)
                .setTitle(activity.getString(R.string.biometricprompt_fingerprint_verification))
                .setNegativeButton(activity.getString(R.string.biometricprompt_cancel), activity.getMainExecutor(), (dialog, which) -> listener.onFail())
                .build();
        // A non-matching finger does not end the prompt. Only success, an error (including cancel)
        // or the negative button reach the listener.
        prompt.authenticate(new CancellationSignal(), activity.getMainExecutor(), new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                // A successful scan only opens the locally encrypted password; if that value is
                // missing or unreadable, the result is still onFail.
                String pwd = decrypt(MMKVUtil.get().getString("CARD_ENCRYPT_PWD"));
                if (pwd != null) {
                    listener.onSuccess(pwd);
                } else {
                    listener.onFail();
                }
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                listener.onFail();
            }
        });
    }

    /** 开了指纹且设备可用时用指纹，否则输入卡包密码（与 CARD_PWD 的 SM3 比对）。 */
    public void userLogin(Context context, onLoginListener listener) {
        // The flag alone is not enough: BiometricPrompt needs an Activity, and the device must
        // still pass isEnable.
        if (MMKVUtil.get().getBoolean("IS_FINGER_PRINT") && context instanceof Activity && isEnable(context)) {
            fingerLogin((Activity) context, listener);
            return;
        }
        new XPopup.Builder(context).asCustom(new PasswordDialog(context, new PasswordDialog.OnDialogClickListener() {
            @Override
            public void onSubmit(BottomPopupView popupView, String pwd) {
                // CARD_PWD must hold the SM3 hex hash of the password, because only hashes are
                // compared here.
                if (SmUtil.sm3(pwd).equals(MMKVUtil.get().getString("CARD_PWD"))) {
                    popupView.dismiss();
                    listener.onSuccess(pwd);
                } else {
                    // The dialog stays open after a wrong password, so onFail can be called
                    // several times for one dialog.
                    ToastUtils.showShort("密码错误");
                    listener.onFail();
                }
            }
        })).show();
    }

    /** 手势密码校验：通过时以保存的卡包密码回调 onSuccess，错满次数回调 onFail。 */
    public void showGestureDialog(Context context, onLoginListener listener) {
        new XPopup.Builder(context).asCustom(new GestureDialog(context, new GestureDialog.OnDialogClickListener() {
            @Override
            public void onSubmit(BottomPopupView popupView, String pwd) {
                if (pwd != null) {
                    listener.onSuccess(pwd);
                } else {
                    listener.onFail();
                }
            }
        })).show();
    }

    /** Android 密钥库；系统没有时为 null。 */
    private static KeyStore keyStore() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // Loading with null opens the Android key store; any failure, such as a missing
            // provider, is treated as having no key store.
            keyStore.load(null);
            return keyStore;
        } catch (Exception noKeyStore) {
            return null;
        }
    }

    private SecretKey key() throws Exception {
        KeyStore keyStore = keyStore();
        if (keyStore == null) {
            // Fallback key: 32 random bytes (AES-256), saved in Base64 under CARD_PWD_KEY and
            // reused afterwards. Removing that entry makes earlier ciphertexts unreadable.
            String saved = MMKVUtil.get().getString("CARD_PWD_KEY");
            if (TextUtils.isEmpty(saved)) {
                byte[] raw = new byte[32];
                new SecureRandom().nextBytes(raw);
                saved = Base64.encodeToString(raw, Base64.NO_WRAP);
                MMKVUtil.get().setString("CARD_PWD_KEY", saved);
            }
            return new SecretKeySpec(Base64.decode(saved, Base64.NO_WRAP), "AES");
        }
        // The key store key is generated once under KEY_ALIAS, for GCM with no padding to match
        // the cipher used above; later calls just load it.
        if (!keyStore.containsAlias(KEY_ALIAS)) {
            KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .build());
            return generator.generateKey();
        }
        return (SecretKey) keyStore.getKey(KEY_ALIAS, null);
    }

    /**
     * onFail has an empty default, so a caller may implement only onSuccess.
     */
    public interface onLoginListener {
        void onSuccess(String pwd);

        default void onFail() {
        }
    }
}
