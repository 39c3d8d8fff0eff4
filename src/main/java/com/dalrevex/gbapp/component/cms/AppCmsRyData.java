/*
 * Plain holder for one CMS list item, filled in by callers and read by the adapter when a row is
 * bound. cmsStyleType picks the layout; the single-image styles read cmsCoverUrl and the
 * multi-image style reads cmsCoverList. Every String field except industryUnionName starts as
 * empty text rather than null.
 */
package com.dalrevex.gbapp.component.cms;

import java.util.ArrayList;
import java.util.List;

public class AppCmsRyData {
    private String cmsCoverUrl = "";
    /**
     * Only the first three entries are displayed. Setting null here leaves the multi-image strip
     * hidden, and an empty list hides it as well.
     */
    private List<String> cmsCoverList = new ArrayList<>();
    private String cmsTitle = "";
    private String cmsLookNum = "";
    private String cmsThmNum = "";
    private String cmsTime = "";

    private String cmsId = "";
    private String cmsLinkUrl = "";
    /**
     * Defaults to the left-image layout when no style is set.
     */
    private int cmsStyleType = AppCmsStyleTypeConfig.LeftImageType;
    private Object data;
    /**
     * The divider below the row is shown unless this is set to false.
     */
    private boolean showCutLine = true;
    /**
     * Image resource shown beside the title, used only when isShowLeftIcon is true.
     */
    private int leftRes = 0;
    private boolean isShowLeftIcon = false;
    private String appName = "";

    /**
     * Has no default, so it stays null until set.
     */
    private String industryUnionName;

    public String getCmsCoverUrl() {
        return cmsCoverUrl;
    }

    public void setCmsCoverUrl(String cmsCoverUrl) {
        this.cmsCoverUrl = cmsCoverUrl;
    }

    public List<String> getCmsCoverList() {
        return cmsCoverList;
    }

    public void setCmsCoverList(List<String> cmsCoverList) {
        this.cmsCoverList = cmsCoverList;
    }

    public String getCmsTitle() {
        return cmsTitle;
    }

    public void setCmsTitle(String cmsTitle) {
        this.cmsTitle = cmsTitle;
    }

    public String getCmsLookNum() {
        return cmsLookNum;
    }

    public void setCmsLookNum(String cmsLookNum) {
        this.cmsLookNum = cmsLookNum;
    }

    public String getCmsThmNum() {
        return cmsThmNum;
    }

    public void setCmsThmNum(String cmsThmNum) {
        this.cmsThmNum = cmsThmNum;
    }

    public String getCmsId() {
        return cmsId;
    }

    public void setCmsId(String cmsId) {
        this.cmsId = cmsId;
    }

    public String getCmsLinkUrl() {
        return cmsLinkUrl;
    }

    public void setCmsLinkUrl(String cmsLinkUrl) {
        this.cmsLinkUrl = cmsLinkUrl;
    }

    public int getCmsStyleType() {
        return cmsStyleType;
    }

    public void setCmsStyleType(int cmsStyleType) {
        this.cmsStyleType = cmsStyleType;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getCmsTime() {
        return cmsTime;
    }

    public void setCmsTime(String cmsTime) {
        this.cmsTime = cmsTime;
    }

    public boolean getShowCutLine() {
        return showCutLine;
    }

    public void setShowCutLine(boolean showCutLine) {
        this.showCutLine = showCutLine;
    }

    public int getLeftRes() {
        return leftRes;
    }

    public void setLeftRes(int leftRes) {
        this.leftRes = leftRes;
    }

    public boolean getIsShowLeftIcon() {
        return isShowLeftIcon;
    }

    public void setIsShowLeftIcon(boolean showLeftIcon) {
        isShowLeftIcon = showLeftIcon;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getIndustryUnionName() {
        return industryUnionName;
    }

    public void setIndustryUnionName(String industryUnionName) {
        this.industryUnionName = industryUnionName;
    }
}
