/*
 * Response holder of six strings, vcData through sort, including symmetricSecretKey and
 * requesterKeyId; Lombok adds the accessors.
 */
package com.dordevik.digitalcard.bean.response;

import lombok.Data;

@Data
public class VcRspBean {
    private String vcData;
    private String symmetricSecretKey;
    private String requesterKeyId;
    private String vcId;
    private String vcVersion;
    private String sort;
}
