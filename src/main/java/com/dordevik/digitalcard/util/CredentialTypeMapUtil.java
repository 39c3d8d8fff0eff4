/*
 * Holds a fixed table of eight credential type names, filled once in the private constructor of
 * the single eager instance and read-only after that.
 */
package com.dordevik.digitalcard.util;

import java.util.HashMap;
import java.util.Map;

/** 凭证类型 → 中文名。 */
public class CredentialTypeMapUtil {

    private static final CredentialTypeMapUtil INSTANCE = new CredentialTypeMapUtil();
    private final Map<String, String> names = new HashMap<>();

    private CredentialTypeMapUtil() {
        names.put("MembersCredential", "会员凭证");
        names.put("WorkerMembersCredential", "职工会员凭证");
        names.put("UnionCredential", "工会凭证");
        names.put("UnitCredential", "单位凭证");
        names.put("PhoneNumberCredential", "手机号凭证");
        names.put("NewFormsWorkersCredential", "新就业形态劳动者凭证");
        names.put("OrgMemberCredential", "组织成员凭证");
        names.put("DonationCertificateCredential", "捐赠证书");
    }

    public static CredentialTypeMapUtil getInstance() {
        return INSTANCE;
    }

    /** 类型可带 "VerifiableCredential," 前缀；未知类型原样返回。 */
    public String getChinese(String type) {
        if (type == null) {
            return "";
        }
        // Everything up to the first comma is dropped: "VerifiableCredential,UnionCredential"
        // becomes "UnionCredential". Without a comma, indexOf gives -1 and +1 gives 0, so the
        // whole string is the key.
        String key = type.substring(type.indexOf(',') + 1);
        String name = names.get(key);
        return name != null ? name : key;
    }
}
