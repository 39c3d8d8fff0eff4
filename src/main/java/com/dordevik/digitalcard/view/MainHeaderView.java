/*
 * A plain view whose only behaviour is setting its background colour from a colour int.
 */
package com.dordevik.digitalcard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** 凭证列表顶部的色带，颜色由页面设定。 */
public class MainHeaderView extends View {
    public MainHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        setBackgroundColor(color);
    }
}
