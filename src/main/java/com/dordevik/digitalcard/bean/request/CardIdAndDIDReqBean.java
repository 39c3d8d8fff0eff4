/*
 * Request holder carrying a cardId and a didId, with accessors generated by Lombok.
 */
package com.dordevik.digitalcard.bean.request;

import lombok.Data;

@Data
public class CardIdAndDIDReqBean {
    private String cardId;
    private String didId;
}
