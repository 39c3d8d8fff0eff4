/*
 * Draws three dots in a row; after startProgress, each frame moves the highlight to the next dot
 * and schedules a redraw 300 ms later while the view is attached.
 */
package com.example.templateJava.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Three dots lit one after the other while an answer is being prepared.
 */
public class DotsProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;
    private int lit;

    public DotsProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startProgress() {
        running = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius fits both the height and a third of the width: width 300 and height 40 give r
        // 20, dot centres at 20, 120 and 220, and a drawn radius of 16.
        float r = Math.min(getHeight() / 2f, getWidth() / 6f);
        for (int i = 0; i < 3; i++) {
            paint.setColor(i == lit ? Color.parseColor("#0085D0") : Color.parseColor("#C8D6E5"));
            canvas.drawCircle(r + i * getWidth() / 3f, getHeight() / 2f, r * 0.8f, paint);
        }
        if (running && isAttachedToWindow()) {
            lit = (lit + 1) % 3;
            postInvalidateDelayed(300);
        }
    }
}
