/*
 * Stand-in for the card module's backend (DID registry and credential issuer), which can't be
 * reached from here. It stores the DIDs and DID documents the app registers, hands out one-time
 * codes, checks the holder's SM2 signature on them with the DID SDK, issues member and phone
 * credentials (Merkle-rooted content, signed by its own SM2 key) and serves them SM4-encrypted
 * with the SM4 key SM2-encrypted for the holder's key.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dordevik.digitalcard.util.merkle.MerkleTreeUtil;
import com.vellavel.sdk.EncryptionContext;
import com.vellavel.sdk.EncryptionStrategy;
import com.vellavel.sdk.enums.EncryptionEnum;
import com.vellavel.sdk.protocol.CredentialStatus;
import com.vellavel.sdk.protocol.CredentialSubject;
import com.vellavel.sdk.protocol.MerkleCertificate;
import com.vellavel.sdk.protocol.SecretKey;
import com.vellavel.sdk.protocol.VerifiableCredential;
import com.vellavel.sdk.protocol.VerifiablePresentation;
import com.vellavel.sdk.utils.DidUtils;
import com.vellavel.sdk.utils.SM2Algorithm;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.IdcardUtil;

public class CardBackend {

    /** The issuer's DID and SM2 key pair. */
    public static final String ISSUER_DID = "did:acftuid:1:standin-issuer:version1.0";
    /**
     * 31 random bytes make a new issuer key each time the class loads. Nothing here is persisted,
     * so DIDs and credentials last only as long as the process.
     */
    private static final String ISSUER_PRIVATE_KEY = new BigInteger(1, random(31)).toString(16);
    public static final String ISSUER_PUBLIC_KEY = SM2Algorithm.getPublicKey(ISSUER_PRIVATE_KEY, 16).publicKeyHex;

    private final String baseUrl;
    private final Map<String, String> didDocuments = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    /** one-time code -> mobile, for each phone that passed the captcha and SMS check */
    private final Map<String, String> phoneCodes = new ConcurrentHashMap<>();
    /** holder DID -> vcId -> credential (vcId, vcType, issueTime, vc JSON, status) */
    private final Map<String, Map<String, JSONObject>> credentials = new ConcurrentHashMap<>();
    private final List<JSONObject> authorizations = new ArrayList<>();
    private final EncryptionStrategy sm2 = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);

    private CardBackend(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public static CardBackend install(StandInServer s) {
        CardBackend b = new CardBackend(s.url());
        CaptchaBackend.install(s, b.phoneCodes);
        MemberBackend.install(s, b);
        s.route("/card/did/insert", r -> b.register(JSON.parseObject(r.body)));
        s.route("/card/did/upchain", r -> b.register(JSON.parseObject(r.body)));
        s.route("/card/did/document", r -> b.didDocument(r.query.get("did")));
        s.route("/card/did/search", r -> b.searchByKey(r.query.get("publicKey")));
        s.route("/card/vc/code", r -> b.code(r.query.get("did")));
        s.route("/card/vc/list", r -> b.list(r.query));
        s.route("/card/vc/get/", r -> b.credential(r.path.substring("/card/vc/get/".length()), r.query, r.query.get("applicantDid")));
        s.route("/status/v1/", r -> b.status(r.path.substring("/status/v1/".length())));
        s.route("/card/identity/check", r -> {
            JSONObject req = JSON.parseObject(r.body);
            if (!validIdentity(req.getString("name"), req.getString("idNumber"))) {
                return fail(400, "姓名或身份证号有误");
            }
            return b.issue(req.getString("did"), "MembersCredential", map("name", req.getString("name"), "idNumber", req.getString("idNumber")));
        });
        s.route("/card/phone/verify", r -> b.verifyPhone(r.query.get("code"), r.query.get("did"), JSON.parseObject(r.body).getString("mobileNumber")));
        s.route("/card/vc/did", r -> ok(b.listOf(r.query.get("did")), 200));
        s.route("/card/vc/status", r -> b.setStatus(JSON.parseObject(r.body)));
        s.route("/card/template/version", r -> templates());
        // a template's pages: the credential's page (content.html) asks the wallet for the credential (h5.initData)
        // and is handed it through setData(json); the overview shows the type
        s.route("/card/template/download", r -> "<html><body><h3>" + r.query.get("vcType") + "</h3>" + ("content.html".equals(r.query.get("page"))
                ? "<pre id=\"vc\"></pre><script>function setData(s){document.getElementById('vc').textContent=s}"
                + "window.h5&&h5.initData()</script>" : "") + "</body></html>");
        s.route("/card/auth/reverse", r -> b.reverse(JSON.parseObject(r.body)));
        s.route("/card/auth/reverse/union", r -> b.reverse(JSON.parseObject(r.body)));
        s.route("/card/vc/apply/newforms", r -> b.applyNewForms(JSON.parseObject(r.body), r.query));
        // Always answers result true, whatever is sent.
        s.route("/card/auth/status", r -> "{\"result\":\"true\"}");
        // Nothing is sent or stored; the answer is an empty object with code 0.
        s.route("/card/phone/push", r -> ok(new JSONObject(), 0));
        s.route("/card/identity/verify", r -> {
            JSONObject req = JSON.parseObject(r.body);
            boolean valid = validIdentity(req.getString("name"), req.getString("idCard"));
            JSONObject data = new JSONObject();
            data.put("verifyResult", valid ? 1 : 0);
            data.put("message", valid ? "核验通过" : "姓名或身份证号有误");
            return ok(data, 200);
        });
        // Only looks for a multipart file in the body. The photo itself is not examined, and any
        // upload gets a fresh token.
        s.route("/ctidAuth/auth", r -> r.body.contains("filename=") ? ok(map("token", IdUtil.simpleUUID()), 200) : fail(400, "没有人像照片"));
        s.route("/card/face/init", r -> ok(IdUtil.simpleUUID(), 200));
        // Always reports verifyResult T with a new token; no face is checked.
        s.route("/card/face/status", r -> ok(map("verifyResult", "T", "token", IdUtil.simpleUUID()), 200));
        s.route("/card/sign", r -> b.checkSign(JSON.parseObject(r.body)));
        s.route("/card/auth/upload", r -> b.upload(JSON.parseObject(r.body)));
        // The issuer's own document is registered, so DID lookups and searches by public key also
        // find the issuer.
        b.didDocuments.put(ISSUER_DID, "{\"id\":\"" + ISSUER_DID + "\",\"authentication\":[{\"id\":\"" + ISSUER_DID
                + "#keys-0\",\"type\":\"SM2\",\"publicKey\":\"" + ISSUER_PUBLIC_KEY + "\"}]}");
        return b;
    }

    /**
     * An uploaded authorisation: the holder's signature on a one-time code and, when it is encrypted
     * for this server's DID, the presentation it decrypts, signed by the holder, each credential's
     * content leading to the Merkle root its issuer signed.
     */
    private String upload(JSONObject req) {
        String did = req.getString("authorizationDid");
        if (holderKeyIndex(did, map("code", req.getString("authenticationCode"), "sign", req.getString("authenticationCodeSignature"),
                "keyId", req.getString("authenticationSecretKeyId"))) < 0) {
            return fail(401, "签名校验失败");
        }
        // Only authorisations addressed to this issuer are decrypted and checked. Others are kept
        // as sent, without a presentation, so presented() skips them.
        if (ISSUER_DID.equals(req.getString("applyDid"))) {
            String key = sm2.decryptionData(ISSUER_PRIVATE_KEY, req.getString("encryptSymmetricKey"));
            String vp = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM4).decryptionData(key, req.getString("authorizationData"));
            if (!presentationValid(did, JSON.parseObject(vp, VerifiablePresentation.class))) {
                return fail(401, "授权数据校验失败");
            }
            req.put("presentation", JSON.parseObject(vp));
        }
        synchronized (authorizations) {
            authorizations.add(req);
        }
        return ok("true", 1);
    }

    /** The DID that presented a credential of the type for the uuid, and that credential's content; or null. */
    JSONObject presented(String uuid, String type) {
        synchronized (authorizations) {
            for (JSONObject a : authorizations) {
                if (!a.containsKey("presentation") || !uuid.equals(a.getString("uuidServiceCode"))) {
                    continue;
                }
                for (Object o : a.getJSONObject("presentation").getJSONArray("verifiableCredential")) {
                    if (((JSONObject) o).getJSONArray("type").contains(type)) {
                        JSONObject found = new JSONObject();
                        found.put("did", a.getString("authorizationDid"));
                        found.put("content", ((JSONObject) o).getJSONObject("credentialSubject").getJSONObject("content"));
                        return found;
                    }
                }
            }
        }
        return null;
    }

    private boolean presentationValid(String holder, VerifiablePresentation vp) {
        Map<?, ?> proof = (Map<?, ?>) vp.getProof();
        String method = String.valueOf(proof.get("verificationMethod"));
        String holderKey = JSON.parseObject(didDocuments.get(holder)).getJSONArray("authentication")
                .getJSONObject(Integer.parseInt(method.substring(method.lastIndexOf('-') + 1))).getString("publicKey");
        vp.setProof(null);
        // The signature is checked over the presentation with its proof removed, and the holder
        // named in it must be the DID whose code signature passed.
        boolean valid = holder.equals(vp.getHolder()) && sm2.verifySignData(holderKey, DidUtils.generatePresentation(vp), String.valueOf(proof.get("signatureValue")));
        for (Object o : vp.getVerifiableCredential()) {
            JSONObject subject = ((JSONObject) o).getJSONObject("credentialSubject");
            JSONObject certificate = subject.getJSONObject("merkleCertificate");
            JSONObject content = subject.getJSONObject("content");
            List<String> leaves = new ArrayList<>();
            // A selectively shared credential lists its leaves under publish: a given hash stands
            // for a hidden field, and the other leaves are rehashed from the shown value and salt.
            // Otherwise every content key is rehashed in sorted order, with salts derived from the
            // seed, as issue() builds them.
            if (subject.containsKey("publish")) {
                for (Object p : subject.getJSONArray("publish")) {
                    JSONObject leaf = (JSONObject) p;
                    leaves.add(leaf.containsKey("hash") ? leaf.getString("hash")
                            : MerkleTreeUtil.leafHash(leaf.getString("key"), content.getString(leaf.getString("key")), leaf.getString("salt")));
                }
            } else {
                for (String k : new TreeMap<>(content).keySet()) {
                    leaves.add(MerkleTreeUtil.leafHash(k, content.getString(k), MerkleTreeUtil.salt(certificate.getString("seed"), k)));
                }
            }
            valid &= certificate.getString("merkleRoot").equals(MerkleTreeUtil.root(leaves))
                    && sm2.verifySignData(ISSUER_PUBLIC_KEY, certificate.getString("merkleRoot"), certificate.getString("rootSignature"));
        }
        return valid;
    }

    private String register(JSONObject req) {
        // Both the insert and the upchain routes only store the document under its DID, replacing
        // any earlier one.
        String doc = req.containsKey("didDocument") ? req.getString("didDocument") : req.getString("didDocumentStr");
        String did = req.getString("did");
        if (did == null) {
            did = JSON.parseObject(doc).getString("id");
        }
        didDocuments.put(did, doc);
        return ok(did, 200);
    }

    private String didDocument(String did) {
        String doc = didDocuments.get(did);
        return doc == null ? fail(404, "DID 不存在") : ok(searchResult(doc), 200);
    }

    private String searchByKey(String publicKey) {
        for (String doc : didDocuments.values()) {
            for (Object a : JSON.parseObject(doc).getJSONArray("authentication")) {
                if (publicKey.equals(((JSONObject) a).getString("publicKey"))) {
                    // the wallet rebuilds its card from this: the DID and the key that matched
                    JSONObject found = new JSONObject();
                    found.put("value", JSON.parseObject(doc).getString("id"));
                    found.put("publicKey", publicKey);
                    return ok(found, 200);
                }
            }
        }
        return fail(404, "没有该公钥的 DID");
    }

    private static JSONObject searchResult(String doc) {
        JSONObject result = new JSONObject();
        result.put("value", doc);
        result.put("publicKey", JSON.parseObject(doc).getJSONArray("authentication").getJSONObject(0).getString("publicKey"));
        return result;
    }

    private String code(String did) {
        String code = IdUtil.simpleUUID();
        codes.put(code, did);
        JSONObject data = new JSONObject();
        data.put("code", code);
        data.put("applicantDid", ISSUER_DID);
        return ok(data, 200);
    }

    private String list(Map<String, String> q) {
        String did = q.get("did");
        if (holderKeyIndex(did, q) < 0) {
            return fail(401, "签名校验失败");
        }
        return ok(listOf(did), 200);
    }

    private List<JSONObject> listOf(String did) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject vc : credentials.getOrDefault(did, new LinkedHashMap<>()).values()) {
            JSONObject item = new JSONObject();
            item.put("vcId", vc.getString("vcId"));
            item.put("vcType", vc.getString("vcType"));
            item.put("status", vc.getIntValue("status"));
            item.put("issueTime", vc.getString("issueTime"));
            item.put("issuerDid", ISSUER_DID);
            item.put("vcGetUrl", baseUrl + "/card/vc/get/" + vc.getString("vcId"));
            list.add(item);
        }
        return list;
    }

    /**
     * Issues a phone credential for a code that verified the mobile by SMS, or, to renew it, for a
     * DID code of a holder that already holds a credential of that phone.
     */
    private String verifyPhone(String code, String did, String mobile) {
        // A renewal is matched by searching the stored credential JSON for the mobile number as
        // text.
        boolean renewal = did != null && did.equals(codes.get(code)) && credentials.getOrDefault(did, new LinkedHashMap<>()).values().stream()
                .anyMatch(vc -> vc.getString("vc").contains("\"mobileNumber\":\"" + mobile + "\""));
        if (mobile == null || !(mobile.equals(phoneCodes.remove(code)) || renewal)) {
            return fail(401, "手机号未验证");
        }
        return issue(did, "PhoneNumberCredential", map("mobileNumber", mobile));
    }

    /** A name of two or more Chinese characters (with the middle dot) and an 18-digit ID number whose date and check digit hold. */
    static boolean validIdentity(String name, String idNumber) {
        // Only the format is checked: the name's characters, and the ID number's own date and
        // check digit. Any pair that passes gets a MembersCredential from /card/identity/check.
        return name != null && name.matches("[\\u4e00-\\u9fa5·]{2,}") && idNumber != null && IdcardUtil.isValidCard18(idNumber);
    }

    /** A signature, by the DID's first key, over the hash a scanned code asked to sign. */
    private String checkSign(JSONObject req) {
        String doc = didDocuments.get(String.valueOf(req.getString("applicantDid")));
        String key = doc == null ? null : JSON.parseObject(doc).getJSONArray("authentication").getJSONObject(0).getString("publicKey");
        return key != null && sm2.verifySignData(key, req.getString("hash"), req.getString("sign")) ? ok("true", 200) : fail(401, "签名校验失败");
    }

    /** A holder changes a credential's status (3: deleted). */
    private String setStatus(JSONObject req) {
        // Any status value is stored as sent. Status 3 does not remove the credential, so list and
        // get still return it.
        JSONObject vc = credentials.getOrDefault(req.getString("did"), new LinkedHashMap<>()).get(req.getString("vcId"));
        if (vc == null) {
            return fail(404, "凭证不存在");
        }
        vc.put("status", req.getIntValue("status"));
        return ok("true", 200);
    }

    /** A reverse authorisation: the issuer asks the holder for credentials before issuing one of the type. */
    private String reverse(JSONObject req) {
        String uuid = IdUtil.simpleUUID();
        codes.put("reverse:" + uuid, req.getString("did") + "|" + req.getString("type"));
        JSONObject data = new JSONObject();
        data.put("did", ISSUER_DID);
        data.put("uuid", uuid);
        return ok(data, 200);
    }

    /**
     * Issues a new-forms worker credential to a holder that signed a code, after its reverse
     * authorisation and the presentation it uploaded for it.
     */
    private String applyNewForms(JSONObject req, Map<String, String> q) {
        String did = req.getString("did");
        String uuid = req.getString("uuid");
        boolean presented;
        synchronized (authorizations) {
            presented = authorizations.stream().anyMatch(a -> uuid != null && uuid.equals(a.getString("uuidServiceCode")));
        }
        if (holderKeyIndex(did, q) < 0 || !presented || !(did + "|NewFormsWorkersCredential").equals(codes.get("reverse:" + uuid))) {
            return fail(401, "未通过认证");
        }
        JSONObject issued = JSON.parseObject(issue(did, "NewFormsWorkersCredential", map("did", did)));
        String url = issued.getJSONObject("data").getString("url");
        return credential(url.substring(url.lastIndexOf('/') + 1), q, did);
    }

    /** The credential, SM4-encrypted; the SM4 key SM2-encrypted for the key that signed the code. */
    private String credential(String vcId, Map<String, String> q, String did) {
        int keyIndex = holderKeyIndex(did, q);
        JSONObject vc = credentials.getOrDefault(did, new LinkedHashMap<>()).get(vcId);
        if (keyIndex < 0 || vc == null) {
            return fail(401, "无权获取该凭证");
        }
        EncryptionStrategy sm4 = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM4);
        String symmetricKey = (String) sm4.generateKey().get("publicKey");
        String holderKey = JSON.parseObject(didDocuments.get(did)).getJSONArray("authentication").getJSONObject(keyIndex).getString("publicKey");
        JSONObject data = new JSONObject();
        data.put("vcId", vcId);
        data.put("vcData", sm4.applyDataEncryption(symmetricKey, vc.getString("vc")));
        data.put("symmetricSecretKey", sm2.applyDataEncryption(holderKey, symmetricKey));
        data.put("requesterKeyId", String.valueOf(keyIndex));
        data.put("vcVersion", "1");
        return ok(data, 200);
    }

    private String status(String vcId) {
        for (Map<String, JSONObject> held : credentials.values()) {
            if (held.containsKey(vcId)) {
                return ok(map("status", String.valueOf(held.get(vcId).getIntValue("status"))), 200);
            }
        }
        return fail(404, "凭证不存在");
    }

    /**
     * The index of the DID key (keyId "...#keys-N") whose signature over the one-time code checks
     * out, or -1. Each code is used once per list and its fetches, so it stays valid for the DID.
     */
    private int holderKeyIndex(String did, Map<String, String> q) {
        String doc = did == null ? null : didDocuments.get(did);
        String keyId = q.get("keyId");
        if (doc == null || keyId == null || !did.equals(codes.get(q.get("code")))) {
            return -1;
        }
        List<Object> keys = JSON.parseObject(doc).getJSONArray("authentication");
        for (int i = 0; i < keys.size(); i++) {
            JSONObject key = (JSONObject) keys.get(i);
            if (keyId.equals(key.getString("id"))) {
                return sm2.verifySignData(key.getString("publicKey"), q.get("code"), q.get("sign")) ? i : -1;
            }
        }
        return -1;
    }

    /** Issues a credential of the type with the content to a registered DID. */
    String issue(String did, String type, TreeMap<String, String> content) {
        if (did == null || !didDocuments.containsKey(did)) {
            return fail(404, "DID 不存在");
        }
        String vcId = IdUtil.simpleUUID();
        String seed = IdUtil.simpleUUID();
        List<String> leaves = new ArrayList<>();
        for (Map.Entry<String, String> e : content.entrySet()) {
            leaves.add(MerkleTreeUtil.leafHash(e.getKey(), e.getValue(), MerkleTreeUtil.salt(seed, e.getKey())));
        }
        MerkleCertificate certificate = new MerkleCertificate();
        certificate.setSeed(seed);
        certificate.setMerkleRoot(MerkleTreeUtil.root(leaves));
        certificate.setRootSignature(sign(certificate.getMerkleRoot()));
        certificate.setSignMethod("SM2");
        CredentialSubject subject = new CredentialSubject();
        subject.setId(did);
        subject.setContent(content);
        subject.setMerkleCertificate(certificate);
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        CredentialStatus status = new CredentialStatus();
        status.setId(baseUrl + "/status/v1/" + vcId);
        status.setType("CredentialStatusList");
        VerifiableCredential vc = new VerifiableCredential();
        vc.setId(vcId);
        vc.setType(Arrays.asList("VerifiableCredential", type));
        vc.setIssuer(ISSUER_DID);
        vc.setValidFrom(now);
        vc.setCredentialSubject(subject);
        vc.setCredentialStatus(status);
        vc.setProof(map("type", "SM2", "verificationMethod", ISSUER_DID + "#keys-0", "signatureValue", sign(DidUtils.generateCredential(vc))));
        JSONObject held = new JSONObject();
        held.put("vcId", vcId);
        held.put("vcType", "VerifiableCredential," + type);
        held.put("issueTime", String.valueOf(System.currentTimeMillis()));
        held.put("status", 1);
        held.put("vc", DidUtils.generateCredential(vc));
        credentials.computeIfAbsent(did, k -> new LinkedHashMap<>()).put(vcId, held);
        JSONObject data = new JSONObject();
        data.put("did", did);
        data.put("url", baseUrl + "/card/vc/get/" + vcId);
        data.put("vcVersion", "1");
        return ok(data, 200);
    }

    private String sign(String text) {
        SecretKey key = new SecretKey();
        key.setPrivateKey(ISSUER_PRIVATE_KEY);
        key.setJsonString(text);
        return sm2.applySignData(key);
    }

    private static TreeMap<String, String> map(String... keysAndValues) {
        TreeMap<String, String> map = new TreeMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static byte[] random(int length) {
        byte[] bytes = new byte[length];
        new SecureRandom().nextBytes(bytes);
        return bytes;
    }

    /** One template, version 1, for each credential type this server issues; all show as certificates. */
    private static String templates() {
        // The list is fixed. Each vcType joins the base type and the type with a comma, as the
        // held credentials' vcType does.
        JSONArray list = new JSONArray();
        for (String type : new String[]{"MembersCredential", "WorkerMembersCredential", "PhoneNumberCredential",
                "NewFormsWorkersCredential", "UnionCredential", "UnitCredential"}) {
            list.add(map("vcType", "VerifiableCredential," + type, "sort", "certificate", "version", "1"));
        }
        return list.toJSONString();
    }

    static String ok(Object data, int code) {
        JSONObject body = new JSONObject();
        body.put("code", code);
        body.put("msg", "success");
        body.put("data", data);
        return body.toJSONString();
    }

    static String fail(int code, String msg) {
        JSONObject body = new JSONObject();
        body.put("code", code);
        body.put("msg", msg);
        return body.toJSONString();
    }
}
