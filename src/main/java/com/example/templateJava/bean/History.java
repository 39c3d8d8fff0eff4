/*
 * Holds history entries grouped into four lists that Gson fills from the topup, thisDay,
 * within7days and before7days keys. A list is null, not empty, when its key is missing, so callers
 * must null-check before iterating. The setters store the given list reference without copying it.
 */
package com.example.templateJava.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class History {


    @SerializedName("topup")
    private List<HistoryData> topup;
    @SerializedName("thisDay")
    private List<HistoryData> thisDay;
    @SerializedName("within7days")
    private List<HistoryData> within7days;
    @SerializedName("before7days")
    private List<HistoryData> before7days;

    public List<HistoryData> getTopup() {
        return topup;
    }

    public void setTopup(List<HistoryData> topup) {
        this.topup = topup;
    }

    public List<HistoryData> getThisDay() {
        return thisDay;
    }

    public void setThisDay(List<HistoryData> thisDay) {
        this.thisDay = thisDay;
    }

    public List<HistoryData> getWithin7days() {
        return within7days;
    }

    public void setWithin7days(List<HistoryData> within7days) {
        this.within7days = within7days;
    }

    public List<HistoryData> getBefore7days() {
        return before7days;
    }

    public void setBefore7days(List<HistoryData> before7days) {
        this.before7days = before7days;
    }
}
