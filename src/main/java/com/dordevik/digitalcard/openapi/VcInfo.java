/*
 * Plain holder of three public string fields, with no methods or checks.
 */
package com.dordevik.digitalcard.openapi;

/** 一张凭证：类型、签发时间与凭证内容。 */
public class VcInfo {
    public String vcType;
    public String vcDate;
    public String vcData;
}
