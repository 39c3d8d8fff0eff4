/*
 * Load-more footer for SmartRefreshLayout showing a single centred label. Pull and loading states
 * update the label and onFinish shows success or failure, but after setNoMoreData(true) the
 * no-more-data text stays until it is set back to false.
 */
package com.dalrevex.gbapp.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * 上拉加载的底部: 一行文字随状态变化, 没有更多数据时一直显示
 */
public class SmartRefreshFooter extends SimpleComponent implements RefreshFooter {

    private final TextView stateTv;
    /**
     * While true, state changes and finish results leave the label alone.
     */
    private boolean noMoreData;

    public SmartRefreshFooter(Context context) {
        super(context, null, 0);
        stateTv = new TextView(context);
        stateTv.setGravity(Gravity.CENTER);
        stateTv.setText("上拉加载更多");
        addView(stateTv, new LayoutParams(LayoutParams.MATCH_PARENT, AppViewUtils.dp2Px(context, 50)));
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        stateTv.setText(noMoreData ? "没有更多数据了" : "上拉加载更多");
        // Returning true tells the refresh layout that this footer shows the no-more-data state
        // itself.
        return true;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (noMoreData) {
            return;
        }
        switch (newState) {
            case PullUpToLoad:
                stateTv.setText("上拉加载更多");
                break;
            case ReleaseToLoad:
                stateTv.setText("释放立即加载");
                break;
            case Loading:
            // LoadReleased and Loading share the loading text; other states keep whatever label
            // was last set.
            case LoadReleased:
                stateTv.setText("正在加载...");
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        if (!noMoreData) {
            stateTv.setText(success ? "加载完成" : "加载失败");
        }
        // Milliseconds the layout waits before closing the footer once loading ends.
        return 300;
    }
}
