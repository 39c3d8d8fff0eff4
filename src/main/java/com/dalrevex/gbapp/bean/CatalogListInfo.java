/*
 * Wraps the list of catalog entries, each CatalogInfo carrying an id and a name.
 */
package com.dalrevex.gbapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页瀑布流的栏目
 */
public class CatalogListInfo {
    private List<CatalogInfo> list;

    public List<CatalogInfo> getList() {
        return list;
    }

    public void setList(List<CatalogInfo> list) {
        this.list = list;
    }

    /**
     * 经 Bundle 传给栏目页
     */
    public static class CatalogInfo implements Serializable {
        /**
         * Only CatalogInfo implements Serializable, so single entries can be put into a Bundle but
         * the outer CatalogListInfo cannot.
         */
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
