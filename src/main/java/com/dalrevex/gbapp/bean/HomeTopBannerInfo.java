/*
 * Holds one page of banner records: a total kept as text and a list of BannerInfo entries, both
 * set and read through plain accessors. BannerInfo carries an article's display data (title, cover
 * images, links, release details) along with its interaction switches and counters. Every accessor
 * stores or returns its field exactly as given, except getTitle, which may replace the stored
 * title with an empty string before returning it. Nothing here validates, converts or cross-checks
 * values, so callers must parse the text-valued counts and flags themselves.
 */
package com.dalrevex.gbapp.bean;

import com.dalrevex.gbapp.toolboxlibrary.StringUtils;

import java.util.List;

//Banner集合
public class HomeTopBannerInfo {
    /**
     * Kept as a String rather than a number, and never compared with the size of records; a caller
     * wanting a count must parse it and handle null or non-numeric text itself.
     */
    private String total;

    /**
     * Null until setRecords is called; getRecords hands back the same list reference that was
     * stored, so readers must allow for null, and edits made through either reference are shared.
     */
    private List<BannerInfo> records;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<BannerInfo> getRecords() {
        return records;
    }

    /**
     * Stores the caller's list as is, with no copy and no null check.
     */
    public void setRecords(List<BannerInfo> records) {
        this.records = records;
    }

    //获取Banner内容
    public static class BannerInfo {
        private String catalogId;//目录id
        private String coverTmplType;//封面模板样式
        private String keywords;//关键词
        private String tags;//标签
        /**
         * The allow flags are Strings, so this class fixes no set of accepted values and any test
         * of them must be done on text.
         */
        private String allowLike;//允许点赞
        private String allowFavorite;//允许收藏
        private String allowShare;//允许分享
        private String allowComment;//允许评论
        /**
         * The counts and increment values below are all Strings; comparing them as text misorders
         * numbers, for example "10".compareTo("9") is negative, so parse them before comparing or
         * adding, and handle null or non-numeric values.
         */
        private String likeNum;//点赞数
        private String favoriteNum;//收藏数
        private String clickAdd;//点击数递增值
        private String likeAdd;//点赞数递增值
        private String favoriteAdd;//收藏数递增值
        private String shareAdd;//分享数递增值
        private String commentAdd;//评论数递增值

        private String coverUrl2;//封面图URL2
        private String coverUrl3;//封面图URL3
        private String openStyle;//标题点击打开样式
        private String videoUrl;//视频地址
        private String copyfrom;//来源

        /**
         * Stored and returned as the same list reference with no copy, so edits made through
         * getUserIds change this entry.
         */
        private List<String> userIds;//指定用户
        private String tenantId;//租户ID
        private String updatedTime;//更新时间
        /**
         * A primitive int, so an entry whose setter never ran reports 0 rather than null, and
         * callers cannot tell an unset value from an explicit 0.
         */
        private int readAccess;//权限值

        /**
         * Three separate link fields for PC, H5 and extended use; nothing in this class picks
         * among them or falls back from one to another when one is null.
         */
        private String linkUrlPc;//PC端链接URI
        private String linkUrlH5;//H5端链接URI
        private String extLinkUrl;//扩展链接URI
        private String id;//文章id
        private String title;   //文章标题
        private String catalogName; //栏目名称
        private String coverUrl;//封面地址
        private String artType;//文章类型
        private String releaseUserId;//发布人ID
        private String releaseUserName;//发布人
        private String releaseTime;//发布时间
        private String createdTime;//创建时间
        /**
         * A boxed Integer, unlike readAccess, so it stays null when unset; unboxing it into an
         * int, as a numeric sort would, throws NullPointerException for such entries.
         */
        private Integer weight;//权重
        private String releaseStatus;//发布状态
        private String clickNum;//	浏览数
        private String commentNum;//评论数


        public String getCatalogId() {
            return catalogId;
        }

        public void setCatalogId(String catalogId) {
            this.catalogId = catalogId;
        }

        public String getCoverTmplType() {
            return coverTmplType;
        }

        public void setCoverTmplType(String coverTmplType) {
            this.coverTmplType = coverTmplType;
        }

        public String getKeywords() {
            return keywords;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public String getAllowLike() {
            return allowLike;
        }

        public void setAllowLike(String allowLike) {
            this.allowLike = allowLike;
        }

        public String getAllowFavorite() {
            return allowFavorite;
        }

        public void setAllowFavorite(String allowFavorite) {
            this.allowFavorite = allowFavorite;
        }

        public String getAllowShare() {
            return allowShare;
        }

        public void setAllowShare(String allowShare) {
            this.allowShare = allowShare;
        }

        public String getAllowComment() {
            return allowComment;
        }

        public void setAllowComment(String allowComment) {
            this.allowComment = allowComment;
        }

        public String getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(String likeNum) {
            this.likeNum = likeNum;
        }

        public String getFavoriteNum() {
            return favoriteNum;
        }

        public void setFavoriteNum(String favoriteNum) {
            this.favoriteNum = favoriteNum;
        }

        public String getClickAdd() {
            return clickAdd;
        }

        public void setClickAdd(String clickAdd) {
            this.clickAdd = clickAdd;
        }

        public String getLikeAdd() {
            return likeAdd;
        }

        public void setLikeAdd(String likeAdd) {
            this.likeAdd = likeAdd;
        }

        public String getFavoriteAdd() {
            return favoriteAdd;
        }

        public void setFavoriteAdd(String favoriteAdd) {
            this.favoriteAdd = favoriteAdd;
        }

        public String getShareAdd() {
            return shareAdd;
        }

        public void setShareAdd(String shareAdd) {
            this.shareAdd = shareAdd;
        }

        public String getCommentAdd() {
            return commentAdd;
        }

        public void setCommentAdd(String commentAdd) {
            this.commentAdd = commentAdd;
        }

        public String getCoverUrl2() {
            return coverUrl2;
        }

        public void setCoverUrl2(String coverUrl2) {
            this.coverUrl2 = coverUrl2;
        }

        public String getCoverUrl3() {
            return coverUrl3;
        }

        public void setCoverUrl3(String coverUrl3) {
            this.coverUrl3 = coverUrl3;
        }

        public String getOpenStyle() {
            return openStyle;
        }

        public void setOpenStyle(String openStyle) {
            this.openStyle = openStyle;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getCopyfrom() {
            return copyfrom;
        }

        public void setCopyfrom(String copyfrom) {
            this.copyfrom = copyfrom;
        }

        public List<String> getUserIds() {
            return userIds;
        }

        public void setUserIds(List<String> userIds) {
            this.userIds = userIds;
        }

        public String getTenantId() {
            return tenantId;
        }

        public void setTenantId(String tenantId) {
            this.tenantId = tenantId;
        }

        public String getUpdatedTime() {
            return updatedTime;
        }

        public void setUpdatedTime(String updatedTime) {
            this.updatedTime = updatedTime;
        }

        public int getReadAccess() {
            return readAccess;
        }

        public void setReadAccess(int readAccess) {
            this.readAccess = readAccess;
        }

        public String getLinkUrlPc() {
            return linkUrlPc;
        }

        public void setLinkUrlPc(String linkUrlPc) {
            this.linkUrlPc = linkUrlPc;
        }

        public String getLinkUrlH5() {
            return linkUrlH5;
        }

        public void setLinkUrlH5(String linkUrlH5) {
            this.linkUrlH5 = linkUrlH5;
        }

        public String getExtLinkUrl() {
            return extLinkUrl;
        }

        public void setExtLinkUrl(String extLinkUrl) {
            this.extLinkUrl = extLinkUrl;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Normalises the title on read: when StringUtils.isStringToNUll accepts the stored value,
         * the field itself is overwritten with an empty string and that string is returned, so the
         * change persists. Example: after setTitle(x) with a value the check accepts, the first
         * getTitle() stores and returns "", and every later call returns "" until setTitle runs
         * again.
         */
        public String getTitle() {
            if (StringUtils.isStringToNUll(title)) {
                this.title = "";
            }
            return title;
        }

        /**
         * Stores the value unchanged; normalising happens only later, inside getTitle, so until
         * the getter runs the field holds whatever was passed.
         */
        public void setTitle(String title) {
            this.title = title;
        }

        public String getCatalogName() {
            return catalogName;
        }

        public void setCatalogName(String catalogName) {
            this.catalogName = catalogName;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public Integer getWeight() {
            return weight;
        }

        public void setWeight(Integer weight) {
            this.weight = weight;
        }

        public String getReleaseStatus() {
            return releaseStatus;
        }

        public void setReleaseStatus(String releaseStatus) {
            this.releaseStatus = releaseStatus;
        }

        public String getClickNum() {
            return clickNum;
        }

        public void setClickNum(String clickNum) {
            this.clickNum = clickNum;
        }

        public String getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(String commentNum) {
            this.commentNum = commentNum;
        }

        public String getArtType() {
            return artType;
        }

        public void setArtType(String artType) {
            this.artType = artType;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public String getReleaseTime() {
            return releaseTime;
        }

        public void setReleaseTime(String releaseTime) {
            this.releaseTime = releaseTime;
        }

        public String getReleaseUserId() {
            return releaseUserId;
        }

        public void setReleaseUserId(String releaseUserId) {
            this.releaseUserId = releaseUserId;
        }

        public String getReleaseUserName() {
            return releaseUserName;
        }

        public void setReleaseUserName(String releaseUserName) {
            this.releaseUserName = releaseUserName;
        }

    }

}
