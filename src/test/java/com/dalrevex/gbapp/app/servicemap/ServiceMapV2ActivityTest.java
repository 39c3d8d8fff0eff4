/*
 * One Robolectric test walks the service map from the home screen's tab through the type filter,
 * sort, cards, call, navigation, radius and search. It checks the site names in the list adapter
 * and the sites held by the map's cluster markers. Each run gets a fresh StandInServer and a
 * Beijing fix in setup, and MapScreens.stop tears both down. Answers arrive asynchronously, so
 * each check waits through MapScreens.waitFor, which pumps the main looper. Taps go through
 * MapScreens.tap, which sleeps past a 300 ms click guard. The steps run in one order because each
 * works on the list the step before left.
 */
package com.dalrevex.gbapp.app.servicemap;

import static com.dalrevex.gbapp.app.servicemap.MapScreens.row;
import static com.dalrevex.gbapp.app.servicemap.MapScreens.tap;
import static com.dalrevex.gbapp.app.servicemap.MapScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.dalrevex.gbapp.amaputils.cluster.Cluster;
import com.dalrevex.gbapp.app.AppRun;
import com.dalrevex.gbapp.app.MainActivity;
import com.dalrevex.gbapp.bean.SiteInfo;
import com.dalrevex.qzapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** The service map: sites around the device's fix as markers and a list, the sort, the radius, the cards with call and navigation, the search. */
@RunWith(RobolectricTestRunner.class)
public class ServiceMapV2ActivityTest {

    /**
     * Started anew for each test in start and stopped in stop, so no server state carries from one
     * run to the next.
     */
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.startAndPoint();
        // The permissions, the enabled GPS provider and the fix property are set here, before any
        // activity is built and reads them.
        MapScreens.deviceInBeijing();
    }

    @After
    public void stop() {
        // Besides stopping the server, this clears the host and location system properties so
        // later tests do not inherit them.
        MapScreens.stop(server);
    }

    /**
     * Reads the adapter's data rather than bound views, so a check covers every item and its order
     * even if rows are not laid out.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (Object item : ((com.dalrevex.gbapp.adapter.AppRecycleAdapter) list.getAdapter()).getDataList()) {
            names.add(((SiteInfo.SiteItemInfo) item).getSiteName());
        }
        return names;
    }

    /**
     * Counts sites rather than markers: the item lists of all Cluster markers are summed, and
     * other markers are skipped. For example, a cluster of two plus a cluster of one gives 3.
     */
    private static int sitesOnMap(AMap map) {
        int sites = 0;
        for (Marker marker : map.getMapScreenMarkers()) {
            if (marker.getObject() instanceof Cluster) {
                sites += ((Cluster) marker.getObject()).getClusterItemList().size();
            }
        }
        return sites;
    }

    /**
     * The row is made through the adapter instead of being found among the list's children, then
     * clicked; index 0 is the dialog's first option.
     */
    private static void chooseFromLatestDialog(int index) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_have_listview);
        list.getAdapter().getView(index, null, list).performClick();
    }

    @Test
    public void sitesAroundTheFixSortedCardsCallNavigateAndSearch() throws Exception {
        // the main screen's "站点" tab opens the map
        MainActivity main = MapScreens.home();
        AppRun.tab(main, 3);
        // Robolectric only records the started intent, so the map activity is built from that
        // intent by hand.
        Intent toMap = shadowOf(main).getNextStartedActivity();
        assertEquals(ServiceMapV2Activity.class.getName(), toMap.getComponent().getClassName());
        ServiceMapV2Activity activity = Robolectric.buildActivity(ServiceMapV2Activity.class, toMap).setup().get();
        RecyclerView list = activity.findViewById(R.id.show_site_list_result_ry);
        // The site list loads from the server after setup, so the test waits for its three rows
        // before reading names.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // reviewed sites within 5 km, nearest first; the one 5.7 km east, the unreviewed and Shanghai's are left out
        assertEquals(List.of("复兴门户外劳动驿站", "月坛暖心驿站", "西城区职工法律援助中心"), names(list));
        // on the map as markers: clusters holding the three sites
        AMap map = ((MapView) activity.findViewById(R.id.service_map_map_view)).getMap();
        // Clustering happens after the list loads, so the markers are awaited separately.
        waitFor(() -> sitesOnMap(map) == 3);
        ViewGroup hotKeys = activity.findViewById(R.id.hot_search_fb_layout);
        assertEquals(3, hotKeys.getChildCount());

        // type tab: "暖心驿站" keeps its one site, the panel's first row "全部" clears the filter
        View typeTab = ((ViewGroup) activity.findViewById(R.id.service_map_top_type_view)).getChildAt(1);
        RecyclerView types = activity.findViewById(R.id.site_type_recycle_view);
        assertFalse(activity.isFinishing());
        tap(typeTab);
        // MapScreens.row binds a fresh holder for row 2, whose click listener applies the "暖心驿站"
        // type.
        tap(row(types, 2).findViewById(R.id.item_type_content_view));
        waitFor(() -> names(list).equals(List.of("月坛暖心驿站")));
        tap(typeTab);
        View all = row(types, 0);
        assertEquals("全部", ((TextView) all.findViewById(R.id.item_type_content_name_tv)).getText().toString());
        tap(all.findViewById(R.id.item_type_content_view));
        waitFor(() -> names(list).size() == 3);

        // sort tab, "most visited"
        tap(((ViewGroup) activity.findViewById(R.id.service_map_top_type_view)).getChildAt(2));
        RecyclerView sorts = activity.findViewById(R.id.sort_recycle_view);
        // The sort panel's holders are used directly, so the test waits until position 2 has been
        // laid out.
        waitFor(() -> sorts.findViewHolderForAdapterPosition(2) != null);
        tap(sorts.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_type_content_view));
        assertEquals(List.of("月坛暖心驿站", "复兴门户外劳动驿站", "西城区职工法律援助中心"), names(list));

        // the cards of the sites in view follow the same order
        tap(activity.findViewById(R.id.service_map_show_map_iv));
        ViewPager cards = activity.findViewById(R.id.service_map_behavior_vp);
        // Two cards are expected although the list holds three sites. The wait also needs a child
        // page, so getChildAt(0) below is not null.
        waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 2 && cards.getChildCount() > 0);
        View first = cards.getChildAt(0);
        assertEquals("月坛暖心驿站", ((TextView) first.findViewById(R.id.site_name_tv)).getText().toString());

        tap(first.findViewById(R.id.site_call_view));
        chooseFromLatestDialog(0);
        assertEquals("tel://13800001002", shadowOf(activity).getNextStartedActivity().getDataString());

        tap(first.findViewById(R.id.site_location_view));
        chooseFromLatestDialog(0);
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertTrue(route.getDataString(), route.getDataString().startsWith("androidamap://route"));
        // The first navigation option builds an androidamap route whose data includes the site's
        // latitude, 39.918.
        assertTrue(route.getDataString(), route.getDataString().contains("39.918"));

        // radius 1 km
        tap(((ViewGroup) activity.findViewById(R.id.service_map_top_type_view)).getChildAt(0));
        // Radius row 2 is the 1 km choice, which leaves only the nearest site.
        tap(row(activity.findViewById(R.id.margin_recycle_view), 2).findViewById(R.id.item_type_content_view));
        waitFor(() -> names(list).size() == 1);
        assertEquals("复兴门户外劳动驿站", names(list).get(0));

        // key words: the server's reviewed sites within 10 km
        tap(activity.findViewById(R.id.top_title_right_iv));
        ((TextView) activity.findViewById(R.id.top_search_et)).setText("驿站");
        RecyclerView found = activity.findViewById(R.id.have_my_recycle_view);
        waitFor(() -> names(found).size() == 3);
        // The search results go to their own list. "东单户外劳动驿站" appears here although it was outside
        // the 5 km list.
        assertEquals(List.of("复兴门户外劳动驿站", "月坛暖心驿站", "东单户外劳动驿站"), names(found));
        // no site of that name: the places around
        ((TextView) activity.findViewById(R.id.top_search_et)).setText("北京西站");
        // With no site of that name, the results fall back to nearby places, and "北京西站" shows up
        // among them.
        waitFor(() -> names(found).contains("北京西站"));
    }
}
