/*
 * Describes one service business area: an id, a display name, an icon, a description, a count of
 * matters and a host service address, all held as plain mutable fields with no defaults.
 */
package com.dalrevex.gbapp.bean;

public class HomeCenterInfo {
    private String id;//办事ID
    private String businessAreaName;//	服务项目名称
    private String icon;//	图标
    private String description;// 办事说明
    /**
     * A primitive int, so it reads 0 rather than null when it is never set.
     */
    private int matterCount;// 事项数量
    /**
     * Has no default. It is null until setHostServiceAddr is called and is returned unchanged.
     */
    private String hostServiceAddr;

    public String getHostServiceAddr() {
        return hostServiceAddr;
    }

    public void setHostServiceAddr(String hostServiceAddr) {
        this.hostServiceAddr = hostServiceAddr;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setBusinessAreaName(String businessAreaName) {
        this.businessAreaName = businessAreaName;
    }

    public String getBusinessAreaName() {
        return businessAreaName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setMatterCount(int matterCount) {
        this.matterCount = matterCount;
    }

    public int getMatterCount() {
        return matterCount;
    }
}
