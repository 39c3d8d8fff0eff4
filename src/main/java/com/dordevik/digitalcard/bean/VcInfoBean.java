/*
 * Nested Lombok models. The subject holds an id and a content block, and two blocks share the
 * id/type Status shape.
 */
package com.dordevik.digitalcard.bean;

import lombok.Data;

/** 会员类凭证的内容。 */
@Data
public class VcInfoBean {
    private String id;
    private CredentialSubject credentialSubject;
    private Status credentialStatus;
    /**
     * refreshService reuses Status, so it holds only an id and a type.
     */
    private Status refreshService;

    @Data
    public static class CredentialSubject {
        private String id;
        private Content content;

        @Data
        public static class Content {
            private String name;
            private String idNumber;
            private String politicalLandscape;
            private String joinUnionDate;
            private String registrationArea;
            private String unionName;
            private String unitName;
            private String issueUnitName;
            /**
             * All content fields, the dates included, are plain strings and are not parsed here.
             */
            private String issueDate;
        }
    }

    @Data
    public static class Status {
        private String id;
        private String type;
    }
}
