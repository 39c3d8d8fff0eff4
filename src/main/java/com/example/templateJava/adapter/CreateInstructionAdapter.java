/*
 * Binds each created-instruction row from the caller's list. It puts the command title into the
 * title view and the command text into the description view, using the row layout supplied to the
 * constructor.
 */
package com.example.templateJava.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.templateJava.R;
import com.example.templateJava.bean.InstructionCreateBean;

import java.util.List;

public class CreateInstructionAdapter extends BaseQuickAdapter<InstructionCreateBean.RowsDTO, BaseViewHolder> {
    public CreateInstructionAdapter(int layoutResId, @Nullable List<InstructionCreateBean.RowsDTO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, InstructionCreateBean.RowsDTO s) {
        holder.setText(R.id.tv_title, s.getCommandTitle());
        holder.setText(R.id.tv_desc, s.getCommandText());
    }

}
