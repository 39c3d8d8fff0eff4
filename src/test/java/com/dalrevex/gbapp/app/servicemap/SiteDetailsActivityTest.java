/*
 * One test opens site 1001's details with a start position in the intent and waits until the like
 * count shows the loaded data. It then checks the photos, toggles the like, rates, shares,
 * navigates and presses back. Setup signs in a member through MapScreens.signIn, and teardown
 * stops the server and clears its properties. The last assertions depend on the rating step: the
 * average shown after rating is what back returns to the caller.
 */
package com.dalrevex.gbapp.app.servicemap;

import static com.dalrevex.gbapp.app.servicemap.MapScreens.row;
import static com.dalrevex.gbapp.app.servicemap.MapScreens.tap;
import static com.dalrevex.gbapp.app.servicemap.MapScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrevex.gbapp.bean.SiteDetailsInfo;
import com.dalrevex.qzapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** A site's details: photos, like, rating, share, navigation, and the rating handed back to the map. */
@RunWith(RobolectricTestRunner.class)
public class SiteDetailsActivityTest {

    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.startAndPoint();
        MapScreens.deviceInBeijing();
        // Stores the signed-in user as the app does, so the like and rating calls run as this
        // member.
        MapScreens.signIn(server, "did:example:member");
    }

    @After
    public void stop() {
        MapScreens.stop(server);
    }

    @Test
    public void detailsLikeRateShareNavigate() throws Exception {
        // The coordinates are passed as strings, next to the site id the screen loads.
        Intent open = new Intent().putExtra("siteId", "1001").putExtra("startLat", "39.9069").putExtra("startLon", "116.3453").putExtra("startAddress", "复兴门");
        SiteDetailsActivity activity = Robolectric.buildActivity(SiteDetailsActivity.class, open).setup().get();
        TextView likes = activity.findViewById(R.id.thumb_tv);
        // The count "3" marks that the details have loaded, so the name and opening-time checks
        // read real data.
        waitFor(() -> "3".equals(likes.getText().toString()));
        assertEquals("复兴门户外劳动驿站", ((TextView) activity.findViewById(R.id.site_name_tv)).getText().toString());
        assertEquals("周一至周日:00:00-23:59", ((TextView) activity.findViewById(R.id.site_open_time_tv)).getText().toString());

        RecyclerView photos = activity.findViewById(R.id.site_service_pic_list_view);
        assertEquals(2, photos.getAdapter().getItemCount());
        tap(row(photos, 1).findViewById(R.id.item_show_pic_iv));
        // Tapping the second photo opens a preview dialog. It is dismissed so later
        // getLatestDialog calls see only new dialogs.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        tap(activity.findViewById(R.id.thumb_view));
        waitFor(() -> "4".equals(likes.getText().toString()));
        tap(activity.findViewById(R.id.thumb_view));
        // The like toggles: the first tap raises 3 to 4, and the second takes it back to 3.
        waitFor(() -> "3".equals(likes.getText().toString()));

        // 5, 4 and this user's 3 average 4
        tap(activity.findViewById(R.id.site_nav_view));
        Dialog rating = ShadowDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(R.id.rating_bar_view)).setRating(3);
        // Submitting three stars raises the success toast, which the test awaits.
        tap(rating.findViewById(R.id.to_rating_tv));
        waitFor(() -> "评价成功！".equals(ShadowToast.getTextOfLatestToast()));

        tap(activity.findViewById(R.id.share_iv));
        ShadowDialog.getLatestDialog().findViewById(R.id.share_to_wx_friend_layout).performClick();
        // No WeChat client is installed in the test environment, so sharing to a friend only
        // toasts.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());

        tap(activity.findViewById(R.id.to_navigation_iv));
        ListView apps = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_have_listview);
        // Option 2 in the app list leads to a baidumap direction URI that includes the site's
        // latitude, 39.9072.
        apps.getAdapter().getView(2, null, apps).performClick();
        String route = shadowOf(activity).getNextStartedActivity().getDataString();
        assertTrue(route, route.startsWith("baidumap://map/direction") && route.contains("39.9072"));

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back finishes with result code 4153 and a callBackData extra whose stars hold the new
        // average, 4.
        assertEquals(4153, shadowOf(activity).getResultCode());
        assertEquals(4, ((SiteDetailsInfo) shadowOf(activity).getResultIntent().getSerializableExtra("callBackData")).getStars());
    }
}
