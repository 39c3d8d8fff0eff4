/*
 * Exercises the app's AMap wrappers under Robolectric, with the location client's fix set through
 * a system property holding "lat,lng". Each helper reports through a callback that writes into the
 * shared fixes or tips list, and the callbacks arrive only after the main looper is idled. The
 * property is cleared after every test so that a fix set in one test never leaks into the next.
 */
package com.dalrevex.gbapp.amaputils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.amap.api.location.AMapLocationClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AMapHelpersTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test method, so these lists start empty in every test.
     */
    private final List<AppLocationInfo> fixes = new ArrayList<>();
    private final List<QueryTipInfo> tips = new ArrayList<>();

    @After
    public void clearSetting() {
        System.clearProperty(AMapLocationClient.LOCATION_PROPERTY);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void locationFromTheDeviceElseTheDefaultCity() {
        // With the property set, the helper's first callback carries a real fix: not flagged as
        // error data, resolved to 上海市, and at the given latitude.
        System.setProperty(AMapLocationClient.LOCATION_PROPERTY, "31.2381,121.4851");
        new AMapHelper().startLocation(context, fixes::add, true);
        idle();
        assertFalse(fixes.get(0).getIsErrorData());
        assertEquals("上海市", fixes.get(0).getCity());
        assertEquals(31.2381, fixes.get(0).getLat(), 1e-9);

        // Without the property there is no fix, so the second callback is an error record carrying
        // the fallback city 北京. It is read at index 1 because the list still holds the first
        // call's result.
        System.clearProperty(AMapLocationClient.LOCATION_PROPERTY);
        new AMapHelper().startLocation(context, fixes::add, true);
        idle();
        assertTrue(fixes.get(1).getIsErrorData());
        assertEquals("北京", fixes.get(1).getCity());
    }

    @Test
    public void theMapsOwnFixIsReadBackFromItsText() throws Exception {
        List<MapLocationInfo> read = new ArrayList<>();
        AMapLocationClient client = new AMapLocationClient(context);
        // MapLocationInfo.backLocationInfo parses the location's toString text, so the assertions
        // check that each field survives that text round trip.
        client.setLocationListener(location -> read.add(MapLocationInfo.backLocationInfo(location.toString())));
        client.startLocation();
        idle();
        // Before any property is set, the first start yields error code 12.
        assertEquals("12", read.get(0).getErrorCode());
        System.setProperty(AMapLocationClient.LOCATION_PROPERTY, "39.9075,116.4122");
        client.startLocation();
        idle();
        assertEquals("39.9075", read.get(1).getLatitude());
        assertEquals("东城区", read.get(1).getDistrict());
        assertEquals("劳动者港湾(东城)", read.get(1).getLocationName());
    }

    @Test
    public void poiSearchPagesThePlacesOfTheCity() {
        // A null result list is added as empty, so a page with no results leaves tips unchanged.
        AMapPoiSearchHelper helper = new AMapPoiSearchHelper(context, list -> tips.addAll(list == null ? List.of() : list));
        helper.doSearchQuery("驿站", "", "北京", 1, 10);
        idle();
        assertEquals(1, tips.size());
        assertEquals("职工之家服务驿站(西城)", tips.get(0).getName());
        // Page 2 of the same query adds nothing and the size stays 1, so the first page held the
        // only match.
        helper.doSearchQuery("驿站", "", "北京", 2, 10);
        idle();
        assertEquals(1, tips.size());
    }

    @Test
    public void geocodingKeepsOnlyRegions() {
        // The geocoder's list goes straight into tips; a single region result is expected for 西城
        // in 北京.
        new AMapGeocodeSearch(context, tips::addAll).doSearchQuery("西城", "北京");
        idle();
        assertEquals(1, tips.size());
        assertEquals("北京市西城区", tips.get(0).getAddress());
    }
}
