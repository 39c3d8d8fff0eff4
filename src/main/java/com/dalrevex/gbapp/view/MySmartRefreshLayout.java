/*
 * Subclasses SmartRefreshLayout with only the code constructor and the XML constructor, each
 * passing straight to the parent.
 */
package com.dalrevex.gbapp.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MySmartRefreshLayout extends SmartRefreshLayout {
    public MySmartRefreshLayout(Context context) {
        super(context);
    }

    public MySmartRefreshLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
