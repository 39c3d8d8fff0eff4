/*
 * Stand-in for the issuers of union and unit credentials behind the card module's backend, which
 * can't be reached from here. It reads the multipart application, checks the organisation's name,
 * its unified social credit code (when given) and its representative's name and ID number, and
 * issues the credential to the applying DID through the card backend.
 */
package standin;

import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.hutool.core.util.CreditCodeUtil;

class MemberBackend {

    private static final Pattern FIELD = Pattern.compile("name=\"([^\"]+)\"\r\n(?:[^\r\n]+\r\n)*\r\n(.*?)\r\n--", Pattern.DOTALL);

    static void install(StandInServer s, CardBackend b) {
        s.route("/openfeign/unionIdentity/v1/union-Verify", r -> apply(b, r.body, "UnionCredential", "union"));
        s.route("/unit-identity/v1/unit-Verify", r -> apply(b, r.body, "UnitCredential", "unit"));
    }

    private static String apply(CardBackend b, String body, String type, String prefix) {
        TreeMap<String, String> content = new TreeMap<>();
        Matcher m = FIELD.matcher(body);
        while (m.find()) {
            if (!m.group(2).isEmpty() && !m.group(1).endsWith("Did") && !m.group(1).equals("hasUniformCreditCode")) {
                content.put(m.group(1), m.group(2));
            }
        }
        String code = content.get(prefix + "Code");
        if (!content.containsKey(prefix + "Name") || (code == null ? "unit".equals(prefix) : !CreditCodeUtil.isCreditCode(code))
                || !CardBackend.validIdentity(content.get(prefix + "Person"), content.get(prefix + "PersonIdNumber"))) {
            return CardBackend.fail(400, "申请信息有误");
        }
        return b.issue(field(body, prefix + "Did"), type, content);
    }

    private static String field(String body, String name) {
        Matcher m = FIELD.matcher(body);
        while (m.find()) {
            if (m.group(1).equals(name)) {
                return m.group(2);
            }
        }
        return null;
    }
}
