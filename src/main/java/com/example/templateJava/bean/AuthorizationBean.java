package com.example.templateJava.bean;

/** chat/login/getUserAuthorizationData (not called by the chat). */
public class AuthorizationBean {
}
