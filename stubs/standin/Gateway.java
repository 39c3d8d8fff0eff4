/*
 * Stand-in for the app's own backend (the /gateway/... API of com.dalrevex.gbapp), which can't be
 * reached from here. Answers in the {code, msg, data} shape that NetworkConfig reads, from the
 * seed data in stubs/standin/gateway-seed.json and from what the app registers: a card-pocket
 * login issues a token (the principal is the phone it gave), calls that need the user check it
 * ("401" without one), a logout ends the session if there is one, a computer's login code is
 * scanned, then authorised, lists are filtered and paged from the seed, a user checks in to an
 * activity of the seed.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Gateway {

    static final String SEED = "stubs/standin/gateway-seed.json";
    private static final String SSO = "/gateway/sso-center/user/center/sso/api/user/login";

    private final JSONObject seed;
    /** token -> the user that logged in with it */
    static final Map<String, JSONObject> sessions = new ConcurrentHashMap<>();
    /** a computer's login code (its uuid) -> "scanned", then "authorised" */
    private final Map<String, String> qrCodes = new ConcurrentHashMap<>();
    /** DID -> the phone of its last login: the DIDs known from a login */
    final Map<String, String> dids = new ConcurrentHashMap<>();
    /** activity id -> the users (auid) checked in to it */
    public static final Map<String, Set<String>> checkIns = new ConcurrentHashMap<>();

    private Gateway(JSONObject seed) {
        this.seed = seed;
    }

    /** The seed, {standin} in it replaced by the server's own address. */
    static JSONObject readSeed(String host) throws IOException {
        Path path = Paths.get(System.getProperty("user.dir"), SEED);
        return JSON.parseObject(new String(Files.readAllBytes(path), StandardCharsets.UTF_8).replace("{standin}", host));
    }

    /** Adds the /gateway routes to the server. */
    static Gateway install(StandInServer s) throws IOException {
        Gateway gateway = new Gateway(readSeed(s.url()));
        JSONObject statics = gateway.seed.getJSONObject("static");
        for (String path : statics.keySet()) {
            s.route(path, request -> ok(statics.get(path)));
        }
        s.route("/gateway/sso-center/center/sso/api/cardpkg/register/login", gateway::register);
        s.route(SSO + "/info", request -> gateway.withUser(request, user -> ok(user.getJSONObject("profile"))));
        s.route("/gateway/mobile-center/mobile/user/info/detail", request -> gateway.withUser(request, user -> ok(user.getJSONObject("profile"))));
        // without a session there is none to end: success all the same
        s.route(SSO + "/logout", request -> {
            sessions.remove(String.valueOf(request.header("token")));
            return ok(null);
        });
        s.route(SSO + "/qrcode/scan", request -> gateway.withUser(request, user -> gateway.scan(request.query.get("qrcode"))));
        s.route(SSO + "/qrcode/authorize", gateway::authorize);
        s.route("/gateway/mobile-center/api/home/management/module/navbar/query", gateway::navBar);
        s.route("/gateway/mobile-center/api/local/queryLocalList", gateway::areas);
        s.route("/gateway/sso-center/tenant/center/sso/web/tenant/notice/info", request -> ok(gateway.seed.get("notice")));
        s.route("/gateway/cms-service/api/article/list", gateway::articles);

        s.route("/gateway/activity-service/wap/activity/check-in/", request -> gateway.withUser(request,
                user -> gateway.checkIn(user, request.path.substring(request.path.lastIndexOf('/') + 1))));
        s.route("/gateway/mobile-center/api/local/labour/list", gateway::channels);
        s.route("/gateway/mobile-center/api/local/address/detail", gateway::addressDetail);
        s.route("/gateway/service-map-center/api/site/selectCount", gateway::siteCount);
        // the CMS news list, a static JSON file on the news site
        s.route("/json/zgzj_tt/index.json", request -> gateway.seed.getJSONObject("cmsJson").toJSONString());
        return gateway;
    }

    private static String param(StandInServer.Request request, String name) {
        JSONObject body = request.body == null || !request.body.startsWith("{") ? null : JSON.parseObject(request.body);
        String value = body != null && body.containsKey(name) ? body.getString(name) : request.query.get(name);
        return value == null ? "" : value;
    }

    private static int intParam(StandInServer.Request request, String name, int fallback) {
        try {
            return Integer.parseInt(param(request, name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Articles of one catalogue, by weight and then release time, newest first, paged by page/limit. */
    private String articles(StandInServer.Request request) {
        String catalogId = param(request, "catalogId");
        List<JSONObject> found = new ArrayList<>();
        for (Object o : seed.getJSONArray("articles")) {
            if (catalogId.equals(((JSONObject) o).getString("catalogId"))) {
                found.add((JSONObject) o);
            }
        }
        found.sort(Comparator.comparing((JSONObject a) -> a.getIntValue("weight")).thenComparing(a -> a.getString("releaseTime")).reversed());
        int limit = intParam(request, "limit", 10);
        int from = Math.min(found.size(), (Math.max(1, intParam(request, "page", 1)) - 1) * limit);
        JSONObject data = new JSONObject(true);
        data.put("total", String.valueOf(found.size()));
        data.put("records", found.subList(from, Math.min(found.size(), from + limit)));
        return ok(data);
    }

    /** Channel groups of one position, each cut to limit channels in sort order. */
    private String channels(StandInServer.Request request) {
        int position = intParam(request, "appPosition", 2);
        int limit = intParam(request, "limit", Integer.MAX_VALUE);
        JSONArray groups = new JSONArray();
        for (Object o : seed.getJSONArray("channels")) {
            JSONObject group = (JSONObject) ((JSONObject) o).clone();
            if (group.getIntValue("appPosition") == position) {
                List<JSONObject> list = group.getJSONArray("list").toJavaList(JSONObject.class);
                list.sort(Comparator.comparing(channel -> channel.getIntValue("sort")));
                group.put("list", list.subList(0, Math.min(limit, list.size())));
                groups.add(group);
            }
        }
        return ok(groups);
    }

    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The service area of a point: the nearest province-level area. */
    private String addressDetail(StandInServer.Request request) {
        double lat = Double.parseDouble(param(request, "latitude")), lon = Double.parseDouble(param(request, "longitude"));
        JSONObject nearest = null;
        for (Object o : seed.getJSONArray("areas")) {
            JSONObject area = (JSONObject) o;
            if ("2".equals(area.getString("type")) && (nearest == null
                    || distance(lat, lon, area.getDoubleValue("lat"), area.getDoubleValue("lon"))
                    < distance(lat, lon, nearest.getDoubleValue("lat"), nearest.getDoubleValue("lon")))) {
                nearest = area;
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("serviceAreaCode", nearest.getString("areaCode"));
        data.put("serviceAreaName", nearest.getString("areaName"));
        data.put("citycode", nearest.getString("citycode"));
        data.put("adcode", nearest.getString("adcode"));
        return ok(data);
    }

    /** How many service sites lie within distant metres of the point. */
    private String siteCount(StandInServer.Request request) {
        double lat = Double.parseDouble(param(request, "latitude")), lon = Double.parseDouble(param(request, "longitude"));
        int within = intParam(request, "distant", 3000);
        int count = 0;
        for (Object o : seed.getJSONArray("sites")) {
            JSONObject site = (JSONObject) o;
            if (distance(lat, lon, site.getDoubleValue("latitude"), site.getDoubleValue("longitude")) <= within) {
                count++;
            }
        }
        return ok(count);
    }

    static String ok(Object data) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", "0");
        answer.put("msg", "成功");
        answer.put("data", data);
        return answer.toJSONString();
    }

    static String fail(String code, String msg) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", code);
        answer.put("msg", msg);
        return answer.toJSONString();
    }

    private interface UserRoute {
        String handle(JSONObject user) throws Exception;
    }

    /** Calls that need the logged-in user: "401" unless the token header names a session. */
    private String withUser(StandInServer.Request request, UserRoute route) throws Exception {
        JSONObject user = user(request);
        return user == null ? fail("401", "登录已失效，请重新登录") : route.handle(user);
    }

    /** The user whose session the request's token header names, or null. */
    JSONObject user(StandInServer.Request request) {
        String token = request.header("token");
        return token == null ? null : sessions.get(token);
    }

    /** Card-pocket login: {mobile, did, signData, didKeyId} -> a new session {token, profile}. */
    private String register(StandInServer.Request request) {
        JSONObject body = JSON.parseObject(request.body);
        String did = body == null ? null : body.getString("did");
        if (did == null || did.isEmpty() || body.getString("signData") == null || body.getString("signData").isEmpty()) {
            return fail("400", "缺少数字身份或签名");
        }
        return ok(login(did, body.getString("mobile")));
    }

    /** A new session of the DID, the phone its principal; the DID is known from then on. */
    JSONObject login(String did, String mobile) {
        JSONObject profile = new JSONObject(true);
        profile.put("auid", UUID.nameUUIDFromBytes(did.getBytes(StandardCharsets.UTF_8)).toString());
        profile.put("principal", mobile);
        // the phone's last four digits, else the DID's hash part: both differ between users
        String own = mobile != null && mobile.length() >= 4 ? mobile : did.replaceAll(":version[^:]*$", "");
        profile.put("nickname", "职工" + own.substring(Math.max(0, own.length() - 4)));
        profile.put("mobileMasking", mobile == null || mobile.length() < 11 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(7));
        JSONObject user = new JSONObject(true);
        user.put("token", UUID.randomUUID().toString().replace("-", ""));
        user.put("profile", profile);
        user.put("did", did);
        sessions.put(user.getString("token"), user);
        dids.put(did, mobile == null ? "" : mobile);
        return user;
    }

    /** The user's check-in to an activity that the seed lists. */
    private String checkIn(JSONObject user, String activityId) {
        if (!seed.getJSONArray("activities").stream().anyMatch(a -> activityId.equals(((JSONObject) a).getString("id")))) {
            return fail("404", "活动不存在");
        }
        checkIns.computeIfAbsent(activityId, k -> ConcurrentHashMap.newKeySet()).add(user.getJSONObject("profile").getString("auid"));
        return ok(null);
    }

    /** A computer's login code scanned by the app; one already authorised is used up. */
    private String scan(String code) {
        if (code == null || code.isEmpty() || "authorised".equals(qrCodes.get(code))) {
            return fail("400", "二维码已失效");
        }
        qrCodes.put(code, "scanned");
        return ok(null);
    }

    /**
     * A scanned code authorised: the app's confirmation (?qrcode=, with the session), or the card
     * module's report {uuid, status "1"} to the address in the code; answers the report's result too.
     */
    private String authorize(StandInServer.Request request) {
        JSONObject report = request.body.startsWith("{") ? JSON.parseObject(request.body) : null;
        String code = String.valueOf(report == null ? request.query.get("qrcode") : report.getString("uuid"));
        boolean done = (report == null ? user(request) != null : "1".equals(report.getString("status")))
                && qrCodes.replace(code, "scanned", "authorised");
        JSONObject answer = JSON.parseObject(done ? ok(null) : fail("400", "二维码未扫描"));
        answer.put("result", String.valueOf(done));
        return answer.toJSONString();
    }

    /** Home nav-bar blocks of one module (and category), paged by page {page, size}. */
    private String navBar(StandInServer.Request request) {
        JSONObject body = JSON.parseObject(request.body);
        String module = body == null ? null : body.getString("module");
        if (module == null || module.isEmpty()) {
            return fail("400", "缺少 module");
        }
        String category = body.getString("bizCategory") == null ? "" : body.getString("bizCategory");
        JSONArray found = new JSONArray();
        for (Object o : seed.getJSONArray("navbar")) {
            JSONObject record = (JSONObject) o;
            if (module.equals(record.getString("module")) && category.equals(record.getString("bizCategory"))) {
                found.add(record);
            }
        }
        JSONObject page = body.getJSONObject("page");
        int number = page == null ? 1 : Math.max(1, page.getIntValue("page"));
        int size = page == null || page.getIntValue("size") <= 0 ? 10 : page.getIntValue("size");
        int from = Math.min(found.size(), (number - 1) * size);
        JSONObject data = new JSONObject(true);
        data.put("total", found.size());
        data.put("records", found.subList(from, Math.min(found.size(), from + size)));
        return ok(data);
    }

    /** Areas of one type, sorted by the column named in orderByColumn. */
    private String areas(StandInServer.Request request) {
        JSONObject body = JSON.parseObject(request.body);
        String type = body == null ? null : body.getString("type");
        String order = body == null || body.getString("orderByColumn") == null ? "order" : body.getString("orderByColumn");
        List<JSONObject> found = new ArrayList<>();
        for (Object o : seed.getJSONArray("areas")) {
            JSONObject area = (JSONObject) o;
            if (type == null || type.equals(area.getString("type"))) {
                found.add(area);
            }
        }
        found.sort(Comparator.comparing(area -> String.valueOf(area.get(order))));
        return ok(found);
    }
}
