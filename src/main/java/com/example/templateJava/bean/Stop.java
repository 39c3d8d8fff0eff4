package com.example.templateJava.bean;

/** chat/control/stop/chat answers no data. */
public class Stop {
}
