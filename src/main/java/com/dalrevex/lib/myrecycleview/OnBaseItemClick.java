/*
 * Callbacks that holders fire for a click on an item, a click on a view inside an item, and a long
 * press.
 */
package com.dalrevex.lib.myrecycleview;

/**
 * 列表项点击
 */
public interface OnBaseItemClick {
    void onItemClick(int position, Object data);

    void onItemViewClick(int position, Object data, Object viewData);

    void onItemLongClick(int position, Object data);
}
