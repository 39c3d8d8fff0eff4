/*
 * Serializable data holder for showing a login page: a target address, its kind, two binding
 * flags, identity values and a token. Every field starts null and is set only through plain
 * setters with no checks. Callers should treat each getter as possibly null, and the Boolean flags
 * may be null rather than false.
 */
package com.dalrevex.gbapp.bean;

import java.io.Serializable;

public class ShowLoginInfo implements Serializable {

    /**
     * 进入登录页面的地址
     */
    private String url;
    /**
     * URL种类
     */
    private String identify;
    /**
     * Typed as Object, so any value can be stored here. Readers must cast it or rely on its
     * toString.
     */
    private Object openId;
    /**
     * 电话绑定
     */
    private Boolean bindMobileFlag;
    /**
     * 身份证绑定
     */
    private Boolean bindIdentifyFlag;

    /**
     * 当前登录id
     */
    private Object userId;
    /**
     * 当前绑定用户名
     */
    private Object bindingName;
    /**
     * 用于跳转到登录页面之间的传递的数据
     */
    private String token;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public Object getOpenId() {
        return openId;
    }

    public void setOpenId(Object openId) {
        this.openId = openId;
    }

    /**
     * Returns the boxed Boolean as stored. Unboxing it in a condition or with ! throws
     * NullPointerException when it was never set.
     */
    public Boolean getBindMobileFlag() {
        return bindMobileFlag;
    }

    public void setBindMobileFlag(Boolean bindMobileFlag) {
        this.bindMobileFlag = bindMobileFlag;
    }

    public Boolean getBindIdentifyFlag() {
        return bindIdentifyFlag;
    }

    public void setBindIdentifyFlag(Boolean bindIdentifyFlag) {
        this.bindIdentifyFlag = bindIdentifyFlag;
    }

    public Object getUserId() {
        return userId;
    }

    public void setUserId(Object userId) {
        this.userId = userId;
    }

    public Object getBindingName() {
        return bindingName;
    }

    public void setBindingName(Object bindingName) {
        this.bindingName = bindingName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // Quotes only the String fields (url, identify, token). The Object and Boolean fields
        // print through their own toString or as null, and any printed form includes the token
        // value.
        return "ShowLoginInfo{" +
                "url='" + url + '\'' +
                ", identify='" + identify + '\'' +
                ", openId=" + openId +
                ", bindMobileFlag=" + bindMobileFlag +
                ", bindIdentifyFlag=" + bindIdentifyFlag +
                ", userId=" + userId +
                ", bindingName=" + bindingName +
                ", token='" + token + '\'' +
                '}';
    }
}
