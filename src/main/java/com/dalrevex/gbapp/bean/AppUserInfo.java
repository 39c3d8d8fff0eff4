/*
 * Two plain string fields with accessors; both stay null until set.
 */
package com.dalrevex.gbapp.bean;

/**
 * 登录用户的昵称与头像
 */
public class AppUserInfo {
    private String nickname;
    private String avatar;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
