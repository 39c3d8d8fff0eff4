package com.example.templateJava.api;

public interface URLConfig {

    //热更新key
    public static final String BASE = "base";

    /**
     *  线上正式环境
     */
    public static final String BASE_URL = "http://ip:port/";

    /**
     *  测试环境
     */
    public static final String BASE_TEST_URL = "https://test.example/chat-api/";


    //单点登录
    public static final String login = "chat/login/login";

    //单点登录测试
    public static final String ticket = "chat/login/ticket";

    //单点登录
    public static final String login2 = "chat/login/loginByMobileNumber";

    //applyForCombinationData
    public static final String applyForCombinationData = "chat/login/applyForCombinationData";

    //登录认证提交信息
    public static final String applyForCombinationDataAuth = "chat/login/applyForCombinationDataAuth";

    //登录授权回调
    public static final String loginAuth = "chat/login/loginByMobileNumberAuth";

    //获取所有快捷问答
    public static final String random = "chat/guiding/ques/get/random";

    //获取所有的反馈选项
    public static final String options = "chat/feedback/get/options";

    //点击推荐数据
    public static final String chatControl = "chat/control/chatControl";

    //点击推荐提交数据翻译版本
    public static final String chatControlNew = "chat/control/chatControlNew";

    //获取历史记录
    public static final String history = "chat/dialogue/query/history";

    //清除会话
    public static final String clearMemory = "chat/control/clearMemory";

    //问答分享
    public static final String shareChat = "chat/control/shareChat";

    //停止问答
    public static final String stop = "chat/control/stop/chat";

    //问答反馈
    public static final String likeornot = "chat/feedback/likeornot";

    //删除对话
    public static final String delete = "chat/dialogue/batch/delete";

    //编辑对话标题
    public static final String title = "chat/dialogue/edit/title";

    //最后一条对话
    public static final String detail = "chat/dialogue/check/detail";

    /**
     * Target of ApiService.uploadImg, which posts one multipart file part.
     */
    public static final String uploadImg = "chat/control/uploadFile";

    /**
     * Fetched with no parameters, and the reply is unwrapped as LastDialogDetail.
     */
    public static final String getLastDialogDetail = "chat/dialogue/getLastDialogDetail";

    /**
     * Queried with applicantDid and uuidServiceCode.
     */
    public static final String getUserAuthorizationData = "chat/login/getUserAuthorizationData";

    //帮助页面
    public static final String helpId = "chat/helpInstructions/getById";
    //帮助页面
    public static final String helpQuery = "chat/helpInstructions/query";

    /**
     * Both getInstruction overloads share this path and differ only in the optional commandTitle.
     */
    public static final String instructionCreate = "chat/command/getTableData";

    /**
     * Both getRecommend overloads share this path, which is paged by pageNum and pageSize.
     */
    public static final String recommend = "chat/command/getRecommendCommands";

    /**
     * Takes the command id as an integer query parameter.
     */
    public static final String deleteInstruction = "chat/command/deleteCommand";

    /**
     * Add and update both post an AddInstructionBean as a JSON body.
     */
    public static final String addInstruction = "chat/command/addCommand";

    public static final String updateInstruction = "chat/command/updateCommand";

    /**
     * Returns a bare AboutAsBean with no BaseResponse wrapper.
     */
    public static final String aboutUs = "chat/aboutUs/getAboutUs";

    /**
     * Multipart endpoint for submitFeedback: two text parts plus any number of file parts.
     */
    public static final String feedback = "chat/system/feedback/add";

}
