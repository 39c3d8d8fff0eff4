package com.example.templateJava.bean;

import lombok.Data;

/** The logged-in user; the token goes with every request. */
@Data
public class UserInfo {
    private String token;
    private String userId;
    private String mobileNumber;
}
