/*
 * Stand-in for PatternLocker (com.github.ihsg.patternlocker; not on Maven Central): the 3x3 pattern view: cells hit by a drag, in order, with the line between them; cleared a second after the gesture ends.
 */
package com.github.ihsg.patternlocker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PatternLockerView extends View {

    private final DefaultLockerNormalCellView normalCellView = new DefaultLockerNormalCellView();
    private final List<Integer> hitList = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternChangeListener listener;
    private boolean error;
    private float touchX = -1;
    private float touchY = -1;
    private final Runnable clear = this::clearHitState;

    public PatternLockerView(Context context) {
        this(context, null);
    }

    /**
     * The attributes go only to View here, so the library's own XML attributes for colours, line
     * width, freeze delay and auto-clean change nothing in this stub, unlike the library's view,
     * which reads them.
     */
    public PatternLockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternChangedListener(OnPatternChangeListener listener) {
        this.listener = listener;
    }

    public DefaultLockerNormalCellView getNormalCellView() {
        return normalCellView;
    }

    /** Shows the current pattern as wrong (true) or right (false). */
    public void updateStatus(boolean isError) {
        error = isError;
        invalidate();
    }

    public void clearHitState() {
        hitList.clear();
        error = false;
        invalidate();
        if (listener != null) {
            listener.onClear(this);
        }
    }

    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int index) {
        return (index % 3 + 0.5f) * cellSize();
    }

    private float centerY(int index) {
        return (index / 3 + 0.5f) * cellSize();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(clear);
                hitList.clear();
                error = false;
                if (listener != null) {
                    listener.onStart(this);
                }
                hit(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                hit(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchX = touchY = -1;
                if (listener != null) {
                    listener.onComplete(this, new ArrayList<>(hitList));
                }
                // The pattern is always cleared after a fixed second in this stub; in the library
                // the delay and whether it clears at all come from those attributes.
                postDelayed(clear, 1000);
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    private void hit(float x, float y) {
        touchX = x;
        touchY = y;
        float radius = cellSize() / 3;
        for (int i = 0; i < 9; i++) {
            if (!hitList.contains(i) && Math.hypot(x - centerX(i), y - centerY(i)) <= radius) {
                hitList.add(i);
                if (listener != null) {
                    listener.onChange(this, new ArrayList<>(hitList));
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        DefaultLockerNormalCellView.NormalStyleDecorator style = normalCellView.getStyleDecorator();
        float radius = cellSize() / 4;
        int hitColor = error ? style.errorColor : style.hitColor;
        paint.setStrokeWidth(style.lineWidth);
        paint.setColor(hitColor);
        for (int i = 1; i < hitList.size(); i++) {
            canvas.drawLine(centerX(hitList.get(i - 1)), centerY(hitList.get(i - 1)), centerX(hitList.get(i)), centerY(hitList.get(i)), paint);
        }
        if (!hitList.isEmpty() && touchX >= 0) {
            int last = hitList.get(hitList.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, paint);
        }
        for (int i = 0; i < 9; i++) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(style.fillColor);
            canvas.drawCircle(centerX(i), centerY(i), radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(hitList.contains(i) ? hitColor : style.normalColor);
            canvas.drawCircle(centerX(i), centerY(i), radius, paint);
        }
        paint.setStyle(Paint.Style.FILL);
    }
}
