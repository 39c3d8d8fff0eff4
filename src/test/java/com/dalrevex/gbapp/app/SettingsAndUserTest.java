/*
 * Opens the settings, user info, phone binding, card list and easy-mode "more" screens as the app
 * does. Each test logs in through ScreensTestBase where a user is needed. It acts on the screen,
 * then checks the screen, the app's stored user and the server's own answers. The checks include
 * the version check and logout, a profile saved with a new nickname and picked avatar, and binding
 * with a code read from the server's console output. They also cover a card status dialog and the
 * count of online apps.
 */
package com.dalrevex.gbapp.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalrevex.gbapp.UnionApplication;
import com.dalrevex.lib.myrecycleview.MyBaseRecycleAdapter;
import com.dalrevex.gbapp.app.easy.EasyHomeMoreActivity;
import com.dalrevex.gbapp.app.my.MyUserInfoActivity;
import com.dalrevex.gbapp.app.my.NewBindPhoneActivity;
import com.dalrevex.gbapp.app.my.SettingAppActivity;
import com.dalrevex.gbapp.app.my.ShowCardListActivity;
import com.dalrevex.gbapp.base.ActivityHelper;
import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.network.AllRequestApplication;
import com.dalrevex.gbapp.toolboxlibrary.PreferenceUtil;
import com.dalrevex.qzapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Settings, user info, phone binding, the card list and the easy mode's "more", opened as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndUserTest extends ScreensTestBase {

    @Test
    public void settingsShowTheVersionInEasyModeAndLogOut() throws Exception {
        String token = login("13800138000");
        // The easy-mode flag is stored before the screen opens, so the screen reads it during
        // setup.
        PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).saveInt(AppConfig.AppEasyActivityFlag, AppConfig.AppEasyUIType);
        SettingAppActivity settings = open(SettingAppActivity.class, new Intent());
        TextView version = settings.findViewById(R.id.show_app_version_tv);
        assertEquals("V 1.0.0", version.getText().toString());
        // In easy mode the version text is 22 sp, that is, 22 × scaledDensity pixels, within 0.01.
        assertEquals(22f * settings.getResources().getDisplayMetrics().scaledDensity, version.getTextSize(), 0.01f);
        click(settings.findViewById(R.id.app_update_layout));
        pump(600);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        // a reply without a version code gets the same answer
        server.route("/gateway/mobile-center/api/version/get-last", r -> "{\"code\":\"0\",\"data\":{\"versionCode\":\"\"}}");
        // Clears the earlier toast, so the next assertion cannot pass on the first check's text.
        ShadowToast.reset();
        click(settings.findViewById(R.id.app_update_layout));
        pump(600);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        click(settings.findViewById(R.id.app_logout_layout));
        // Logout asks for confirmation; the dialog's right button confirms.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rightButton));
        pump(600);
        // After logout the screen's result code is 0x1026 and the app's stored user is cleared.
        assertEquals(0x1026, shadowOf(settings).getResultCode());
        assertEquals(null, UnionApplication.getInstance().getQzAppUserInfo());
        // The server no longer accepts the old token and answers code "401".
        assertEquals("401", JSON.parseObject(post(AllRequestApplication.queryBaseInfo, "{}", token)).getString("code"));
    }

    @Test
    public void userInfoOpensFromTheMyTabsHeaderAndTakesANicknameAndAnAvatarFromTheAlbum() throws Exception {
        String token = login("13800138000");
        // Storage and media permissions are granted first, so choosing the album goes on without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        MainActivity main = AppRun.main(AppRun.firstStart());
        AppRun.tab(main, 4);
        View header = main.findViewById(R.id.top_view);
        // Waits up to 50 × 200 ms for the header to be laid out, because its height stays 0 until
        // then.
        for (int i = 0; i < 50 && header.getHeight() == 0; i++) {
            AppRun.pump(200);
        }
        // The header is 110 dp high, converted with density, within 1 px.
        assertEquals(110 * main.getResources().getDisplayMetrics().density, header.getHeight(), 1f);
        Rect shown = new Rect();
        assertTrue(header.getGlobalVisibleRect(shown));
        // The phone text and the top-right icon must each lie fully inside the header's visible
        // area, so neither is cut off or covered.
        for (int id : new int[]{R.id.app_user_phone_tv, R.id.my_top_right_icon_iv}) {
            View inHeader = main.findViewById(id);
            int[] at = new int[2];
            inHeader.getLocationInWindow(at);
            assertTrue(shown.contains(new Rect(at[0], at[1], at[0] + inHeader.getWidth(), at[1] + inHeader.getHeight())));
        }
        // The mobile is masked as its first three digits, four stars and its last four digits:
        // 13800138000 gives 138****8000.
        assertEquals("138****8000", ((TextView) main.findViewById(R.id.app_user_phone_tv)).getText().toString());
        click(main.findViewById(R.id.my_top_right_icon_iv));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MyUserInfoActivity.class.getName(), opened.getComponent().getClassName());
        MyUserInfoActivity info = open(MyUserInfoActivity.class, opened);
        click(info.findViewById(R.id.change_avart_cl));
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_have_listview);
        // Item 1 of the dialog's list is the album choice; getView builds that row so it can be
        // clicked.
        click(choices.getAdapter().getView(1, null, choices));
        Intent album = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // Writes known bytes to the files directory and returns the file's URI as the picked
        // result; the same bytes are compared with the uploaded avatar below.
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "face.png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 0, 1, (byte) 0xff, 2};
        Files.write(picture.toPath(), bytes);
        shadowOf(info).receiveResult(album, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        pump(800);
        ((EditText) info.findViewById(R.id.show_nick_name_et)).setText("小李");
        click(info.findViewById(R.id.submit_user_info_bt));
        pump(800);
        // Submitting ends the screen with result code 0x1036.
        assertEquals(0x1036, shadowOf(info).getResultCode());
        JSONObject profile = JSON.parseObject(post(AllRequestApplication.queryBaseInfo, "{}", token)).getJSONObject("data");
        assertEquals("小李", profile.getString("nickname"));
        // The avatar address the server now holds serves exactly the bytes written above.
        assertArrayEquals(bytes, new URL(profile.getString("avatar")).openStream().readAllBytes());
    }

    @Test
    public void aPhoneIsBoundWithTheCodeSentToIt() throws Exception {
        // Logs in with an empty mobile, as a user with no phone bound.
        login("");
        NewBindPhoneActivity bind = open(NewBindPhoneActivity.class, new Intent());
        EditText phone = bind.findViewById(R.id.input_phone_et);
        // With ten digits only the phone row is checked; the code row is checked after the
        // eleventh digit.
        phone.setText("1380013800");
        assertEquals(View.VISIBLE, bind.findViewById(R.id.show_phone_ll).getVisibility());
        // The server prints the code it sends to System.out, so the output is captured while the
        // full number is typed; finally restores it even if the pump throws.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true, "UTF-8"));
        try {
            phone.setText("13800138000");
            pump(2600);
        } finally {
            System.setOut(out);
        }
        assertEquals(View.VISIBLE, bind.findViewById(R.id.show_code_ll).getVisibility());
        // After about 2.6 s of pumping, the resend countdown shows 58 s.
        assertEquals("58 s后重新发送", ((TextView) bind.findViewById(R.id.cut_time_tv)).getText().toString());
        // Takes the six digits printed for this number; find fails the test if no code was
        // printed.
        Matcher sms = Pattern.compile("SMS to 13800138000: (\\d{6})").matcher(log.toString("UTF-8"));
        assertTrue(sms.find());
        ((EditText) bind.findViewById(R.id.input_code_et)).setText(sms.group(1));
        pump(1200);
        // The right code completes binding: the screen finishes, onlyCheckBindMobile reports a
        // bound phone and the stored mobile is masked.
        assertTrue(bind.isFinishing());
        assertTrue(ActivityHelper.onlyCheckBindMobile());
        assertEquals("138****8000", UnionApplication.getInstance().getQzAppUserInfo().getProfile().getMobileMasking());
    }

    @Test
    public void theMapCollectorCardIsCheckedOnTheServer() throws Exception {
        login("13800138000");
        ShowCardListActivity cards = open(ShowCardListActivity.class, new Intent());
        RecyclerView list = cards.findViewById(R.id.have_my_recycle_view);
        // The status text inside the first card's row is tapped, not the row itself.
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_list_status_tv));
        pump(600);
        // The dialog shows AppConfig.defaultSiteReportCardMsg as its body.
        assertEquals(AppConfig.defaultSiteReportCardMsg, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.body_textview)).getText().toString());
    }

    @Test
    public void easyModesMoreListsEveryOnlineApp() throws Exception {
        // No login: the list comes from the server without a user.
        EasyHomeMoreActivity more = open(EasyHomeMoreActivity.class, new Intent());
        RecyclerView list = more.findViewById(R.id.have_my_recycle_view);
        // The server lists 12 online apps, and the "more" screen shows all 12.
        assertEquals(12, ((MyBaseRecycleAdapter) list.getAdapter()).getDataList().size());
    }
}
