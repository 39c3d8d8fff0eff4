/*
 * Draws six bars; init sets their colour and resets the phase, start makes them rise and fall by
 * redrawing every 100 ms, and stop leaves them all at 30% of the height.
 */
package com.example.templateJava.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Bars beside the recording time that move up and down while recording.
 */
public class VoiceWaveView extends View {
    private static final int BARS = 6;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;
    private int step;

    public VoiceWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        paint.setColor(Color.parseColor("#0085D0"));
        step = 0;
    }

    public void start() {
        running = true;
        invalidate();
    }

    public void stop() {
        running = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The width holds twelve bar widths, so each bar has a half-width margin on both sides:
        // width 120 gives bars at 5 to 15, 25 to 35 and so on.
        float w = getWidth() / (BARS * 2f);
        for (int i = 0; i < BARS; i++) {
            // Height runs from 30% to 100% of the view as |sin| goes from 0 to 1, and neighbouring
            // bars are 0.6 rad apart in phase.
            float h = running ? getHeight() * (0.3f + 0.7f * Math.abs((float) Math.sin((step + i) * 0.6))) : getHeight() * 0.3f;
            float left = i * 2 * w + w / 2;
            canvas.drawRect(left, (getHeight() - h) / 2, left + w, (getHeight() + h) / 2, paint);
        }
        if (running) {
            step++;
            postInvalidateDelayed(100);
        }
    }
}
