/*
 * Response shape with code, msg and a single data object of id, title and content; Lombok supplies
 * the accessors.
 */
package com.example.templateJava.bean;

import lombok.Data;

/** chat/helpInstructions/getById: one help article as HTML. */
@Data
public class HelpContentBean {
    private int code;
    private String msg;
    private DataDTO data;

    @Data
    public static class DataDTO {
        private String id;
        private String title;
        private String content;
    }
}
