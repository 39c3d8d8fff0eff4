/*
 * Response shape: code and msg at the top level, with the body nested under data.
 */
package com.example.templateJava.bean;

import lombok.Data;

/** chat/aboutUs/getAboutUs: the page as HTML. */
@Data
public class AboutAsBean {
    private int code;
    private String msg;
    private DataDTO data;

    @Data
    public static class DataDTO {
        private String content;
    }
}
