package com.example.templateJava.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import lombok.Data;

/** One past chat, or (item type 1) the header of a group of them. */
@Data
public class HistoryData implements MultiItemEntity {
    private Integer id;
    private String title;
    private String sessionId;
    private String createTime;
    private int type;
    private String tab;
    private transient boolean check;

    public HistoryData(int type, String tab) {
        this.type = type;
        this.tab = tab;
    }

    public boolean isTab() {
        return type == 1;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
