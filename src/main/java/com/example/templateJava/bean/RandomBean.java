/*
 * A plain pair of an id and its copywriting text.
 */
package com.example.templateJava.bean;

import lombok.Data;

/** A suggested question. */
@Data
public class RandomBean {
    private int id;
    private String copywriting;
}
