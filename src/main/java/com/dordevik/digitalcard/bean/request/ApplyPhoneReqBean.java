/*
 * A request with a mobile number, a did and a vcRepeat flag that defaults to false.
 */
package com.dordevik.digitalcard.bean.request;

import lombok.Data;

@Data
public class ApplyPhoneReqBean {
    private String mobileNumber;
    private String did;
    private boolean vcRepeat;
}
