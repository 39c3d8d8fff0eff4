/*
 * Holds the logged-in user as a token plus a nested profile, and turns itself into a JSON string
 * with fastjson so the same content can be stored and handed on.
 */
package com.dalrevex.gbapp.bean;

import com.alibaba.fastjson.JSON;

/**
 * 登录后的用户信息(token 与资料), 存在 "QZAppUserInfo" 里
 */
public class QzAppUserInfo {

    private String token;
    private ProfileBean profile;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public ProfileBean getProfile() {
        return profile;
    }

    public void setProfile(ProfileBean profile) {
        this.profile = profile;
    }

    /**
     * 自身的 JSON, 存回偏好并交给 H5
     */
    public String backH5Info() {
        // fastjson builds the string from the public getters, so the keys are token and profile.
        // The nested profile is written with every getter-backed field, realName and idNo
        // included, and adding a getter to either class adds a key to this output.
        return JSON.toJSONString(this);
    }

    /**
     * Profile fields are all Strings set one by one; mobileMasking is kept exactly as received and
     * is not produced here from any full number.
     */
    public static class ProfileBean {
        private String auid;
        private String avatar;
        private String nickname;
        private String principal;
        private String realName;
        private String idNo;
        private String mobileMasking;
        private String unionName;

        public String getAuid() {
            return auid;
        }

        public void setAuid(String auid) {
            this.auid = auid;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPrincipal() {
            return principal;
        }

        public void setPrincipal(String principal) {
            this.principal = principal;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getIdNo() {
            return idNo;
        }

        public void setIdNo(String idNo) {
            this.idNo = idNo;
        }

        public String getMobileMasking() {
            return mobileMasking;
        }

        public void setMobileMasking(String mobileMasking) {
            this.mobileMasking = mobileMasking;
        }

        public String getUnionName() {
            return unionName;
        }

        public void setUnionName(String unionName) {
            this.unionName = unionName;
        }
    }
}
