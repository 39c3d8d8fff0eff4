package com.example.templateJava.bean;

import lombok.Data;

/** A reason to choose when disliking an answer; select is kept on the screen only. */
@Data
public class Options {
    private int id;
    private String copywriting;
    private transient boolean select;
}
