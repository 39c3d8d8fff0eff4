/*
 * Holds one page of a waterfall listing: paging values kept as strings, an integer total, the list
 * of records and a schema object with no members. Each record is a WallDataInfo, a non-static
 * inner class, so constructing one with new needs an enclosing WaterFallFlowInfo. Many item fields
 * appear twice, in snake_case and in camelCase (link_url_h5 and linkUrlH5, area_code and areaCode,
 * released_time and releasedTime, among others). Each spelling has its own accessors, so setting
 * one leaves the other untouched. Only getLink_url passes its field through a helper; every other
 * getter returns the raw field.
 */
package com.dalrevex.gbapp.bean;

import com.dalrevex.gbapp.toolboxlibrary.StringUtils;

import java.util.List;

/**
 * 类功能描述: 瀑布流
 */
public class WaterFallFlowInfo {

    /**
     * Paging values are Strings, unlike total. Nothing here parses them, so null or non-numeric
     * text reaches callers unchanged.
     */
    private String page;

    private String pageSize;

    private String size;

    /**
     * Primitive int, so it reads 0 when never set. That cannot be told apart from a real empty
     * result.
     */
    private int total;

    /**
     * Null until set, with no empty-list default. Code that iterates it must check for null first.
     */
    private List<WallDataInfo> records;

    private SchemaData schemaData;

    public void setPage(String page) {
        this.page = page;
    }

    public String getPage() {
        return this.page;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getPageSize() {
        return this.pageSize;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getSize() {
        return this.size;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return this.total;
    }

    public void setRecords(List<WallDataInfo> records) {
        this.records = records;
    }

    /**
     * Returns the stored list reference itself, so changes made through it appear in this object.
     */
    public List<WallDataInfo> getRecords() {
        return this.records;
    }

    public void setSchemaData(SchemaData schemaData) {
        this.schemaData = schemaData;
    }

    public SchemaData getSchemaData() {
        return this.schemaData;
    }

    /**
     * Declares no members, so an instance carries no data beyond being non-null.
     */
    public class SchemaData {

    }

    /**
     * Inner class: outside an instance method it is created as outer.new WallDataInfo(). Every
     * item therefore holds a reference to its enclosing page object.
     */
    public class WallDataInfo {


        /**
         * Boxed Integer, so it can be null when absent, unlike the outer int total.
         */
        private Integer recruitCount;
        private String updated_time;
        private String created_time;
        private String address;
        private String area_code;
        private String topic_code;
        /**
         * Coordinate kept as text. Nothing here parses or range-checks it.
         */
        private String latitude;
        /**
         * A flag stored as a String rather than a boolean, so readers must compare the text
         * themselves.
         */
        private String is_join_sso;
        private String project_code;
        private String studio_level;
        private String type_text;
        private String industry_category;
        private String label_info;
        private String data_id;
        private String column_id;

        /**
         * salary_range and work_addr have camelCase twins (salaryRange, workAddr) further down.
         * They are separate fields, so a value stored under one name is not visible through the
         * other.
         */
        private String salary_range;
        private String work_addr;

        private String name;

        private String subsidyAmount;

        private String education;

        /**
         * 内容简介
         */
        private String introduction;

        /**
         * 公司id
         */
        private String companyId;

        /**
         * Starts as an empty string, unlike most fields here, which start null.
         */
        private String showDefaultIconType = "";

        private String type_icon;
        private String companyName;
        private String contact;
        private String salaryRange;
        private String experienceRange;
        private String contactInfo;
        private String workAddr;
        private String employmentType;
        private String labelInfo;
        private String linkUrlH5;
        private String areaCode;
        private String releasedTime;
        private String linkUrlPc;
        /**
         * Defaults to a fixed event name, so every item carries it unless a setter replaces it.
         */
        private String actionId = "event_home_waterfall_detail";

        public String getActionId() {
            return actionId;
        }

        /**
         * Passing null replaces the default, and nothing here restores it.
         */
        public void setActionId(String actionId) {
            this.actionId = actionId;
        }

        public String getWork_addr() {
            return work_addr;
        }

        public void setWork_addr(String work_addr) {
            this.work_addr = work_addr;
        }


        public String getSalary_range() {
            return salary_range;
        }

        public void setSalary_range(String salary_range) {
            this.salary_range = salary_range;
        }

        /**
         * The accessors sit above the area_name declaration. Member order does not affect field
         * access in Java.
         */
        public String getArea_name() {
            return area_name;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }

        private String area_name;


        private String cover_img;
        private String click_num;
        private String sub_column_id;
        private String link_url;
        /**
         * Separate from linkUrlH5. Code that reads one spelling will not see a value stored in the
         * other.
         */
        private String link_url_h5;


        private String course_category;
        private String course_type;
        /**
         * Separate from releasedTime, with the same split as the other snake_case and camelCase
         * pairs.
         */
        private String released_time;

        public String getLink_url_h5() {
            return link_url_h5;
        }

        public void setLink_url_h5(String link_url_h5) {
            this.link_url_h5 = link_url_h5;
        }


        public String getCourse_category() {
            return course_category;
        }

        public void setCourse_category(String course_category) {
            this.course_category = course_category;
        }

        public String getCourse_type() {
            return course_type;
        }

        public void setCourse_type(String course_type) {
            this.course_type = course_type;
        }

        public String getReleased_time() {
            return released_time;
        }

        public void setReleased_time(String released_time) {
            this.released_time = released_time;
        }

        public String getCreated_time() {
            return created_time;
        }

        public void setCreated_time(String created_time) {
            this.created_time = created_time;
        }

        public String getUpdated_time() {
            return updated_time;
        }

        public void setUpdated_time(String updated_time) {
            this.updated_time = updated_time;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getArea_code() {
            return area_code;
        }

        public void setArea_code(String area_code) {
            this.area_code = area_code;
        }

        public String getTopic_code() {
            return topic_code;
        }

        public void setTopic_code(String topic_code) {
            this.topic_code = topic_code;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getIs_join_sso() {
            return is_join_sso;
        }

        public void setIs_join_sso(String is_join_sso) {
            this.is_join_sso = is_join_sso;
        }

        public String getProject_code() {
            return project_code;
        }

        public void setProject_code(String project_code) {
            this.project_code = project_code;
        }

        public String getStudio_level() {
            return studio_level;
        }

        public void setStudio_level(String studio_level) {
            this.studio_level = studio_level;
        }

        public String getType_text() {
            return type_text;
        }

        public void setType_text(String type_text) {
            this.type_text = type_text;
        }

        /**
         * Raw text as stored. No category list is enforced here.
         */
        public String getIndustry_category() {
            return industry_category;
        }

        public void setIndustry_category(String industry_category) {
            this.industry_category = industry_category;
        }

        /**
         * label_info and labelInfo are independent fields, so readers must choose the spelling
         * their source filled.
         */
        public String getLabel_info() {
            return label_info;
        }

        public void setLabel_info(String label_info) {
            this.label_info = label_info;
        }

        public String getEmploymentType() {
            return employmentType;
        }

        public void setEmploymentType(String employmentType) {
            this.employmentType = employmentType;
        }

        public String getEducation() {
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        /**
         * Returns the boxed value, which is null when absent. Assigning it to an int unboxes it
         * and throws NullPointerException in that case.
         */
        public Integer getRecruitCount() {
            return recruitCount;
        }

        public void setRecruitCount(Integer recruitCount) {
            this.recruitCount = recruitCount;
        }

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public String getWorkAddr() {
            return workAddr;
        }

        public void setWorkAddr(String workAddr) {
            this.workAddr = workAddr;
        }


        public String getContactInfo() {
            return contactInfo;
        }

        public void setContactInfo(String contactInfo) {
            this.contactInfo = contactInfo;
        }

        public String getExperienceRange() {
            return experienceRange;
        }

        public void setExperienceRange(String experienceRange) {
            this.experienceRange = experienceRange;
        }

        public String getSalaryRange() {
            return salaryRange;
        }

        public void setSalaryRange(String salaryRange) {
            this.salaryRange = salaryRange;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        /**
         * 图标显示类型
         */
        public String getType_icon() {
            return type_icon;
        }

        public void setType_icon(String type_icon) {
            this.type_icon = type_icon;
        }

        /**
         * Returns an empty string rather than null unless a setter stored null.
         */
        public String getShowDefaultIconType() {
            return showDefaultIconType;
        }

        public void setShowDefaultIconType(String showDefaultIconType) {
            this.showDefaultIconType = showDefaultIconType;
        }


        public String getLabelInfo() {
            return labelInfo;
        }

        public void setLabelInfo(String labelInfo) {
            this.labelInfo = labelInfo;
        }


        public String getLinkUrlH5() {
            return linkUrlH5;
        }

        public void setLinkUrlH5(String linkUrlH5) {
            this.linkUrlH5 = linkUrlH5;
        }

        /**
         * areaCode and area_code are distinct fields with their own accessors.
         */
        public String getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public String getLinkUrlPc() {
            return linkUrlPc;
        }

        public void setLinkUrlPc(String linkUrlPc) {
            this.linkUrlPc = linkUrlPc;
        }

        /**
         * Amount kept as text, so arithmetic needs parsing and handling of null or malformed
         * values.
         */
        public String getSubsidyAmount() {
            return subsidyAmount;
        }

        public void setSubsidyAmount(String subsidyAmount) {
            this.subsidyAmount = subsidyAmount;
        }

        /**
         * Separate from released_time; both can hold different values at once.
         */
        public String getReleasedTime() {
            return releasedTime;
        }

        public void setReleasedTime(String releasedTime) {
            this.releasedTime = releasedTime;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setColumn_id(String column_id) {
            this.column_id = column_id;
        }

        public String getColumn_id() {
            return column_id;
        }

        public void setData_id(String data_id) {
            this.data_id = data_id;
        }

        public String getData_id() {
            return data_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setLink_url(String link_url) {
            this.link_url = link_url;
        }

        public String getLink_url() {
            // Unlike the other getters, this passes the field through StringUtils.backDefaultStr
            // with an empty-string argument instead of returning it directly. The other link
            // fields (link_url_h5, linkUrlH5, linkUrlPc) return their raw values.
            return StringUtils.backDefaultStr(link_url, "");
        }

        public void setSub_column_id(String sub_column_id) {
            this.sub_column_id = sub_column_id;
        }

        public String getSub_column_id() {
            return sub_column_id;
        }

        public void setClick_num(String click_num) {
            this.click_num = click_num;
        }

        /**
         * Click count stored as a String, so sorting or summing needs parsing first.
         */
        public String getClick_num() {
            return click_num;
        }

        public void setCover_img(String cover_img) {
            this.cover_img = cover_img;
        }

        /**
         * Image address returned exactly as stored, including null when unset.
         */
        public String getCover_img() {
            return cover_img;
        }

    }
}
