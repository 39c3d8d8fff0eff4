package com.example.templateJava.bean;

import lombok.Data;

/** A passage of the knowledge base an answer rests on. */
@Data
public class Source {
    private String title;
    private String para;
}
