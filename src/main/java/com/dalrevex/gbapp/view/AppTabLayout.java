package com.dalrevex.gbapp.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.List;

/**
 * 跟随 ViewPager 的标签栏, 标题取自列表
 */
public class AppTabLayout extends SlidingTabLayout {

    public AppTabLayout(Context context) {
        super(context);
    }

    public AppTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager, List<String> titles) {
        setViewPager(viewPager, titles.toArray(new String[0]));
    }
}
