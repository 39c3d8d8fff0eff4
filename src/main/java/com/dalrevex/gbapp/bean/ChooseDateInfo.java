/*
 * Pairs a date text with a selected flag that starts false.
 */
package com.dalrevex.gbapp.bean;

/**
 * 每周开放日的一项
 */
public class ChooseDateInfo {
    private String date;
    private boolean isChoose;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean getIsChoose() {
        return isChoose;
    }

    public void setIsChoose(boolean isChoose) {
        this.isChoose = isChoose;
    }
}
