/*
 * Checks how login state is gained and lost. Each test starts from a full first start against the
 * server that the AppRun.Server rule starts and stops around it. Registration arrives through
 * AppRun.register, which invokes the listener the card module holds; the test then reads the user
 * kept by UnionApplication and the token in preferences. The other tests check two paths. An entry
 * that needs login sends exactly one logout request and shows one hint dialog. A stored user with
 * an expired token is cleared when the 我的 tab loads.
 */
package com.dalrevex.gbapp.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.dalrevex.gbapp.UnionApplication;
import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.bean.QzAppUserInfo;
import com.dalrevex.gbapp.dialog.AppHintDialog;
import com.dalrevex.gbapp.toolboxlibrary.PreferenceUtil;
import com.dalrevex.gbapp.network.AllRequestApplication;
import com.dalrevex.qzapp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;


/** The login state: the card pocket's registration logs in, a login-only entry asks for one, a re-login code logs out. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public final AppRun.Server run = new AppRun.Server();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void cardPocketRegistrationLogsIn() throws Exception {
        MainActivity main = AppRun.main(AppRun.firstStart());
        // The mobile number 13812345678 must come back masked as 138****5678, and the saved token
        // must equal the logged-in user's token.
        AppRun.register("did:acftuid:1:ab12:version1.0", "13812345678");

        QzAppUserInfo user = UnionApplication.getInstance().getQzAppUserInfo();
        assertEquals("138****5678", user.getProfile().getMobileMasking());
        assertEquals(user.getToken(), PreferenceUtil.getInstance(app).getString(AppConfig.tokenSaveKey, ""));

        // Tab 4 is 我的, the last of the five bottom tabs. The nickname shown there joins 职工 with
        // the phone's last four digits, 5678.
        AppRun.tab(main, 4);
        String my = AppRun.texts(main);
        assertTrue(my, my.contains("[138****5678]"));
        assertTrue(my, my.contains("[职工5678("));
        assertFalse(my, my.contains("(null)")); // the profile has no real name
        // the card pocket entry opens the card module
        AppRun.pump(400);
        // click climbs from the 数字身份 text to its nearest parent with a click listener, and that
        // tap starts the card module's SplashActivity.
        AppRun.click(main.getWindow().getDecorView(), "数字身份");
        assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith(".ui.SplashActivity"));
    }

    @Test
    public void aLoginOnlyEntryWithoutALoginAsksOnceAndLogsOutOnce() throws Exception {
        MainActivity main = AppRun.main(AppRun.firstStart());
        // yd11_jump dismisses the home guide overlay so that the service items can be tapped.
        main.findViewById(R.id.yd11_jump).performClick();
        AppRun.pump(600);
        assertFalse(main.isFinishing());
        AppRun.click(main.getWindow().getDecorView(), "技能培训");
        AppRun.pump(3000);

        // Counting log lines that end with the logout application name shows the logout request
        // went out exactly once. Exactly one AppHintDialog was shown as well.
        assertEquals(1, ShadowLog.getLogs().stream().filter(log -> log.msg.endsWith("application:" + AllRequestApplication.appLogout)).count());
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog instanceof AppHintDialog).count());
        assertTrue(AppRun.texts(AppRun.dialog().getWindow().getDecorView()).contains("您尚未登录，请前往登录！"));
    }

    @Test
    public void reLoginCodeClearsTheUserAndAsksToLogIn() throws Exception {
        // The saved user has a token but no real name. setQzAppUserInfo is called after saving so
        // the application picks the user up before MainActivity starts.
        PreferenceUtil.getInstance(app).saveString(AppConfig.SAVE_QA_USER_INFO,
                "{\"token\":\"expired\",\"profile\":{\"nickname\":\"职工\",\"mobileMasking\":\"138****5678\"}}");
        UnionApplication.getInstance().setQzAppUserInfo();
        MainActivity main = AppRun.main(AppRun.firstStart());
        AppRun.tab(main, 4);

        // Loading the 我的 tab with the expired token must show the not-logged-in hint, drop the
        // user and remove that token from preferences.
        assertTrue(AppRun.dialog() instanceof AppHintDialog);
        assertTrue(AppRun.texts(AppRun.dialog().getWindow().getDecorView()).contains("您尚未登录，请前往登录！"));
        assertNull(UnionApplication.getInstance().getQzAppUserInfo());
        assertFalse(PreferenceUtil.getInstance(app).getString(AppConfig.tokenSaveKey, "").contains("expired"));
    }
}
