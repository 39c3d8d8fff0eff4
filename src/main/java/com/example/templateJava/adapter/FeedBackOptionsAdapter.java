/*
 * Shows feedback options as toggles. Each option's text is bound, and its selected flag is copied
 * into the view's selected state so the layout can style chosen options.
 */
package com.example.templateJava.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.templateJava.R;
import com.example.templateJava.bean.Options;

import java.util.List;

public class FeedBackOptionsAdapter extends BaseQuickAdapter<Options, BaseViewHolder> {
    public FeedBackOptionsAdapter(int layoutResId, @Nullable List<Options> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Options s) {
        holder.setText(R.id.tv_option, s.getCopywriting());
        holder.getView(R.id.tv_option).setSelected(s.isSelect());
        // A tap flips the option's own flag and rebinds just that row. Several options can be
        // selected at once, and the model, not the view, holds the state.
        holder.getView(R.id.tv_option).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                s.setSelect(!s.isSelect());
                notifyItemChanged(getItemPosition(s));
            }
        });
    }
}
