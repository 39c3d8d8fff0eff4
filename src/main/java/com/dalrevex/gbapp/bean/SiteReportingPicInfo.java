/*
 * Serializable state of one picture entry. It can describe a remote image (address, id, name) or a
 * local file along with the address it got after upload, plus flags for delete, default and
 * selection and an owning type id. String fields start as empty strings and booleans as false, so
 * a fresh instance reads as empty rather than null until setters run.
 */
package com.dalrevex.gbapp.bean;

import java.io.Serializable;

public class SiteReportingPicInfo implements Serializable {

    /**
     * Empty by default, so a caller testing for null will not detect an unset type.
     */
    String chooseImgType ="";//用于外面状况，照片类型的选择

    String netImgUrl="";//网络图片的url
    String netImgId="";//网络图片的id

    String netName ="";

    String localFilePath ="";//本地图片路径
    String localFileUploadUrl ="";//本地图片如果上传了，他的上传路径

    /**
     * The boolean accessors are named getIsX and setIsX rather than isX. Property names derived by
     * bean-style conventions therefore follow those method names.
     */
    boolean isShowDelete=false;
    boolean isDefault=false;
    /**
     * Empty until set. The class does not check it against anything.
     */
    String belongSiteTypeId="";
    boolean isChoose=false;


    public String getNetName() {
        return netName;
    }

    public void setNetName(String netName) {
        this.netName = netName;
    }

    public String getChooseImgType() {
        return chooseImgType;
    }

    public void setChooseImgType(String chooseImgType) {
        this.chooseImgType = chooseImgType;
    }

    public String getNetImgUrl() {
        return netImgUrl;
    }

    public void setNetImgUrl(String netImgUrl) {
        this.netImgUrl = netImgUrl;
    }

    public String getNetImgId() {
        return netImgId;
    }

    public void setNetImgId(String netImgId) {
        this.netImgId = netImgId;
    }



    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public String getLocalFileUploadUrl() {
        return localFileUploadUrl;
    }

    public void setLocalFileUploadUrl(String localFileUploadUrl) {
        this.localFileUploadUrl = localFileUploadUrl;
    }

    public boolean getIsShowDelete() {
        return isShowDelete;
    }

    public void setIsShowDelete(boolean showDelete) {
        isShowDelete = showDelete;
    }

    public boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public String getBelongSiteTypeId() {
        return belongSiteTypeId;
    }

    public void setBelongSiteTypeId(String belongSiteTypeId) {
        this.belongSiteTypeId = belongSiteTypeId;
    }

    public boolean getIsChoose() {
        return isChoose;
    }

    public void setIsChoose(boolean choose) {
        isChoose = choose;
    }

    @Override
    public String toString() {
        // Prints only the local file path. Two entries with different remote images but the same
        // path look identical in output, and a remote-only entry prints an empty path.
        return "SiteReportingPicInfo{" +
                "localFilePath='" + localFilePath + '\'' +
                '}';
    }
}
