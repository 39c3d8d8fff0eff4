/*
 * Shows history as a list with two row kinds. Tab rows carry a section heading, while list rows
 * carry an entry title and a check mark that appears only in edit mode. isEdit is shared by every
 * list row, so switching it needs a full rebind.
 */
package com.example.templateJava.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.templateJava.R;
import com.example.templateJava.bean.HistoryData;

import java.util.List;

public class HistoryAdapter extends BaseMultiItemQuickAdapter<HistoryData, BaseViewHolder> {
    public static final int TYPE_LIST = 0;

    public static final int TYPE_TAB = 1;

    private boolean isEdit;

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * This changes the flag without rebinding, so visible rows keep their old check-mark
     * visibility until the next refresh; updateEdit does both.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public HistoryAdapter(List<HistoryData> data) {
        super(data);
        addItemType(TYPE_TAB, R.layout.item_history_tab);
        addItemType(TYPE_LIST, R.layout.item_history);
    }

    @Override
    protected void convert(BaseViewHolder holder, HistoryData s) {
        switch (s.getItemType()) {
            case TYPE_TAB:
                holder.setText(R.id.tv_tab, s.getTab());
                break;
            case TYPE_LIST:
                holder.setText(R.id.tv_content, s.getTitle());
                holder.setGone(R.id.iv_check, !isEdit);
                holder.getView(R.id.iv_check).setSelected(s.isCheck());
                break;

        }
    }

    /**
     * Entering edit mode clears every check first, so each edit session starts with nothing
     * selected. Leaving it keeps the checks as they were.
     */
    public void updateEdit(boolean edit) {
        if (edit) {
            for (HistoryData datum : getData()) {
                datum.setCheck(false);
            }
        }
        isEdit = edit;
        notifyDataSetChanged();
    }
}
