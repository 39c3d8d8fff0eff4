/*
 * Checks the SDK's DID, key and crypto calls end to end: it makes DIDs and a two-key DID document,
 * signs and verifies with SM2, round-trips text through SM4 and wraps the SM4 key with SM2, and
 * checks a holder-signed presentation. Keys come from fixed seeds through privateHex and
 * publicHex, so a test can rebuild the same key pair whenever it needs it. The sign helper fills a
 * SecretKey and hands it to the SM2 strategy. The tests keep no fields, so none depends on another
 * having run.
 */
package com.vellavel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.vellavel.sdk.build.ServiceBuilder;
import com.vellavel.sdk.enums.ChainEnum;
import com.vellavel.sdk.enums.EncryptionEnum;
import com.vellavel.sdk.enums.ServiceEnum;
import com.vellavel.sdk.impl.DidServer;
import com.vellavel.sdk.impl.PresentationServer;
import com.vellavel.sdk.protocol.Authentication;
import com.vellavel.sdk.protocol.DidDocument;
import com.vellavel.sdk.protocol.SecretKey;
import com.vellavel.sdk.protocol.Service;
import com.vellavel.sdk.protocol.VerifiablePresentation;
import com.vellavel.sdk.protocol.external.PresentationExternal;
import com.vellavel.sdk.utils.DidUtils;
import com.vellavel.sdk.utils.RayDidKeyUtil;
import com.vellavel.sdk.utils.SM2Algorithm;

import org.junit.Test;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

/** The SDK's jobs as the card module calls them. */
public class DidSdkTest {

    /** A private key derived as the wallet derives its keys: HmacSHA512 of a seed, first 256 bits. */
    private static String privateHex(String seed) {
        // The same seed always gives the same key. That lets a test re-derive a public key from
        // its seed alone, as the document test does for m/0/1/0 and the presentation test does for
        // the holder.
        return RayDidKeyUtil.toHexString(RayDidKeyUtil.HmacSha512(seed, "test seed").substring(0, 256));
    }

    private static String publicHex(String privateHex) {
        // The 16 gives the radix of the private key string; the 129-digit length of the result is
        // pinned by the signature test.
        return SM2Algorithm.getPublicKey(privateHex, 16).publicKeyHex;
    }

    private static String sign(String privateHex, String data) {
        SecretKey secretKey = new SecretKey();
        secretKey.setPrivateKey(privateHex);
        secretKey.setJsonString(data);
        // The strategy takes both the private key and the text from the SecretKey, so both setters
        // must run before this call.
        return EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2).applySignData(secretKey);
    }

    @Test
    public void didAndDocumentWithTwoSm2Keys() {
        DidServer didServer = new DidServer();
        String did = didServer.generateDid(ChainEnum.RAY_UNION_CHAIN);
        // The pattern pins the format: chain prefix, 64 lowercase hex digits, version. The second
        // call must give another DID, so the hex part is not fixed per chain.
        assertTrue(did, did.matches("did:acftuid:1:[0-9a-f]{64}:version1\\.0"));
        assertNotEquals(did, didServer.generateDid(ChainEnum.RAY_UNION_CHAIN));

        ArrayList<Authentication> authentications = new ArrayList<>();
        for (String seed : new String[]{"m/0/0/0", "m/0/1/0"}) {
            Authentication authentication = new Authentication();
            authentication.setId(did);
            authentication.setPublicKey(publicHex(privateHex(seed)));
            authentication.setType("SM2");
            authentications.add(authentication);
        }
        // Both authentications start with the bare DID as id. The asserts below show that this
        // call rewrites them by list position to did#keys-0 and did#keys-1. It must therefore run
        // before the service copies its id from entry 0, or the service would carry the bare DID.
        DidUtils.updateAuthentication(authentications);
        String didDoc = didServer.generateDidDocument(new ServiceBuilder().buildId(did).buildAuthentication(authentications)
                .buildService(new Service(authentications.get(0).getId(), ServiceEnum.getValueByKey("0"), "")).build());

        // The document is read back with Gson for its fields, while @context is read from the raw
        // JSON with fastjson.
        DidDocument document = new Gson().fromJson(didDoc, DidDocument.class);
        assertEquals(did, document.getId());
        assertEquals(did + "#keys-0", document.getAuthentication().get(0).getId());
        assertEquals(did + "#keys-1", document.getAuthentication().get(1).getId());
        assertEquals(publicHex(privateHex("m/0/1/0")), document.getAuthentication().get(1).getPublicKey());
        assertEquals(did + "#keys-0", document.getService().get(0).getId());
        assertEquals("https://www.w3.org/ns/did/v1", JSON.parseObject(didDoc).getJSONArray("@context").getString(0));
        // A service key with no entry gives null rather than throwing.
        assertNull(ServiceEnum.getValueByKey("9"));
    }

    @Test
    public void signatureVerifiesWithItsPublicKeyOnly() {
        String privateHex = privateHex("signer");
        String publicHex = publicHex(privateHex);
        assertEquals("the SDK's public key drops the leading zero", 129, publicHex.length());
        EncryptionStrategy sm2 = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
        String signature = sign(privateHex, "code-1234");

        assertTrue(sm2.verifySignData(publicHex, "code-1234", signature));
        // A text one digit off, another key's public half, and a string that is no signature must
        // each give false, not an exception.
        assertFalse(sm2.verifySignData(publicHex, "code-1235", signature));
        assertFalse(sm2.verifySignData(publicHex(privateHex("other")), "code-1234", signature));
        assertFalse(sm2.verifySignData(publicHex, "code-1234", "not a signature"));
    }

    @Test
    public void sm4AndSm2EncryptionRoundTrips() {
        EncryptionStrategy sm4 = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM4);
        // Even the symmetric SM4 key is stored under "publicKey" in the map; each call makes a new
        // key.
        String key = (String) sm4.generateKey().get("publicKey");
        assertNotEquals(key, sm4.generateKey().get("publicKey"));
        String cipher = sm4.applyDataEncryption(key, "{\"vp\":\"凭证\"}");
        assertNotEquals("{\"vp\":\"凭证\"}", cipher);
        assertEquals("{\"vp\":\"凭证\"}", sm4.decryptionData(key, cipher));
        try {
            sm4.decryptionData((String) sm4.generateKey().get("publicKey"), cipher);
            // If the wrong key returned text instead of throwing, fail() raises an AssertionError,
            // which the RuntimeException catch below does not swallow, so the test fails.
            fail("another SM4 key opened the data");
        } catch (RuntimeException expected) {
        }

        // the symmetric key travels encrypted to the receiver's 129-digit DID-document key
        EncryptionStrategy sm2 = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
        String receiverPrivate = privateHex("receiver");
        // The SM2 strategy encrypts with the receiver's public key and decrypts with the matching
        // private key, the reverse of the key roles in signing.
        String wrapped = sm2.applyDataEncryption(publicHex(receiverPrivate), key);
        assertEquals(key, sm2.decryptionData(receiverPrivate, wrapped));
        try {
            sm2.decryptionData(privateHex("someone else"), wrapped);
            fail("another SM2 key opened the data");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void presentationCarriesTheCredentialsSignedByTheHolder() {
        String holder = new DidServer().generateDid(ChainEnum.RAY_UNION_CHAIN);
        String holderPrivate = privateHex("holder");
        LinkedList<Object> vcCombination = new LinkedList<>();
        vcCombination.add(JSONObject.parseObject("{\"id\":\"vc-1\",\"type\":[\"VerifiableCredential\",\"PhoneNumberCredential\"]}"));
        vcCombination.add(JSONObject.parseObject("{\"id\":\"vc-2\",\"type\":[\"VerifiableCredential\",\"MembersCredential\"]}"));
        PresentationExternal external = new PresentationExternal();
        external.setHolder(holder);
        // With sort 1 the proof is expected to name holder#keys-1 as its verification method.
        external.setSort(1);
        external.setEncryptionType(EncryptionEnum.RAY_SM2);
        // No DID document ties this key to the holder here; the check verifies against the public
        // key derived from the same seed.
        external.setPrivateHex(holderPrivate);
        external.setVcCombination(vcCombination);

        String vpJson = new PresentationServer().generatePresentation(external);

        VerifiablePresentation vp = JSON.parseObject(vpJson, VerifiablePresentation.class);
        assertEquals(holder, vp.getHolder());
        assertEquals(2, vp.getVerifiableCredential().size());
        assertEquals("vc-2", ((JSONObject) vp.getVerifiableCredential().get(1)).getString("id"));
        Map<?, ?> proof = (Map<?, ?>) vp.getProof();
        assertEquals(holder + "#keys-1", proof.get("verificationMethod"));
        // the signature covers the presentation without its proof
        String signature = (String) proof.get("signatureValue");
        // The proof must be cleared before the text is rebuilt. Otherwise the rebuilt text would
        // include the proof and no longer match what the holder signed.
        vp.setProof(null);
        EncryptionStrategy sm2 = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
        assertTrue(sm2.verifySignData(publicHex(holderPrivate), DidUtils.generatePresentation(vp), signature));
        // Dropping vc-2 changes the rebuilt text, so the same signature must now fail. This shows
        // the credentials are covered by the signature.
        vp.getVerifiableCredential().removeLast();
        assertFalse(sm2.verifySignData(publicHex(holderPrivate), DidUtils.generatePresentation(vp), signature));
    }
}
