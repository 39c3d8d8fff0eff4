/*
 * Computes salted leaf hashes and a Merkle root, and rewrites a full credential so that only the
 * chosen fields are shown and the others remain as hashes. Salts are derived from the credential's
 * seed, and that seed is cleared in the published form.
 */
package com.dordevik.digitalcard.util.merkle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vellavel.sdk.protocol.CredentialSubject;
import com.vellavel.sdk.protocol.MerkleCertificate;
import com.vellavel.sdk.protocol.VerifiableCredential;
import com.vellavel.sdk.utils.DidUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import cn.hutool.crypto.SmUtil;

/**
 * Merkle 选择性披露。凭证 content 的每个字段 k=v 为一片叶子：hash = SM3(k + "=" + v + salt)，
 * salt = SM3(seed + k)；叶子按 k 的顺序两两以 SM3(左 + 右) 合并（奇数个时末个直接上移）得 merkleRoot，
 * 签发方对其签名（merkleCertificate.rootSignature）。
 */
public class MerkleTreeUtil {

    /** 叶子 hash。 */
    public static String leafHash(String key, String value, String salt) {
        // Key and value are joined with "=", and the salt follows the value directly.
        return SmUtil.sm3(key + "=" + value + salt);
    }

    public static String salt(String seed, String key) {
        return SmUtil.sm3(seed + key);
    }

    /** 按顺序的叶子 hash 求根。 */
    public static String root(List<String> leaves) {
        // Example with leaves a, b, c: the first level gives SM3(a+b) and c, and the next gives
        // SM3(SM3(a+b)+c).
        List<String> level = new ArrayList<>(leaves);
        while (level.size() > 1) {
            List<String> next = new ArrayList<>();
            for (int i = 0; i < level.size(); i += 2) {
                next.add(i + 1 < level.size() ? SmUtil.sm3(level.get(i) + level.get(i + 1)) : level.get(i));
            }
            level = next;
        }
        // An empty list gives "", and a single leaf is its own root.
        return level.isEmpty() ? "" : level.get(0);
    }

    /**
     * 由完整凭证生成只披露 keys 中字段的发布凭证：content 只留这些字段；publish 按字段顺序列出每片叶子，
     * 披露的给 key 与 salt，未披露的只给 key 与 hash；merkleCertificate 保留根与签名而去掉 seed。
     */
    public static JSONObject generatePublishVc(String vcJson, List<String> keys) {
        VerifiableCredential vc = JSON.parseObject(vcJson, VerifiableCredential.class);
        CredentialSubject subject = vc.getCredentialSubject();
        MerkleCertificate certificate = subject.getMerkleCertificate();
        String seed = certificate.getSeed();
        TreeMap<String, String> chosen = new TreeMap<>();
        LinkedList<TreeMap<String, Object>> publish = new LinkedList<>();
        // Leaves follow the content map's iteration order; names in keys that are not in content
        // are ignored.
        for (Map.Entry<String, String> field : subject.getContent().entrySet()) {
            TreeMap<String, Object> leaf = new TreeMap<>();
            leaf.put("key", field.getKey());
            String salt = salt(seed, field.getKey());
            // A disclosed field gives its salt, so a verifier can rebuild its hash from the shown
            // key and value; a hidden field gives only the finished hash.
            if (keys.contains(field.getKey())) {
                chosen.put(field.getKey(), field.getValue());
                leaf.put("salt", salt);
            } else {
                leaf.put("hash", leafHash(field.getKey(), field.getValue(), salt));
            }
            publish.add(leaf);
        }
        subject.setContent(chosen);
        subject.setPublish(publish);
        // The parsed credential is changed in place, and its seed is cleared before conversion.
        certificate.setSeed(null);
        JSONObject published = DidUtils.generatePublishCredential(vc);
        // Copies the credential's proof onto the result when one exists.
        if (vc.getProof() != null) {
            published.put("proof", vc.getProof());
        }
        return published;
    }
}
