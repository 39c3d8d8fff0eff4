/*
 * Drives the credential applications end to end. Activities are built with Robolectric, their
 * fields filled and their buttons clicked, while requests go to a StandInServer started before
 * each test and stopped after it. DigitalPocket is initialized for the gray environment. A
 * CardFlowTest instance creates the card first, and that class's static helpers supply the noon
 * clock, the ending of activities and the captcha gap position. The helpers poll while idling the
 * main looper so network replies and delayed UI steps land, and held() inspects the app's local
 * credential list to confirm what was issued. The checks cover ID-number and name rules, member,
 * phone, union and unit credentials, and adding an identity behind the card password.
 */
package com.dordevik.digitalcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.dordevik.digitalcard.bean.LocalVcBean;
import com.dordevik.digitalcard.mvvm.main.LoginByPhoneViewModel;
import com.dordevik.digitalcard.openapi.DigitalPocket;
import com.dordevik.digitalcard.openapi.EnvEnum;
import com.dordevik.common.net.Api;
import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.net.ApiService;
import com.dordevik.digitalcard.ui.WalletJobsTest;
import com.dordevik.digitalcard.ui.WalletScreensTest;
import com.dordevik.digitalcard.ui.main.CardMainActivity;
import com.dordevik.digitalcard.ui.main.addidentity.AddIdentityActivity;
import com.dordevik.digitalcard.util.Utils;
import com.dordevik.digitalcard.ui.main.apply.ApplyCompanyActivity;
import com.dordevik.digitalcard.ui.main.apply.ApplyUnionActivity;
import com.dordevik.digitalcard.ui.main.apply.FaceAuthActivity;
import com.dordevik.digitalcard.ui.main.apply.InputIdActivity;
import com.dordevik.digitalcard.ui.main.apply.LoginByPhoneActivity;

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
import java.io.PrintStream;
import java.time.Duration;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.hutool.core.util.CreditCodeUtil;
import cn.hutool.crypto.SmUtil;
import standin.StandInServer;

/** Applying for credentials as a member does it from the card's main page, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ApplyFlowsTest {

    /**
     * Started again for every test, so each test talks to a new server instance.
     */
    private StandInServer server;
    /**
     * Used here only to create cards; its static helpers are called directly.
     */
    private final CardFlowTest card = new CardFlowTest();

    @Before
    public void setUp() throws Exception {
        CardFlowTest.atNoon();
        server = StandInServer.startAndPoint();
        DigitalPocket.instance().init(RuntimeEnvironment.getApplication(), EnvEnum.ENV_GRAY);
    }

    @After
    public void tearDown() {
        CardFlowTest.endActivities();
        // Setting the default zone to null makes the JVM fall back to the system zone, undoing any
        // zone the test used.
        TimeZone.setDefault(null);
        server.stop();
        System.clearProperty(StandInServer.HOST_PROPERTY);
    }

    /** Lets the network answer and the main looper's clock run. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 1500 rounds of 10 ms real sleep plus 20 ms of looper time, about 15 s real and 30
        // s simulated. Both are needed because replies arrive on background threads while screens
        // schedule their next steps on the looper clock.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Fails with "timed out" here rather than at a later, less telling assertion.
        assertTrue("timed out", done.getAsBoolean());
    }

    private static void click(Activity activity, int id) {
        // Idles a second of looper time first, so delayed work from the previous step has finished
        // before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * A credential counts only if its type ends with the given name, its status is not 3 and its
     * data contains the text.
     */
    private static boolean held(String type, String content) {
        for (LocalVcBean vc : App.get().getLocalCredentialList()) {
            if (vc.getVcType().endsWith(type) && vc.getStatus() != 3 && vc.getVcData().contains(content)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void idNumberNeedsEighteenCharactersADateAndItsCheckDigit() {
        // Each input breaks a single rule: 17 characters, a letter among the first 17, a 30
        // February birth date, then wrong check digits. An empty string means valid.
        assertEquals("身份证号码应为18位", Utils.isIdValidate("11010119900307851"));
        assertEquals("前17位号码必须是数字", Utils.isIdValidate("1101011990A307851X"));
        assertEquals("身份证号中日期错误", Utils.isIdValidate("110101199002308515"));
        // Under the standard mod-11 weights the first 17 digits sum to 134, and 134 mod 11 = 2,
        // which calls for X; a lowercase x is accepted.
        assertEquals("", Utils.isIdValidate("11010119900301006x"));
        // The same first 17 digits ending in 4 instead of X are refused.
        assertEquals("最后一位校验码错误", Utils.isIdValidate("110101199003010064"));
        // Here the weighted sum is 238, and 238 mod 11 = 7, which maps to 5, so X is wrong.
        assertEquals("最后一位校验码错误", Utils.isIdValidate("11010119900307851X"));
        // a letter other than X is a wrong check digit, not a crash
        assertEquals("最后一位校验码错误", Utils.isIdValidate("11010119900307851A"));
    }

    @Test
    public void nameIsTwoOrMoreChineseCharactersWithInnerDotsOnly() {
        // Leading and trailing spaces are tolerated and a middle dot may join two parts. A single
        // character, Latin letters, a leading dot or doubled dots are all refused.
        assertTrue(Utils.isNameValidBasic(" 阿依·古丽 "));
        assertFalse(Utils.isNameValidBasic("张"));
        assertFalse(Utils.isNameValidBasic("Zhang San"));
        assertFalse(Utils.isNameValidBasic("·张三"));
        assertFalse(Utils.isNameValidBasic("张··三"));
    }

    @Test
    public void memberCredentialAfterTheIdNumberAndTheFaceStep() throws Exception {
        // Creates the card that the member credential is issued to.
        card.createCard("2468");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), InputIdActivity.class)
                .putExtra("from", "main").putExtra("type", 1);
        InputIdActivity input = Robolectric.buildActivity(InputIdActivity.class, open).setup().get();
        type(input, R.id.name_et, "张三");
        // the check digit of this number is 5: refused before anything is sent
        type(input, R.id.number_et, "110101199003078514");
        click(input, R.id.next_btn);
        await(() -> true);
        assertNull(shadowOf(input).getNextStartedActivity());

        // With the last digit corrected, 238 mod 11 = 7 maps to 5, so the number passes and the
        // face step opens once the server replies.
        type(input, R.id.number_et, "110101199003078515");
        click(input, R.id.next_btn);
        // peek leaves the intent queued, so getNextStartedActivity can take it on the next line.
        await(() -> shadowOf(input).peekNextStartedActivity() != null);
        Intent face = shadowOf(input).getNextStartedActivity();
        assertEquals(FaceAuthActivity.class.getName(), face.getComponent().getClassName());

        // Building the face screen from the captured intent passes on whatever extras the input
        // screen added.
        FaceAuthActivity faceAuth = Robolectric.buildActivity(FaceAuthActivity.class, face).setup().get();
        TextView tips = faceAuth.findViewById(R.id.tips_tv);
        // Waits until the tips say the member digital identity proof was issued. The credential
        // must then be held locally and listed by DigitalPocket.
        await(() -> tips.getText().toString().contains("已为您签发会员数字身份证明"));
        assertTrue(held("MembersCredential", "110101199003078515"));
        assertTrue(DigitalPocket.instance().getList().contains("MembersCredential"));
    }

    /** Drops the captcha piece on the gap, as the slider would, and reads the SMS code the server logged. */
    public static String passCaptchaAndReadSms(LoginByPhoneActivity login, String phone) throws Exception {
        // ViewModelProvider returns the instance already stored for this activity, so this is the
        // model the screen itself uses.
        LoginByPhoneViewModel vm = new ViewModelProvider(login).get(LoginByPhoneViewModel.class);
        type(login, R.id.phone_et, phone);
        click(login, R.id.send_code_tv);
        // The captcha image arrives first; once its LiveData is non-null the slider can be solved.
        await(() -> vm.getCaptchaGetIt().getValue() != null);
        PrintStream out = System.out;
        // System.out is captured only while the captcha is checked, because the SMS code is
        // printed there; finally restores the original stream even if a wait fails.
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true, "UTF-8"));
        try {
            // gapX finds where the piece fits in the original image, and that x is submitted as
            // the slider position.
            vm.checkCaptcha(login, CardFlowTest.gapX(vm.getCaptchaGetIt().getValue().getOriginalImageBase64()));
            await(() -> vm.getSendStatus().getValue() != null);
        } finally {
            System.setOut(out);
        }
        // The pattern includes the phone number, so only the six-digit code sent to this number is
        // taken.
        Matcher sms = Pattern.compile("SMS to " + phone + ": (\\d{6})").matcher(log.toString("UTF-8"));
        assertTrue(sms.find());
        return sms.group(1);
    }

    @Test
    public void phoneCredentialIsAppliedForAndUpdatedAfterTheCaptchaAndTheSmsCode() throws Exception {
        card.createCard("1357");
        LoginByPhoneActivity login = Robolectric.buildActivity(LoginByPhoneActivity.class).setup().get();
        String sms = passCaptchaAndReadSms(login, "13800138000");
        LoginByPhoneViewModel vm = new ViewModelProvider(login).get(LoginByPhoneViewModel.class);
        // a wrong code is refused and the screen stays
        type(login, R.id.code_et, sms.equals("000000") ? "111111" : "000000");
        click(login, R.id.login_btn);
        // Waits for error type 1115 in particular, so an earlier, unrelated error does not end the
        // wait.
        await(() -> vm.getErrorLiveData().getValue() != null && vm.getErrorLiveData().getValue().type == 1115);
        assertEquals("短信验证码错误", vm.getErrorLiveData().getValue().msg);
        type(login, R.id.code_et, sms);
        click(login, R.id.login_btn);
        // A correct code finishes the screen.
        await(login::isFinishing);
        assertTrue(held("PhoneNumberCredential", "13800138000"));

        // the credential's page asks for a new number: the old credential is revoked, a new one issued
        String oldId = null;
        // Keeps the id of the last phone credential found, for the update screen.
        for (LocalVcBean vc : App.get().getLocalCredentialList()) {
            if (vc.getVcType().endsWith("PhoneNumberCredential")) {
                oldId = vc.getVcId();
            }
        }
        // Passing the current number and that credential's id opens the screen on an update of
        // that credential.
        Intent update = new Intent(RuntimeEnvironment.getApplication(), LoginByPhoneActivity.class)
                .putExtra("phone", "13800138000").putExtra("vcId", oldId);
        LoginByPhoneActivity again = Robolectric.buildActivity(LoginByPhoneActivity.class, update).setup().get();
        type(again, R.id.code_et, passCaptchaAndReadSms(again, "13900139000"));
        click(again, R.id.login_btn);
        await(again::isFinishing);
        assertTrue(held("PhoneNumberCredential", "13900139000"));
        // The old number no longer counts as held.
        assertTrue(!held("PhoneNumberCredential", "13800138000"));
    }

    @Test
    public void unionAndUnitCredentialsAreIssuedForTheirApplications() throws Exception {
        // The wallet tests' helpers open the card's main page, find a tile by its label, tap it
        // and take the activity it started.
        CardMainActivity main = WalletJobsTest.newCardMain();
        WalletScreensTest.tap(main, WalletJobsTest.tile(main, "工会凭证"));
        ApplyUnionActivity union = WalletScreensTest.next(main, ApplyUnionActivity.class);
        type(union, R.id.union_name_et, "街道总工会");
        type(union, R.id.legal_name_et, "李四");
        type(union, R.id.legal_id_et, "110101199003078515");
        type(union, R.id.union_code_et, "123"); // not a credit code: the server refuses, and the screen says why
        click(union, R.id.submit_btn);
        // The toast text is read from the android.R.id.message TextView in the toast's view. It
        // must say the application details are wrong, and the screen must stay open.
        await(() -> ShadowToast.getLatestToast() != null && "申请信息有误".equals(
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString()));
        assertFalse(union.isFinishing());
        // Resubmitting with the union code emptied is accepted, and the screen finishes.
        type(union, R.id.union_code_et, "");
        click(union, R.id.submit_btn);
        await(union::isFinishing);
        // The issued union credential contains the legal representative's ID number.
        assertTrue(held("UnionCredential", "110101199003078515"));

        WalletScreensTest.tap(main, WalletJobsTest.tile(main, "单位凭证"));
        ApplyCompanyActivity unit = WalletScreensTest.next(main, ApplyCompanyActivity.class);
        // Hutool generates a random, well-formed credit code on each run, and the issued unit
        // credential must contain it.
        String creditCode = CreditCodeUtil.randomCreditCode();
        type(unit, R.id.company_name_et, "某公司");
        type(unit, R.id.company_code_et, creditCode);
        type(unit, R.id.legal_name_et, "王五");
        type(unit, R.id.legal_id_et, "110101199003078515");
        click(unit, R.id.submit_btn);
        await(unit::isFinishing);
        assertTrue(held("UnitCredential", creditCode));
    }

    @Test
    public void addIdentityTakesTheIdCardThenTheMemberDetailsBehindTheCardPassword() throws Exception {
        // createCard returns the card's DID, which is used at the end to list the credentials
        // issued to it.
        String did = card.createCard("3579");
        // Stores the card password as the SM3 hash of 3579; in the dialog below, 3579 is accepted
        // and 9753 is refused.
        MMKVUtil.get().setString("CARD_PWD", SmUtil.sm3("3579"));
        AddIdentityActivity add = Robolectric.buildActivity(AddIdentityActivity.class).setup().get();
        type(add, R.id.name, "张三");
        type(add, R.id.card_id, "110101199003078515");
        click(add, R.id.next);
        // sex_fl exists only on the details step, so its appearance shows the ID step has passed;
        // the number typed earlier must reappear in id_card.
        await(() -> add.findViewById(R.id.sex_fl) != null);
        assertEquals("110101199003078515", ((TextView) add.findViewById(R.id.id_card)).getText().toString());
        click(add, R.id.sex_fl);
        ListView sexes = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 1 in the picker list is the second choice, which must show as female.
        sexes.performItemClick(null, 1, 1);
        assertEquals("女", ((TextView) add.findViewById(R.id.sex)).getText().toString());

        click(add, R.id.submit);
        // Submitting opens the card-password dialog.
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.pass)).setText("9753");
        password.findViewById(R.id.submit).performClick();
        await(() -> true);
        // A wrong password leaves the dialog showing and nothing is submitted.
        assertTrue(password.isShowing());
        ((EditText) password.findViewById(R.id.pass)).setText("3579");
        password.findViewById(R.id.submit).performClick();
        await(add::isFinishing);
        // issued to the card's DID
        assertEquals("VerifiableCredential,MembersCredential",
                Api.getService(ApiService.class).getDidCredentialList(did).blockingFirst().data.get(0).getVcType());
    }
}
