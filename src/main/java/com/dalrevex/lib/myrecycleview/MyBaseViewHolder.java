/*
 * Base holder that keeps its item view in view and leaves all binding to setShowItemData.
 * MyBaseRecycleAdapter calls that method with the position, the item and a non-null listener.
 */
package com.dalrevex.lib.myrecycleview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项: 子类在 setShowItemData 里绑定一项数据
 */
public abstract class MyBaseViewHolder extends RecyclerView.ViewHolder {

    protected View view;

    public MyBaseViewHolder(@NonNull View itemView) {
        super(itemView);
        view = itemView;
    }

    public abstract void setShowItemData(int position, Object itemData, OnBaseItemClick onBaseItemClick);
}
