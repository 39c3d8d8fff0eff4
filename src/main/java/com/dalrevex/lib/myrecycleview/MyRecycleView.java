/*
 * RecyclerView subclass with only the two constructors needed for creation in code and from XML;
 * it adds no behaviour of its own.
 */
package com.dalrevex.lib.myrecycleview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 项目统一使用的 RecyclerView
 */
public class MyRecycleView extends RecyclerView {

    public MyRecycleView(Context context) {
        super(context);
    }

    public MyRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
