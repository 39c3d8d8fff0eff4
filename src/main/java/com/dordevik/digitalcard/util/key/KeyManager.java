/*
 * Turns fresh randomness into 12 words, turns words back into a seed, and derives SM2 private keys
 * from that seed along a path. getMainKey and getSonKey both start from master(), so the same seed
 * and path always give the same key pair.
 */
package com.dordevik.digitalcard.util.key;

import com.vellavel.sdk.utils.RayDidKeyUtil;
import com.vellavel.sdk.utils.SM2Algorithm;

import org.bouncycastle.asn1.gm.GMNamedCurves;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 助记词与分层密钥：128 位随机数加 4 位 SHA-256 校验，按 11 位一组取中文词库得 12 个词；
 * 助记词经 HmacSHA512 得 512 位种子（二进制串）；种子再经 HmacSHA512 得根私钥与链码，
 * 子密钥沿路径 m/a/b/c 逐级派生。私钥均为 sm2p256v1 曲线上的数，公钥由 SM2Algorithm 计算。
 */
public class KeyManager {

    private static final KeyManager INSTANCE = new KeyManager();
    private static final BigInteger N = GMNamedCurves.getByName("sm2p256v1").getN();
    /**
     * A word's position is its 11-bit value, so the list must hold 2048 entries in a fixed order.
     */
    private final List<String> words = Arrays.asList(new WordsListCN().getWords().split("\n"));

    public static KeyManager getInstance() {
        return INSTANCE;
    }

    /** 新的 12 个助记词。 */
    public ArrayList<String> getMnemonic() {
        byte[] entropy = new byte[16];
        new SecureRandom().nextBytes(entropy);
        // 128 entropy bits plus the first 4 hash bits make 132 bits, exactly 12 groups of 11; each
        // group, read as binary, is a word index from 0 to 2047.
        String bits = toBits(entropy) + toBits(sha256(entropy)).substring(0, 4);
        ArrayList<String> mnemonic = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            mnemonic.add(words.get(Integer.parseInt(bits.substring(i * 11, i * 11 + 11), 2)));
        }
        return mnemonic;
    }

    /** 助记词 → 种子（512 位二进制串）；词不在词库中或校验位不符时抛出 IllegalArgumentException。 */
    public String getSeedBin(List<String> mnemonic) {
        if (mnemonic == null || mnemonic.size() != 12) {
            throw new IllegalArgumentException("助记词须为 12 个");
        }
        StringBuilder bits = new StringBuilder();
        for (String word : mnemonic) {
            int index = words.indexOf(word);
            if (index < 0) {
                throw new IllegalArgumentException("助记词不在词库中: " + word);
            }
            // Left-pads the index to 11 bits; for example, 5 becomes 00000000101.
            String b = "0000000000" + Integer.toBinaryString(index);
            bits.append(b.substring(b.length() - 11));
        }
        // The leading "1" keeps leading zero bits: the value has 129 bits, toByteArray gives 17
        // bytes, and the last 16 are the entropy.
        byte[] entropy = new BigInteger("1" + bits.substring(0, 128), 2).toByteArray();
        entropy = Arrays.copyOfRange(entropy, entropy.length - 16, entropy.length);
        if (!toBits(sha256(entropy)).substring(0, 4).equals(bits.substring(128))) {
            throw new IllegalArgumentException("助记词校验失败");
        }
        // The seed comes from the words joined by spaces, not from the entropy; the checksum above
        // only rejects word sequences that do not decode.
        return RayDidKeyUtil.HmacSha512(String.join(" ", mnemonic), "mnemonic");
    }

    /** 根密钥（路径 m）。 */
    public KeyBean getMainKey(String seedBin) {
        return toKeyBean(master(seedBin), "m");
    }

    /** 沿 path（如 "m/0/1/0"）派生的子密钥。 */
    public KeyBean getSonKey(String seedBin, String path) {
        String[] node = master(seedBin);
        String[] parts = path.split("/");
        // parts[0] is "m" and is skipped. A path of just "m" gives the root key, and a non-numeric
        // index throws NumberFormatException.
        for (int i = 1; i < parts.length; i++) {
            String bin = RayDidKeyUtil.HmacSha512(node[0] + "/" + Integer.parseInt(parts[i]), node[1]);
            // Child key = (left 256 HMAC bits + parent key) mod N, and the right 256 bits become
            // the child chain code; each step needs the parent private key.
            BigInteger child = new BigInteger(bin.substring(0, 256), 2).add(new BigInteger(node[0], 16)).mod(N);
            node = new String[]{hex64(child), RayDidKeyUtil.toHexString(bin.substring(256))};
        }
        return toKeyBean(node, path);
    }

    /** 种子 → {私钥十六进制, 链码十六进制}。 */
    private String[] master(String seedBin) {
        String bin = RayDidKeyUtil.HmacSha512(RayDidKeyUtil.toHexString(seedBin), "RayDid seed");
        BigInteger key = new BigInteger(bin.substring(0, 256), 2).mod(N);
        return new String[]{hex64(key), RayDidKeyUtil.toHexString(bin.substring(256))};
    }

    private static KeyBean toKeyBean(String[] node, String path) {
        return new KeyBean(node[0], SM2Algorithm.getPublicKey(node[0], 16).publicKeyHex, path);
    }

    private static String hex64(BigInteger value) {
        // Left-pads to 64 hex digits, which is enough for any value below N.
        String hex = "0000000000000000000000000000000000000000000000000000000000000000" + value.toString(16);
        return hex.substring(hex.length() - 64);
    }

    private static String toBits(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff drops the sign extension so every byte gives 8 bits; for example,
            // -1 gives 11111111.
            String s = "0000000" + Integer.toBinaryString(b & 0xff);
            sb.append(s.substring(s.length() - 8));
        }
        return sb.toString();
    }

    private static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
