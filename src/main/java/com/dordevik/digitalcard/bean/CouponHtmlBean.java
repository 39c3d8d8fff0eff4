/*
 * A Lombok pair of an untyped vcData payload and a QR code string.
 */
package com.dordevik.digitalcard.bean;

import lombok.Data;

/** 交给券页面的数据：凭证与核销二维码内容。 */
@Data
public class CouponHtmlBean {
    private Object vcData;
    private String qrCodeString;
}
