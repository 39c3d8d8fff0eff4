/*
 * Holds one page of notice records, with its page, pageSize, size and total values, and nests
 * NoticeInfo for each record. The paging values other than total are strings, so arithmetic on
 * them needs parsing first. total is an int that reads 0 when never set. Each NoticeInfo is a
 * mutable bean whose getters return fields unchanged, except getCreatedTime, which goes through
 * StringUtils.backDefaultStr, and showDate, which trims the notification time for display.
 */
package com.dalrevex.gbapp.bean;

import com.dalrevex.gbapp.toolboxlibrary.StringUtils;

import java.util.List;

public class HomeNoticeInfo {
    private String page, pageSize, size;
    private int total;
    /**
     * Null until setRecords is called. The list is stored and returned by reference, not copied.
     */
    private List<NoticeInfo> records;

    public void setPage(String page) {
        this.page = page;
    }

    public String getPage() {
        return page;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getSize() {
        return size;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }

    public void setRecords(List<NoticeInfo> records) {
        this.records = records;
    }

    public List<NoticeInfo> getRecords() {
        return records;
    }

    /**
     * A non-static inner class, so every NoticeInfo keeps a reference to the HomeNoticeInfo page
     * that created it and cannot be built without one.
     */
    public class NoticeInfo {
        /**
         * All flags and times here are strings. The class never parses or compares them, so their
         * format is whatever the setter received.
         */
        private String id, title, content, notificationTime,
                status, createdTime, modifiedTime, noticeId,
                reduceContent, noticeType, thirdPartyLinks, attachmentAddress,
                clickReadRequired, readFlag, checkFlag, readStatus, attachmentName;
        /**
         * Stored and returned by reference, and null until set.
         */
        private List<String> receiverViewRangeObject;
        /**
         * A primitive int, so an unset value reads 0.
         */
        private int approvalRequired;
        /**
         * Typed Object, so any value the source supplies can be held, whether string, number or
         * null. Callers must check the runtime type before using it.
         */
        private Object viewTime, checkTime;


        public String getAttachmentName() {
            return attachmentName;
        }

        public void setAttachmentName(String attachmentName) {
            this.attachmentName = attachmentName;
        }

        public String getReduceContent() {
            return reduceContent;
        }

        public void setReduceContent(String reduceContent) {
            this.reduceContent = reduceContent;
        }

        public String getReadStatus() {
            return readStatus;
        }

        public void setReadStatus(String readStatus) {
            this.readStatus = readStatus;
        }

        public String getReadFlag() {
            return readFlag;
        }

        public void setReadFlag(String readFlag) {
            this.readFlag = readFlag;
        }

        public String getCheckFlag() {
            return checkFlag;
        }

        public void setCheckFlag(String checkFlag) {
            this.checkFlag = checkFlag;
        }

        public Object getViewTime() {
            return viewTime;
        }

        public void setViewTime(Object viewTime) {
            this.viewTime = viewTime;
        }

        public Object getCheckTime() {
            return checkTime;
        }

        public void setCheckTime(Object checkTime) {
            this.checkTime = checkTime;
        }

        public String getClickReadRequired() {
            return clickReadRequired;
        }

        public void setClickReadRequired(String clickReadRequired) {
            this.clickReadRequired = clickReadRequired;
        }

        public String getAttachmentAddress() {
            return attachmentAddress;
        }

        public void setAttachmentAddress(String attachmentAddress) {
            this.attachmentAddress = attachmentAddress;
        }

        public String getThirdPartyLinks() {
            return thirdPartyLinks;
        }

        public void setThirdPartyLinks(String thirdPartyLinks) {
            this.thirdPartyLinks = thirdPartyLinks;
        }

        public String getNoticeId() {
            return noticeId;
        }

        public void setNoticeId(String noticeId) {
            this.noticeId = noticeId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }

        public void setNotificationTime(String notificationTime) {
            this.notificationTime = notificationTime;
        }

        public String getNotificationTime() {
            return notificationTime;
        }


        public void setReceiverViewRangeObject(List<String> receiverViewRangeObject) {
            this.receiverViewRangeObject = receiverViewRangeObject;
        }

        public List<String> getReceiverViewRangeObject() {
            return receiverViewRangeObject;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }

        public void setApprovalRequired(int approvalRequired) {
            this.approvalRequired = approvalRequired;
        }

        public int getApprovalRequired() {
            return approvalRequired;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public String getCreatedTime() {
            // Unlike the other getters, it passes the field through StringUtils.backDefaultStr
            // with an empty string as the second argument.
            return StringUtils.backDefaultStr(createdTime, "");
        }

        public void setModifiedTime(String modifiedTime) {
            this.modifiedTime = modifiedTime;
        }

        public String getModifiedTime() {
            return modifiedTime;
        }

        public void setNoticeType(String noticeType) {
            this.noticeType = noticeType;
        }

        public String getNoticeType() {
            return noticeType;
        }

        /**
         * When notificationTime is longer than five characters, the first five are dropped. When
         * it has five or fewer, it is returned whole. When isStringToNUll reports it missing, an
         * empty string is returned. For example, "12345678" gives "678" and "1234" gives "1234".
         */
        public String showDate() {
            if (!StringUtils.isStringToNUll(getNotificationTime())) {
                return getNotificationTime().length() > 5 ? getNotificationTime().substring(5) : getNotificationTime();
            } else {
                return "";
            }
        }
    }
}
