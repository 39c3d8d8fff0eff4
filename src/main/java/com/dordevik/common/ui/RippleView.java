/*
 * A RelativeLayout that becomes clickable when it is built and draws a translucent black ripple as
 * its foreground, over its children.
 */
package com.dordevik.common.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** 点击时显示水波纹的布局。 */
public class RippleView extends RelativeLayout {

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // The white ColorDrawable serves only as the ripple's mask, so it is never drawn. It keeps
        // the ripple inside the view's bounds.
        setForeground(new RippleDrawable(ColorStateList.valueOf(Color.argb(60, 0, 0, 0)), null, new ColorDrawable(Color.WHITE)));
    }
}
