/*
 * Stand-in for the app backend's DID authorisation of a credential type (/gateway/sso-center/...
 * /did/authorization and authorize-status), which can't be reached from here. It hands out an
 * authorisation code for the card module (DA2\\the stand-in's DID\\credential type\\uuid\\info\\Base64 of
 * the address the card module reports to), takes the card module's report for that uuid, and then
 * answers the status of the uuid and the authorised DID and credential type.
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

    /** uuid -> {credentialType, status} */
    private final Map<String, JSONObject> requests = new ConcurrentHashMap<>();

    static void install(StandInServer s) {
        DidAuthorization a = new DidAuthorization();
        s.route(DID_API + "/authorization/request", r -> a.request(s.url(), r.query.get("credentialType")));
        s.route(DID_API + "/authorization/report", r -> a.report(JSON.parseObject(r.body)));
        s.route(DID_API + "/authorize-status", r -> a.status(r.query.get("uuid")));
        s.route(DID_API + "/authorization/info", r -> a.info(r.query));
    }

    private String request(String host, String credentialType) {
        if (credentialType == null || credentialType.isEmpty()) {
            return Gateway.fail("400", "缺少凭证类型");
        }
        String uuid = UUID.randomUUID().toString().replace("-", "");
        JSONObject request = new JSONObject();
        request.put("credentialType", credentialType);
        request.put("status", "2");
        requests.put(uuid, request);
        String report = Base64.getEncoder().encodeToString((host + DID_API + "/authorization/report").getBytes(StandardCharsets.UTF_8));
        return Gateway.ok(String.join("\\\\", "DA2", CardBackend.ISSUER_DID, credentialType, uuid, "工会App", report));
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
