/*
 * Plain JUnit checks of ActivityHelper's static helpers on four hand-built sites near a point in
 * Xidan: the distance sort, the sorts by stars and visits, the local search filters, and the maps
 * that hold a user's choices. Each call gets a fresh list from sites(), so an earlier call's
 * sorting or removal cannot change the input of the next one.
 */
package com.dalrevex.gbapp.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalrevex.gbapp.bean.ChooseKeyValueInfo;
import com.dalrevex.gbapp.bean.SiteInfo;
import com.dalrevex.gbapp.bean.SiteReportingPicInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The service map's filters and sorts, and the choice maps of the site report, in ActivityHelper. */
public class ActivityHelperTest {
    // the point the user searches from: Xidan, Beijing
    private static final String LAT = "39.9100", LON = "116.3700";

    /**
     * The address is the name plus "路1号", so a key matching the name also matches the address.
     */
    private static SiteInfo.SiteItemInfo site(String name, String lat, String lon, String type, String facilities, boolean open, String stars, String pvs) {
        SiteInfo.SiteItemInfo info = new SiteInfo.SiteItemInfo();
        info.setSiteName(name);
        info.setAddress(name + "路1号");
        info.setLatitude(lat);
        info.setLongitude(lon);
        info.setSiteTypeId(type);
        info.setServiceFacilityIdList(facilities);
        info.setOpen(open);
        info.setStars(stars);
        info.setPvs(pvs);
        return info;
    }

    private static List<SiteInfo.SiteItemInfo> sites() {
        // Wrapped in a resizable ArrayList so a helper that removes entries can work on it.
        // Distances run north along one meridian, where 0.001° of latitude is about 111 m: 0.04°
        // gives about 4.4 km, 0.01° about 1.1 km, and 0.001° about 110 m.
        return new ArrayList<>(Arrays.asList(
                site("远站", "39.9500", "116.3700", "t1", "f1,f2", true, "3", "10"),      // ~4.4 km
                site("无坐标站", "", "", "t1", "f1", true, "5", "1"),
                site("近站", "39.9110", "116.3700", "t2", "f1", false, "4", "30"),      // ~110 m
                site("中站", "39.9200", "116.3700", "t1", "f2", true, "2", "20")));      // ~1.1 km
    }

    private static List<String> names(List<SiteInfo.SiteItemInfo> list) {
        List<String> names = new ArrayList<>();
        for (SiteInfo.SiteItemInfo info : list) {
            names.add(info.getSiteName());
        }
        return names;
    }

    private static SiteInfo info(List<SiteInfo.SiteItemInfo> list) {
        SiteInfo info = new SiteInfo();
        info.setList(list);
        return info;
    }

    @Test
    public void sortsByDistanceThenByStarsOrVisits() {
        List<SiteInfo.SiteItemInfo> byDistance = ActivityHelper.sortSiteMargin(info(sites()), LAT, LON);
        // Nearest first; the site with empty coordinates goes last, and its distance stays "".
        assertEquals(Arrays.asList("近站", "中站", "远站", "无坐标站"), names(byDistance));
        assertEquals(111, Double.parseDouble(byDistance.get(0).getDistant()), 2);
        assertEquals("", byDistance.get(3).getDistant());

        // Highest first. Stars 5, 4, 3, 2 give 无坐标站, 近站, 远站, 中站, and visits 30, 20, 10, 1 give 近站,
        // 中站, 远站, 无坐标站.
        assertEquals(Arrays.asList("无坐标站", "近站", "远站", "中站"), names(ActivityHelper.sortChooseFilterType(info(sites()), "stars")));
        assertEquals(Arrays.asList("近站", "中站", "远站", "无坐标站"), names(ActivityHelper.sortChooseFilterType(info(sites()), "pvs")));
        assertEquals("距离优先", ActivityHelper.backShowSortName("minMargin"));
    }

    @Test
    public void localSearchFiltersByRadiusTypeFacilitiesOpeningAndKey() {
        List<String> none = new ArrayList<>();
        // A radius of 3000 m keeps 近站 (110 m) and 中站 (1.1 km). It drops 远站 (4.4 km) and the site
        // without coordinates.
        assertEquals(Arrays.asList("近站", "中站"), names(ActivityHelper.backLocalSearchInfo(sites(), "", "3000", "", LAT, LON, none, LAT, LON, "", false).getList()));
        // Type t1 within 5000 m matches 远站 and 中站. 无坐标站 is also t1 but has no distance, so it is
        // left out.
        assertEquals(Arrays.asList("远站", "中站"), names(ActivityHelper.backLocalSearchInfo(sites(), "", "5000", "t1", LAT, LON, none, LAT, LON, "", false).getList()));
        // All chosen facilities must be present: only 远站 has both f1 and f2.
        assertEquals(Arrays.asList("远站"), names(ActivityHelper.backLocalSearchInfo(sites(), "", "5000", "", LAT, LON, Arrays.asList("f1", "f2"), LAT, LON, "", false).getList()));
        // "0" keeps only the closed 近站; "1" below keeps the open sites that have coordinates.
        assertEquals(Arrays.asList("近站"), names(ActivityHelper.backLocalSearchInfo(sites(), "", "5000", "", LAT, LON, none, LAT, LON, "0", false).getList()));
        assertEquals(Arrays.asList("远站", "中站"), names(ActivityHelper.backLocalSearchInfo(sites(), "", "5000", "", LAT, LON, none, LAT, LON, "1", false).getList()));
        // the key filters only a clicked key; a near-site search's label does not
        assertEquals(Arrays.asList("中站"), names(ActivityHelper.backLocalSearchInfo(sites(), "中站", "5000", "", LAT, LON, none, LAT, LON, "", true).getList()));
        // An unclicked key leaves the three sites with coordinates inside 5000 m.
        assertEquals(3, ActivityHelper.backLocalSearchInfo(sites(), "X周边的站点", "5000", "", LAT, LON, none, LAT, LON, "", false).getList().size());
    }

    @Test
    public void choiceMapsKeepTheUsersChoices() {
        Map<String, Boolean> chosen = new HashMap<>();
        // "a,,b" yields a and b marked true, and the empty piece between the commas adds no key,
        // so with c the map holds three entries.
        ActivityHelper.filterChooseIds(chosen, "a,,b");
        ActivityHelper.filterChooseIdsWithDefault(chosen, "c", false);
        assertEquals(3, chosen.size());
        assertTrue(chosen.get("a") && chosen.get("b"));
        assertFalse(chosen.get("c"));

        SiteReportingPicInfo a = new SiteReportingPicInfo();
        a.setNetImgId("a");
        a.setIsChoose(false);
        SiteReportingPicInfo other = new SiteReportingPicInfo();
        other.setNetImgId("z");
        other.setIsChoose(true);
        // Only ids already in the map are updated from the pictures: a takes its picture's false,
        // while z is not added.
        ActivityHelper.setDefaultChoose(Arrays.asList(a, other), chosen);
        assertFalse(chosen.get("a"));
        assertFalse(chosen.containsKey("z"));

        List<ChooseKeyValueInfo> values = Arrays.asList(new ChooseKeyValueInfo("1", "示范站"), new ChooseKeyValueInfo("2", "星级站"), new ChooseKeyValueInfo("3", "其他"));
        // The output follows the order of the value list, not of the id string: "3,1" gives
        // "示范站,其他".
        assertEquals("示范站,其他", ActivityHelper.backValues(values, "3,1"));
    }
}
