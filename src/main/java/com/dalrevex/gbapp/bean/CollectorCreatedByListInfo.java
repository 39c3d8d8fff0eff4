/*
 * Holds one contact as an id and a name, both strings left null until set.
 */
package com.dalrevex.gbapp.bean;

/**
 * 常用联系人(驿站创建人)
 */
public class CollectorCreatedByListInfo {
    private String id;
    private String name;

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
}
