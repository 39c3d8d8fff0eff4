/*
 * Holds the notice text in five string fields, filled either all at once by the full constructor
 * or one by one through setters.
 */
package com.dalrevex.gbapp.bean;

/**
 * 停止服务公告的内容
 */
public class NoServiceInfo {

    private String title;
    private String respectful;
    private String content;
    private String sign;
    private String signTime;

    /**
     * Leaves every field null, for building the notice empty and filling it by setters.
     */
    public NoServiceInfo() {
    }

    /**
     * All five parameters are Strings, so passing them in another order than title, respectful,
     * content, sign, signTime still compiles and puts text in the wrong fields.
     */
    public NoServiceInfo(String title, String respectful, String content, String sign, String signTime) {
        this.title = title;
        this.respectful = respectful;
        this.content = content;
        this.sign = sign;
        this.signTime = signTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRespectful() {
        return respectful;
    }

    public void setRespectful(String respectful) {
        this.respectful = respectful;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }
}
