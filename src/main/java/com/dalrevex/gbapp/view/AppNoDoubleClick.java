/*
 * Click listener base that forwards a click to onAppViewClick only when at least MIN_DELAY_TIME ms
 * have passed since the previous click seen by any instance.
 */
package com.dalrevex.gbapp.view;

import android.view.View;

/**
 * View点击事件控制，防止多次点击
 */
public abstract class AppNoDoubleClick implements View.OnClickListener {

    //两次点击按钮之间的点击时间间隔（ms）
    private static final int MIN_DELAY_TIME = 300;

    //上次点击的时间
    private static long lastClickTime;

    @Override
    public void onClick(View v) {

        long currentTime = System.currentTimeMillis();

        long timeD = currentTime - lastClickTime;

        if (timeD >= MIN_DELAY_TIME) {
            onAppViewClick(v);
        }

        // Updated even for dropped clicks, so after the first, taps every 200 ms keep being
        // ignored.
        lastClickTime = currentTime;

    }

    /**
     * View 点击事件
     * @param v
     */
    public abstract void onAppViewClick(View v);

}
