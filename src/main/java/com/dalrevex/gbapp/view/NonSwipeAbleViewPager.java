/*
 * A ViewPager with finger swiping off until setSwipeAble(true) is called. While it is off, pages
 * change only through code.
 */
package com.dalrevex.gbapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NonSwipeAbleViewPager extends ViewPager {
    // 是否可以左右滑动
    private boolean swipeAble = false;
    // 构造方法
    public NonSwipeAbleViewPager(Context context) {
        super(context);
    }
    public NonSwipeAbleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (swipeAble == true) {
            return super.onTouchEvent(event);
        }
        // When swiping is off, both handlers return false, so no drag is consumed and touches are
        // left to child views.
        return false;
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (swipeAble == true) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }
    public void setSwipeAble(boolean swipeable) {
        this.swipeAble = swipeable;
    }
}
