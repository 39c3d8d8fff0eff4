/*
 * The constructor sets only change, so status stays 0 and vcId stays null.
 */
package com.dordevik.digitalcard.bean;

import lombok.Data;

/** 优惠券凭证状态刷新结果：change 为状态是否有变。 */
@Data
public class RefreshCouponStatusBean {
    private boolean change;
    private int status;
    private String vcId;

    public RefreshCouponStatusBean(boolean change) {
        this.change = change;
    }
}
