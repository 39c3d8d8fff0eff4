/*
 * Request holder with a single cardId string and a Lombok-made getter and setter.
 */
package com.dordevik.digitalcard.bean.request;

import lombok.Data;

@Data
public class CardIdReqBean {
    private String cardId;
}
