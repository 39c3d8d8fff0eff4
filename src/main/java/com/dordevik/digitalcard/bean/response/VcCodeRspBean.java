/*
 * Response holder of a code and an applicantDid string, with Lombok accessors.
 */
package com.dordevik.digitalcard.bean.response;

import lombok.Data;

@Data
public class VcCodeRspBean {
    private String code;
    private String applicantDid;
}
