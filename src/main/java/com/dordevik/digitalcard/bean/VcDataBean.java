/*
 * A Lombok pair of a VcRspBean and an integer vcStatus.
 */
package com.dordevik.digitalcard.bean;

import lombok.Data;

@Data
public class VcDataBean {
    private com.dordevik.digitalcard.bean.response.VcRspBean vcRspBean;
    private int vcStatus;
}
