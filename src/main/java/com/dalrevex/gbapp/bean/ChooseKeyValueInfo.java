/*
 * Holds a key, a display value and a selected flag. ActivityHelper.backValues matches key against
 * a comma-separated id list and joins the values that match. The no-argument constructor leaves
 * both strings null.
 */
package com.dalrevex.gbapp.bean;

/**
 * 可多选的键值项
 */
public class ChooseKeyValueInfo {

    private String key;
    private String value;
    private boolean isChoose;

    public ChooseKeyValueInfo() {
    }

    public ChooseKeyValueInfo(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean getIsChoose() {
        return isChoose;
    }

    public void setIsChoose(boolean isChoose) {
        this.isChoose = isChoose;
    }
}
