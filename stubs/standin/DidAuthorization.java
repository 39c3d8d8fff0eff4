/*
 * Stand-in for the app backend's DID authorisation of a credential type (/gateway/sso-center/...
 * /did/authorization and authorize-status), which can't be reached from here. It hands out an
 * authorisation code for the card module (DA2\\the stand-in's DID\\credential type\\uuid\\info\\Base64 of
 * the address the card module reports to), takes the card module's report for that uuid, and then
 * answers the status of the uuid and the authorised DID and credential type. The app's logins go
 * the same way: the login prompt's card-pocket authorisation and the web page's card login ask for
 * the phone credential, and a confirmed uuid logs in the DID that presented it, its phone the principal.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class DidAuthorization {

    private static final String DID_API = "/gateway/sso-center/user/center/sso/api/user/login/did";
    private static final String CARDPKG = "/gateway/sso-center/center/sso/api/cardpkg";
    /** What a login asks for: the app's login principal is the phone. */
    private static final String PHONE = "PhoneNumberCredential";

    /** uuid -> {credentialType, status} */
    private final Map<String, JSONObject> requests = new ConcurrentHashMap<>();
    private final Gateway gateway;
    private final CardBackend card;

    private DidAuthorization(Gateway gateway, CardBackend card) {
        this.gateway = gateway;
        this.card = card;
    }

    static void install(StandInServer s, Gateway gateway, CardBackend card) {
        DidAuthorization a = new DidAuthorization(gateway, card);
        s.route(CARDPKG + "/authorization/request", r -> a.request(s.url(), PHONE));
        s.route(CARDPKG + "/confirm/v3", r -> a.confirm(JSON.parseObject(r.body).getString("ticket"), null));
        s.route(DID_API, r -> a.loginDid(s.url(), JSON.parseObject(r.body).getString("did")));
        s.route(DID_API + "/confirm/v2", r -> a.confirm(JSON.parseObject(r.body).getString("ticket"), JSON.parseObject(r.body).getString("did")));
        s.route(DID_API + "/authorization/request", r -> a.request(s.url(), r.query.get("credentialType")));
        s.route(DID_API + "/authorization/report", r -> a.report(JSON.parseObject(r.body)));
        s.route(DID_API + "/authorize-status", r -> a.status(r.query.get("uuid")));
        s.route(DID_API + "/authorization/info", r -> a.info(r.query));
    }

    private String request(String host, String credentialType) {
        if (credentialType == null || credentialType.isEmpty()) {
            return Gateway.fail("400", "缺少凭证类型");
        }
        return Gateway.ok(code(host, credentialType, UUID.randomUUID().toString().replace("-", "")));
    }

    /** Holds a request for the uuid; the code that the card module authorises it with. */
    private String code(String host, String credentialType, String uuid) {
        JSONObject request = new JSONObject();
        request.put("credentialType", credentialType);
        request.put("status", "2");
        requests.put(uuid, request);
        String report = Base64.getEncoder().encodeToString((host + DID_API + "/authorization/report").getBytes(StandardCharsets.UTF_8));
        return String.join("\\\\", "DA2", CardBackend.ISSUER_DID, credentialType, uuid, "工会App", report);
    }

    /** The web page's card login: a DID known from a login is logged in (1), another gets a ticket and its code (20). */
    private String loginDid(String host, String did) {
        if (gateway.dids.containsKey(did)) {
            return login(did, gateway.dids.get(did));
        }
        String ticket = UUID.randomUUID().toString().replace("-", "");
        JSONObject data = new JSONObject(true);
        data.put("loginFlag", "20");
        data.put("ticket", ticket);
        data.put("cardAuthorizeCode", code(host, PHONE, ticket));
        return Gateway.ok(data);
    }

    /** An authorised uuid logs in the DID that presented its phone credential for it (that DID alone, where one is given). */
    private String confirm(String uuid, String did) {
        JSONObject request = uuid == null ? null : requests.get(uuid);
        JSONObject phone = request == null || !"1".equals(request.getString("status")) ? null : card.presented(uuid, PHONE);
        if (phone == null || did != null && !did.equals(phone.getString("did"))) {
            return Gateway.fail("400", "尚未授权");
        }
        return login(phone.getString("did"), phone.getJSONObject("content").getString("mobileNumber"));
    }

    private String login(String did, String mobile) {
        JSONObject user = (JSONObject) gateway.login(did, mobile).clone();
        user.put("loginFlag", "1");
        return Gateway.ok(user);
    }

    /** The card module's report {status: "1" authorised, "-1" refused, uuid}. */
    private String report(JSONObject body) {
        JSONObject request = body == null ? null : requests.get(body.getString("uuid"));
        if (request == null) {
            return "{\"result\":\"false\"}";
        }
        request.put("status", "1".equals(body.getString("status")) ? "1" : "0");
        return "{\"result\":\"true\"}";
    }

    /** 1 authorised, 0 refused, 2 still waiting. */
    private String status(String uuid) {
        JSONObject request = uuid == null ? null : requests.get(uuid);
        return request == null ? Gateway.fail("400", "授权码不存在") : Gateway.ok(Integer.parseInt(request.getString("status")));
    }

    private String info(Map<String, String> query) {
        JSONObject request = requests.get(String.valueOf(query.get("uuid")));
        if (request == null || !"1".equals(request.getString("status"))) {
            return Gateway.fail("400", "尚未授权");
        }
        JSONObject info = new JSONObject(true);
        info.put("did", query.get("did"));
        info.put("credentialType", request.getString("credentialType"));
        return Gateway.ok(info);
    }
}
