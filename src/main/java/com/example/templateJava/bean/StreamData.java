package com.example.templateJava.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

/** A stream event of an image chat ({result, isEnd}) or of an instruction chat (choices). */
@Data
public class StreamData {
    private Object result;
    private Object isEnd;
    private List<Choice> choices;

    @Data
    public static class Choice {
        private Delta delta;
        @SerializedName("finish_reason")
        private String finishReason;
    }

    @Data
    public static class Delta {
        private String content;
    }
}
