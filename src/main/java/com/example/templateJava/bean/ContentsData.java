/*
 * Models one chat message as a multi-type list item. Gson fills the annotated server fields. The
 * unannotated flags (select, anim, loading, stop, voice) and the ds strings hold view state that
 * callers set. The sender value doubles as the item type, so ROLE_EMPTY, ROLE_ASSISTANT and
 * ROLE_USER decide the row kind. Static factories build the three kinds: an empty row carrying a
 * RandomBean list, a user row with text and optional base64 data, and an assistant placeholder
 * marked as loading.
 */
package com.example.templateJava.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContentsData implements MultiItemEntity {
    /**
     * Sender codes, which getItemType returns directly, so these three values also serve as list
     * item types.
     */
    public static final int ROLE_EMPTY = 0;

    public static final int ROLE_ASSISTANT = 1;

    public static final int ROLE_USER = 2;

    private boolean isSelect;

    /**
     * Only createEmpty or setRandomList fills this. The other factories leave it null, so readers
     * must null-check it.
     */
    private List<RandomBean> randomList;

    /**
     * Neither constructor takes no arguments, so Gson builds instances without calling one. The
     * false initializers here equal the defaults, so nothing depends on them running.
     */
    private boolean isAnim = false;

    private boolean isLoading = false;

    private boolean isStop = false;

    private boolean isVoice;

    /**
     * Read through getDsStr, which turns null into an empty string. createAssistant sets it to an
     * empty string explicitly.
     */
    private String dsStr;


    /**
     * Server-side identity is the long id. The factories never set it, so locally created rows
     * keep id 0 until set.
     */
    @SerializedName("id")
    private long id;

    @SerializedName("dialogueId")
    private int dialogueId;

    @SerializedName("userId")
    private String userId;

    @SerializedName("dialogueSequence")
    private int dialogueSequence;

    /**
     * Gson writes the raw sender number here, and it becomes the item type without any range
     * check.
     */
    @SerializedName("sender")
    private int sender;

    @SerializedName("contentType")
    private int contentType;

    @SerializedName("content")
    private String content;

    @SerializedName("base64ToString")
    private String base64ToString;


    @SerializedName("memoryClearIdentifier")
    private int memoryClearIdentifier;

    /**
     * This and several other fields are typed Object, so Gson accepts any JSON shape (string,
     * number, object or array) without failing on a type mismatch. Callers must check the runtime
     * type before casting.
     */
    @SerializedName("fileName")
    private Object fileName;

    @SerializedName("fileAddress")
    private Object fileAddress;

    /**
     * Per isLike and isNot, 1 means liked and 2 means disliked. Any other value, including the
     * default 0, makes both return false.
     */
    @SerializedName("likeOrNot")
    private int likeOrNot;

    public boolean isLike() {
        return likeOrNot == 1;
    }

    public boolean isNot() {
        return likeOrNot == 2;
    }

    @SerializedName("notLikeFeedback")
    private Object notLikeFeedback;

    @SerializedName("notLikeExplanation")
    private Object notLikeExplanation;

    @SerializedName("feedbackUserNickname")
    private String feedbackUserNickname;

    @SerializedName("question")
    private Object question;

    @SerializedName("quesFileName")
    private Object quesFileName;

    @SerializedName("quesFileAddress")
    private Object quesFileAddress;

    @SerializedName("createBy")
    private String createBy;

    @SerializedName("createTime")
    private String createTime;

    @SerializedName("updateBy")
    private String updateBy;

    @SerializedName("updateTime")
    private String updateTime;

    @SerializedName("tenantId")
    private String tenantId;

    @SerializedName("userName")
    private String userName;

    @SerializedName("source")
    private Object source;

    @SerializedName("link")
    private Object link;

    @SerializedName("tempRecommend")
    private Object tempRecommend;

    public Object getSource() {
        return source;
    }

    public void setSource(Object source) {
        this.source = source;
    }

    public Object getLink() {
        return link;
    }

    public void setLink(Object link) {
        this.link = link;
    }

    public Object getTempRecommend() {
        return tempRecommend;
    }

    public void setTempRecommend(Object tempRecommend) {
        this.tempRecommend = tempRecommend;
    }

    public String getBase64ToString() {
        return base64ToString;
    }

    public void setBase64ToString(String base64ToString) {
        this.base64ToString = base64ToString;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getDialogueId() {
        return dialogueId;
    }

    public void setDialogueId(int dialogueId) {
        this.dialogueId = dialogueId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getDialogueSequence() {
        return dialogueSequence;
    }

    public void setDialogueSequence(int dialogueSequence) {
        this.dialogueSequence = dialogueSequence;
    }

    public int getSender() {
        return sender;
    }

    public void setSender(int sender) {
        this.sender = sender;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMemoryClearIdentifier() {
        return memoryClearIdentifier;
    }

    public void setMemoryClearIdentifier(int memoryClearIdentifier) {
        this.memoryClearIdentifier = memoryClearIdentifier;
    }

    public Object getFileName() {
        return fileName;
    }

    public void setFileName(Object fileName) {
        this.fileName = fileName;
    }

    public Object getFileAddress() {
        return fileAddress;
    }

    public void setFileAddress(Object fileAddress) {
        this.fileAddress = fileAddress;
    }

    public int getLikeOrNot() {
        return likeOrNot;
    }

    public void setLikeOrNot(int likeOrNot) {
        this.likeOrNot = likeOrNot;
    }

    public Object getNotLikeFeedback() {
        return notLikeFeedback;
    }

    public void setNotLikeFeedback(Object notLikeFeedback) {
        this.notLikeFeedback = notLikeFeedback;
    }

    public Object getNotLikeExplanation() {
        return notLikeExplanation;
    }

    public void setNotLikeExplanation(Object notLikeExplanation) {
        this.notLikeExplanation = notLikeExplanation;
    }

    public String getFeedbackUserNickname() {
        return feedbackUserNickname;
    }

    public void setFeedbackUserNickname(String feedbackUserNickname) {
        this.feedbackUserNickname = feedbackUserNickname;
    }

    public Object getQuestion() {
        return question;
    }

    public void setQuestion(Object question) {
        this.question = question;
    }

    public Object getQuesFileName() {
        return quesFileName;
    }

    public void setQuesFileName(Object quesFileName) {
        this.quesFileName = quesFileName;
    }

    public Object getQuesFileAddress() {
        return quesFileAddress;
    }

    public void setQuesFileAddress(Object quesFileAddress) {
        this.quesFileAddress = quesFileAddress;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public List<RandomBean> getRandomList() {
        return randomList;
    }

    public void setRandomList(List<RandomBean> randomList) {
        this.randomList = randomList;
    }

    public boolean isVoice() {
        return isVoice;
    }

    public void setVoice(boolean voice) {
        isVoice = voice;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Sets only sender and content. Every Gson-mapped field stays at its default (0 or null) until
     * set.
     */
    public ContentsData(int sender, String conntent) {
        this.sender = sender;
        this.content = conntent;
    }

    /**
     * Same as the two-argument form, but also stores the base64 string as given, with no decoding
     * or validation.
     */
    public ContentsData(int sender, String conntent, String base64ToString) {
        this.sender = sender;
        this.content = conntent;
        this.base64ToString = base64ToString;
    }

    public boolean isAnim() {
        return isAnim;
    }

    public void setAnim(boolean anim) {
        isAnim = anim;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public boolean isStop() {
        return isStop;
    }

    public void setStop(boolean stop) {
        isStop = stop;
    }

    /**
     * Builds an empty-role row with empty content whose purpose is to carry the RandomBean list.
     * The list reference is stored as given, not copied.
     */
    public static ContentsData createEmpty(List<RandomBean> randomBeans) {
        ContentsData contentsData = new ContentsData(ContentsData.ROLE_EMPTY, "");
        contentsData.setRandomList(randomBeans);
        return contentsData;
    }

    /**
     * User rows get sender 2, so they map to item type 2 in a list.
     */
    public static ContentsData createUser(String content) {
        return new ContentsData(ContentsData.ROLE_USER, content);
    }

    public static ContentsData createUser(String content, String base64ToString) {
        return new ContentsData(ContentsData.ROLE_USER, content, base64ToString);
    }

    /**
     * Creates an assistant placeholder: content is fixed in-progress text, dsStr is reset to empty
     * and loading is on. Loading stays true until setLoading(false) is called on this instance.
     */
    public static ContentsData createAssistant() {
        ContentsData assistantBean = new ContentsData(ContentsData.ROLE_ASSISTANT, "正在生成");
        assistantBean.setDsStr("");
        assistantBean.setLoading(true);
        return assistantBean;
    }

    /**
     * True only for sender 1, so empty and user rows return false.
     */
    public boolean isAssistant() {
        return sender == ContentsData.ROLE_ASSISTANT;
    }

    /**
     * Returns sender unchanged, so a server sender value outside 0 to 2, such as 3, yields item
     * type 3 as is.
     */
    @Override
    public int getItemType() {
        return sender;
    }

    public String getDsStr() {
        return dsStr == null ? "" : dsStr;
    }

    public void setDsStr(String dsStr) {
        this.dsStr = dsStr;
    }

    /**
     * Like dsStr, this has no JSON mapping, and getDsTime likewise maps null to an empty string.
     */
    private String dsTime;

    public String getDsTime() {
        return dsTime == null ? "" : dsTime;
    }

    public void setDsTime(String dsTime) {
        this.dsTime = dsTime;
    }


}
