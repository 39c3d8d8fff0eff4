/*
 * Shows a list of map-type choices as named rows. The row whose item is marked selected is drawn
 * in the accent colour on the input background, and the other rows use the neutral colour and
 * click background. A tap on a row passes its position and item to the adapter's item-click
 * listener. The base adapter inflates the layout and creates the holders through backItemLayoutRes
 * and backItemView.
 */
package com.dalrevex.gbapp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrevex.gbapp.bean.MapTypeChooseInfo;
import com.dalrevex.gbapp.view.AppNoDoubleClick;
import com.dalrevex.lib.myrecycleview.MyBaseRecycleAdapter;
import com.dalrevex.lib.myrecycleview.MyBaseViewHolder;
import com.dalrevex.lib.myrecycleview.OnBaseItemClick;
import com.dalrevex.qzapp.R;

import java.util.List;

public class MapChooseAdapter extends MyBaseRecycleAdapter {

    /**
     * The caller's list object becomes the data list itself. Changes made to it later appear after
     * the adapter is notified.
     */
    public MapChooseAdapter(Context context, List inList) {
        super(context);
        mList = inList;
    }

    @Override
    public MyBaseViewHolder backItemView(View itemView) {
        return new MapChooseViewHolder(itemView);
    }

    @Override
    public int backItemLayoutRes() {
        return R.layout.item_map_choose_content_layout;
    }

    class MapChooseViewHolder extends MyBaseViewHolder {

        private ConstraintLayout itemTypeContentView;
        private TextView itemTypeContentNameTv;

        public MapChooseViewHolder(View itemView) {
            super(itemView);
            itemTypeContentView = (ConstraintLayout) itemView.findViewById(R.id.item_type_content_view);
            itemTypeContentNameTv = itemView.findViewById(R.id.item_type_content_name_tv);
        }

        @Override
        public void setShowItemData(int position, Object itemData, OnBaseItemClick onBaseItemClick) {
            // Items of any other type are skipped, so the views keep whatever they showed when
            // they were last bound.
            if (itemData instanceof MapTypeChooseInfo) {
                MapTypeChooseInfo info = (MapTypeChooseInfo) itemData;
                // A new listener is set on every bind, replacing the one left by the row this
                // holder showed before, so a click reports the current position.
                itemTypeContentView.setOnClickListener(new AppNoDoubleClick() {
                    @Override
                    public void onAppViewClick(View view) {
                        getOnBaseItemClick().onItemClick(position, itemData);
                    }
                });
                itemTypeContentNameTv.setText(info.getName());
                // Both branches set the colour and the background. Otherwise a recycled holder
                // could keep the highlight of a previously selected row.
                if (info.getIsSelect()) {
                    itemTypeContentNameTv.setTextColor(mContext.getResources().getColor(R.color.color_e74713));
                    itemTypeContentView.setBackgroundResource(R.drawable.input_bg);
                } else {
                    itemTypeContentNameTv.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                    itemTypeContentView.setBackgroundResource(R.drawable.all_item_click_bg);
                }
            }
        }
    }
}
