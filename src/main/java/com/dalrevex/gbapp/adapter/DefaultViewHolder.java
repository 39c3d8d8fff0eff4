/*
 * Provides a view holder whose bind step does nothing, so the item view keeps whatever its
 * inflated layout shows.
 */
package com.dalrevex.gbapp.adapter;

import android.view.View;

import com.dalrevex.lib.myrecycleview.MyBaseViewHolder;
import com.dalrevex.lib.myrecycleview.OnBaseItemClick;

 public class DefaultViewHolder extends MyBaseViewHolder {

    public DefaultViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setShowItemData(int position, Object itemData, OnBaseItemClick onBaseItemClick) {
        //do nothing
    }
}
