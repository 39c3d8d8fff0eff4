/*
 * Binds one text view per feedback entry, filling each row of the caller-supplied layout with that
 * entry's title. Rows are recycled, so convert runs again whenever a row comes into view.
 */
package com.example.templateJava.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.templateJava.R;
import com.example.templateJava.bean.FeedBackBean;

import java.util.List;

public class FeedBackAdapter extends BaseQuickAdapter<FeedBackBean.DataDTO, BaseViewHolder> {
    public FeedBackAdapter(int layoutResId, @Nullable List<FeedBackBean.DataDTO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, FeedBackBean.DataDTO s) {
        holder.setText(R.id.tv_desc, s.getTitle());
    }
}
