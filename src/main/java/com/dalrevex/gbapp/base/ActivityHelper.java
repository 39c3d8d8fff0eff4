package com.dalrevex.gbapp.base;

/**
 * 页面跳转与公共逻辑
 */
public class ActivityHelper {

    /**
     * 成都专区的应用 agentId，由 UnionApplication 按运行环境设置
     */
    public static String CD_AgentID = "";
}
