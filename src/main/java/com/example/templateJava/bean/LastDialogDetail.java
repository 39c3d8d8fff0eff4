package com.example.templateJava.bean;

import java.util.List;

import lombok.Data;

/** A dialogue with its rows, the context memory to send back and its session ids. */
@Data
public class LastDialogDetail {
    private int dialogueId;
    private String title;
    private String sessionId;
    private String baiduSessionId;
    private Integer problemId;
    private List<ContentsData> contents;
    private List<MessageData> message;
}
