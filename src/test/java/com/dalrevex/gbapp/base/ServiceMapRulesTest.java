package com.dalrevex.gbapp.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalrevex.gbapp.amaputils.AMapHaveUtil;
import com.dalrevex.gbapp.bean.SiteInfo;
import com.dalrevex.gbapp.toolboxlibrary.DataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The service map's rules: the local filter, the sorts and the distances the screens go by. */
@RunWith(RobolectricTestRunner.class)
public class ServiceMapRulesTest {

    private static final String LAT = "39.9";
    private static final String LON = "116.3";

    /** A site north of the point by the given degrees of latitude (0.001 is about 111 m). */
    private static SiteInfo.SiteItemInfo site(String name, double north, String type, String facilities, boolean open, String stars, String pvs) {
        SiteInfo.SiteItemInfo site = new SiteInfo.SiteItemInfo();
        site.setSiteName(name);
        site.setAddress(name + "路1号");
        site.setLatitude(Double.isNaN(north) ? null : String.valueOf(39.9 + north));
        site.setLongitude(Double.isNaN(north) ? null : LON);
        site.setSiteTypeId(type);
        site.setServiceFacilityIdList(facilities);
        site.setOpen(open);
        site.setStars(stars);
        site.setPvs(pvs);
        return site;
    }

    private static List<SiteInfo.SiteItemInfo> sites() {
        List<SiteInfo.SiteItemInfo> list = new ArrayList<>();
        list.add(site("驿站甲", 0.02, "t1", "f1,f2", true, "4.5", "10"));
        list.add(site("驿站乙", 0.005, "t2", "f1", false, "3.0", "x"));
        list.add(site("法援丙", 0.04, "t1", "f2", true, "", "300"));
        list.add(site("无坐标", Double.NaN, "t1", "f1,f2", true, "5.0", "1"));
        return list;
    }

    private static List<String> names(List<SiteInfo.SiteItemInfo> list) {
        List<String> names = new ArrayList<>();
        for (SiteInfo.SiteItemInfo site : list) {
            names.add(site.getSiteName());
        }
        return names;
    }

    private static List<String> filter(String key, String margin, String type, List<String> facilities, String open, boolean hotKey) {
        return names(ActivityHelper.backLocalSearchInfo(sites(), key, margin, type, LAT, LON, facilities, LAT, LON, open, hotKey).getList());
    }

    @Test
    public void theLocalFilter() {
        // radius in metres; a site without coordinates is outside any radius
        assertEquals(List.of("驿站甲", "驿站乙"), filter("", "3000", "", null, "", false));
        assertEquals(List.of("驿站甲", "驿站乙", "法援丙", "无坐标"), filter("", "", "", null, "", false));
        assertEquals(List.of("驿站甲", "法援丙"), filter("", "5000", "t1", null, "", false));
        // every chosen facility must be there
        assertEquals(List.of("驿站甲"), filter("", "5000", "", List.of("f1", "f2"), "", false));
        // "1" open now, "0" closed now
        assertEquals(List.of("驿站甲", "法援丙"), filter("", "5000", "", null, "1", false));
        assertEquals(List.of("驿站乙"), filter("", "5000", "", null, "0", false));
        // key words in the name or the address count only for a typed or hot key
        assertEquals(List.of("法援丙"), filter("法援", "5000", "", null, "", true));
        assertEquals(3, filter("法援", "5000", "", null, "", false).size());

        SiteInfo.SiteItemInfo kept = ActivityHelper.backLocalSearchInfo(sites(), "", "3000", "t2", LAT, LON, null, LAT, LON, "", false).getList().get(0);
        assertEquals(556, Double.parseDouble(kept.getDistant()), 2);
    }

    @Test
    public void theSorts() {
        SiteInfo info = new SiteInfo();
        info.setList(sites());
        List<SiteInfo.SiteItemInfo> nearest = ActivityHelper.sortSiteMargin(info, LAT, LON);
        assertEquals(List.of("驿站乙", "驿站甲", "法援丙", "无坐标"), names(nearest));
        assertEquals("", nearest.get(3).getDistant());
        // highest first; what is no number counts as 0
        assertEquals(List.of("无坐标", "驿站甲", "驿站乙", "法援丙"), names(ActivityHelper.sortChooseFilterType(info, "stars")));
        assertEquals(List.of("法援丙", "驿站甲", "无坐标", "驿站乙"), names(ActivityHelper.sortChooseFilterType(info, "pvs")));
    }

    @Test
    public void theDistances() {
        // a photo counts within 300 m of the site
        assertTrue(AMapHaveUtil.isInRange(LAT, LON, "39.9018", LON));
        assertFalse(AMapHaveUtil.isInRange(LAT, LON, "39.9036", LON));
        assertFalse(AMapHaveUtil.isInRange(LAT, LON, "", LON));
        // the map offers "search this area" past 2.5 km from the last query
        assertTrue(AMapHaveUtil.isExceedMargin(LAT, LON, "39.9234", LON));
        assertFalse(AMapHaveUtil.isExceedMargin(LAT, LON, "39.9216", LON));
        // the list shows a site 1150 m away as "1.2 公里"
        assertEquals("1.2", DataUtils.roundOne(1150, 1000f));
    }
}
