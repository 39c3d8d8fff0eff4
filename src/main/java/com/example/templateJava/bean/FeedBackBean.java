/*
 * Response shape whose data is a list of id and title pairs; Lombok supplies accessors on both
 * classes.
 */
package com.example.templateJava.bean;

import java.util.List;

import lombok.Data;

/** chat/helpInstructions/query: the help articles' titles. */
@Data
public class FeedBackBean {
    private int code;
    private String msg;
    private List<DataDTO> data;

    @Data
    public static class DataDTO {
        private String id;
        private String title;
    }
}
