/*
 * A Lombok data holder for one card image URL string.
 */
package com.dordevik.digitalcard.bean;

import lombok.Data;

@Data
public class CardImgBean {
    private String url;
}
