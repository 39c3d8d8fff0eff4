package com.example.templateJava.bean;

import lombok.Data;

/** A web page an answer refers to. */
@Data
public class Link {
    private String title;
    private String url;
}
