/*
 * Stand-in for the service map's backend (/gateway/service-map-center/... of com.dalrevex.gbapp),
 * which can't be reached from here. Keeps the sites, site types, facilities and unions of its seed
 * data (stubs/standin/sites-seed.json) and what the app sends: it answers site queries by area
 * (distance from a point), type and key words, counts visits, stores ratings and likes per user,
 * and keeps the sites a map collector reports with their review status ("4" to submit, "0" in
 * review, "1" passed, "3" sent back).
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Sites {

    static final String SEED = "stubs/standin/sites-seed.json";
    private static final String API = "/gateway/service-map-center/";
    private static final String WEEK = "一二三四五六日";

    private final JSONObject seed;
    /** id -> site, in the order they were added */
    private final Map<String, JSONObject> sites = new LinkedHashMap<>();
    private int nextId = 2001;

    private Sites(JSONObject seed) {
        this.seed = seed;
        for (Object o : seed.getJSONArray("sites")) {
            JSONObject site = (JSONObject) o;
            sites.put(site.getString("id"), site);
        }
    }

    /** Adds the service-map routes to the server. */
    static void install(StandInServer s) throws IOException {
        Sites map = new Sites(JSON.parseObject(new String(Files.readAllBytes(Paths.get(System.getProperty("user.dir"), SEED)), StandardCharsets.UTF_8)));
        s.route(API + "api/siteType/page", r -> Gateway.ok(page(map.seed.getJSONArray("types"), body(r))));
        s.route(API + "admin/serviceFacility/listServiceFacilitys", r -> Gateway.ok(map.seed.getJSONArray("facilities")));
        s.route(API + "admin/serviceFacility/listServiceFacilitys/v2", r -> Gateway.ok(map.seed.getJSONArray("facilities")));
        s.route(API + "admin/siteType/serviceFacilityOptions", r -> Gateway.ok(map.facilitiesOf(r.query.get("siteTypeId"))));
        s.route(API + "admin/org/list", r -> Gateway.ok(page(map.named(map.seed.getJSONArray("orgs"), body(r).getString("name")), body(r))));
        s.route(API + "search/reco/getSearchRecommendInfo", r -> Gateway.ok(map.hotKeys()));
        s.route(API + "api/site/page/v2", r -> Gateway.ok(map.query(body(r))));
        s.route(API + "api/site/detail/", r -> map.detail(tail(r, "api/site/detail/")));
        s.route(API + "api/account/check-new", r -> map.counts(body(r).getString("favouriteId")));
        s.route(API + "api/account/verify", r -> map.withUser(r, user -> Gateway.ok(map.site(body(r).getString("favouriteId")).getJSONArray("likes").contains(user))));
        s.route(API + "api/account/doFavourite", r -> map.withUser(r, user -> map.like(body(r), user)));
        s.route(API + "api/site/addSiteStar/", r -> map.withUser(r, user -> map.rate(tail(r, "api/site/addSiteStar/"), r.query.get("stars"), user)));
        s.route(API + "api/siteCollector/checkMapcollectorsCredentialV2", r -> Gateway.ok(map.credential(body(r).getString("did"))));
        s.route(API + "api/common/v2/upload", r -> map.withUser(r, user -> map.upload(r)));
        s.route(API + "admin/site/addSite", r -> map.withUser(r, user -> map.save(body(r), user, true)));
        s.route(API + "admin/site/updateSite", r -> map.withUser(r, user -> map.save(body(r), user, false)));
        s.route(API + "admin/site/getSite", r -> map.withUser(r, user -> map.own(r.query.get("id"), user, site -> Gateway.ok(map.adminView(site)))));
        s.route(API + "admin/site/deleted/", r -> map.withUser(r, user -> map.own(tail(r, "admin/site/deleted/"), user, site -> {
            map.sites.remove(site.getString("id"));
            return Gateway.ok(null);
        })));
        s.route(API + "admin/site/queryCreatedSitePage", r -> map.withUser(r, user -> Gateway.ok(map.created(body(r), user))));
        s.route(API + "admin/site/queryNearbySites", r -> Gateway.ok(map.nearby(body(r))));
        s.route(API + "admin/site/submitReviewSite", r -> map.withUser(r, user -> map.submit(body(r), user)));
        s.route(API + "admin/siteCollector/getCollectorCreatedByList/", r -> map.withUser(r, user -> Gateway.ok(map.reviewers(user))));
        s.route(API + "admin/site/getShowMapNameInfo", r -> Gateway.ok(showMapName(r.query.get("siteName"))));
    }

    private static JSONObject body(StandInServer.Request r) {
        JSONObject body = r.body == null || r.body.isEmpty() ? null : JSON.parseObject(r.body);
        return body == null ? new JSONObject() : body;
    }

    private static String tail(StandInServer.Request r, String route) {
        return r.path.substring((API + route).length());
    }

    private interface UserRoute {
        String handle(String principal) throws Exception;
    }

    /** Calls for the signed-in user (its DID): "401" unless the token header names a session. */
    private synchronized String withUser(StandInServer.Request r, UserRoute route) throws Exception {
        String token = r.header("token");
        JSONObject user = token == null ? null : Gateway.sessions.get(token);
        return user == null ? Gateway.fail("401", "登录已失效，请重新登录") : route.handle(user.getString("did"));
    }

    /** {total, list}: page (from 1) of limit rows; a limit below 1 gives all. */
    static JSONObject page(List<?> all, JSONObject body) {
        int limit = body.getIntValue("limit") < 1 ? Math.max(1, all.size()) : body.getIntValue("limit");
        int from = Math.min(all.size(), (Math.max(1, body.getIntValue("page")) - 1) * limit);
        JSONObject page = new JSONObject(true);
        page.put("total", all.size());
        page.put("list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit))));
        return page;
    }

    private List<Object> named(JSONArray rows, String name) {
        List<Object> found = new ArrayList<>();
        for (Object o : rows) {
            if (name == null || ((JSONObject) o).getString("name").contains(name)) {
                found.add(o);
            }
        }
        return found;
    }

    private JSONObject byId(String array, String id) {
        for (Object o : seed.getJSONArray(array)) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return new JSONObject();
    }

    private JSONObject site(String id) {
        JSONObject site = id == null ? null : sites.get(id);
        if (site == null) {
            throw new IllegalArgumentException("站点不存在");
        }
        return site;
    }

    /** The facilities of the given site types (comma-separated ids), each once. */
    private JSONArray facilitiesOf(String typeIds) {
        JSONArray found = new JSONArray();
        for (String typeId : String.valueOf(typeIds).split(",")) {
            for (String id : String.valueOf(byId("types", typeId).getString("serviceFacilityIds")).split(",")) {
                JSONObject facility = byId("facilities", id);
                if (!facility.isEmpty() && !found.contains(facility)) {
                    found.add(facility);
                }
            }
        }
        return found;
    }

    private JSONArray hotKeys() {
        JSONArray keys = new JSONArray();
        for (Object key : seed.getJSONArray("hotKeys")) {
            keys.add(new JSONObject().fluentPut("searchContent", key));
        }
        return keys;
    }

    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static double metresTo(JSONObject site, JSONObject point) {
        return distance(point.getDoubleValue("latitude"), point.getDoubleValue("longitude"),
                site.getDoubleValue("latitude"), site.getDoubleValue("longitude"));
    }

    /** Open now (Beijing time): today among the weeks ("周一至周五", "周一,周三") and now in a period. */
    static boolean openAt(JSONArray serviceTimeArr, LocalDateTime now) {
        char today = WEEK.charAt(now.getDayOfWeek().getValue() - 1);
        String time = String.format("%02d:%02d", now.getHour(), now.getMinute());
        for (Object o : serviceTimeArr == null ? new JSONArray() : serviceTimeArr) {
            JSONObject row = (JSONObject) o;
            boolean day = false;
            for (String days : row.getString("week").split(",")) {
                String[] range = days.replace("周", "").split("至");
                int from = WEEK.indexOf(range[0]), to = WEEK.indexOf(range[range.length - 1]);
                day |= from > -1 && WEEK.indexOf(today) >= from && WEEK.indexOf(today) <= to;
            }
            for (String period : day ? row.getString("timePeriod").split(",") : new String[0]) {
                String[] range = period.split("-");
                if (time.compareTo(range[0]) >= 0 && time.compareTo(range[1]) <= 0) {
                    return true;
                }
            }
        }
        return false;
    }

    private static double stars(JSONObject site) {
        JSONObject ratings = site.getJSONObject("ratings");
        return ratings.isEmpty() ? 0 : ratings.values().stream().mapToInt(v -> (Integer) v).average().getAsDouble();
    }

    /** A site as the map lists it, with its distance from the point. */
    private JSONObject mapView(JSONObject site, JSONObject point) {
        JSONObject item = new JSONObject(true);
        for (String key : Arrays.asList("id", "siteName", "address", "province", "city", "county", "contactPhone", "introduction",
                "latitude", "longitude", "siteTypeId", "pvs")) {
            item.put(key, site.getString(key));
        }
        item.put("distant", String.valueOf(Math.round(metresTo(site, point))));
        item.put("openOutsideFlag", site.getString("openOutsideFlag"));
        item.put("open", openAt(site.getJSONArray("serviceTimeArr"), LocalDateTime.now(ZoneId.of("Asia/Shanghai"))));
        item.put("stars", String.format("%.1f", stars(site)));
        item.put("serviceTime", JSON.toJSONString(site.get("serviceTimeArr")));
        item.put("sitePictureUrls", pictures(site));
        item.put("siteTypeName", byId("types", site.getString("siteTypeId")).getString("name"));
        item.put("siteTypeIconUrl", byId("types", site.getString("siteTypeId")).getString("iconUrl"));
        item.put("serviceFacilityIdList", site.getString("serviceFacilityIds"));
        return item;
    }

    private static List<String> pictures(JSONObject site) {
        String urls = site.getString("sitePictureUrls");
        return urls == null || urls.isEmpty() ? new ArrayList<>() : Arrays.asList(urls.split(","));
    }

    /**
     * The map's query: reviewed sites shown on the map within distant metres of the point, of the
     * type and holding the key words (name or address) when given, nearest first.
     */
    private synchronized JSONObject query(JSONObject body) {
        double radius = body.getDoubleValue("distant");
        String key = body.getString("siteName");
        String type = body.getString("siteTypeId");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject site : sites.values()) {
            boolean words = key == null || key.isEmpty() || site.getString("siteName").contains(key) || site.getString("address").contains(key);
            if ("1".equals(site.getString("checkStatus")) && words && (type == null || type.isEmpty() || type.equals(site.getString("siteTypeId")))
                    && (!"1".equals(body.getString("navigationMapDisplayFlag")) || site.getIntValue("navigationMapDisplayFlag") == 1)
                    && (radius <= 0 || metresTo(site, body) <= radius)) {
                found.add(mapView(site, body));
            }
        }
        found.sort(Comparator.comparingDouble(item -> item.getDoubleValue("distant")));
        return page(found, body);
    }

    /** A site's details; each look counts as a visit. */
    private synchronized String detail(String id) {
        JSONObject site = site(id);
        site.put("pvs", site.getIntValue("pvs") + 1);
        JSONObject details = new JSONObject(true);
        for (String key : Arrays.asList("id", "siteName", "address", "contactName", "contactPhone", "introduction", "latitude", "longitude")) {
            details.put(key, site.getString(key));
        }
        details.put("serviceTime", JSON.toJSONString(site.get("serviceTimeArr")));
        details.put("stars", Math.round(stars(site)));
        details.put("sitePictureUrls", pictures(site));
        JSONArray facilities = new JSONArray();
        for (String facility : String.valueOf(site.getString("serviceFacilityIds")).split(",")) {
            if (!byId("facilities", facility).isEmpty()) {
                facilities.add(byId("facilities", facility));
            }
        }
        details.put("serviceFacilityList", facilities);
        return Gateway.ok(details);
    }

    private synchronized String counts(String id) {
        JSONObject site = site(id);
        return Gateway.ok(new JSONObject(true).fluentPut("goodNum", site.getJSONArray("likes").size()).fluentPut("shareNum", site.getIntValue("shareNum")));
    }

    /** actionFlag 1 likes, 2 takes the like back. */
    private String like(JSONObject body, String user) {
        JSONArray likes = site(body.getString("favouriteId")).getJSONArray("likes");
        likes.remove(user);
        if ("1".equals(body.getString("actionFlag"))) {
            likes.add(user);
        }
        return Gateway.ok(null);
    }

    /** One rating (1 to 5) a user, changed by rating again; answers the new average, as "4.0". */
    private String rate(String id, String stars, String user) {
        int value = stars == null ? 0 : (int) Double.parseDouble(stars);
        if (value < 1 || value > 5) {
            return Gateway.fail("400", "评分应为1至5星");
        }
        JSONObject site = site(id);
        site.getJSONObject("ratings").put(user, value);
        return Gateway.ok(String.format("%.1f", stars(site)));
    }

    private JSONObject credential(String did) {
        JSONObject answer = new JSONObject(true).fluentPut("mapCollectorsCredential", false);
        for (Object o : seed.getJSONArray("collectors")) {
            JSONObject collector = (JSONObject) o;
            if (collector.getString("did").equals(did)) {
                answer.fluentPut("mapCollectorsCredential", true).fluentPut("orgId", collector.getString("orgId")).fluentPut("orgName", collector.getString("orgName"));
            }
        }
        return answer;
    }

    /** A site picture: kept as a new file address. */
    private String upload(StandInServer.Request r) {
        int name = r.body.indexOf("filename=\"");
        String file = name < 0 ? "" : r.body.substring(name + 10, r.body.indexOf('"', name + 10));
        if (file.isEmpty()) {
            return Gateway.fail("400", "缺少文件");
        }
        return Gateway.ok(new JSONObject().fluentPut("fileAddress", "/service-map-center/files/site/" + UUID.randomUUID() + file.substring(Math.max(0, file.lastIndexOf('.')))));
    }

    /** Adds or updates one of the user's sites; it then waits to be submitted for review ("4"). */
    private String save(JSONObject body, String user, boolean add) {
        for (String key : Arrays.asList("siteName", "siteTypeId", "latitude", "longitude", "address", "orgId")) {
            if (body.getString(key) == null || body.getString(key).trim().isEmpty()) {
                return Gateway.fail("400", "缺少 " + key);
            }
        }
        JSONObject site = add ? new JSONObject(true) : sites.get(body.getString("id"));
        if (site == null || (!add && !user.equals(site.getString("owner")))) {
            return Gateway.fail("404", "站点不存在");
        }
        body.remove("");
        site.putAll(body);
        if (add) {
            site.fluentPut("id", String.valueOf(nextId++)).fluentPut("owner", user).fluentPut("pvs", 0)
                    .fluentPut("ratings", new JSONObject()).fluentPut("likes", new JSONArray()).fluentPut("shareNum", 0);
            sites.put(site.getString("id"), site);
        }
        site.put("checkStatus", "4");
        site.remove("checkRemark");
        return Gateway.ok(site.getString("id"));
    }

    private interface SiteRoute {
        String handle(JSONObject site) throws Exception;
    }

    private String own(String id, String user, SiteRoute route) throws Exception {
        JSONObject site = id == null ? null : sites.get(id);
        return site == null || !user.equals(site.getString("owner")) ? Gateway.fail("404", "站点不存在") : route.handle(site);
    }

    /** A site as its collector edits it, with type and union names and its review status. */
    private JSONObject adminView(JSONObject site) {
        JSONObject view = new JSONObject(true);
        view.putAll(site);
        for (String key : Arrays.asList("owner", "ratings", "likes", "shareNum", "pvs")) {
            view.remove(key);
        }
        view.put("siteTypeName", byId("types", site.getString("siteTypeId")).getString("name"));
        view.put("orgName", byId("orgs", site.getString("orgId")).getString("name"));
        view.put("status", site.getString("checkStatus"));
        return view;
    }

    /** The user's sites, newest first, of one review status when given. */
    private JSONObject created(JSONObject body, String user) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject site : sites.values()) {
            String status = body.getString("checkStatus");
            if (user.equals(site.getString("owner")) && (status == null || status.equals(site.getString("checkStatus")))) {
                found.add(0, adminView(site));
            }
        }
        return page(found, body);
    }

    /** Sites within 100 m of the point: the ones a new report may repeat. */
    private List<JSONObject> nearby(JSONObject point) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject site : sites.values()) {
            if (metresTo(site, point) <= 100) {
                found.add(new JSONObject(true).fluentPut("id", site.getString("id")).fluentPut("siteName", site.getString("siteName"))
                        .fluentPut("address", site.getString("address")));
            }
        }
        return found;
    }

    /** {ids, userIdList}: the user's sites go to the chosen reviewer of the user's union ("0"). */
    private String submit(JSONObject body, String user) throws Exception {
        String reviewer = String.valueOf(body.get("userIdList")).replaceAll("[\\[\\]\"]", "");
        if (reviewers(user).stream().noneMatch(r -> r.getString("id").equals(reviewer))) {
            return Gateway.fail("400", "请选择审核人");
        }
        for (Object id : body.getJSONArray("ids")) {
            String result = own(String.valueOf(id), user, site -> {
                site.fluentPut("checkStatus", "0").fluentPut("reviewer", reviewer);
                return null;
            });
            if (result != null) {
                return result;
            }
        }
        return Gateway.ok("提交成功");
    }

    /** The reviewers of the collector's union. */
    private List<JSONObject> reviewers(String user) {
        String org = credential(user).getString("orgId");
        List<JSONObject> found = new ArrayList<>();
        for (Object o : seed.getJSONArray("reviewers")) {
            if (((JSONObject) o).getString("orgId").equals(org)) {
                found.add((JSONObject) o);
            }
        }
        return found;
    }

    /** The name shown on the map: the site name without spaces, at most 16 characters. */
    static String showMapName(String siteName) {
        String name = siteName == null ? "" : siteName.replaceAll("\\s", "");
        return name.length() > 16 ? name.substring(0, 16) : name;
    }
}
