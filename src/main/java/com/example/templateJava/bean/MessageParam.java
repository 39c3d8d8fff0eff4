package com.example.templateJava.bean;

import java.util.List;

import lombok.Data;

/** The body of a question on the stream call. */
@Data
public class MessageParam {
    private List<MessageData> messages;
    private String text;
    private Long fileId;
    private String fileName;
    private String fileUrl;
    /** 1 text, 3 with an image, 4 with an instruction */
    private int chatType;
    private String ownSessionId;
    private String baiduSessionId;
    private boolean deepSearch;
    private boolean internetSearch;
    private boolean knowledgeSearch;
}
