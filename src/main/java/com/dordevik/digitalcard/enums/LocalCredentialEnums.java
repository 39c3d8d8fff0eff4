/*
 * Lists the local credential kinds, each with its full comma-separated type string; DigitalPocket
 * and SyncCredentialTask take the text after the first comma as the short type name, so
 * "VerifiableCredential,UnionCredential" yields "UnionCredential".
 */
package com.dordevik.digitalcard.enums;

/** 本地凭证类型，值为凭证的 type 列表 "VerifiableCredential,<类型>"。 */
public enum LocalCredentialEnums {
    VC_MEMBERS_TYPE("VerifiableCredential,MembersCredential"),
    VC_WORKERS_MEMBERS_TYPE("VerifiableCredential,WorkerMembersCredential"),
    VC_UNION_TYPE("VerifiableCredential,UnionCredential"),
    VC_UNIT_CREDENTIAL_TYPE("VerifiableCredential,UnitCredential"),
    VC_PHONE_NO_CREDENTIAL_TYPE("VerifiableCredential,PhoneNumberCredential"),
    VC_NEW_FORMS_WORKERS_CREDENTIAL_TYPE("VerifiableCredential,NewFormsWorkersCredential"),
    VC_ORG_MEMBER_CREDENTIAL_TYPE("VerifiableCredential,OrgMemberCredential"),
    VC_DONATION_CERTIFICATE_TYPE("VerifiableCredential,DonationCertificateCredential");

    private final String value;

    LocalCredentialEnums(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
