/*
 * A serializable Lombok data holder that carries only a name.
 */
package com.dordevik.digitalcard.bean;

import java.io.Serializable;
import lombok.Data;

@Data
public class MemberBean implements Serializable {
    private String name;
}
