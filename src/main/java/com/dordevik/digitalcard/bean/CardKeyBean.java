/*
 * A serializable Lombok holder for a path, a public key and an integer type.
 */
package com.dordevik.digitalcard.bean;

import java.io.Serializable;
import lombok.Data;

@Data
public class CardKeyBean implements Serializable {
    private String path;
    private String publicKey;
    private int type;
}
