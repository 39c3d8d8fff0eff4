package com.example.templateJava.bean;

import lombok.Data;

/** chat/login/ticket: a one-time login ticket. */
@Data
public class Ticket {
    private DataDTO data;

    @Data
    public static class DataDTO {
        private String ticket;
    }
}
