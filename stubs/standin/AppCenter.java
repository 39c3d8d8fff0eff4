/*
 * Stand-in for the app-centre side of the app's /gateway backend (app lists and favourites,
 * notices, the user's profile, avatar files and phone binding, the map-collector register, the
 * apps' addresses by agent id, the apps' own pages and questionnaires), which can't be reached from here. Works on the seed stubs/standin/app-center-seed.json and on what the
 * app sends: lists are filtered and paged, each user's favourites, read notices, profile, bound
 * phone and uploaded files are kept and read back. SMS codes go to the log (a device, not rebuilt).
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AppCenter {

    private static final String SEED = "stubs/standin/app-center-seed.json";
    private static final String APPS = "/gateway/mobile-center/api/app/category/";
    private static final String NOTICES = "/gateway/notice-service/wap/user/notice/records/";
    private static final String LOGIN = "/gateway/sso-center/user/center/sso/api/user/login/";
    private static final String FILES = "/gateway/gbs/oss/oss/file/";
    private static final String AGENT = "/gateway/app-center/manage/tenant-app/redirect_url/";
    private static final String PAGES = "/h5/app/";

    private final JSONObject seed;
    private final Gateway gateway;
    /** mobile -> the last SMS code sent to it */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    /** file name -> uploaded bytes */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private AppCenter(JSONObject seed, Gateway gateway) {
        this.seed = seed;
        this.gateway = gateway;
    }

    private interface UserRoute {
        String handle(JSONObject user, JSONObject body) throws Exception;
    }

    /** Adds the routes to the server; the gateway's sessions say who is logged in. */
    static void install(StandInServer s, Gateway gateway) throws IOException {
        byte[] json = Files.readAllBytes(Paths.get(System.getProperty("user.dir"), SEED));
        AppCenter c = new AppCenter(JSON.parseObject(new String(json, StandardCharsets.UTF_8).replace("{standin}", s.url())), gateway);
        s.route(APPS + "queryAppList", r -> Gateway.ok(c.apps(JSON.parseObject(r.body))));
        s.route(APPS + "queryAppHome", r -> Gateway.ok(c.favourites(gateway.user(r))));
        s.route(APPS + "simple/queryList", c::simpleList);
        s.route(APPS + "saveCollectAppList", r -> c.withUser(r, c::saveFavourites));
        s.route(NOTICES + "page", r -> c.withUser(r, c::notices));
        s.route(NOTICES + "view", r -> c.withUser(r, (user, body) -> {
            user.getJSONObject("read").put(r.query.get("recordId"), true);
            return Gateway.ok(null);
        }));
        s.route("/gateway/mobile-center/mobile/user/info/update", r -> c.withUser(r, c::updateProfile));
        s.route("/gateway/gbs/oss/oss/upload", r -> c.withUser(r, (user, body) -> c.upload(r)));
        s.route(FILES, c::file);
        s.route("/gateway/mobile-center/api/msg/send/code", r -> c.sendCode(JSON.parseObject(r.body)));
        s.route(LOGIN + "bind-mobile", r -> c.withUser(r, c::bindMobile));
        s.route(LOGIN + "credential/phonenumber/publish", r -> c.withUser(r, c::publishPhone));
        s.route(AGENT, r -> c.agentUrl(r.path.substring(AGENT.length())));
        s.route(PAGES, c::page);
        s.route("/tduck-api/form/app/queryUrlByApplicationId", r -> c.formUrl(s.url(), r.query.get("applicationId")));
    }

    /** "401" without a session; the user gets its own favourites, read notices and phone state. */
    private String withUser(StandInServer.Request request, UserRoute route) throws Exception {
        JSONObject user = gateway.user(request);
        if (user == null) {
            return Gateway.fail("401", "登录已失效，请重新登录");
        }
        if (!user.containsKey("read")) {
            user.put("read", new JSONObject());
        }
        JSONObject body = request.body.startsWith("{") ? JSON.parseObject(request.body) : new JSONObject();
        return route.handle(user, body);
    }

    /** Online apps that match each given filter (appName: contains, the others: equal). */
    private JSONArray apps(JSONObject filter) {
        JSONArray found = new JSONArray();
        for (Object o : seed.getJSONArray("apps")) {
            JSONObject app = withDefaults((JSONObject) o);
            boolean match = filter == null || app.getString("appName").contains(filter.getString("appName") == null ? "" : filter.getString("appName"));
            for (String key : new String[]{"appCategoryFunc", "areaCode", "appAccessType", "appOnlineState"}) {
                String wanted = filter == null ? null : filter.getString(key);
                match &= wanted == null || wanted.isEmpty() || wanted.equals(app.getString(key));
            }
            if (match) {
                found.add(app);
            }
        }
        return found;
    }

    private static JSONObject withDefaults(JSONObject app) {
        JSONObject copy = new JSONObject(true);
        copy.put("appAccessType", "WAP");
        copy.put("appOnlineState", "ONLINE");
        copy.put("appPosition", 1);
        copy.putAll(app);
        return copy;
    }

    /** The page address of the app with the agent id. */
    private String agentUrl(String agentId) {
        for (Object o : seed.getJSONArray("apps")) {
            if (agentId.equals(((JSONObject) o).getString("agentId"))) {
                return Gateway.ok(((JSONObject) o).getString("redirectUrl"));
            }
        }
        return Gateway.fail("404", "应用不存在");
    }

    /** The address of the app's questionnaire, a form page of the app. */
    private String formUrl(String host, String appId) {
        for (Object o : seed.getJSONArray("apps")) {
            if (((JSONObject) o).getString("id").equals(appId)) {
                return Gateway.ok(host + PAGES + appId + "/form");
            }
        }
        return Gateway.fail("404", "应用不存在");
    }

    /** An app's own page (a service outside the app) or its questionnaire: its name. */
    private String page(StandInServer.Request request) throws IOException {
        String name = null;
        for (Object o : seed.getJSONArray("apps")) {
            String page = PAGES + ((JSONObject) o).getString("id");
            if (request.path.equals(page) || request.path.equals(page + "/form")) {
                name = ((JSONObject) o).getString("appName") + (request.path.endsWith("/form") ? " 问卷" : "");
            }
        }
        StandInServer.send(request.exchange, name == null ? 404 : 200, "text/html;charset=utf-8", "<html><body><h3>" + name + "</h3></body></html>");
        return null;
    }

    /** The user's saved favourites in their order, else the online apps marked for the home page. */
    private JSONArray favourites(JSONObject user) {
        JSONArray saved = user == null ? null : user.getJSONArray("favourites");
        JSONArray found = new JSONArray();
        for (Object o : apps(null)) {
            JSONObject app = (JSONObject) o;
            if ("ONLINE".equals(app.getString("appOnlineState")) && (saved == null ? app.getBooleanValue("homepage") : saved.contains(app.getString("id")))) {
                found.add(app);
            }
        }
        if (saved != null) {
            found.sort((a, b) -> saved.indexOf(((JSONObject) a).getString("id")) - saved.indexOf(((JSONObject) b).getString("id")));
        }
        return found;
    }

    /** {"appIdList": [...]}: at least five known apps become the user's favourites. */
    private String saveFavourites(JSONObject user, JSONObject body) {
        JSONArray ids = body.getJSONArray("appIdList");
        JSONArray known = new JSONArray();
        for (Object o : apps(null)) {
            known.add(((JSONObject) o).getString("id"));
        }
        if (ids == null || ids.size() < 5 || !known.containsAll(ids)) {
            return Gateway.fail("400", "请保存至少5个收藏应用");
        }
        user.put("favourites", ids);
        return Gateway.ok(null);
    }

    /** The easy mode's list: each app as {applicationInfoFeignDTO}; homepage=1 only the home page's. */
    private String simpleList(StandInServer.Request request) {
        boolean homepage = "1".equals(request.query.get("homepage"));
        JSONArray list = new JSONArray();
        for (Object o : apps(null)) {
            JSONObject app = (JSONObject) o;
            if ("ONLINE".equals(app.getString("appOnlineState")) && (!homepage || app.getBooleanValue("homepage"))) {
                list.add(new JSONObject().fluentPut("applicationInfoFeignDTO", app));
            }
        }
        return Gateway.ok(list);
    }

    /** One page {page, size} of the user's notices, newest first, by readStatus ("", "1" read, "0" unread). */
    private String notices(JSONObject user, JSONObject body) {
        String status = body.getString("readStatus") == null ? "" : body.getString("readStatus");
        JSONArray found = new JSONArray();
        for (Object o : seed.getJSONArray("notices")) {
            JSONObject notice = (JSONObject) ((JSONObject) o).clone();
            notice.put("readStatus", user.getJSONObject("read").containsKey(notice.getString("id")) ? "1" : "0");
            if (status.isEmpty() || status.equals(notice.getString("readStatus"))) {
                found.add(notice);
            }
        }
        found.sort((a, b) -> ((JSONObject) b).getString("notificationTime").compareTo(((JSONObject) a).getString("notificationTime")));
        int page = Math.max(1, body.getIntValue("page"));
        int size = body.getIntValue("size") <= 0 ? 10 : body.getIntValue("size");
        int from = Math.min(found.size(), (page - 1) * size);
        return Gateway.ok(new JSONObject(true).fluentPut("page", page).fluentPut("size", size).fluentPut("total", found.size())
                .fluentPut("records", found.subList(from, Math.min(found.size(), from + size))));
    }

    /** {nickName, avatarUrl}: the profile that the user-info calls read back. */
    private String updateProfile(JSONObject user, JSONObject body) {
        String nickName = body.getString("nickName");
        if (nickName == null || nickName.trim().isEmpty()) {
            return Gateway.fail("400", "昵称不能为空");
        }
        JSONObject profile = user.getJSONObject("profile");
        profile.put("nickname", nickName.trim());
        profile.put("avatar", body.getString("avatarUrl"));
        return Gateway.ok(profile);
    }

    /** A multipart "file" part is kept and served back at the [{url, name}] answered. */
    private String upload(StandInServer.Request request) {
        String type = request.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        String all = new String(request.raw, StandardCharsets.ISO_8859_1);
        int part = all.indexOf("name=\"file\"");
        if (at < 0 || part < 0) {
            return Gateway.fail("400", "没有上传文件");
        }
        int start = all.indexOf("\r\n\r\n", part) + 4;
        int end = all.indexOf("\r\n--" + type.substring(at + 9), start);
        String header = all.substring(part, start);
        int dot = header.lastIndexOf('.', header.indexOf("\r\n") < 0 ? header.length() : header.indexOf("\r\n"));
        String name = UUID.randomUUID().toString().replace("-", "") + (dot < 0 ? "" : header.substring(dot, header.indexOf('"', dot)));
        files.put(name, all.substring(start, end).getBytes(StandardCharsets.ISO_8859_1));
        String url = "http://" + request.header("Host") + FILES + name;
        return Gateway.ok(new JSONArray().fluentAdd(new JSONObject(true).fluentPut("url", url).fluentPut("name", name)));
    }

    private String file(StandInServer.Request request) throws IOException {
        byte[] bytes = files.get(request.path.substring(FILES.length()));
        if (bytes == null) {
            return Gateway.fail("404", "文件不存在");
        }
        request.exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        request.exchange.sendResponseHeaders(200, bytes.length);
        request.exchange.getResponseBody().write(bytes);
        request.exchange.close();
        return null;
    }

    /** {mobile}: a six-digit code for a well-formed mobile number, sent to the log. */
    private String sendCode(JSONObject body) {
        String mobile = body == null ? null : body.getString("mobile");
        if (mobile == null || !mobile.matches("1[3-9]\\d{9}")) {
            return Gateway.fail("400", "手机号格式不正确");
        }
        String code = String.format("%06d", new Random().nextInt(1000000));
        codes.put(mobile, code);
        System.out.println("SMS to " + mobile + ": " + code);
        return Gateway.ok(null);
    }

    /** {userMobile, captcha}: the right code binds the phone; answers the user's info to store. */
    private String bindMobile(JSONObject user, JSONObject body) {
        String mobile = body.getString("userMobile");
        if (mobile == null || !codes.containsKey(mobile) || !codes.get(mobile).equals(body.getString("captcha"))) {
            return Gateway.fail("400", "验证码错误");
        }
        codes.remove(mobile);
        user.put("mobile", mobile);
        user.getJSONObject("profile").put("mobileMasking", mobile.substring(0, 3) + "****" + mobile.substring(7));
        JSONObject answer = new JSONObject(true);
        answer.put("loginFlag", "1");
        answer.put("token", user.getString("token"));
        answer.put("profile", user.getJSONObject("profile"));
        return Gateway.ok(answer);
    }

    /** The phone credential of the bound phone is published once. */
    private String publishPhone(JSONObject user, JSONObject body) {
        if (user.getString("mobile") == null) {
            return Gateway.fail("400", "请先绑定手机号");
        }
        if (user.getBooleanValue("phonePublished")) {
            return Gateway.fail("400", "用户已签发手机号凭证，不能重复签发");
        }
        user.put("phonePublished", true);
        return Gateway.ok(null);
    }
}
