/*
 * Describes one home content tab as an object whose fields are set only by its constructors, with
 * no setters.
 */
package com.dalrevex.gbapp.bean;

/**
 * 首页内容区的一个标签: 标题、查询类型(module), 以及选中状态或细分类(bizCategory)
 */
public class HomeTabTypeInfo {

    private String title;
    private String queryType;
    private String subType;
    private boolean isSelect;

    /**
     * Leaves isSelect false.
     */
    public HomeTabTypeInfo(String title, String queryType, String subType) {
        this.title = title;
        this.queryType = queryType;
        this.subType = subType;
    }

    /**
     * Leaves subType null; a call whose third argument is the literal null resolves to the other
     * constructor, since null cannot be a boolean.
     */
    public HomeTabTypeInfo(String title, String queryType, boolean isSelect) {
        this.title = title;
        this.queryType = queryType;
        this.isSelect = isSelect;
    }

    public String getTitle() {
        return title;
    }

    public String getQueryType() {
        return queryType;
    }

    public String getSubType() {
        return subType;
    }

    public boolean isSelect() {
        return isSelect;
    }
}
