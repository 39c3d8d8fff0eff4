/*
 * Holds the filter setup of a column: a display-type string and a list of filter items. Each item
 * has a title and a serverKey/serverValue pair, and may hold children with the same three fields.
 * Child entries have no children field, so the tree is at most two levels deep.
 */
package com.dalrevex.gbapp.bean;

import java.util.List;

/**
 * 瀑布流栏目的筛选配置
 */
public class WallTypeInfo {
    /**
     * Kept as free text; no allowed values are checked here.
     */
    private String showDefaultIconType;
    /**
     * Null until set, and the getter returns this list itself, so changes made by a caller affect
     * the stored config.
     */
    private List<SubCategoryDTO> subCategorys;

    public String getShowDefaultIconType() {
        return showDefaultIconType;
    }

    public void setShowDefaultIconType(String showDefaultIconType) {
        this.showDefaultIconType = showDefaultIconType;
    }

    public List<SubCategoryDTO> getSubCategorys() {
        return subCategorys;
    }

    public void setSubCategorys(List<SubCategoryDTO> subCategorys) {
        this.subCategorys = subCategorys;
    }

    /**
     * 筛选项: 有 children 时点开是选择列表, 否则是开关
     */
    public static class SubCategoryDTO {
        private String title;
        private String serverKey;
        private String serverValue;
        /**
         * Null until set, so code that reads children must check for null before treating the item
         * as a list.
         */
        private List<ChildrenDTO> children;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getServerKey() {
            return serverKey;
        }

        public void setServerKey(String serverKey) {
            this.serverKey = serverKey;
        }

        public String getServerValue() {
            return serverValue;
        }

        public void setServerValue(String serverValue) {
            this.serverValue = serverValue;
        }

        public List<ChildrenDTO> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenDTO> children) {
            this.children = children;
        }

        /**
         * The same three fields as its parent item but no children list, which stops the nesting
         * here.
         */
        public static class ChildrenDTO {
            private String title;
            private String serverKey;
            private String serverValue;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getServerKey() {
                return serverKey;
            }

            public void setServerKey(String serverKey) {
                this.serverKey = serverKey;
            }

            public String getServerValue() {
                return serverValue;
            }

            public void setServerValue(String serverValue) {
                this.serverValue = serverValue;
            }
        }
    }
}
