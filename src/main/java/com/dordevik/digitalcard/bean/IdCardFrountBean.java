/*
 * A Lombok holder for name, card number and path strings.
 */
package com.dordevik.digitalcard.bean;

import lombok.Data;

@Data
public class IdCardFrountBean {
    private String name;
    private String cardNumber;
    private String path;
}
