/*
 * Holds one list entry as name, smTitle and type strings plus an activate flag. activate defaults
 * to false, so an entry reads as not activated until setActivate(true) is called.
 */
package com.dalrevex.gbapp.bean;

/**
 * 证书列表的一项
 */
public class CardListItemInfo {
    private String name;
    private String smTitle;
    private String type;
    private boolean activate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSmTitle() {
        return smTitle;
    }

    public void setSmTitle(String smTitle) {
        this.smTitle = smTitle;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isActivate() {
        return activate;
    }

    public void setActivate(boolean activate) {
        this.activate = activate;
    }
}
