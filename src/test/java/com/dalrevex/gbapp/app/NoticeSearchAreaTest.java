/*
 * Tests the notice list, app search and the favourites page, each through ScreensTestBase: log in
 * when the screen needs a user, open the screen with the extras the app passes, then read lists
 * from their adapters. A tapped list item starts another screen, and the test reads that intent
 * from the Robolectric shadow. The test then feeds results back by hand, because Robolectric does
 * not deliver them. The private helpers find a favourites-page section by its child index and join
 * its app names with spaces, so whole lists are compared in order.
 */
package com.dalrevex.gbapp.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrevex.gbapp.adapter.AppRecycleAdapter;
import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.bean.HomeServiceAreaInfo;
import com.dalrevex.gbapp.network.AllRequestApplication;
import com.dalrevex.qzapp.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Notices, search, area choice and favourites, each opened as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class NoticeSearchAreaTest extends ScreensTestBase {

    @Test
    public void noticesOpenOnTheUnreadTabAndATapReadsOne() throws Exception {
        login("13800138000");
        // Notice index 2 with the message origin makes the screen show its unread tab, whose
        // fragment carries read status "0".
        NoticeActivity notices = open(NoticeActivity.class, new Intent().putExtra(AppConfig.noticeIndexType, 2)
                .putExtra(AppConfig.fromType, AppConfig.FROM_TYPE_MESSAGE));
        View unread = tab(notices, "0").getView();
        RecyclerView list = unread.findViewById(R.id.have_my_recycle_view);
        // The server's first unread page holds 10 notices.
        assertEquals(10, list.getAdapter().getItemCount());
        // Tapping the first unread notice reads it: the detail page opens in WebViewActivity with
        // the notice id n01 at the end of its address.
        click(list.findViewHolderForAdapterPosition(0).itemView);
        Intent detail = shadowOf(notices).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra(AppConfig.bundleUrlKey), detail.getStringExtra(AppConfig.bundleUrlKey).endsWith("#/pages/notice/detail?&id=n01"));
        pump(400);
        View read = tab(notices, "1").getView();
        // The read tab (status "1") is reloaded through its empty view, and after the pump it
        // lists the notice just opened. This shows that the tap marked it as read on the server.
        click(read.findViewById(R.id.empty_reload_view));
        pump(400);
        assertTrue(texts(read).contains("关于开展2024年职工疗休养活动的通知"));
    }

    @Test
    public void searchShowsTheAppsOfTheTypedWords() throws Exception {
        AppAllSearchActivity search = Robolectric.buildActivity(AppAllSearchActivity.class).setup().get();
        // Runs the work that setup posted before typing, so the text watcher is in place.
        shadowOf(Looper.getMainLooper()).idle();
        EditText words = search.findViewById(R.id.top_search_et);
        words.setText("法律");
        pump(800);
        // Result names in adapter order; typing the law keyword yields exactly two apps.
        assertEquals("法律援助 法律咨询", names(search.findViewById(R.id.have_my_recycle_view)));
        SmartRefreshLayout refresh = search.findViewById(R.id.have_smart_refresh_layout);
        // A pull refresh must end within the pump; a refresh still running would leave
        // isRefreshing true.
        refresh.autoRefresh();
        pump(1500);
        assertFalse(refresh.isRefreshing());
        // No pump before the assertion: clearing the words must show the empty view as soon as the
        // text changes.
        words.setText("");
        assertEquals(View.VISIBLE, search.findViewById(R.id.empty_reload_view).getVisibility());
    }

    /** Section i of the favourites page (0 favourites, 1 union services, 2 tools, 3 local apps). */
    private static View section(SetHomeActionActivity page, int i) {
        ViewGroup content = page.findViewById(R.id.service_content_view);
        return content.getChildAt(i);
    }

    private static String names(View section) {
        return names((RecyclerView) section.findViewById(R.id.action_my_recycle_view));
    }

    private static String names(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        // Casts the adapter to AppRecycleAdapter and each item to HomeServiceAreaInfo, so another
        // adapter type throws ClassCastException.
        for (Object app : ((AppRecycleAdapter) list.getAdapter()).getDataList()) {
            out.append(((HomeServiceAreaInfo) app).getAppName()).append(' ');
        }
        // Trimming drops the trailing space after the last name; an empty list gives "".
        return out.toString().trim();
    }

    private static void tap(View section, int position) throws Exception {
        // Lets the list lay out after edit mode changes. findViewHolderForAdapterPosition returns
        // null for a position not laid out, and the click would then throw.
        pump(100);
        RecyclerView list = section.findViewById(R.id.action_my_recycle_view);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void favouritesAreEditedAndSaved() throws Exception {
        String token = login("13800138000");
        SetHomeActionActivity page = open(SetHomeActionActivity.class, new Intent());
        // Section 0 starts with the user's five favourites from the server, in the server's order.
        assertEquals("入会申请 会员服务 法律援助 困难帮扶 职工书屋", names(section(page, 0)));
        // The right text of the favourites section switches the page into edit mode.
        click(section(page, 0).findViewById(R.id.action_right_tv));
        // In edit mode, tapping favourite 0 removes it, and tapping tool 0 in section 2 appends
        // that tool. For example, the five names lose the first and gain the training app at the
        // end, which is the five checked below.
        tap(section(page, 0), 0);
        tap(section(page, 2), 0);
        pump(200);
        assertEquals("会员服务 法律援助 困难帮扶 职工书屋 技能培训", names(section(page, 0)));
        click(section(page, 0).findViewById(R.id.action_right_tv));
        // A second press of the right text asks for confirmation; the dialog's right button
        // confirms the save.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rightButton));
        pump(400);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Saving ends the page with result code 4131.
        assertEquals(4131, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
        // Reads the list back from the server with the same token; the regex checks that the five
        // names are stored in this order.
        assertTrue(post(AllRequestApplication.postHomeCenterVpList, "{}", token).matches(".*会员服务.*法律援助.*困难帮扶.*职工书屋.*技能培训.*"));
    }

    @Test
    public void anAreaChosenOnTheFavouritesPageBringsItsApps() throws Exception {
        login("13800138000");
        SetHomeActionActivity page = open(SetHomeActionActivity.class, new Intent());
        // Section 3 shows the local apps of the current area, one app before any choice.
        assertEquals("北京工会12351", names(section(page, 3)));
        click(section(page, 3).findViewById(R.id.action_choose_view));
        Intent choose = shadowOf(page).getNextStartedActivity();
        // The chooser is started with ChooseAreaCodeKey true.
        assertTrue(choose.getBooleanExtra(AppConfig.ChooseAreaCodeKey, false));
        AppChooseAreaActivity areas = open(AppChooseAreaActivity.class, choose);
        RecyclerView all = areas.findViewById(R.id.all_area_view);
        // The first tap, at position 1, leaves the chooser open; the tap at position 2 ends it
        // with result 4130.
        click(all.findViewHolderForAdapterPosition(1).itemView);
        assertFalse(areas.isFinishing());
        click(all.findViewHolderForAdapterPosition(2).itemView);
        assertEquals(4130, shadowOf(areas).getResultCode());
        // Robolectric does not return results between activities, so the test hands the chooser's
        // result to the page itself, with no data intent.
        shadowOf(page).receiveResult(choose, 4130, null);
        pump(400);
        // After the reload, section 3 lists the chosen area's app in place of the earlier one.
        assertEquals("粤工惠", names(section(page, 3)));
    }
}
