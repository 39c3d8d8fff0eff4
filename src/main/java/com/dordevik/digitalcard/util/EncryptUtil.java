/*
 * Turns the saved card-wallet password into an SM4 key and decrypts the saved private information
 * to get the mnemonic. It then derives one private key of the current DID from that mnemonic, and
 * that key decrypts SM2-encrypted data. The password must already be stored under
 * CARD_ENCRYPT_PWD, and the private information under CARD_PRIVATE_INFO, before getCardPrivateKey
 * is called.
 */
package com.dordevik.digitalcard.util;

import com.blankj.utilcode.util.GsonUtils;
import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.bean.CardPrivacyInformationBean;
import com.dordevik.digitalcard.util.key.KeyManager;
import com.vellavel.sdk.EncryptionContext;
import com.vellavel.sdk.enums.EncryptionEnum;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SmUtil;

public class EncryptUtil {

    /** 由密码得 SM4 密钥：密码 SHA-1 摘要的前 16 字节。 */
    public static byte[] bySHA1(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            // SHA-1 gives 20 bytes; keeping the first 16 gives the 128-bit key length that SM4
            // takes.
            return Arrays.copyOf(digest, 16);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 当前 DID 第 keyIndex 个子密钥的私钥：以保存的卡包密码解开 CARD_PRIVATE_INFO 中的助记词，再沿该密钥的路径派生。
     */
    public static String getCardPrivateKey(int keyIndex) {
        String password = FingerPrintUtil.getInstance().decrypt(MMKVUtil.get().getString("CARD_ENCRYPT_PWD"));
        // The stored ciphertext string is turned back into bytes as ISO-8859-1, which maps each
        // char to exactly one byte.
        byte[] plain = SmUtil.sm4(bySHA1(password)).decrypt(MMKVUtil.get().getString("CARD_PRIVATE_INFO").getBytes(StandardCharsets.ISO_8859_1));
        CardPrivacyInformationBean info = GsonUtils.fromJson(StrUtil.utf8Str(plain), CardPrivacyInformationBean.class);
        String seed = KeyManager.getInstance().getSeedBin(info.getMnemonic());
        // keyIndex selects an entry in the current DID's key requests, and that entry's path feeds
        // the derivation below.
        String path = App.get().getCardInfo().getCurrentDID().getCreateKeyRequests().get(keyIndex).getPath();
        return KeyManager.getInstance().getSonKey(seed, path).getPrivateHex();
    }

    /** 用当前 DID 第 keyIndex 个私钥解开以其公钥 SM2 加密的数据（如凭证的 SM4 密钥）。 */
    public static String decryptSm2Data(String data, int keyIndex) {
        return EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2).decryptionData(getCardPrivateKey(keyIndex), data);
    }
}
