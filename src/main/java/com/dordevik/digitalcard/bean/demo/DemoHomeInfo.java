/*
 * A Lombok data holder with a single name field.
 */
package com.dordevik.digitalcard.bean.demo;

import lombok.Data;

@Data
public class DemoHomeInfo {
    private String name;
}
