/*
 * A serializable Lombok holder for name, idCode and token strings.
 */
package com.dordevik.digitalcard.bean;

import java.io.Serializable;
import lombok.Data;

@Data
public class UserIdentityBean implements Serializable {
    private String name;
    private String idCode;
    private String token;
}
