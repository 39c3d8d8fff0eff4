/*
 * Robolectric tests that drive the wallet's later jobs through real activities and dialogs:
 * setting and using a gesture lock, switching accounts and answering update prompts on card main,
 * pull to refresh, the apply tiles, the mnemonic backup with its QR code, and deleting a
 * credential. Each test seeds a card with WalletScreensTest.storeCard or createCard, sometimes has
 * the server issue a credential, then launches screens and clicks through them. The click and tap
 * helpers idle the main looper, so posted work has run before the test asserts. Assertions read
 * the next started intent, the shown dialogs and toasts, and the MMKV keys the screens write.
 * setUp and tearDown bracket every test with a fresh server and SDK init, and tile, newCardMain
 * and issueMemberCredential are shared with other test classes.
 */
package com.dordevik.digitalcard.ui;

import static com.dordevik.digitalcard.ui.WalletScreensTest.click;
import static com.dordevik.digitalcard.ui.WalletScreensTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;

import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.ApplyFlowsTest;
import com.dordevik.digitalcard.CardFlowTest;
import com.dordevik.digitalcard.R;
import com.dordevik.common.net.Api;
import com.dordevik.digitalcard.bean.CardInfoBean;
import com.dordevik.digitalcard.bean.request.CheckIdentityRequestBean;
import com.dordevik.digitalcard.dialog.RefreshVcDialog;
import com.dordevik.digitalcard.dialog.UpdateVcDialog;
import com.dordevik.digitalcard.net.ApiService;
import com.dordevik.digitalcard.ui.main.apply.InputIdActivity;
import com.dordevik.digitalcard.ui.main.apply.LoginByPhoneActivity;
import com.dordevik.digitalcard.openapi.DigitalPocket;
import com.dordevik.digitalcard.openapi.EnvEnum;
import com.dordevik.digitalcard.ui.main.CardMainActivity;
import com.dordevik.digitalcard.ui.main.login.LoginActivity;
import com.dordevik.digitalcard.ui.setting.CredentialManageActivity;
import com.dordevik.digitalcard.ui.setting.DeleteHistoryActivity;
import com.dordevik.digitalcard.ui.setting.GesturePasswordActivity;
import com.dordevik.digitalcard.ui.setting.SettingActivity;
import com.dordevik.digitalcard.ui.setting.PrivacyActivity;
import com.dordevik.digitalcard.ui.setting.SecretWordActivity;
import com.dordevik.digitalcard.ui.setting.WordVideoActivity;
import com.dordevik.digitalcard.util.key.KeyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.TimeZone;
import java.util.List;
import java.util.function.Supplier;

import standin.StandInServer;

/** The wallet jobs beyond WalletScreensTest: the gesture lock, card main's dialogs, pull to refresh and apply tiles, the mnemonic backup, credential management. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
    /**
     * Started anew in setUp and stopped in tearDown, so no test sees another's issued credentials
     * or registered DIDs.
     */
    private StandInServer server;

    /**
     * The order matters: the clock is set first, then the server is started, and only then is the
     * SDK initialised, before any test body calls DigitalPocket.
     */
    @Before
    public void setUp() throws Exception {
        CardFlowTest.atNoon();
        server = StandInServer.startAndPoint();
        DigitalPocket.instance().init(RuntimeEnvironment.getApplication(), EnvEnum.ENV_GRAY);
    }

    @After
    public void tearDown() {
        // Activities are ended before the server stops, and the default time zone is reset with
        // setDefault(null), so the next test starts from the JVM default.
        CardFlowTest.endActivities();
        TimeZone.setDefault(null);
        server.stop();
        // The host property is cleared after the server stops, so a later test class cannot point
        // at a server that is gone.
        System.clearProperty(StandInServer.HOST_PROPERTY);
    }

    /** Drags a finger through the cells of the 3x3 pattern, in order, and lets the view clear. */
    static void draw(View lock, int... cells) {
        // Each cell is a third of the shorter side: a 300 by 300 view gives 100 px cells. A view
        // that is not laid out has size 0, and then every touch lands at (0, 0).
        float cell = Math.min(lock.getWidth(), lock.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        // The loop runs once more than there are cells, so the last cell is sent twice, once as a
        // move and once as the up. For cells 0, 1, 2, 5 it sends DOWN on 0, MOVE on 1, 2 and 5,
        // then UP on 5. An empty cells array fails on cells[-1].
        for (int i = 0; i <= cells.length; i++) {
            int c = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Cell c sits in column c % 3 and row c / 3, and the touch goes to the cell's centre:
            // with 100 px cells, cell 5 is (250, 150). Event times go up by 1 ms per step so the
            // sequence stays in order.
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, (c % 3 + 0.5f) * cell, (c / 3 + 0.5f) * cell, 0));
        }
        // Two seconds of looper time let the view's delayed clear and any result callbacks run
        // before the next draw or assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void aGestureSetTwiceInTheSecurityCentreUnlocksTheCardAndAWrongOneDoesNot() {
        // Seeds a card from fresh words under password 1357; the gesture screens need a stored
        // card to attach the lock to.
        WalletScreensTest.storeCard(KeyManager.getInstance().getMnemonic(), "1357");
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        // The switch starts the gesture screen from the privacy screen, and the test takes that
        // intent so it can route the result back itself.
        click(privacy.findViewById(R.id.gesture_switch));
        Intent open = shadowOf(privacy).getNextStartedActivity();
        // visible() attaches and lays out the window, which draw needs to get a non-zero cell
        // size.
        GesturePasswordActivity setting = Robolectric.buildActivity(GesturePasswordActivity.class, open).setup().visible().get();
        // The first drawing enters the pattern and the second confirms it. Only after the same
        // four cells are drawn twice does the screen finish.
        draw(setting.findViewById(R.id.pattern_lock_view), 0, 1, 2, 5);
        draw(setting.findViewById(R.id.pattern_lock_view), 0, 1, 2, 5);
        assertTrue(setting.isFinishing());
        // Robolectric does not return results between separately built activities, so the setting
        // screen's result code is handed to the privacy screen as the framework would do on
        // return.
        shadowOf(privacy).receiveResult(open, shadowOf(setting).getResultCode(), null);
        assertTrue(MMKVUtil.get().getBoolean("IS_GESTURE_PWD"));

        // Unlock is opened with from=splash, as the splash opens it, so it behaves as the
        // app-start lock.
        Intent unlock = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("from", "splash");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, unlock).setup().get();
        // The gesture link shows a dialog that holds its own pattern lock view, taken here from
        // the latest dialog.
        click(login.findViewById(R.id.gesture_tv));
        View lock = ShadowDialog.getLatestDialog().findViewById(R.id.pattern_lock_view);
        // This pattern differs from the stored one only in the last cell (4 instead of 5), and no
        // screen may open.
        draw(lock, 0, 1, 2, 4);
        assertNull(shadowOf(login).getNextStartedActivity());
        // The pattern set above opens card main on the same dialog, so a wrong try does not close
        // the lock.
        draw(lock, 0, 1, 2, 5);
        assertEquals(CardMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cardMainSwitchesToTheAccountChosenInTheAccountList() throws Exception {
        WalletScreensTest.storeCard(KeyManager.getInstance().getMnemonic(), "1357");
        // The in-memory card from App is changed here and not saved to MMKV; card main reads the
        // account list from it.
        CardInfoBean card = App.get().getCardInfo();
        CardInfoBean.DIDAccountBean second = new CardInfoBean.DIDAccountBean();
        // registerCardOf registers a DID document on the server for the same words, so the second
        // account resolves when card main switches to it.
        second.did = WalletScreensTest.registerCardOf(KeyManager.getInstance().getMnemonic()).getDid();
        second.setImage("0");
        second.setName("第二个账户");
        card.getDidAccounts().add(second);
        CardMainActivity main = Robolectric.buildActivity(CardMainActivity.class).setup().get();
        // The account name area opens a dialog listing the card's accounts.
        click(main.findViewById(R.id.accountsList));
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.list);
        // Position 1 is the added account, since the original account was stored first. The list
        // has to be laid out for its view holder to exist.
        click(list.findViewHolderForAdapterPosition(1).itemView);
        click(dialog.findViewById(R.id.finish));
        // The switch finishes asynchronously; the shown name changing to the second account's name
        // marks it done.
        WalletScreensTest.waitUntil(() -> "第二个账户".equals(((TextView) main.findViewById(R.id.name)).getText().toString()));
        // The switch must persist: the current DID read back from the saved CARD_INFO JSON is the
        // second account's.
        assertEquals(second.did, GsonUtils.fromJson(MMKVUtil.get().getString("CARD_INFO"), CardInfoBean.class).getCurrentDID().getDid());
    }

    @Test
    public void cardMainAsksToUpdateAMemberCredentialWithoutTheOccupationAndOpensTheIdEntry() throws Exception {
        WalletScreensTest.storeCard(KeyManager.getInstance().getMnemonic(), "1357");
        CheckIdentityRequestBean identity = new CheckIdentityRequestBean();
        identity.setDid(App.get().getCardInfo().getCurrentDID().getDid());
        identity.setName("张三");
        identity.setIdNumber("110101199003078515");
        // This is the same identity check as issueMemberCredential, with the name that the
        // InputIdActivity intent is later expected to carry.
        Api.getService(ApiService.class).checkIdentity(identity, "").blockingFirst();
        CardMainActivity main = Robolectric.buildActivity(CardMainActivity.class).setup().get();
        // A one-element array lets the lambda passed to waitUntil record the dialog it finds,
        // since a captured local must be effectively final.
        Dialog[] update = new Dialog[1];
        WalletScreensTest.waitUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Several shown dialogs may have a submit_btn. Walking from the button up through
                // its parents tells which one sits inside an UpdateVcDialog. The walk ends at the
                // root, whose parent is not a View.
                for (View v = d.isShowing() ? d.findViewById(R.id.submit_btn) : null; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                    // Keeps the last dialog that matches, across all shown dialogs; a dialog that
                    // is no longer showing is skipped at the start of the walk.
                    update[0] = v instanceof UpdateVcDialog ? d : update[0];
                }
            }
            return update[0] != null;
        });
        click(update[0].findViewById(R.id.submit_btn));
        // Confirming the update prompt starts the ID entry with the name the identity check
        // registered.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(InputIdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("张三", next.getStringExtra("name"));
    }

    @Test
    public void theMnemonicBackupFromTheSecurityCentreShowsTheTwelveWordsAndTheirQrCode() {
        List<String> words = KeyManager.getInstance().getMnemonic();
        WalletScreensTest.storeCard(words, "1357");
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        // The backup entry first shows WordVideoActivity; its next button leads on to the words.
        click(privacy.findViewById(R.id.word_ll));
        WordVideoActivity video = Robolectric.buildActivity(WordVideoActivity.class, shadowOf(privacy).getNextStartedActivity()).setup().get();
        click(video.findViewById(R.id.next_btn));
        // visible() lays out the pager so its page fragments get views; the extra second of looper
        // time lets them attach.
        SecretWordActivity secret = Robolectric.buildActivity(SecretWordActivity.class, shadowOf(video).getNextStartedActivity()).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Page 1 of the secret word screen holds the words; page() finds it by its pager fragment
        // tag.
        RecyclerView list = (RecyclerView) WalletScreensTest.page(secret, 1, R.id.word);
        assertEquals(12, list.getAdapter().getItemCount());
        // Rows are numbered from 1 while the list is indexed from 0, so row 0 reads "1. " followed
        // by the first word.
        assertEquals("1. " + words.get(0), ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.word)).getText().toString());
        click(WalletScreensTest.page(secret, 1, R.id.qr_code_tv));
        // The QR link swaps the two panels: the code panel shows and the word panel is gone.
        assertEquals(View.VISIBLE, WalletScreensTest.page(secret, 1, R.id.code_rl).getVisibility());
        assertEquals(View.GONE, WalletScreensTest.page(secret, 1, R.id.word_rl).getVisibility());

        // a long press keeps the QR code in the album, and says it is saved only when the album took it
        View qr = WalletScreensTest.page(secret, 1, R.id.qr_code_iv);
        // The shared images collection on external storage, where the long press inserts the
        // picture.
        Uri album = MediaStore.Images.Media.getContentUri("external");
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        // Two rounds: the first hands out a buffer that collects the written bytes, and the second
        // throws when the screen opens its stream, as a full album would.
        List<Supplier<OutputStream>> writes = List.of(() -> picture, () -> {
            throw new IllegalStateException("the album is full");
        });
        for (int i = 0; i < writes.size(); i++) {
            try (Cursor saved = secret.getContentResolver().query(album, null, null, null, null)) {
                // The supplier is registered under the id the next insert is expected to get, one
                // past the current row count: with no rows the first round uses .../1, and after
                // one saved picture the second uses .../2.
                shadowOf(secret.getContentResolver()).registerOutputStreamSupplier(ContentUris.withAppendedId(album, saved.getCount() + 1), writes.get(i));
            }
            qr.performLongClick();
            // Round 0 must report success and round 1 failure, so the toast follows whether the
            // write went through.
            assertEquals(i == 0 ? "保存成功！" : "保存失败！", ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
        }
        // The first round's picture was written into the buffer, not just announced.
        assertTrue(picture.size() > 0);
    }

    @Test
    public void pullingCardMainToRefreshFetchesACredentialIssuedSince() throws Exception {
        WalletScreensTest.storeCard(KeyManager.getInstance().getMnemonic(), "1357");
        // visible() lays out the refresh layout so autoRefresh can start a pull.
        CardMainActivity main = Robolectric.buildActivity(CardMainActivity.class).setup().visible().get();
        // An empty VC_LIST array means the first load has finished. Issuing only after this means
        // only a refresh can bring the new credential in.
        WalletScreensTest.waitUntil(() -> MMKVUtil.get().getString("VC_LIST", "").equals("[]"));
        issueMemberCredential();
        com.scwang.smart.refresh.layout.SmartRefreshLayout refresh = main.findViewById(R.id.refreshLayout);
        // Each poll either sees the credential stored or asks for one more pull; waitUntil
        // advances the looper by 100 ms between polls, so the pull gets to run.
        WalletScreensTest.waitUntil(() -> {
            if (MMKVUtil.get().getString("VC_LIST", "").contains("MembersCredential")) {
                return true; // no pull left going when the screen closes
            }
            refresh.autoRefresh(); // pulls only while no refresh is under way: again if the first load's end stopped the pull
            return false;
        });
    }

    @Test
    public void updatingAListedMemberCredentialAsksFirstThenOpensTheIdEntryWithItsNameAndNumber() throws Exception {
        WalletScreensTest.storeCard(KeyManager.getInstance().getMnemonic(), "1357");
        // Issued before card main opens, so the first opening syncs it.
        issueMemberCredential();
        Robolectric.buildActivity(CardMainActivity.class).setup();
        // the list shows a credential only once its template is known
        WalletScreensTest.waitUntil(() -> !MMKVUtil.get().getString("TEMPLATE_LIST", "").isEmpty()
                && MMKVUtil.get().getString("VC_LIST", "").contains("MembersCredential"));
        // A second card main, built after the sync, lists the credential from what the first one
        // stored.
        CardMainActivity main = Robolectric.buildActivity(CardMainActivity.class).setup().get();
        WalletScreensTest.waitUntil(() -> {
            RecyclerView list = main.findViewById(R.id.list);
            list.scrollToPosition(0); // the credentials come before the apply tiles
            return main.findViewById(R.id.credential_view) != null;
        });
        // The update action is taken by its place among credential_view's children, so a change in
        // that layout order changes what this clicks.
        click(((android.view.ViewGroup) main.findViewById(R.id.credential_view)).getChildAt(2)); // "更新"
        View submit = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // The same parent walk as in the update prompt test, here to find the submit button of
            // the RefreshVcDialog among the shown dialogs.
            for (View v = d.isShowing() ? d.findViewById(R.id.submit_btn) : null; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                submit = v instanceof RefreshVcDialog ? d.findViewById(R.id.submit_btn) : submit;
            }
        }
        // If no RefreshVcDialog is showing, submit is still null and the click fails.
        click(submit);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(InputIdActivity.class.getName(), next.getComponent().getClassName());
        // The ID entry receives the ID number from the credential that was issued, which shows the
        // dialog carries the listed credential's data forward.
        assertEquals("110101199003078515", next.getStringExtra("idNum"));
    }

    @Test
    public void anotherPhoneCredentialBecomesTheDefaultAfterAskingFromItsCard() throws Exception {
        WalletScreensTest.storeCard(KeyManager.getInstance().getMnemonic(), "1357");
        // Two different numbers, each applied for through the phone login screen, give the card
        // two phone credentials.
        for (String phone : new String[]{"13800138000", "13900139000"}) {
            LoginByPhoneActivity login = Robolectric.buildActivity(LoginByPhoneActivity.class).setup().get();
            ((EditText) login.findViewById(R.id.code_et)).setText(ApplyFlowsTest.passCaptchaAndReadSms(login, phone));
            click(login.findViewById(R.id.login_btn));
            // The phone screen finishes once its credential is applied for; waiting here keeps the
            // two applications from overlapping.
            WalletScreensTest.waitUntil(login::isFinishing);
        }
        Robolectric.buildActivity(CardMainActivity.class).setup();
        WalletScreensTest.waitUntil(() -> !MMKVUtil.get().getString("TEMPLATE_LIST", "").isEmpty()
                && MMKVUtil.get().getString("VC_LIST", "").split("PhoneNumberCredential").length > 2);
        CardMainActivity main = Robolectric.buildActivity(CardMainActivity.class).setup().get();
        WalletScreensTest.waitUntil(() -> otherPhone(main) != null);
        // The default id before the change, to compare with the one after confirming.
        String before = MMKVUtil.get().getString("DEFAULT_PHONE_VC_ID");
        View other = otherPhone(main);
        click(other); // "设为默认"
        // Setting a default asks first; the dialog's submit confirms it.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.submit));
        shadowOf(Looper.getMainLooper()).idle();
        String after = MMKVUtil.get().getString("DEFAULT_PHONE_VC_ID");
        assertTrue(!after.isEmpty() && !after.equals(before));
        // The action on the new default hides itself, and the same view object is checked after
        // the change.
        assertEquals(View.GONE, other.getVisibility());
        // Now the other phone credential, the former default, shows the action, so a view is found
        // again.
        assertTrue(otherPhone(main) != null); // the former default now offers itself
    }

    /** The "设为默认" of the listed phone credential that is not the default, if one shows. */
    private static View otherPhone(CardMainActivity main) {
        RecyclerView list = main.findViewById(R.id.list);
        // With no adapter yet the loop doesn't run and the method returns null, which a waitUntil
        // caller just polls again.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            // Scrolling to each position and idling binds that row, so its view holder exists.
            // Without this, rows off screen have no holder.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // Only credential rows contain credential_view; apply-tile rows, and holders not yet
            // laid out, give null and are skipped.
            View card = holder == null ? null : holder.itemView.findViewById(R.id.credential_view);
            // Child 3 of the credential card is the set-default action; the first one found
            // visible is returned.
            if (card != null && ((android.view.ViewGroup) card).getChildAt(3).getVisibility() == View.VISIBLE) {
                return ((android.view.ViewGroup) card).getChildAt(3);
            }
        }
        return null;
    }

    /** The apply tile of this name, below card main's credentials. */
    public static View tile(CardMainActivity main, String name) {
        RecyclerView list = main.findViewById(R.id.list);
        // The tiles live in the list's last row, so scrolling to the end brings apply_rv into the
        // layout before it is looked up.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a look at the tiles: the list is laid out
        RecyclerView tiles = main.findViewById(R.id.apply_rv);
        // Only tiles that are attached as children are searched, so a tile that is not laid out
        // counts as absent.
        for (int i = 0; i < tiles.getChildCount(); i++) {
            if (name.equals(((TextView) tiles.getChildAt(i).findViewById(R.id.name_tv)).getText().toString())) {
                return tiles.getChildAt(i);
            }
        }
        // The AssertionError fails the calling test and names the tile it could not find.
        throw new AssertionError("no tile " + name);
    }

    /** Card main as the app opens it after a card is created through the screens, its first load done. */
    public static CardMainActivity newCardMain() throws Exception {
        // The card is made through the real create screens under password 1357; the responses sent
        // to the caller are collected into a list that is then dropped.
        WalletScreensTest.createCard("1357", new java.util.ArrayList<>());
        CardMainActivity main = Robolectric.buildActivity(CardMainActivity.class).setup().get();
        // An empty VC_LIST array marks the end of the first load, so callers find the tiles in
        // their place.
        WalletScreensTest.waitUntil(() -> MMKVUtil.get().getString("VC_LIST", "").equals("[]"));
        return main;
    }

    @Test
    public void aPhoneCredentialAppliedForFromItsTileShowsInTheOpenCardMainWithoutAPull() throws Exception {
        CardMainActivity main = newCardMain();
        // tap asserts that the tile is shown on a screen that is not finishing, so a tile that is
        // hidden or not laid out fails here.
        tap(main, tile(main, "手机号凭证"));
        LoginByPhoneActivity login = WalletScreensTest.next(main, LoginByPhoneActivity.class);
        ((EditText) login.findViewById(R.id.code_et)).setText(ApplyFlowsTest.passCaptchaAndReadSms(login, "13800138000"));
        tap(login, login.findViewById(R.id.login_btn));
        WalletScreensTest.waitUntil(login::isFinishing);
        // card main stays open while the phone login runs. The credential has to show in its list
        // without a pull or a fresh build.
        WalletScreensTest.waitUntil(() -> {
            RecyclerView list = main.findViewById(R.id.list);
            list.scrollToPosition(0); // the credentials come before the apply tiles
            return main.findViewById(R.id.credential_view) != null;
        });
        // The new credential is also stored under VC_LIST.
        assertTrue(MMKVUtil.get().getString("VC_LIST").contains("PhoneNumberCredential"));
    }

    @Test
    public void eachApplyTileOpensWhatItsNameSays() throws Exception {
        CardMainActivity main = newCardMain();
        // The member tile opens the ID entry with type 1.
        tap(main, tile(main, "会员凭证"));
        Intent member = shadowOf(main).getNextStartedActivity();
        assertEquals(InputIdActivity.class.getName(), member.getComponent().getClassName());
        assertEquals(1, member.getIntExtra("type", 0));
        tap(main, tile(main, "手机号凭证"));
        assertEquals(LoginByPhoneActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(main, tile(main, "新就业形态劳动者凭证")); // needs a member identity first: asks, then its application
        // The worker tile first asks for the member identity step; the dialog's submit leads to
        // the ID entry.
        tap(main, ShadowDialog.getLatestDialog().findViewById(R.id.submit));
        Intent worker = shadowOf(main).getNextStartedActivity();
        assertEquals(InputIdActivity.class.getName(), worker.getComponent().getClassName());
        assertEquals(3, worker.getIntExtra("type", 0)); // 工会凭证 and 单位凭证: ApplyFlowsTest
    }

    @Test
    public void credentialManagementDeletesAHeldCredentialAfterAConfirmAndTheHistoryListsIt() throws Exception {
        // A card made through the create screens, so the settings and management screens find the
        // state those screens write.
        WalletScreensTest.createCard("1357", new java.util.ArrayList<>());
        issueMemberCredential();
        CardMainActivity main = Robolectric.buildActivity(CardMainActivity.class).setup().get();
        WalletScreensTest.waitUntil(() -> MMKVUtil.get().getString("VC_LIST", "").contains("MembersCredential"));
        // The toolbar's right menu item opens settings.
        shadowOf(main).clickMenuItem(R.id.right);
        SettingActivity settings = WalletScreensTest.next(main, SettingActivity.class);
        tap(settings, settings.findViewById(R.id.manage_ll));
        CredentialManageActivity manage = WalletScreensTest.next(settings, CredentialManageActivity.class);
        RecyclerView held = manage.findViewById(R.id.credential_rv);
        // Idling lets the management list load and bind before its count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, held.getAdapter().getItemCount());
        // Tapping the held credential asks for a confirmation; the delete happens only after the
        // dialog's submit.
        tap(manage, held.getChildAt(0));
        tap(manage, ShadowDialog.getLatestDialog().findViewById(R.id.submit));
        // The delete finishes asynchronously; the list emptying marks it done, and VC_LIST must
        // lose the credential too.
        WalletScreensTest.waitUntil(() -> held.getAdapter().getItemCount() == 0);
        assertTrue(!MMKVUtil.get().getString("VC_LIST").contains("MembersCredential"));

        tap(manage, manage.findViewById(R.id.right_title)); // 删除历史
        DeleteHistoryActivity history = WalletScreensTest.next(manage, DeleteHistoryActivity.class);
        RecyclerView deleted = history.findViewById(R.id.credential_rv);
        shadowOf(Looper.getMainLooper()).idle();
        // The deleted credential appears as the single entry in the history, under the member
        // credential name.
        assertEquals(1, deleted.getAdapter().getItemCount());
        assertEquals("会员凭证", ((TextView) deleted.getChildAt(0).findViewById(R.id.name_tv)).getText().toString());
    }

    /** Has the stand-in server issue the current DID a member credential, as the ID check does. */
    static void issueMemberCredential() {
        // Needs a card in App first (storeCard or createCard); without one, getCurrentDID has
        // nothing to read from.
        CheckIdentityRequestBean identity = new CheckIdentityRequestBean();
        identity.setDid(App.get().getCardInfo().getCurrentDID().getDid());
        identity.setName("张三");
        identity.setIdNumber("110101199003078515");
        // blockingFirst waits for the response, so the credential exists on the server before any
        // screen asks for it.
        Api.getService(ApiService.class).checkIdentity(identity, "").blockingFirst();
    }
}
