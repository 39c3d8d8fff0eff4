/*
 * Draws a grey full ring, a red arc over it for the progress, and the whole-number percentage in
 * the middle.
 */
package com.dordevik.digitalcard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** 环形进度（0–100），中间写百分数。 */
public class CircleProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(8);
        paint.setTextSize(36);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Keeps the radius 8 px, the stroke width, inside the smaller side so the ring stays
        // within the view.
        float r = Math.min(getWidth(), getHeight()) / 2f - 8;
        oval.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.rgb(0xE6, 0x3E, 0x31));
        // Starts at 12 o'clock (-90°) and sweeps 3.6° per point, so 25 gives 90°; the value is not
        // clamped.
        canvas.drawArc(oval, -90, progress * 3.6f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        // The cast truncates, so 99.9 shows "99%"; the +12 lowers the baseline to roughly centre
        // the 36 px text.
        canvas.drawText((int) progress + "%", getWidth() / 2f, getHeight() / 2f + 12, paint);
    }
}
