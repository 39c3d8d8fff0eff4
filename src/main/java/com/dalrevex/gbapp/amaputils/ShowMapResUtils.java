/*
 * Picks a marker icon drawable for a site from its type name. The name is tested against a fixed
 * sequence of keywords by substring containment, and the first keyword found decides the icon. A
 * null or empty name, or a name containing none of the keywords, gets the site_type20 default. The
 * last keyword in the chain maps to that same default icon. AMapMarkerHelper uses the result as
 * the icon of single-site markers.
 */
package com.dalrevex.gbapp.amaputils;

import com.dalrevex.gbapp.toolboxlibrary.StringUtils;
import com.dalrevex.qzapp.R;

public class ShowMapResUtils {

    /**
     * Matching uses contains, not equality, so a longer type name that embeds a keyword still
     * matches. If a name embeds two keywords, the one tested earlier wins.
     */
    public static int backShowSiteIconRes(String siteTypeName) {

        int netId;
        // Null or empty names skip the keyword checks entirely.
        if (StringUtils.isStringToNUll(siteTypeName)) {
            netId = R.mipmap.site_type20;
        } else {
            // Set first so any name that matches no keyword keeps the default.
            netId = R.mipmap.site_type20;
            if (siteTypeName.contains("暖心驿站")) {
                netId = R.mipmap.site_type1;
            } else if (siteTypeName.contains("户外劳动驿站")) {
                netId = R.mipmap.site_type2;
            } else if (siteTypeName.contains("产改试点")) {
                netId = R.mipmap.site_type3;
            } else if (siteTypeName.contains("法律援助中心")) {
                netId = R.mipmap.site_type4;
            } else if (siteTypeName.contains("工会干部教育培训基地")) {
                netId = R.mipmap.site_type5;
            } else if (siteTypeName.contains("工会体育场馆")) {
                netId = R.mipmap.site_type6;
            } else if (siteTypeName.contains("工人文化宫")) {
                netId = R.mipmap.site_type7;
            } else if (siteTypeName.contains("工友创业园")) {
                netId = R.mipmap.site_type8;
            } else if (siteTypeName.contains("海员俱乐部")) {
                netId = R.mipmap.site_type9;
            } else if (siteTypeName.contains("健康小屋")) {
                netId = R.mipmap.site_type10;
            } else if (siteTypeName.contains("劳模创新工作室")) {
                netId = R.mipmap.site_type11;
            } else if (siteTypeName.contains("疗休养院")) {
                netId = R.mipmap.site_type12;
            } else if (siteTypeName.contains("女职工关爱室")) {
                netId = R.mipmap.site_type13;
            } else if (siteTypeName.contains("妈咪小屋")) {
                netId = R.mipmap.site_type14;
            } else if (siteTypeName.contains("司机之家")) {
                netId = R.mipmap.site_type15;
            } else if (siteTypeName.contains("心灵驿站")) {
                netId = R.mipmap.site_type16;
            } else if (siteTypeName.contains("职工教育培训基地")) {
                netId = R.mipmap.site_type17;
            } else if (siteTypeName.contains("职工之家")) {
                netId = R.mipmap.site_type18;
            } else if (siteTypeName.contains("职工子女托管中心")) {
                netId = R.mipmap.site_type19;
            } else if (siteTypeName.contains("其他")) {
                netId = R.mipmap.site_type20;
            }
        }

        return netId;
    }
}
