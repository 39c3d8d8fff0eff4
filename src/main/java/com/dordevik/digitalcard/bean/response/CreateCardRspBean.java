/*
 * Response holder carrying only a cardId string, with a Lombok-made getter and setter.
 */
package com.dordevik.digitalcard.bean.response;

import lombok.Data;

@Data
public class CreateCardRspBean {
    private String cardId;
}
