/*
 * Response holder returning a did and a uuid string, with Lombok accessors.
 */
package com.dordevik.digitalcard.bean.response;

import lombok.Data;

@Data
public class ReverseAuthRspBean {
    private String did;
    private String uuid;
}
