/*
 * Checks three rules the screens keep. The first is the recent-area row on the area chooser and
 * what it stores after each choice. The second is the refusal to save fewer than five favourites.
 * The third is paging on the notice list until the server's total is reached. Each test seeds or
 * logs in through ScreensTestBase, opens the screen as the app does and reads views, preferences
 * or the server.
 */
package com.dalrevex.gbapp.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrevex.gbapp.UnionApplication;
import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.gbapp.toolboxlibrary.PreferenceUtil;
import com.dalrevex.gbapp.view.MySmartRefreshLayout;
import com.dalrevex.qzapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the screens rest on: recent areas, the favourites' minimum, the notice pages. */
@RunWith(RobolectricTestRunner.class)
public class ScreenRulesTest extends ScreensTestBase {

    @Test
    public void recentAreasPutTheLocatedOneFirstAndKeepTheLastThreeChosen() throws Exception {
        // Seeds the stored recent-area list under "old_choose_data" before the chooser opens, so
        // the row is built from these three entries.
        PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).saveString("old_choose_data",
                "[{\"areaCode\":\"1000220000\",\"areaName\":\"上海市\",\"connectState\":2},"
                        + "{\"areaCode\":\"1000210000\",\"areaName\":\"北京市\",\"connectState\":2},"
                        + "{\"areaCode\":\"1000000000\",\"areaName\":\"全国\",\"connectState\":2}]");
        AppChooseAreaActivity areas = open(AppChooseAreaActivity.class, new Intent().putExtra(AppConfig.ChooseAreaCodeKey, false));
        // Expected row: the located area first, then the stored 上海市 and 全国; the stored 北京市 is not
        // shown a second time.
        assertEquals("[北京][上海市][全国]", texts(areas.findViewById(R.id.recently_area_view)));
        RecyclerView all = areas.findViewById(R.id.all_area_view);
        click(all.findViewHolderForAdapterPosition(1).itemView);
        // Choosing position 1 sets the app's query area to 上海市.
        assertEquals("上海市", UnionApplication.getInstance().getAppQueryAddressInfo().getServiceAreaName());
        click(areas.findViewById(R.id.top_title_left_back_iv));
        // The chooser is closed and opened again, so the second choice starts from the list saved
        // by the first.
        areas = open(AppChooseAreaActivity.class, new Intent().putExtra(AppConfig.ChooseAreaCodeKey, false));
        all = areas.findViewById(R.id.all_area_view);
        click(all.findViewHolderForAdapterPosition(2).itemView);
        String saved = PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).getString("old_choose_data", "");
        // After a second choice at position 2, the saved list ends with the last three chosen in
        // order, and no 北京 entry is left.
        assertTrue(saved, saved.matches(".*上海市.*全国.*广东省.*") && !saved.contains("北京"));
    }

    @Test
    public void favouritesAreNotSavedBelowFive() throws Exception {
        login("13800138000");
        SetHomeActionActivity page = open(SetHomeActionActivity.class, new Intent());
        View favourites = ((ViewGroup) page.findViewById(R.id.service_content_view)).getChildAt(0);
        click(favourites.findViewById(R.id.action_right_tv));
        pump(100);
        RecyclerView list = favourites.findViewById(R.id.action_my_recycle_view);
        // Removing one of the five favourites leaves four, one below the minimum.
        click(list.findViewHolderForAdapterPosition(0).itemView);
        click(favourites.findViewById(R.id.action_right_tv));
        // Saving with four shows the minimum toast instead of the confirmation dialog.
        assertEquals("请保存至少5个收藏应用", ShadowToast.getTextOfLatestToast());
        // Passes whether no dialog was ever shown or a dialog is left from before but not showing.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(page.isFinishing());
    }

    @Test
    public void noticePagesLoadMoreUntilTheTotalIsShown() throws Exception {
        login("13800138000");
        // Notice index 0 opens on the tab for all notices, whose fragment carries an empty read
        // status.
        NoticeActivity notices = open(NoticeActivity.class, new Intent().putExtra(AppConfig.noticeIndexType, 0));
        Fragment all = tab(notices, "");
        RecyclerView list = all.getView().findViewById(R.id.have_my_recycle_view);
        MySmartRefreshLayout refresh = all.getView().findViewById(R.id.have_smart_refresh_layout);
        // The first page holds 10 notices.
        assertEquals(10, list.getAdapter().getItemCount());
        // autoLoadMore reports that a load started; after it the list holds all 12.
        assertTrue(refresh.autoLoadMore());
        pump(1500);
        assertEquals(12, list.getAdapter().getItemCount());
        // With the total of 12 shown, no further load starts.
        assertFalse(refresh.autoLoadMore());
    }
}
