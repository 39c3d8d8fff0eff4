/*
 * Drives the card module end to end against the local server that StandInServer starts. Before
 * each test, setUp sets the default time zone so the device clock reads noon, starts the server
 * and initialises DigitalPocket for ENV_GRAY. createCard repeats the create-card screens: it draws
 * a mnemonic, derives two SM2 child keys, registers a DID document, then writes the card and its
 * password-encrypted secrets to MMKV. The tests read those MMKV entries back through EncryptUtil,
 * FingerPrintUtil, SyncCredentialTask, DigitalPocket and LoginByPhoneViewModel. Asynchronous
 * answers are polled by sleeping and idling the main looper, and tearDown closes what each test
 * left running before it stops the server.
 */
package com.dordevik.digitalcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.dordevik.common.net.Api;
import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.bean.CardInfoBean;
import com.dordevik.digitalcard.bean.CardKeyBean;
import com.dordevik.digitalcard.bean.CardPrivacyInformationBean;
import com.dordevik.digitalcard.bean.LocalVcBean;
import com.dordevik.digitalcard.bean.request.CheckIdentityRequestBean;
import com.dordevik.digitalcard.bean.request.RegisterDidReqBean;
import com.dordevik.digitalcard.mvvm.main.LoginByPhoneViewModel;
import com.dordevik.digitalcard.net.ApiService;
import com.dordevik.digitalcard.net.SyncCredentialTask;
import com.dordevik.digitalcard.openapi.AuthDidAndVCResponse;
import com.dordevik.digitalcard.openapi.AuthDidResponse;
import com.dordevik.digitalcard.openapi.BaseResponse;
import com.dordevik.digitalcard.openapi.CommonResponse;
import com.dordevik.digitalcard.openapi.DidResponse;
import com.dordevik.digitalcard.openapi.DigitalPocket;
import com.dordevik.digitalcard.openapi.EnvEnum;
import com.dordevik.digitalcard.openapi.QrCodeResponse;
import com.dordevik.digitalcard.util.EncryptUtil;
import com.dordevik.digitalcard.util.FingerPrintUtil;
import com.dordevik.digitalcard.util.key.KeyBean;
import com.dordevik.digitalcard.util.key.KeyManager;
import com.dordevik.digitalcard.util.merkle.MerkleTreeUtil;
import com.vellavel.sdk.EncryptionContext;
import com.vellavel.sdk.EncryptionStrategy;
import com.vellavel.sdk.build.ServiceBuilder;
import com.vellavel.sdk.enums.ChainEnum;
import com.vellavel.sdk.enums.EncryptionEnum;
import com.vellavel.sdk.enums.ServiceEnum;
import com.vellavel.sdk.impl.DidServer;
import com.vellavel.sdk.protocol.Authentication;
import com.vellavel.sdk.protocol.SecretKey;
import com.vellavel.sdk.protocol.Service;
import com.vellavel.sdk.utils.DidUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cn.hutool.crypto.SmUtil;
import standin.CardBackend;
import standin.StandInServer;

/** The card module as the app reaches it: a card, its secrets, the credential sync and DigitalPocket. */
@RunWith(RobolectricTestRunner.class)
public class CardFlowTest {

    /**
     * Started in setUp and stopped in tearDown, so each test gets its own server.
     */
    private StandInServer server;
    private Application app;
    /**
     * The mnemonic from the last createCard call; it stays null until createCard has run.
     */
    private ArrayList<String> words;

    /** The device clock at noon: the member check's service hours are 08:00 to 17:00 (Utils.isMemberCheckEnable). */
    public static void atNoon() {
        // The offset is 12 minus the current UTC hour, so local hour = UTC hour + offset = 12; at
        // 03:40 UTC the offset is +9 and the local time is 12:40. For UTC hours 0 to 23 the offset
        // stays within -11 to +12, inside the ±18 that ZoneOffset.ofHours accepts. Minutes are
        // kept, so a test that runs past the hour ends up in 13:xx, still inside 08:00 to 17:00.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - LocalTime.now(ZoneOffset.UTC).getHour())));
    }

    /**
     * Pauses, stops and destroys the activities a test left open: their observers and the answers
     * still on their way would otherwise run on the shared main looper during the next test.
     */
    public static void endActivities() {
        // a credential sync still running answers on the main thread while its activity is open
        CountDownLatch drained = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs its tasks one at a time in submission order, so this countdown runs
        // only after every AsyncTask background step queued before it, such as a sync, has
        // finished; the await waits up to 10 seconds and its result is not checked.
        AsyncTask.SERIAL_EXECUTOR.execute(drained::countDown);
        try {
            drained.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Runs the results that finished tasks posted to the main thread while their activities
        // still exist.
        shadowOf(Looper.getMainLooper()).idle();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Stages are visited from most to least advanced, and each activity gets only the
        // callbacks it still owes: a resumed one is paused, stopped and destroyed; a paused,
        // started or restarted one is stopped and destroyed; a stopped or created one is only
        // destroyed.
        for (Stage stage : new Stage[]{Stage.RESUMED, Stage.PAUSED, Stage.STARTED, Stage.RESTARTED, Stage.STOPPED, Stage.CREATED}) {
            // Iterating a copy keeps the loop independent of the registry's own collection while
            // the callbacks move activities to other stages.
            for (Activity activity : new ArrayList<>(ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage))) {
                if (stage == Stage.RESUMED) {
                    instrumentation.callActivityOnPause(activity);
                }
                if (stage != Stage.STOPPED && stage != Stage.CREATED) {
                    instrumentation.callActivityOnStop(activity);
                }
                instrumentation.callActivityOnDestroy(activity);
            }
        }
        // Runs whatever the destroy callbacks posted, so nothing is left for the next test's
        // looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() throws Exception {
        // The clock must be set before any code reads the time.
        atNoon();
        // tearDown undoes this by stopping the server and clearing StandInServer.HOST_PROPERTY.
        server = StandInServer.startAndPoint();
        app = RuntimeEnvironment.getApplication();
        DigitalPocket.instance().init(app, EnvEnum.ENV_GRAY);
    }

    @After
    public void tearDown() {
        endActivities();
        // Per TimeZone.setDefault, null restores the default the JVM started with, undoing atNoon.
        TimeZone.setDefault(null);
        server.stop();
        System.clearProperty(StandInServer.HOST_PROPERTY);
    }

    /** Creates and registers a card as the create-card screens do: keys, DID document, encrypted secrets. */
    String createCard(String password) {
        // m/0/0/0 and m/0/1/0 become the DID's two authentications in that order; the tests later
        // read the second one back as EncryptUtil.getCardPrivateKey(1) and as "SM2#keys-1".
        KeyManager keys = KeyManager.getInstance();
        words = keys.getMnemonic();
        String seed = keys.getSeedBin(words);
        KeyBean m0 = keys.getSonKey(seed, "m/0/0/0");
        KeyBean m1 = keys.getSonKey(seed, "m/0/1/0");
        DidServer didServer = new DidServer();
        String did = didServer.generateDid(ChainEnum.RAY_UNION_CHAIN);
        List<Authentication> list = new ArrayList<>();
        for (KeyBean k : Arrays.asList(m0, m1)) {
            Authentication a = new Authentication();
            a.setId(did);
            a.setPublicKey(k.getPublicHex());
            a.setType("SM2");
            list.add(a);
        }
        DidUtils.updateAuthentication(list);
        String didDoc = didServer.generateDidDocument(new ServiceBuilder().buildId(did).buildAuthentication(list)
                .buildService(new Service(list.get(0).getId(), ServiceEnum.getValueByKey("0"), "")).build());
        RegisterDidReqBean register = new RegisterDidReqBean();
        register.setDid(did);
        register.setDidDocument(didDoc);
        // Registration must answer 200 before anything is stored locally; the pocket test later
        // finds this DID by the first key's public hex.
        assertEquals(200, Api.getService(ApiService.class).insertDid(register).blockingFirst().code.intValue());

        CardInfoBean.DIDAccountBean account = new CardInfoBean.DIDAccountBean();
        account.did = did;
        account.setDidDoc(didDoc);
        account.setImage("2");
        List<CardKeyBean> createKeys = new ArrayList<>();
        for (KeyBean k : Arrays.asList(m0, m1)) {
            CardKeyBean key = new CardKeyBean();
            key.setPath(k.getPath());
            key.setPublicKey(k.getPublicHex());
            createKeys.add(key);
        }
        account.setCreateKeyRequests(createKeys);
        CardInfoBean card = new CardInfoBean();
        card.setCurrentDID(account);
        card.setDidAccounts(new ArrayList<>(Arrays.asList(account)));
        // The card is kept both as JSON under CARD_INFO and in App's in-memory copy, and
        // DigitalPocket.hasPocket then reports its current DID.
        MMKVUtil.get().setString("CARD_INFO", GsonUtils.toJson(card));
        App.get().setCardInfo(card);
        CardPrivacyInformationBean secrets = new CardPrivacyInformationBean();
        secrets.setMnemonic(words);
        // The SM4 key is EncryptUtil.bySHA1(password), which the first test shows is 16 bytes (the
        // 128-bit SM4 key size). The encrypted JSON holds only the mnemonic.
        byte[] encrypted = SmUtil.sm4(EncryptUtil.bySHA1(password)).encrypt(GsonUtils.toJson(secrets));
        // ISO-8859-1 maps each byte 0 to 255 to exactly one char and back, so the ciphertext
        // survives being stored as a String; decoding it as UTF-8 would replace invalid byte
        // sequences.
        MMKVUtil.get().setString("CARD_PRIVATE_INFO", new String(encrypted, StandardCharsets.ISO_8859_1));
        // The password is stored a second time, encrypted by FingerPrintUtil, so that fingerprint
        // login can recover it.
        MMKVUtil.get().setString("CARD_ENCRYPT_PWD", FingerPrintUtil.getInstance().encrypt(password));
        return did;
    }

    @Test
    public void passwordKeyOpensTheStoredSecretsOnlyWithTheSamePassword() {
        createCard("1234");
        // Rebuilds the second key the long way: it decrypts CARD_PRIVATE_INFO with the same
        // password, parses the mnemonic, turns it into a seed and derives m/0/1/0.
        KeyBean expected = KeyManager.getInstance().getSonKey(
                KeyManager.getInstance().getSeedBin(GsonUtils.fromJson(new String(SmUtil.sm4(EncryptUtil.bySHA1("1234"))
                        .decrypt(MMKVUtil.get().getString("CARD_PRIVATE_INFO").getBytes(StandardCharsets.ISO_8859_1)), StandardCharsets.UTF_8),
                        CardPrivacyInformationBean.class).getMnemonic()), "m/0/1/0");
        assertEquals(16, EncryptUtil.bySHA1("1234").length);
        // Index 1 has to select the m/0/1/0 key, the second one createCard registered.
        assertEquals(expected.getPrivateHex(), EncryptUtil.getCardPrivateKey(1));
        assertEquals("1234", FingerPrintUtil.getInstance().decrypt(MMKVUtil.get().getString("CARD_ENCRYPT_PWD")));
        // A literal that encrypt did not produce makes decrypt return null instead of throwing.
        assertNull(FingerPrintUtil.getInstance().decrypt("bm90IGEgY2lwaGVydGV4dCBhdCBhbGw="));
        try {
            // A different 16-byte key makes the padding check on the last block fail with a
            // RuntimeException. fail() throws an AssertionError, which is an Error, so the catch
            // below does not swallow it.
            SmUtil.sm4(EncryptUtil.bySHA1("4321")).decrypt(MMKVUtil.get().getString("CARD_PRIVATE_INFO").getBytes(StandardCharsets.ISO_8859_1));
            fail("a wrong password opened the secrets");
        } catch (RuntimeException expectedFailure) {
            // bad padding: the wrong key
        }
        // the host has no fingerprint: fingerprint login answers as such a device does
        assertFalse(FingerPrintUtil.getInstance().isEnable(app));
        // The callbacks are collected so the test can require exactly one onFail, delivered before
        // fingerLogin returns, and no onSuccess.
        List<String> login = new ArrayList<>();
        FingerPrintUtil.getInstance().fingerLogin(Robolectric.buildActivity(android.app.Activity.class).setup().get(), new FingerPrintUtil.onLoginListener() {
            @Override
            public void onSuccess(String pwd) {
                login.add(pwd);
            }

            @Override
            public void onFail() {
                login.add("fail");
            }
        });
        assertEquals(Arrays.asList("fail"), login);
        // data SM2-encrypted for the second key comes back through decryptSm2Data
        EncryptionStrategy sm2 = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
        // Encrypting to the public half of m/0/1/0 and decrypting with key index 1 must give back
        // the plain text.
        assertEquals("sm4-key", EncryptUtil.decryptSm2Data(sm2.applyDataEncryption(expected.getPublicHex(), "sm4-key"), 1));
    }

    @Test
    public void syncStoresIssuedCredentialsAndDisclosureRevealsOnlyChosenFields() throws InterruptedException {
        String did = createCard("2580");
        // Nothing has been synced yet, so there is no member certificate.
        assertNull(DigitalPocket.instance().getCertificateInfo("member"));
        CheckIdentityRequestBean identity = new CheckIdentityRequestBean();
        identity.setDid(did);
        identity.setName("张三");
        identity.setIdNumber("110101199003078515");
        // After this identity check for the DID, the sync below receives one MembersCredential
        // that holds the checked name.
        assertEquals(200, Api.getService(ApiService.class).checkIdentity(identity, "").blockingFirst().code.intValue());

        List<Object> result = new ArrayList<>();
        // The callback adds both arguments, so a non-empty result means the sync has delivered.
        SyncCredentialTask task = new SyncCredentialTask((types, list) -> {
            result.add(types);
            result.add(list);
        });
        task.execute();
        // At most 1500 turns of 20 ms, about 30 seconds; each turn idles the main looper so the
        // task's main-thread result can run.
        for (int i = 0; i < 1500 && result.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("MembersCredential"), result.get(0));
        assertEquals(1, ((List<?>) result.get(1)).size());
        List<LocalVcBean> stored = App.get().getLocalCredentialList();
        assertEquals(1, stored.size());
        JSONObject vc = JSON.parseObject(stored.get(0).getVcData());
        assertEquals("张三", vc.getJSONObject("credentialSubject").getJSONObject("content").getString("name"));
        assertEquals(Arrays.asList("MembersCredential"), DigitalPocket.instance().getList());
        assertNotNull(DigitalPocket.instance().getCertificateInfo("member"));

        // Only "name" is disclosed: the content keeps just that field, the ID number appears
        // nowhere in the output, and the certificate's seed is dropped.
        JSONObject published = MerkleTreeUtil.generatePublishVc(stored.get(0).getVcData(), Arrays.asList("name"));
        JSONObject subject = published.getJSONObject("credentialSubject");
        assertEquals("{\"name\":\"张三\"}", subject.getJSONObject("content").toJSONString());
        assertFalse(published.toJSONString().contains("110101199003078515"));
        assertNull(subject.getJSONObject("merkleCertificate").getString("seed"));
        // the verifier rebuilds the root from the disclosed values and the hidden leaves' hashes
        List<String> leaves = new ArrayList<>();
        // The publish entries are the leaves in root order. A hidden field carries a finished
        // hash; a disclosed field carries a salt, and its hash is recomputed from the key, the
        // disclosed value and that salt.
        for (Object o : subject.getJSONArray("publish")) {
            JSONObject leaf = (JSONObject) o;
            String key = leaf.getString("key");
            leaves.add(leaf.containsKey("hash") ? leaf.getString("hash")
                    : MerkleTreeUtil.leafHash(key, subject.getJSONObject("content").getString(key), leaf.getString("salt")));
        }
        JSONObject certificate = subject.getJSONObject("merkleCertificate");
        assertEquals(certificate.getString("merkleRoot"), MerkleTreeUtil.root(leaves));
        EncryptionStrategy sm2 = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
        // The rebuilt root is the one signed under CardBackend.ISSUER_PUBLIC_KEY.
        assertTrue(sm2.verifySignData(CardBackend.ISSUER_PUBLIC_KEY, certificate.getString("merkleRoot"), certificate.getString("rootSignature")));
        // a changed disclosed value no longer reaches the signed root
        leaves.set(1, MerkleTreeUtil.leafHash("name", "李四", ((JSONObject) subject.getJSONArray("publish").get(1)).getString("salt")));
        assertFalse(certificate.getString("merkleRoot").equals(MerkleTreeUtil.root(leaves)));
    }

    @Test
    public void pocketIsNullWithoutCardAndHandsEachResponseTypeToTheHandler() {
        // With no card stored, hasPocket gives null and getDid gives an empty string.
        assertNull(DigitalPocket.instance().hasPocket());
        assertEquals("", DigitalPocket.instance().getDid());
        String did = createCard("0000");
        assertEquals(did, DigitalPocket.instance().hasPocket().did);
        // import: the same words find the registered DID by its first child key, and no DID for the next
        String seed = KeyManager.getInstance().getSeedBin(new ArrayList<>(words));
        ApiService api = Api.getService(ApiService.class);
        // Importing the same words finds the DID through the m/0/0/0 public key, while m/0/2/0 was
        // never registered and returns null data.
        assertEquals(did, api.searchDidByKey(KeyManager.getInstance().getSonKey(seed, "m/0/0/0").getPublicHex()).blockingFirst().data.getValue());
        assertNull(api.searchDidByKey(KeyManager.getInstance().getSonKey(seed, "m/0/2/0").getPublicHex()).blockingFirst().data);
        assertNotNull(DigitalPocket.instance().hasPocket().avatarBitmap);

        AuthDidResponse authDid = new AuthDidResponse();
        authDid.did = did;
        SecretKey key = new SecretKey();
        key.setPrivateKey(EncryptUtil.getCardPrivateKey(1));
        key.setJsonString("1234");
        // The signed text is "1234" under key index 1. In the checks below, "SM2#keys-1" verifies,
        // while "SM2#keys-0" or another text does not, so the part after '#' picks which key
        // verifies.
        authDid.encryptCode = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2).applySignData(key);
        authDid.encryptType = "SM2#keys-1";
        assertTrue(DigitalPocket.instance().verifySignature("1234", authDid.encryptCode, authDid.encryptType));
        assertFalse(DigitalPocket.instance().verifySignature("1234", authDid.encryptCode, "SM2#keys-0"));
        assertFalse(DigitalPocket.instance().verifySignature("4321", authDid.encryptCode, authDid.encryptType));

        AuthDidAndVCResponse authVc = new AuthDidAndVCResponse();
        authVc.vcList = Arrays.asList("{}");
        DidResponse didResponse = new DidResponse();
        didResponse.did = did;
        QrCodeResponse qr = new QrCodeResponse();
        qr.status = -3;
        qr.uuid = "u-1";
        CommonResponse reset = new CommonResponse(5);
        reset.errorCode = -2;
        reset.errorMsg = "用户取消";
        // Each of the six response kinds makes a round trip: sendResp starts
        // DigitalPocket.DEFAULT_CALLBACK, and handleIntent on that same intent returns true and
        // hands on one response of the same class, type and errorCode that also serialises to the
        // same Gson JSON.
        for (BaseResponse sent : new BaseResponse[]{authDid, authVc, didResponse, new CommonResponse(4), reset, qr}) {
            DigitalPocket.instance().sendResp(app, sent, null);
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(DigitalPocket.DEFAULT_CALLBACK, intent.getComponent().getClassName());
            List<BaseResponse> got = new ArrayList<>();
            assertTrue(DigitalPocket.instance().handleIntent(intent, got::add));
            assertEquals(sent.getClass(), got.get(0).getClass());
            assertEquals(sent.getType(), got.get(0).getType());
            assertEquals(sent.errorCode, got.get(0).errorCode);
            assertEquals(GsonUtils.toJson(sent), GsonUtils.toJson(got.get(0)));
        }
        // An intent that sendResp did not build returns false and never reaches the handler.
        assertFalse(DigitalPocket.instance().handleIntent(new Intent(), got -> fail()));
    }

    /**
     * Polls at most 1500 times, 20 ms apart, idling the main looper each turn. The condition is
     * read once more after the loop, so a condition met on the last turn still passes; otherwise
     * the test fails with "timed out".
     */
    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void phoneCredentialAfterTheSliderCaptchaAndTheSmsCode() throws Exception {
        String did = createCard("1357");
        FragmentActivity owner = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoginByPhoneViewModel vm = new LoginByPhoneViewModel();
        // The captcha is loaded and checked through the view model, with owner as its activity.
        vm.loadCaptcha(owner);
        await(() -> vm.getCaptchaGetIt().getValue() != null);
        // a drop far from the gap fails, and the puzzle is spent
        vm.checkCaptcha(owner, gapX(vm.getCaptchaGetIt().getValue().getOriginalImageBase64()) + 40);
        await(() -> vm.getErrorLiveData().getValue() != null);
        assertEquals(112, vm.getErrorLiveData().getValue().type);

        // Clearing the value makes the next await wait for a new puzzle instead of seeing the
        // spent one.
        vm.getCaptchaGetIt().setValue(null);
        vm.loadCaptcha(owner);
        await(() -> vm.getCaptchaGetIt().getValue() != null);
        // The exact gap position passes, and its captcha string is then needed by both sendSms and
        // verifySms.
        vm.checkCaptcha(owner, gapX(vm.getCaptchaGetIt().getValue().getOriginalImageBase64()));
        await(() -> vm.getCaptchaCheckIt().getValue() != null);
        String captcha = vm.getCaptchaCheckIt().getValue().getCaptchaStr();

        // The SMS code reaches the test only as a printed line, so System.out goes to a UTF-8
        // buffer during the send; the finally block restores it even if the await times out.
        java.io.PrintStream out = System.out;
        java.io.ByteArrayOutputStream log = new java.io.ByteArrayOutputStream();
        System.setOut(new java.io.PrintStream(log, true, "UTF-8"));
        try {
            vm.sendSms(owner, "13800138000", captcha);
            await(() -> Integer.valueOf(1).equals(vm.getSendStatus().getValue()));
        } finally {
            System.setOut(out);
        }
        // Takes the six-digit code that followed the phone number in the printed line.
        java.util.regex.Matcher sms = java.util.regex.Pattern.compile("SMS to 13800138000: (\\d{6})").matcher(log.toString("UTF-8"));
        assertTrue(sms.find());
        vm.verifySms(owner, captcha, sms.group(1), did);
        await(() -> vm.getSmsCode().getValue() != null);
        // applyPhone uses the code returned by verifySms, and a phone status of 1 marks success.
        vm.applyPhone(owner, "13800138000", did, vm.getSmsCode().getValue().getCode(), true);
        await(() -> Integer.valueOf(1).equals(vm.getPhoneStatus().getValue()));
        // the code is spent: a second credential for it is refused
        com.dordevik.digitalcard.bean.request.ApplyPhoneReqBean again = new com.dordevik.digitalcard.bean.request.ApplyPhoneReqBean();
        again.setMobileNumber("13800138000");
        // The same code used a second time is refused with 401.
        assertEquals(401, Api.getService(ApiService.class).verifyPhone(vm.getSmsCode().getValue().getCode(), did, again).blockingFirst().code.intValue());
    }

    /** The left edge of the puzzle's gap: the first column with the light overlay. */
    static int gapX(String base64) throws Exception {
        // Decodes the Base64 image with javax.imageio, then scans columns from left to right, and
        // each column from top to bottom.
        java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(java.util.Base64.getDecoder().decode(base64)));
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                // getRGB returns packed ARGB, and because >> binds tighter than &, this reads the
                // green byte. A pixel of 0xC8C8C8 has green 0xC8 = 200, which is above 180, so its
                // column is returned.
                if ((image.getRGB(x, y) >> 8 & 0xff) > 180) {
                    return x;
                }
            }
        }
        throw new AssertionError("no gap");
    }
}
