/*
 * A Lombok holder for a validPeriod string and an image path.
 */
package com.dordevik.digitalcard.bean;

import lombok.Data;

@Data
public class IdCardBackBean {
    private String validPeriod;
    private String path;
}
