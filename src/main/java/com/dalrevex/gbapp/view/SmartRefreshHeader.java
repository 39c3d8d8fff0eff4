/*
 * Pull-to-refresh header for the SmartRefreshLayout library that shows one centred line of text.
 * The layout calls onStateChanged as the pull progresses and onFinish when refreshing ends, and
 * both only rewrite that text.
 */
package com.dalrevex.gbapp.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalrevex.gbapp.toolboxlibrary.AppViewUtils;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * 下拉刷新的头部: 一行文字随状态变化
 */
public class SmartRefreshHeader extends SimpleComponent implements RefreshHeader {

    /**
     * Sole child view; every state change only replaces its text.
     */
    private final TextView stateTv;

    public SmartRefreshHeader(Context context) {
        // No attributes or style are passed, so the header's look comes only from the code below.
        super(context, null, 0);
        stateTv = new TextView(context);
        stateTv.setGravity(Gravity.CENTER);
        stateTv.setText("下拉刷新");
        // Full width and a fixed 60 dp tall, which sets the header's height.
        addView(stateTv, new LayoutParams(LayoutParams.MATCH_PARENT, AppViewUtils.dp2Px(context, 60)));
    }

    /**
     * 文字颜色(颜色资源)
     */
    public void setShowTextResColor(int colorRes) {
        stateTv.setTextColor(getContext().getResources().getColor(colorRes));
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // States not listed keep whatever text was last set.
        switch (newState) {
            case PullDownToRefresh:
                stateTv.setText("下拉刷新");
                break;
            case ReleaseToRefresh:
                stateTv.setText("释放立即刷新");
                break;
            case Refreshing:
            case RefreshReleased:
                stateTv.setText("正在刷新...");
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        stateTv.setText(success ? "刷新完成" : "刷新失败");
        // 300 is the time in milliseconds the layout waits, showing the result text, before
        // closing the header.
        return 300;
    }
}
