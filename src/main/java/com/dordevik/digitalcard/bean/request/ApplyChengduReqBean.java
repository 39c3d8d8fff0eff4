/*
 * Request fields: personDid, name and phone.
 */
package com.dordevik.digitalcard.bean.request;

import lombok.Data;

@Data
public class ApplyChengduReqBean {
    private String personDid;
    private String name;
    private String phone;
}
