/*
 * Stand-in for PatternLocker (com.github.ihsg.patternlocker; not on Maven Central): the small 3x3 view that shows a pattern's cells, right or wrong.
 */
package com.github.ihsg.patternlocker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PatternIndicatorView extends View {

    private final List<Integer> hitList = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean error;

    public PatternIndicatorView(Context context) {
        this(context, null);
    }

    public PatternIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateState(List<Integer> hitIndexList, boolean isError) {
        hitList.clear();
        if (hitIndexList != null) {
            hitList.addAll(hitIndexList);
        }
        error = isError;
        invalidate();
    }

    /**
     * Unlike the library's indicator, this draws only dots in fixed colours, with no line linking
     * the hit cells, and ignores the view's attributes.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float cell = Math.min(getWidth(), getHeight()) / 3f;
        for (int i = 0; i < 9; i++) {
            paint.setColor(!hitList.contains(i) ? Color.LTGRAY : error ? Color.RED : Color.rgb(0xBD, 0x1B, 0x2D));
            canvas.drawCircle((i % 3 + 0.5f) * cell, (i / 3 + 0.5f) * cell, cell / 4, paint);
        }
    }
}
