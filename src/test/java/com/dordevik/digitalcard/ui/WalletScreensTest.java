/*
 * Robolectric tests of the wallet's card screens, plus the helpers WalletJobsTest reuses to drive
 * them. A card comes either from the create or import screens or straight from storeCard, which
 * writes the same MMKV keys those screens write. The tests then check unlock and its lockouts, the
 * phone check, password change, DID display, credential pages and splash routing. The helpers work
 * only on the main looper: click waits out the single-click guard and idles, waitUntil alternates
 * real sleeps with looper time so io threads and timers finish, and next and afterSplash take the
 * intent a screen started and build the screen it names. Every test runs between the same setUp
 * and tearDown, which start and stop the server.
 */
package com.dordevik.digitalcard.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dordevik.common.net.Api;
import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.ApplyFlowsTest;
import com.dordevik.digitalcard.CardFlowTest;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.net.ApiService;
import com.dordevik.digitalcard.openapi.BaseResponse;
import com.dordevik.digitalcard.openapi.DidResponse;
import com.blankj.utilcode.util.GsonUtils;
import com.dordevik.digitalcard.bean.CardInfoBean;
import com.dordevik.digitalcard.bean.CardKeyBean;
import com.dordevik.digitalcard.bean.CardPrivacyInformationBean;
import com.dordevik.digitalcard.bean.request.CheckIdentityRequestBean;
import com.dordevik.digitalcard.bean.request.RegisterDidReqBean;
import com.dordevik.digitalcard.ui.main.certificate.WebContainerActivity;
import com.dordevik.digitalcard.ui.setting.FixPasswordActivity;
import com.dordevik.digitalcard.ui.setting.MineDidActivity;
import com.dordevik.digitalcard.ui.setting.PrivacyActivity;
import com.dordevik.digitalcard.util.EncryptUtil;
import com.dordevik.digitalcard.util.FingerPrintUtil;
import com.dordevik.digitalcard.mvvm.card.importcard.ImportCardViewModel;
import com.dordevik.digitalcard.ui.card.createcard.CreateCardActivity;
import com.dordevik.digitalcard.ui.card.importcard.ImportCardActivity;
import com.dordevik.digitalcard.ui.main.CardMainActivity;
import com.dordevik.digitalcard.util.key.KeyManager;
import com.vellavel.sdk.build.ServiceBuilder;
import com.vellavel.sdk.enums.ChainEnum;
import com.vellavel.sdk.enums.ServiceEnum;
import com.vellavel.sdk.impl.DidServer;
import com.vellavel.sdk.protocol.Authentication;
import com.vellavel.sdk.protocol.Service;
import com.vellavel.sdk.utils.DidUtils;
import com.dordevik.digitalcard.openapi.DigitalPocket;
import com.dordevik.digitalcard.openapi.EnvEnum;
import com.dordevik.digitalcard.ui.card.ImportOrCreateActivity;
import com.dordevik.digitalcard.ui.main.apply.LoginByPhoneActivity;
import com.dordevik.digitalcard.ui.main.login.CheckPhoneActivity;
import com.dordevik.digitalcard.ui.main.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.TimeZone;
import java.util.Collections;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SmUtil;

import standin.StandInServer;

/** The wallet screens driven as a member uses them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WalletScreensTest {
    /**
     * A fresh server per test, started in setUp and stopped in tearDown.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Same order as in WalletJobsTest: clock first, then the server, then the SDK init that
        // every openPocket call needs.
        CardFlowTest.atNoon();
        server = StandInServer.startAndPoint();
        DigitalPocket.instance().init(RuntimeEnvironment.getApplication(), EnvEnum.ENV_GRAY);
    }

    @After
    public void tearDown() {
        // Activities end before the server stops; TimeZone.setDefault(null) restores the JVM
        // default.
        CardFlowTest.endActivities();
        TimeZone.setDefault(null);
        server.stop();
        System.clearProperty(StandInServer.HOST_PROPERTY);
    }

    /**
     * Opens the pocket as a caller app would and runs the splash. It returns the intent the splash
     * starts: ImportOrCreateActivity with no stored card, LoginActivity with one.
     */
    static Intent afterSplash(boolean returnDid) {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // openPocket starts the splash from the host, and the started intent is then replayed into
        // a SplashActivity built by Robolectric.
        DigitalPocket.instance().openPocket(host, returnDid);
        Intent open = shadowOf(host).getNextStartedActivity();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, open).setup().get();
        // Two seconds of looper time cover the splash's delay; the splash has to be finishing by
        // then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds (the screens work on io threads and timers). */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Checked once before any waiting, so a condition that already holds returns at once.
        boolean reached = done.getAsBoolean();
        // At most 1200 rounds. Each sleeps 25 ms of real time, so io threads can progress, and
        // advances the looper by 100 ms. That is about 30 s real time and 120 s looper time before
        // giving up.
        for (int i = 0; i < 1200 && !reached; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            reached = done.getAsBoolean();
        }
        // Fails the test if the condition never held.
        assertTrue(reached);
    }

    static View page(FragmentActivity activity, int index, int id) {
        // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id, which
        // here is the position. A page not yet created gives null from findFragmentByTag, and one
        // without a view makes requireView throw.
        return activity.getSupportFragmentManager().findFragmentByTag("f" + index).requireView().findViewById(id);
    }

    /** A click after the half second that the screens' single-click guard wants between clicks. */
    static void click(View view) {
        // 600 ms of looper time clears the half-second guard even when two clicks follow each
        // other.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        // Runs whatever the click posted, so the dialogs, toasts and started intents it causes can
        // be checked at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The view has to be an EditText; setText goes straight to the field, with no key events.
     */
    static void type(View edit, String text) {
        ((EditText) edit).setText(text);
    }

    /** A tap on a view that shows on the showing screen, which must not be finishing. */
    public static void tap(android.app.Activity screen, View view) {
        // The screen's class name in the message tells which screen had already finished.
        assertFalse(screen.getLocalClassName() + " is finishing", screen.isFinishing());
        // isShown requires the view and all its ancestors to be visible and attached to a window.
        assertTrue("not shown", view.isShown());
        click(view);
    }

    /** The screen the app opens next from this one. */
    public static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> screen) {
        // Takes and consumes the next started intent; if nothing was started, the null intent
        // fails on getComponent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Creates a card as a new user does: openPocket with returnDid, the splash, 创建卡包, the password twice,
     * the keys, then the name; collects what the card module sends the caller. Returns the create screen.
     */
    static CreateCardActivity createCard(String password, List<BaseResponse> sent) throws Exception {
        // returnDid true, so the created card's DID is sent back to the caller at the end.
        ImportOrCreateActivity choose = Robolectric.buildActivity(ImportOrCreateActivity.class, afterSplash(true)).setup().get();
        tap(choose, choose.findViewById(R.id.create_card));
        CreateCardActivity create = next(choose, CreateCardActivity.class);
        // Idling attaches the create screen's pager fragments so page() can find page 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page(create, 0, R.id.protect_btn).isShown()); // 做好保护 comes once the card is made
        type(page(create, 0, R.id.pass), password);
        type(page(create, 0, R.id.confirm_pass), password);
        // Both password fields must match before next starts the card creation, which runs off the
        // main thread.
        tap(create, page(create, 0, R.id.next));
        waitUntil(() -> ((TextView) page(create, 0, R.id.creating_tv)).getText().toString().equals("创建卡包完成"));
        tap(create, page(create, 0, R.id.protect_btn));
        tap(create, page(create, 1, R.id.creat_key));
        // The key page enables its next button only once the keys are generated.
        waitUntil(() -> page(create, 1, R.id.next_button).isEnabled());
        tap(create, page(create, 1, R.id.next));
        tap(create, page(create, 2, R.id.next));
        // The DID appears on page 2 after it is registered; the test waits for it before naming
        // the card.
        waitUntil(() -> ((TextView) page(create, 2, R.id.did)).getText().length() > 0);
        tap(create, page(create, 2, R.id.finish)); // no name yet: 完成 asks for it, and its field still shows
        tap(create, page(create, 2, R.id.name));
        type(page(create, 2, R.id.name), "张三的卡");
        tap(create, page(create, 2, R.id.finish));
        // Finishing with a name ends the create screen.
        waitUntil(create::isFinishing);
        // Drains every intent the create screen started and hands each to handleIntent, which
        // passes the parsed responses to sent, as the caller app would receive them.
        for (Intent i; (i = shadowOf(create).getNextStartedActivity()) != null; ) {
            DigitalPocket.instance().handleIntent(i, sent::add);
        }
        // The screen is returned so tests can still read page 2, such as the DID shown there.
        return create;
    }

    /**
     * The card opens with this password where the screens ask for it, and not with a wrong one: unlock when the app
     * is opened again, my DID, the authorisation password dialog, and the password change.
     */
    static void opensWithTheTypedPassword(String password) throws Exception {
        String did = App.get().getCardInfo().getCurrentDID().getDid();
        // afterSplash(false) with a card stored gives the unlock screen, which stays open and
        // shows the password dialog.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, afterSplash(false)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(login.isFinishing());
        // A wrong password starts nothing and leaves unlock open; only the right one goes on to
        // card main.
        enterPassword("0000");
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        enterPassword(password);
        assertEquals(CardMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        tap(privacy, privacy.findViewById(R.id.did_ll));
        MineDidActivity mine = next(privacy, MineDidActivity.class);
        // My DID asks for the password on its own screen before it shows the DID.
        type(mine.findViewById(R.id.pwd_et), password);
        tap(mine, mine.findViewById(R.id.next_btn));
        assertEquals(did, ((TextView) mine.findViewById(R.id.did_tv)).getText().toString());

        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Asks the card to sign the given string with its DID; DidVcAuthActivity is the screen
        // this opens.
        DigitalPocket.instance().authByDidAndVC(host, "ticket-5");
        com.dordevik.digitalcard.ui.auth.DidVcAuthActivity auth = next(host, com.dordevik.digitalcard.ui.auth.DidVcAuthActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(auth, auth.findViewById(R.id.auth));
        // Pressing authorise only asks for the password; the screen stays until it is typed.
        assertFalse(auth.isFinishing());
        enterPassword(password);
        List<BaseResponse> signed = new ArrayList<>();
        // The auth screen's reply goes through handleIntent like any caller's; its first response
        // carries the DID and the signature.
        DigitalPocket.instance().handleIntent(shadowOf(auth).getNextStartedActivity(), signed::add);
        com.dordevik.digitalcard.openapi.AuthDidAndVCResponse answer = (com.dordevik.digitalcard.openapi.AuthDidAndVCResponse) signed.get(0);
        assertEquals(did, answer.did);
        // The signature has to verify against the same string that was sent to authByDidAndVC.
        assertTrue(DigitalPocket.instance().verifySignature("ticket-5", answer.encryptCode, answer.encryptType));

        FixPasswordActivity fix = Robolectric.buildActivity(FixPasswordActivity.class).setup().get();
        // The first save asks for the current password in a dialog, and only then takes the new
        // one.
        tap(fix, fix.findViewById(R.id.save));
        enterPassword(password);
        type(fix.findViewById(R.id.new_pass), "2468");
        type(fix.findViewById(R.id.confirm_pass), "2468");
        tap(fix, fix.findViewById(R.id.save));
        // CARD_PWD holds the SM3 digest of the password, so the new digest shows the change was
        // saved. The card's password is 2468 from here on.
        assertEquals(SmUtil.sm3("2468"), MMKVUtil.get().getString("CARD_PWD"));
    }

    @Test
    public void createdCardKeepsTheRegisteredDidAndOpensWithTheTypedPassword() throws Exception {
        List<BaseResponse> sent = new ArrayList<>();
        // The card is created through the screens, and sent collects what the caller app gets
        // back.
        CreateCardActivity create = createCard("1357", sent);
        String did = App.get().getCardInfo().getCurrentDID().getDid();
        assertEquals(did, ((TextView) page(create, 2, R.id.did)).getText().toString());
        assertEquals("张三的卡", App.get().getCardInfo().getCurrentDID().getName());
        // Code 200 from the DID document lookup shows the created DID was registered on the
        // server.
        assertEquals(200, Api.getService(ApiService.class).getDidDocByDid(did).blockingFirst().code.intValue());
        // The first response handed to the caller is a DidResponse carrying the card's DID,
        // because createCard asked with returnDid.
        assertEquals(did, ((DidResponse) sent.get(0)).did);
        opensWithTheTypedPassword("1357");
    }

    /** Registers a DID document with the two child keys of these words, as a card made elsewhere. */
    static RegisterDidReqBean registerCardOf(List<String> words) {
        KeyManager keys = KeyManager.getInstance();
        // The seed comes from a copy of the words, so the caller's list is left as it was.
        String seed = keys.getSeedBin(new ArrayList<>(words));
        DidServer didServer = new DidServer();
        // A new DID for the chosen chain; the two child keys below are bound to it as its
        // authentication keys.
        String did = didServer.generateDid(ChainEnum.RAY_UNION_CHAIN);
        List<Authentication> list = new ArrayList<>();
        // The same two derivation paths that storeCard records as the card's keys.
        for (String path : new String[]{"m/0/0/0", "m/0/1/0"}) {
            Authentication a = new Authentication();
            a.setId(did);
            a.setPublicKey(keys.getSonKey(seed, path).getPublicHex());
            // Each authentication entry carries the hex public key of the child key at its path,
            // marked SM2.
            a.setType("SM2");
            list.add(a);
        }
        DidUtils.updateAuthentication(list);
        RegisterDidReqBean register = new RegisterDidReqBean();
        register.setDid(did);
        register.setDidDocument(didServer.generateDidDocument(new ServiceBuilder().buildId(did).buildAuthentication(list)
                .buildService(new Service(did, ServiceEnum.getValueByKey("0"), "")).build()));
        // blockingFirst waits until the server has stored the document, so a later DID lookup or
        // import finds it.
        Api.getService(ApiService.class).insertDid(register).blockingFirst();
        return register;
    }

    /** Types the words into step one's twelve fields, submits them and confirms. */
    private static void typeWords(ImportCardActivity importing, List<String> words) {
        // The twelve word field layouts in screen order; each contains a field with id word.
        int[] slots = {R.id.word1_layout, R.id.word2_layout, R.id.word3_layout, R.id.word4_layout, R.id.word5_layout, R.id.word6_layout,
                R.id.word7_layout, R.id.word8_layout, R.id.word9_layout, R.id.word10_layout, R.id.word11_layout, R.id.word12_layout};
        // Needs at least twelve words, one per field, taken in list order.
        for (int i = 0; i < 12; i++) {
            type(page(importing, 0, slots[i]).findViewById(R.id.word), words.get(i));
        }
        tap(importing, page(importing, 0, R.id.next));
        // Submitting the words asks for a confirmation, which the dialog's submit gives.
        tap(importing, ShadowDialog.getLatestDialog().findViewById(R.id.submit));
    }

    @Test
    public void importRefusesWrongWordsTakesTheCorrectedOnesAndOpensWithTheTypedPassword() throws Exception {
        List<String> words = KeyManager.getInstance().getMnemonic();
        String did = registerCardOf(words).getDid();
        List<String> wrong;
        for (int i = 1; ; i++) { // a swap the checksum still fits (1 in 16) gives another card's words, not wrong ones
            // Each round starts again from the correct words and swaps the first word with the one
            // at position i.
            wrong = new ArrayList<>(words);
            Collections.swap(wrong, 0, i);
            try {
                // getSeedBin throws IllegalArgumentException when the checksum fails, which ends
                // the search with a list that the import has to refuse.
                KeyManager.getInstance().getSeedBin(wrong);
            } catch (IllegalArgumentException checksumFails) {
                break;
            }
        }
        // No card is stored yet, so afterSplash(false) leads to create or import.
        ImportOrCreateActivity choose = Robolectric.buildActivity(ImportOrCreateActivity.class, afterSplash(false)).setup().get();
        tap(choose, choose.findViewById(R.id.import_card));
        ImportCardActivity importing = next(choose, ImportCardActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // The password is typed once; the wrong and the right words are both submitted under it.
        type(page(importing, 0, R.id.pass), "2580");
        type(page(importing, 0, R.id.confirm_pass), "2580");
        typeWords(importing, wrong);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the words fail their checksum: refused, the screen stays
        // The refusal stores no card: CARD_INFO is still empty.
        assertTrue(MMKVUtil.get().getString("CARD_INFO", "").isEmpty());

        typeWords(importing, words);
        waitUntil(importing::isFinishing);
        // The import finds the DID that registerCardOf put on the server for these words, rather
        // than making a new one.
        assertEquals(did, App.get().getCardInfo().getCurrentDID().getDid());
        assertEquals(CardMainActivity.class.getName(), shadowOf(importing).getNextStartedActivity().getComponent().getClassName());
        opensWithTheTypedPassword("2580");
    }

    /** A card of these words kept as the create screens keep it, under the card password. */
    static void storeCard(List<String> words, String password) {
        CardInfoBean.DIDAccountBean account = new CardInfoBean.DIDAccountBean();
        // The DID document is registered first, so the screens that look the DID up on the server
        // find it.
        RegisterDidReqBean registered = registerCardOf(words);
        account.did = registered.getDid();
        account.setDidDoc(registered.getDidDocument());
        account.setImage("0");
        account.setName("我的账户");
        // The key entries record only their derivation paths, the same two registered above.
        List<CardKeyBean> keys = new ArrayList<>();
        for (String path : new String[]{"m/0/0/0", "m/0/1/0"}) {
            CardKeyBean key = new CardKeyBean();
            key.setPath(path);
            keys.add(key);
        }
        account.setCreateKeyRequests(keys);
        CardInfoBean card = new CardInfoBean();
        card.setCurrentDID(account);
        // A mutable list, so tests can add accounts to the card, as the account switch test does.
        card.setDidAccounts(new ArrayList<>(Collections.singletonList(account)));
        MMKVUtil.get().setString("CARD_INFO", GsonUtils.toJson(card));
        // App keeps its own copy in memory; screens that read App rather than MMKV see the card
        // only after this call.
        App.get().setCardInfo(card);
        CardPrivacyInformationBean secrets = new CardPrivacyInformationBean();
        secrets.setMnemonic(new ArrayList<>(words));
        // The secrets JSON, which holds only the mnemonic, is encrypted with SM4 under a key from
        // EncryptUtil.bySHA1 of the password.
        byte[] encrypted = SmUtil.sm4(EncryptUtil.bySHA1(password)).encrypt(GsonUtils.toJson(secrets));
        // ISO_8859_1 turns each byte 0 to 255 into one char and back, so the encrypted bytes
        // survive storage as a string. The password change test reads them back the same way.
        MMKVUtil.get().setString("CARD_PRIVATE_INFO", new String(encrypted, StandardCharsets.ISO_8859_1));
        // The SM3 digest is what unlock and password checks compare against; the password itself
        // is not stored here.
        MMKVUtil.get().setString("CARD_PWD", SmUtil.sm3(password));
        // A second copy of the password, encrypted by FingerPrintUtil, which the password change
        // test decrypts back.
        MMKVUtil.get().setString("CARD_ENCRYPT_PWD", FingerPrintUtil.getInstance().encrypt(password));
    }

    static void enterPassword(String password) {
        // The password dialog has to be the latest dialog shown; its decor view holds the field
        // and the submit button.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(dialog.findViewById(R.id.pass), password);
        click(dialog.findViewById(R.id.submit));
    }

    @Test
    public void unlockRefusesAWrongPasswordOpensTheCardWithTheRightOneAndResetWipesIt() {
        storeCard(KeyManager.getInstance().getMnemonic(), "1357");
        MMKVUtil.get().setBoolean("IS_FINGER_PRINT", true);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("from", "splash");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A wrong password starts nothing, and the right one then opens card main on the same
        // unlock screen.
        enterPassword("0000");
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        enterPassword("1357");
        assertEquals(CardMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // A fresh unlock built from the same splash intent, since the earlier one has already gone
        // on to card main.
        login = Robolectric.buildActivity(LoginActivity.class, open).setup().get();
        // a forgotten password, but the card holds no phone credential: the check says so and stays open
        click(login.findViewById(R.id.reset_pwd_tv));
        CheckPhoneActivity check = next(login, CheckPhoneActivity.class);
        type(check.findViewById(R.id.phone_et), "13800138000");
        // Five tries with a number the card holds no credential for; each ends in the same toast.
        for (int i = 0; i < 5; i++) {
            click(check.findViewById(R.id.login_btn));
        }
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("没有手机号码凭证，请重置卡包", toast.getText().toString());
        assertFalse(check.isFinishing());
        // Reset asks twice: a confirmation, then typing the confirmation word into the next
        // dialog.
        click(login.findViewById(R.id.reset_tv));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.submit_btn));
        type(ShadowDialog.getLatestDialog().findViewById(R.id.input_et), "重置");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.reset_btn));
        // Reset empties CARD_INFO.
        assertTrue(MMKVUtil.get().getString("CARD_INFO").isEmpty());
    }

    @Test
    public void fiveWrongNumbersStopThePhoneCheckForHalfAnHourEvenOnAScreenOpenedAgain() throws Exception {
        storeCard(KeyManager.getInstance().getMnemonic(), "1357");
        LoginByPhoneActivity apply = Robolectric.buildActivity(LoginByPhoneActivity.class).setup().get();
        // A phone credential for this number is applied for first, so the check has a number to
        // compare against.
        type(apply.findViewById(R.id.code_et), ApplyFlowsTest.passCaptchaAndReadSms(apply, "13800138000"));
        click(apply.findViewById(R.id.login_btn));
        waitUntil(apply::isFinishing);
        // IS_FINGER_PRINT is set to true here and used below as the sign of whether a later check
        // went through: it stays true only while the check is stopped.
        MMKVUtil.get().setBoolean("IS_FINGER_PRINT", true);
        CheckPhoneActivity check = Robolectric.buildActivity(CheckPhoneActivity.class).setup().get();
        type(check.findViewById(R.id.phone_et), "13900139000");
        // Five clicks with a number that does not match close the check screen.
        for (int i = 0; i < 5; i++) {
            click(check.findViewById(R.id.login_btn));
        }
        assertTrue(check.isFinishing());
        for (long minutesAgo : new long[]{0, 31}) {
            // The failure time is set back by the given minutes: 0 means the stop is still in
            // force, 31 means it has run out.
            MMKVUtil.get().setLong("CHECK_PHONE_FAIL_TIME", System.currentTimeMillis() - minutesAgo * 60_000L);
            // A new screen each round shows the stop is kept in MMKV and not in the closed screen.
            check = Robolectric.buildActivity(CheckPhoneActivity.class).setup().get();
            type(check.findViewById(R.id.phone_et), "13800138000");
            click(check.findViewById(R.id.login_btn));
            // 0 minutes: the matching number is refused and the flag stays true. 31 minutes: the
            // check runs and the flag turns false.
            assertEquals(minutesAgo + " min after", minutesAgo == 0, MMKVUtil.get().getBoolean("IS_FINGER_PRINT"));
        }
    }

    @Test
    public void failedUnlocksLockOutForLongerEachTime() {
        storeCard(KeyManager.getInstance().getMnemonic(), "1357");
        MMKVUtil.get().setBoolean("IS_GESTURE_PWD", true);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("from", "splash");
        // Each row holds the failure count, minutes since the last failure, and 1 if unlock must
        // show locked: 4 now is open, 5 now is locked, 5 two minutes ago is open, 6 two minutes
        // ago is locked, 8 twenty minutes ago is locked, 8 thirty-one minutes ago is open.
        int[][] countMinutesAgoLocked = {{4, 0, 0}, {5, 0, 1}, {5, 2, 0}, {6, 2, 1}, {7, 4, 1}, {8, 20, 1}, {8, 31, 0}};
        for (int[] c : countMinutesAgoLocked) {
            MMKVUtil.get().setInt("LOGIN_FAIL_COUNT", c[0]);
            MMKVUtil.get().setLong("LOGIN_FAIL_TIME", System.currentTimeMillis() - c[1] * 60_000L);
            // A fresh unlock per row, so each row's count and time are read when the screen is
            // created.
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, open).setup().get();
            // The lock text's visibility is what shows the lockout.
            assertEquals(c[0] + " failures " + c[1] + " min ago", c[2] == 1,
                    login.findViewById(R.id.lock_tv).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void changingThePasswordReEncryptsTheMnemonicUnderTheNewOne() {
        List<String> words = KeyManager.getInstance().getMnemonic();
        storeCard(words, "1357");
        FixPasswordActivity fix = Robolectric.buildActivity(FixPasswordActivity.class).setup().get();
        click(fix.findViewById(R.id.save));
        enterPassword("1357");
        type(fix.findViewById(R.id.new_pass), "2468");
        type(fix.findViewById(R.id.confirm_pass), "2468");
        click(fix.findViewById(R.id.save));
        assertEquals(SmUtil.sm3("2468"), MMKVUtil.get().getString("CARD_PWD"));
        // The stored string is turned back into bytes with ISO_8859_1, reversing how storeCard
        // saved them.
        byte[] stored = MMKVUtil.get().getString("CARD_PRIVATE_INFO").getBytes(StandardCharsets.ISO_8859_1);
        // The mnemonic decrypts under a key from the new password and matches the original words,
        // which shows it was encrypted again rather than left under 1357.
        assertEquals(words, GsonUtils.fromJson(StrUtil.utf8Str(SmUtil.sm4(EncryptUtil.bySHA1("2468")).decrypt(stored)),
                CardPrivacyInformationBean.class).getMnemonic());
        // The fingerprint copy of the password follows the change too.
        assertEquals("2468", FingerPrintUtil.getInstance().decrypt(MMKVUtil.get().getString("CARD_ENCRYPT_PWD")));
    }

    @Test
    public void cardMainListsTheIssuedCredentialAndOpensItsPage() throws Exception {
        storeCard(KeyManager.getInstance().getMnemonic(), "1357");
        CheckIdentityRequestBean identity = new CheckIdentityRequestBean();
        identity.setDid(App.get().getCardInfo().getCurrentDID().getDid());
        identity.setName("张三");
        identity.setIdNumber("110101199003078515");
        // The server issues the member credential before card main opens, so the first opening
        // syncs it.
        Api.getService(ApiService.class).checkIdentity(identity, "").blockingFirst();
        Robolectric.buildActivity(CardMainActivity.class).setup();
        // the first opening syncs the credentials and the templates; the list shows them from then on
        waitUntil(() -> !MMKVUtil.get().getString("TEMPLATE_LIST", "").isEmpty()
                && MMKVUtil.get().getString("VC_LIST", "").contains("MembersCredential"));
        CardMainActivity main = Robolectric.buildActivity(CardMainActivity.class).setup().get();
        waitUntil(() -> {
            RecyclerView list = main.findViewById(R.id.list);
            // The list or its adapter may not exist yet in the first polls, so it is only scrolled
            // once both are there.
            if (list != null && list.getAdapter() != null) {
                list.scrollToPosition(0); // the credentials come before the apply tiles
            }
            return main.findViewById(R.id.credential_view) != null;
        });
        // Tapping the credential opens the web container with the credential's page.
        tap(main, main.findViewById(R.id.credential_view));
        WebContainerActivity page = next(main, WebContainerActivity.class);
        // the credential's page is the template's content page, which asks for the credential and shows it
        String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        java.io.File content = new java.io.File(url.replaceFirst("^file:/+", "/"));
        assertTrue(url, content.getName().equals("content.html") && content.exists());
        // The loaded page has to contain the call that fetches and shows the credential, as the
        // comment above says.
        assertTrue(new String(java.nio.file.Files.readAllBytes(content.toPath()), StandardCharsets.UTF_8).contains("h5.initData()"));
    }

    @Test
    public void securityCentreShowsMyDidOnlyAfterThePassword() {
        storeCard(KeyManager.getInstance().getMnemonic(), "1357");
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        // The DID entry opens my DID, which keeps the DID hidden until the password is checked.
        click(privacy.findViewById(R.id.did_ll));
        Intent next = shadowOf(privacy).getNextStartedActivity();
        MineDidActivity mine = Robolectric.buildActivity(MineDidActivity.class, next).setup().get();
        type(mine.findViewById(R.id.pwd_et), "0000");
        click(mine.findViewById(R.id.next_btn));
        // After a wrong password the DID area stays gone.
        assertEquals(View.GONE, mine.findViewById(R.id.did_ll).getVisibility());
        type(mine.findViewById(R.id.pwd_et), "1357");
        click(mine.findViewById(R.id.next_btn));
        // The right password shows the area, holding the current DID.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.did_ll).getVisibility());
        assertEquals(App.get().getCardInfo().getCurrentDID().getDid(), ((TextView) mine.findViewById(R.id.did_tv)).getText().toString());
    }

    @Test
    public void splashOpensCreateOrImportWithoutACardAndUnlockWithOne() {
        // With no card stored, the splash sends the user to create or import and passes returnDid
        // on.
        Intent next = afterSplash(true);
        assertEquals(ImportOrCreateActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("returnDid", false));

        // Any stored CARD_INFO, here JSON with only a cardId, makes the splash go to unlock.
        MMKVUtil.get().setString("CARD_INFO", "{\"cardId\":\"1\"}");
        next = afterSplash(false);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Unlock gets from=splash, the same extra the tests above set by hand when they open
        // unlock directly.
        assertEquals("splash", next.getStringExtra("from"));
    }
}
