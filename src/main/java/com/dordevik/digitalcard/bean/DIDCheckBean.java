/*
 * check starts false. getDid reads the account's public did field, so account must be non-null.
 */
package com.dordevik.digitalcard.bean;

import lombok.Data;

/** 可勾选的 DID 账户。 */
@Data
public class DIDCheckBean {
    private CardInfoBean.DIDAccountBean account;
    private boolean check;

    public DIDCheckBean(CardInfoBean.DIDAccountBean account) {
        this.account = account;
    }

    public String getDid() {
        return account.did;
    }
}
