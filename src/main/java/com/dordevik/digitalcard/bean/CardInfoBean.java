/*
 * A serializable Lombok model of the card package, which App decodes from the CARD_INFO JSON.
 */
package com.dordevik.digitalcard.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/** 卡包：卡号、根公钥、其下的 DID 账户与当前账户。 */
@Data
public class CardInfoBean implements Serializable {
    private String cardId;
    private String rootPublicKey;
    private ArrayList<DIDAccountBean> didAccounts;
    private DIDAccountBean currentDID;

    /** 一个 DID 账户：DID、DID 文档、名称、头像序号与建文档用的子密钥。 */
    @Data
    public static class DIDAccountBean implements Serializable {
        /**
         * Unlike the other fields, did is public, and DIDCheckBean reads it directly.
         */
        public String did;
        private String didDoc;
        private String name;
        /**
         * A HEAD_RESOURCE index stored as text, where empty means the first head.
         */
        private String image;
        private List<CardKeyBean> createKeyRequests;
    }
}
