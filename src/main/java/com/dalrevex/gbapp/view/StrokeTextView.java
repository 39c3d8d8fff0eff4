/*
 * Draws text with a white outline by keeping a second, unattached TextView that mirrors this one's
 * text, size, padding, layout params and bounds and draws with a stroke-style paint. onMeasure,
 * onLayout and onDraw each handle the outline view just before doing the same for this view, so
 * the outline is painted underneath the normal text.
 */
package com.dalrevex.gbapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 带白色描边的文字(地图标记的名字): 先画一份描边的同样文字, 再画本身
 */
public class StrokeTextView extends AppCompatTextView {

    /**
     * Never added to a view hierarchy; it is driven only through the overrides below.
     */
    private final AppCompatTextView outlineTextView;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Built from the same attributes so it starts with the same font and text settings.
        outlineTextView = new AppCompatTextView(context, attrs);
        Paint paint = outlineTextView.getPaint();
        paint.setStyle(Paint.Style.STROKE);
        // Stroke width of 3 dp converted to pixels; at density 2.0 it is 6 px, and half of it
        // spreads outside each glyph edge because a stroke is centred on the outline.
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        outlineTextView.setTextColor(Color.WHITE);
        // Gravity is copied once here, so a later setGravity on this view is not passed on.
        outlineTextView.setGravity(getGravity());
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        outlineTextView.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Text, size and padding are copied on every measure, so changes made after construction
        // still reach the outline before it is measured. Unit 0 means pixels, which matches
        // getTextSize.
        outlineTextView.setText(getText());
        outlineTextView.setTextSize(0, getTextSize());
        outlineTextView.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        outlineTextView.measure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        outlineTextView.layout(left, top, right, bottom);
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Outline first, so the fill drawn by super covers the stroke's inner half.
        outlineTextView.draw(canvas);
        super.onDraw(canvas);
    }
}
