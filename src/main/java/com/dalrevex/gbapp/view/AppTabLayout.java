/*
 * Lets the sliding tab bar take titles from a List, either bound to a real ViewPager or backed by
 * a pager made only to supply the tab count and titles.
 */
package com.dalrevex.gbapp.view;

import android.content.Context;
import android.util.AttributeSet;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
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
        // Converts to the array form that the SlidingTabLayout method accepts.
        setViewPager(viewPager, titles.toArray(new String[0]));
    }

    /**
     * 只显示标签（没有 ViewPager 时）：每个标题一个空页
     */
    public void setAllTitle(List<String> titles) {
        // This pager is never added to the view tree; only its adapter's count and titles drive
        // the tabs.
        ViewPager pager = new ViewPager(getContext());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Identity check, since PagerAdapter needs each page view matched to the key
                // object it returned.
                return view == object;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        setViewPager(pager, titles);
    }
}
