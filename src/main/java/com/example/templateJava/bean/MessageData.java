package com.example.templateJava.bean;

import lombok.Data;

/** One turn of the context memory: role (user or assistant) and its text. */
@Data
public class MessageData {
    private String role;
    private String content;
}
