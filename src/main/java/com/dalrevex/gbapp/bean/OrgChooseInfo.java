/*
 * Holds one organization in a pick list: id, display name and a choose flag that starts false.
 */
package com.dalrevex.gbapp.bean;

/**
 * 可选的组织
 */
public class OrgChooseInfo {
    private String id;
    private String name;
    /**
     * getIsChoose/setIsChoose name the JavaBeans property isChoose.
     */
    private boolean isChoose;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getIsChoose() {
        return isChoose;
    }

    public void setIsChoose(boolean isChoose) {
        this.isChoose = isChoose;
    }
}
