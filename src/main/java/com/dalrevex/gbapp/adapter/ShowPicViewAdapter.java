/*
 * Shows a list of pictures in a recycler view whose layout and view holder are chosen by the
 * AdapterEnum passed at construction. Only Site_Show_Pic_Type has its own layout and holder; every
 * other value falls back to show_default_layout and DefaultViewHolder. The base adapter supplies
 * mList, mContext and the item-click hook the holder calls.
 */
package com.dalrevex.gbapp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.dalrevex.gbapp.view.AppNoDoubleClick;
import com.dalrevex.gbapp.view.ImageViewUtils;
import com.dalrevex.lib.myrecycleview.MyBaseRecycleAdapter;
import com.dalrevex.lib.myrecycleview.MyBaseViewHolder;
import com.dalrevex.lib.myrecycleview.OnBaseItemClick;
import com.dalrevex.qzapp.R;

import java.util.List;

/**
 * Comment:显示图片
 */
public class ShowPicViewAdapter extends MyBaseRecycleAdapter {

    private AdapterEnum mAdapterEnum;


    public ShowPicViewAdapter(Context context, List mList, AdapterEnum mAdapterEnum) {
        super(context);
        // mList is the base adapter's field and is assigned directly.
        this.mList = mList;
        this.mAdapterEnum = mAdapterEnum;
    }

    @Override
    public int backItemLayoutRes() {
        int layoutId = R.layout.show_default_layout;
        // This must pick the same case as backItemView so that the holder finds its views in the
        // inflated layout.
        switch (mAdapterEnum) {
            case Site_Show_Pic_Type:
                layoutId = R.layout.item_show_pic_view_layout;
                break;
        }
        return layoutId;
    }

    @Override
    public MyBaseViewHolder backItemView(View view) {
        MyBaseViewHolder viewHolder = null;
        switch (mAdapterEnum) {
            case Site_Show_Pic_Type:
                viewHolder = new SiteReportViewHolder(view);
                break;
            default:
                viewHolder = new DefaultViewHolder(view);
                break;
        }
        return viewHolder;
    }

    private class SiteReportViewHolder extends MyBaseViewHolder {

        private ImageView itemShowPicIv;

        public SiteReportViewHolder(View view) {
            super(view);
            this.itemShowPicIv = view.findViewById(R.id.item_show_pic_iv);
        }

        @Override
        public void setShowItemData(int position, Object showData, OnBaseItemClick onBaseItemClick) {
            // Only string entries are bound. Each is used as an image URL, with bg_site as the
            // placeholder.
            if (showData instanceof String) {
                // The width is known only after layout, so the height is set in a posted task by
                // passing the measured width to initHeightPXSize.
                itemShowPicIv.post(() -> {
                    int viewWeight = itemShowPicIv.getWidth();
                    AppViewUtils.initHeightPXSize(itemShowPicIv, viewWeight);
                });
                ImageViewUtils.getInstance().showUrlImg(mContext, showData + "", itemShowPicIv, R.mipmap.bg_site);
                itemShowPicIv.setOnClickListener(new AppNoDoubleClick() {
                    @Override
                    public void onAppViewClick(View view) {
                        // Forwards the tap with the position captured when the holder was bound.
                        getOnBaseItemClick().onItemClick(position, onBaseItemClick);
                    }
                });
            }
        }
    }

}
