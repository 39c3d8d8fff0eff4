/*
 * Binds recommended instructions, taken from records nested in the recommendation response. Each
 * row of the caller-supplied layout shows that record's command title and command text, and rows
 * are rebound as they are recycled.
 */
package com.example.templateJava.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.templateJava.R;
import com.example.templateJava.bean.InstructionRecommendBean;

import java.util.List;

public class RecommendInstructionAdapter extends BaseQuickAdapter<InstructionRecommendBean.DataDTO.RecordsDTO, BaseViewHolder> {
    public RecommendInstructionAdapter(int layoutResId, @Nullable List<InstructionRecommendBean.DataDTO.RecordsDTO> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder holder, InstructionRecommendBean.DataDTO.RecordsDTO s) {
        holder.setText(R.id.tv_title, s.getCommandTitle());
        holder.setText(R.id.tv_desc, s.getCommandText());
    }
}
