/*
 * Draws expanding, fading circles centred in the view. While running, each frame records a new
 * start time once speed ms have passed since the last one, draws every recorded ripple at its
 * progress through duration, drops finished ripples, and schedules the next frame 16 ms later.
 * stop clears the ripples, so drawing ends at once.
 */
package com.example.templateJava.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Ripples around the record button: a circle starts every speed ms at the initial radius and
 * grows to the maximum radius in duration ms, fading out.
 */
public class WaveView extends View {
    private float initialRadius;
    private float maxRadius;
    private long duration = 2000;
    private int speed = 500;
    private Interpolator interpolator = new LinearInterpolator();
    private final List<Long> starts = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;
    /**
     * Zero at first, so the first frame after start begins a ripple right away.
     */
    private long lastStart;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInitialRadius(float radius) {
        initialRadius = radius;
    }

    public void setMaxRadius(float radius) {
        maxRadius = radius;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void start() {
        running = true;
        invalidate();
    }

    public void stop() {
        running = false;
        starts.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = System.currentTimeMillis();
        if (running && now - lastStart >= speed) {
            starts.add(now);
            lastStart = now;
        }
        // The paint's alpha is the base each ripple fades from; it is restored after the loop so
        // the next frame starts from the same base.
        int alpha = paint.getAlpha();
        // Iterates backwards so that remove(i) shifts only entries that were already drawn.
        for (int i = starts.size() - 1; i >= 0; i--) {
            // With duration 2000, a ripple that is 500 ms old gives t 0.25; with the linear
            // interpolator it sits a quarter of the way to maxRadius at 75% of the base alpha.
            float t = (now - starts.get(i)) / (float) duration;
            if (t >= 1) {
                starts.remove(i);
                continue;
            }
            float f = interpolator.getInterpolation(t);
            paint.setAlpha((int) (alpha * (1 - f)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, initialRadius + (maxRadius - initialRadius) * f, paint);
        }
        paint.setAlpha(alpha);
        if (running || !starts.isEmpty()) {
            postInvalidateDelayed(16);
        }
    }
}
