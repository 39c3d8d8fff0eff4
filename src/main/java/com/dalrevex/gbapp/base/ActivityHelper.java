package com.dalrevex.gbapp.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.dalrevex.gbapp.UnionApplication;
import com.dalrevex.gbapp.app.MainActivity;
import com.dalrevex.gbapp.app.WebViewActivity;
import com.dalrevex.gbapp.app.servicemap.ServiceMapV2Activity;
import com.dalrevex.gbapp.bean.ChooseKeyValueInfo;
import com.dalrevex.gbapp.bean.MapHotSearchKey;
import com.dalrevex.gbapp.bean.QzAppUserInfo;
import com.dalrevex.gbapp.bean.SiteInfo;
import com.dalrevex.gbapp.bean.SiteReportingPicInfo;
import com.dalrevex.gbapp.dialog.EasyHintDialog;
import com.dalrevex.gbapp.toolboxlibrary.AppFileDownload;
import com.dalrevex.gbapp.toolboxlibrary.FastJsonUtils;
import com.dalrevex.gbapp.toolboxlibrary.ListUtils;
import com.dalrevex.gbapp.toolboxlibrary.PreferenceUtil;
import com.dalrevex.gbapp.toolboxlibrary.StringUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 页面跳转与公共逻辑
 */
public class ActivityHelper {

    /**
     * 成都专区的应用 agentId，由 UnionApplication 按运行环境设置
     */
    public static String CD_AgentID = "";

    /** 成都的城市编码 */
    private static final String CD_CITY_CODE = "028";

    /**
     * 是否成都
     */
    public static boolean isCD(String cityCode) {
        // With the constant on the left, a null cityCode simply gives false.
        return CD_CITY_CODE.equals(cityCode);
    }

    /**
     * 打开 H5 页面（应用）
     */
    public static void jumpAppWebViewActivity(Context context, String title, String url, String appId) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(AppConfig.bundleTitle, title);
        intent.putExtra(AppConfig.bundleUrlKey, url);
        // Differs from jumpWebViewTitleAndUrl only in the third extra: appAgentId here, fromType
        // there.
        intent.putExtra(AppConfig.appAgentId, appId);
        context.startActivity(intent);
    }

    /**
     * 打开 H5 页面，带来源
     */
    public static void jumpWebViewTitleAndUrl(Context context, String title, String url, String fromType) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(AppConfig.bundleTitle, title);
        intent.putExtra(AppConfig.bundleUrlKey, url);
        intent.putExtra(AppConfig.fromType, fromType);
        context.startActivity(intent);
    }

    /**
     * 打开服务地图
     */
    public static void jumpJLServiceMap(Context context) {
        ((Activity) context).startActivityForResult(new Intent(context, ServiceMapV2Activity.class), AppConfig.JUMP_H5_Code);
    }

    /**
     * 切换标准版 / 大字版：保存界面类型，重新打开首页
     */
    public static void jumpToEasyActivity(Context context, int uiType) {
        // The type is saved first, so it is already stored when the new MainActivity starts.
        PreferenceUtil.getInstance(context).saveInt(AppConfig.AppEasyActivityFlag, uiType);
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK finishes every activity in the task and makes the new
        // MainActivity its only one, so no screen from the old mode stays on the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * 首页指引结束后，提示可切换大字版
     */
    public static void showEasyHomeHintDialog(Context context) {
        EasyHintDialog dialog = new EasyHintDialog(context);
        // Confirming goes straight through jumpToEasyActivity with the easy UI type, which saves
        // it and restarts the home screen.
        dialog.setOkClick(() -> jumpToEasyActivity(context, AppConfig.AppEasyUIType));
        dialog.easyShowWithContent("首页右上角“大字版”可切换为大字版，在“我的”中可切换回标准版");
        dialog.easyShowWithRightText("切换大字版");
    }

    /**
     * 下载开屏图片，下次启动显示本地文件
     */
    public static void downAppGuideFile(Context context) {
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(context);
        String url = preferenceUtil.getString(AppConfig.AppGuideImageUrlKey, "");
        // Returns early when isStringToNUll holds for the stored value, when it doesn't start with
        // "http", or when it ends in gif. After a download finishes, the stored value becomes a
        // local file path, which fails the http test, so later calls don't download again.
        if (StringUtils.isStringToNUll(url) || !url.startsWith("http") || url.toLowerCase().endsWith("gif")) {
            return;
        }
        AppFileDownload download = new AppFileDownload(context);
        download.setOnDownloadFinish(() -> {
            // A newer address stored meanwhile is kept.
            if (url.equals(preferenceUtil.getString(AppConfig.AppGuideImageUrlKey, ""))) {
                preferenceUtil.saveString(AppConfig.AppGuideImageUrlKey, download.getDownLoadFilePath());
            }
        });
        download.downFileWithUrl(url);
    }

    /**
     * 不满足凭证要求时的提示
     */
    public static String hintToastText(String credentialType) {
        return "使用该服务需要您的数字身份中具备相应凭证（" + StringUtils.backDefaultStr(credentialType, "") + "），请先申领";
    }

    /**
     * 登录用户是否已绑定手机号
     */
    public static boolean onlyCheckBindMobile() {
        QzAppUserInfo userInfo = UnionApplication.getInstance().getQzAppUserInfo();
        // True only when the user info, its profile and a masked mobile that isStringToNUll
        // doesn't reject all exist; a missing link gives false instead of an exception.
        return userInfo != null && userInfo.getProfile() != null
                && !StringUtils.isStringToNUll(userInfo.getProfile().getMobileMasking());
    }

    /**
     * 热门搜索关键字
     */
    public static List<MapHotSearchKey> backShowHotList(String data) {
        List<MapHotSearchKey> list = FastJsonUtils.backList(data, MapHotSearchKey.class);
        List<MapHotSearchKey> showList = new ArrayList<>();
        // Never returns null: when backList returns null the result is an empty list, and null
        // entries or entries without search content are left out.
        if (list != null) {
            for (MapHotSearchKey key : list) {
                if (key != null && !StringUtils.isStringToNUll(key.getSearchContent())) {
                    showList.add(key);
                }
            }
        }
        return showList;
    }

    /**
     * 排序方式的名称
     */
    public static String backShowSortName(String key) {
        // Any other key, including an empty one, gives an empty name.
        switch (key) {
            case "minMargin":
                return "距离优先";
            case "stars":
                return "综合排序";
            case "pvs":
                return "最多访问";
            default:
                return "";
        }
    }

    private static double toDouble(String value) {
        try {
            // Any failure, including a null string (NullPointerException) or text such as "abc",
            // becomes NaN, which the callers treat as no value.
            return Double.parseDouble(value);
        } catch (Exception e) {
            return Double.NaN;
        }
    }

    /** Metres from the point to the site; NaN when either has no coordinates. */
    private static double backMargin(SiteInfo.SiteItemInfo info, String lat, String lon) {
        double lat1 = toDouble(lat), lon1 = toDouble(lon);
        double lat2 = toDouble(info.getLatitude()), lon2 = toDouble(info.getLongitude());
        // One missing or unparsable coordinate on either side is enough to give NaN.
        if (Double.isNaN(lat1) || Double.isNaN(lon1) || Double.isNaN(lat2) || Double.isNaN(lon2)) {
            return Double.NaN;
        }
        // calculateLineDistance returns a float, which is widened here to double.
        return AMapUtils.calculateLineDistance(new LatLng(lat1, lon1), new LatLng(lat2, lon2));
    }

    /**
     * 按距离由近到远排序（无坐标的排在最后），并写入距离（米）
     */
    public static List<SiteInfo.SiteItemInfo> sortSiteMargin(SiteInfo siteInfo, String lat, String lon) {
        List<SiteInfo.SiteItemInfo> list = new ArrayList<>();
        if (siteInfo == null || siteInfo.getList() == null) {
            return list;
        }
        // The new list holds the same item objects, so the distances written below also change the
        // items inside siteInfo.
        list.addAll(siteInfo.getList());
        for (SiteInfo.SiteItemInfo info : list) {
            double margin = backMargin(info, lat, lon);
            info.setDistant(Double.isNaN(margin) ? "" : String.valueOf(margin));
        }
        // Sorts by the stored text, not by margin directly. Example: distances "250.0", "" and
        // "80.5" come out as 80.5, 250.0 and then the empty one, since NaN maps to
        // Double.MAX_VALUE. List.sort is stable, so equal distances keep their input order.
        list.sort(Comparator.comparingDouble(info -> {
            double margin = toDouble(info.getDistant());
            return Double.isNaN(margin) ? Double.MAX_VALUE : margin;
        }));
        return list;
    }

    /**
     * 按评分（stars）或访问量（pvs）由高到低排序
     */
    public static List<SiteInfo.SiteItemInfo> sortChooseFilterType(SiteInfo siteInfo, String field) {
        List<SiteInfo.SiteItemInfo> list = new ArrayList<>();
        if (siteInfo == null || siteInfo.getList() == null) {
            return list;
        }
        list.addAll(siteInfo.getList());
        list.sort(Comparator.comparingDouble((SiteInfo.SiteItemInfo info) -> {
            // Any field other than "pvs", null included, sorts by stars; values that don't parse
            // count as 0.
            double value = toDouble("pvs".equals(field) ? info.getPvs() : info.getStars());
            return Double.isNaN(value) ? 0 : value;
        }).reversed());
        return list;
    }

    /**
     * 本地筛选站点：关键字（点了关键字时）、距离 marginLat/marginLon 的范围（米）、站点类型、服务设施（全部具备）、
     * 开放状态（"1" 开放中，"0" 休息中，空为全部）；距离按 showLat/showLon 写入
     */
    public static SiteInfo backLocalSearchInfo(List<SiteInfo.SiteItemInfo> list, String key, String margin, String siteTypeId,
                                               String marginLat, String marginLon, List<String> facilityIds,
                                               String showLat, String showLon, String openTimeType, boolean isHotKey) {
        List<SiteInfo.SiteItemInfo> showList = new ArrayList<>();
        // An empty or unparsable margin gives NaN, which turns the distance filter off.
        double maxMargin = toDouble(margin);
        if (list != null) {
            for (SiteInfo.SiteItemInfo info : list) {
                // The keyword filters only when isHotKey is true and key isn't rejected by
                // isStringToNUll; a kept site must contain key in its name or its address.
                if (isHotKey && !StringUtils.isStringToNUll(key)
                        && !(StringUtils.backDefaultStr(info.getSiteName(), "").contains(key)
                        || StringUtils.backDefaultStr(info.getAddress(), "").contains(key))) {
                    continue;
                }
                double siteMargin = backMargin(info, marginLat, marginLon);
                // When a limit is set, a site whose distance can't be computed is dropped, and so
                // is every site when marginLat or marginLon don't parse.
                if (!Double.isNaN(maxMargin) && (Double.isNaN(siteMargin) || siteMargin > maxMargin)) {
                    continue;
                }
                if (!StringUtils.isStringToNUll(siteTypeId) && !siteTypeId.equals(info.getSiteTypeId())) {
                    continue;
                }
                if (ListUtils.listIsHasData(facilityIds)) {
                    List<String> has = ListUtils.arrayStringToList(StringUtils.backDefaultStr(info.getServiceFacilityIdList(), "").split(","));
                    // Every wanted id must be among the site's comma-separated ids. Example: a
                    // site with "1,3,5" passes for [1,5] and fails for [1,2]. Pieces aren't
                    // trimmed, so "1, 3" holds " 3", which doesn't match "3".
                    if (!has.containsAll(facilityIds)) {
                        continue;
                    }
                }
                // "1" keeps sites that report open and "0" keeps those that don't; any other
                // value, null included, keeps both.
                if (("1".equals(openTimeType) && !info.isOpen()) || ("0".equals(openTimeType) && info.isOpen())) {
                    continue;
                }
                // The shown distance is measured from showLat/showLon, which may differ from the
                // point used for the range filter, and it is written into the item itself.
                double showMargin = backMargin(info, showLat, showLon);
                info.setDistant(Double.isNaN(showMargin) ? "" : String.valueOf(showMargin));
                showList.add(info);
            }
        }
        SiteInfo siteInfo = new SiteInfo();
        // Only the list is set on the returned SiteInfo.
        siteInfo.setList(showList);
        return siteInfo;
    }

    /**
     * ids（逗号分隔）对应的名称，逗号连接
     */
    public static String backValues(List<ChooseKeyValueInfo> list, String ids) {
        StringBuilder names = new StringBuilder();
        // A null list or empty ids give an empty string.
        if (list == null || StringUtils.isStringToNUll(ids)) {
            return "";
        }
        List<String> idList = ListUtils.arrayStringToList(ids.split(","));
        // Names follow the order of list, not of ids, with a comma only between names. Example:
        // keys a, b and c with values A, B and C and ids "c,a" give "A,C".
        for (ChooseKeyValueInfo info : list) {
            if (idList.contains(info.getKey())) {
                names.append(names.length() > 0 ? "," : "").append(info.getValue());
            }
        }
        return names.toString();
    }

    /**
     * ids（逗号分隔）全部记为选中
     */
    public static void filterChooseIds(Map<String, Boolean> map, String ids) {
        filterChooseIdsWithDefault(map, ids, true);
    }

    /**
     * ids（逗号分隔）全部记为 choose
     */
    public static void filterChooseIdsWithDefault(Map<String, Boolean> map, String ids, boolean choose) {
        if (StringUtils.isStringToNUll(ids)) {
            return;
        }
        for (String id : ids.split(",")) {
            // Empty pieces, as in "a,,b", are skipped; ids already in the map are overwritten with
            // choose, and the others are added.
            if (!StringUtils.isStringToNUll(id)) {
                map.put(id, choose);
            }
        }
    }

    /**
     * 已显示的设施里用户的选择，保留到 map 中（只改 map 里已有的）
     */
    public static void setDefaultChoose(List<SiteReportingPicInfo> list, Map<String, Boolean> map) {
        for (SiteReportingPicInfo info : list) {
            // Each item's isChoose overwrites the stored value, so for shared ids the map ends up
            // matching the list; when an id repeats in list, the last item wins.
            if (map.containsKey(info.getNetImgId())) {
                map.put(info.getNetImgId(), info.getIsChoose());
            }
        }
    }
}
