/*
 * Describes one service facility with its display data and a choose flag, and implements
 * Serializable so it can sit inside the serialized SiteDetailsInfo.
 */
package com.dalrevex.gbapp.bean;

import java.io.Serializable;

/**
 * 服务设施
 */
public class ServiceFacilityListBean implements Serializable {
    /**
     * No serialVersionUID is declared, so adding or removing a field changes the derived one.
     */
    private String id;
    private String name;
    private String iconUrl;
    private String remark;
    private String orgId;
    private String importValue;
    /**
     * A facility also carries a serviceFacilityIds string of its own, separate from its id;
     * nothing here keeps the two related.
     */
    private String serviceFacilityIds;
    /**
     * Starts false; getIsChoose/setIsChoose name the JavaBeans property isChoose, as in
     * OrgChooseInfo.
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

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getImportValue() {
        return importValue;
    }

    public void setImportValue(String importValue) {
        this.importValue = importValue;
    }

    public String getServiceFacilityIds() {
        return serviceFacilityIds;
    }

    public void setServiceFacilityIds(String serviceFacilityIds) {
        this.serviceFacilityIds = serviceFacilityIds;
    }

    public boolean getIsChoose() {
        return isChoose;
    }

    public void setIsChoose(boolean isChoose) {
        this.isChoose = isChoose;
    }
}
