/*
 * Wraps a stored credential with a check flag that starts false.
 */
package com.dordevik.digitalcard.bean;

import lombok.Data;

/** 可勾选的手机号凭证。 */
@Data
public class PhoneCheckBean {
    private LocalVcBean localVcBean;
    private boolean check;

    public PhoneCheckBean(LocalVcBean localVcBean) {
        this.localVcBean = localVcBean;
    }
}
