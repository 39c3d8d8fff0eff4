/*
 * Base adapter over a single untyped list. Subclasses give a layout id and a holder factory;
 * onCreateViewHolder inflates the layout and passes the view to that factory, and onBindViewHolder
 * hands each item and a click listener to the holder. The list is replaced or appended to through
 * two setters that differ only in how the RecyclerView is notified.
 */
package com.dalrevex.lib.myrecycleview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器: 子类给出项布局与 ViewHolder, 数据放在 mList
 */
public abstract class MyBaseRecycleAdapter extends RecyclerView.Adapter<MyBaseViewHolder> {

    protected Context mContext;
    /**
     * Raw list, so items are plain Objects and holders cast them.
     */
    protected List mList = new ArrayList();
    private OnBaseItemClick onBaseItemClick;

    /**
     * Shared no-op listener handed out when none is set, so holders can call it without a null
     * check.
     */
    private static final OnBaseItemClick NO_CLICK = new OnBaseItemClick() {
        @Override
        public void onItemClick(int position, Object data) {
        }

        @Override
        public void onItemViewClick(int position, Object data, Object viewData) {
        }

        @Override
        public void onItemLongClick(int position, Object data) {
        }
    };

    public MyBaseRecycleAdapter(Context context) {
        mContext = context;
    }

    public abstract int backItemLayoutRes();

    public abstract MyBaseViewHolder backItemView(View itemView);

    @NonNull
    @Override
    public MyBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, so the root keeps its layout params from
        // XML.
        View itemView = LayoutInflater.from(mContext).inflate(backItemLayoutRes(), parent, false);
        return backItemView(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyBaseViewHolder holder, int position) {
        holder.setShowItemData(position, mList.get(position), getOnBaseItemClick());
    }

    @Override
    public void onBindViewHolder(@NonNull MyBaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The default implementation falls through to the two-argument bind, so payloads are
        // ignored and the item is rebound in full.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void setOnBaseItemClick(OnBaseItemClick onBaseItemClick) {
        this.onBaseItemClick = onBaseItemClick;
    }

    /**
     * 没设置时给一个什么都不做的监听
     */
    public OnBaseItemClick getOnBaseItemClick() {
        return onBaseItemClick == null ? NO_CLICK : onBaseItemClick;
    }

    public List getDataList() {
        return mList;
    }

    /**
     * Replacing builds a new list rather than clearing, so a list fetched earlier from getDataList
     * keeps its old contents; appending adds to the current list. A null argument leaves the list
     * empty on replace and unchanged on append.
     */
    private void putData(List list, boolean isAdd) {
        if (mList == null || !isAdd) {
            mList = new ArrayList();
        }
        if (list != null) {
            mList.addAll(list);
        }
    }

    /**
     * isAdd 为 true 时追加, 否则替换; 全部刷新
     */
    public void setAdapterNewListData(List list, boolean isAdd) {
        putData(list, isAdd);
        notifyDataSetChanged();
    }

    /**
     * 同上, 只刷新变化的范围
     */
    public void setAdapterNotifyItemRangeChanged(List list, boolean isAdd) {
        int oldSize = getItemCount();
        putData(list, isAdd);
        int newSize = getItemCount();
        if (!isAdd) {
            // On replace, every overlapping position is marked changed; for example, 5 old items
            // replaced by 3 gives changed 0..2 and then removed 3..4.
            notifyItemRangeChanged(0, Math.min(oldSize, newSize));
        }
        // Appending only inserts: 5 items plus 3 gives an insert at 5 with count 3. Replacing 2
        // items with 4 gives changed 0..1 and an insert at 2 with count 2.
        if (newSize > oldSize) {
            notifyItemRangeInserted(oldSize, newSize - oldSize);
        } else if (newSize < oldSize) {
            notifyItemRangeRemoved(newSize, oldSize - newSize);
        }
    }
}
