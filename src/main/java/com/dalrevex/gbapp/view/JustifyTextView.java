/*
 * Draws multi-line text justified by painting each line except paragraph ends character by
 * character with equal extra spacing; single-line or not yet laid-out text falls back to normal
 * drawing.
 */
package com.dalrevex.gbapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 两端对齐的文字: 除末行外, 每行把剩余宽度平均分到字间
 */
public class JustifyTextView extends AppCompatTextView {

    public JustifyTextView(Context context) {
        super(context);
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout == null || layout.getLineCount() < 2) {
            super.onDraw(canvas);
            return;
        }
        // Text painting here bypasses TextView's own, so the paint takes the current text colour
        // and drawable state first.
        getPaint().setColor(getCurrentTextColor());
        getPaint().drawableState = getDrawableState();
        CharSequence text = getText();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        for (int line = 0; line < layout.getLineCount(); line++) {
            int start = layout.getLineStart(line);
            int end = layout.getLineEnd(line);
            String lineText = text.subSequence(start, end).toString().replace("\n", "");
            float y = getPaddingTop() + layout.getLineBaseline(line);
            // A line ending in a newline closes a paragraph and is drawn left-aligned, like the
            // last line.
            boolean lastLine = line == layout.getLineCount() - 1 || text.charAt(end - 1) == '\n';
            if (lastLine || lineText.length() < 2) {
                canvas.drawText(lineText, getPaddingLeft(), y, getPaint());
                continue;
            }
            // e.g. 300 px of room and a line measuring 280 px with 11 characters give 2 px added
            // after each of the first 10.
            float gap = (width - getPaint().measureText(lineText)) / (lineText.length() - 1);
            float x = getPaddingLeft();
            for (int i = 0; i < lineText.length(); i++) {
                String c = String.valueOf(lineText.charAt(i));
                canvas.drawText(c, x, y, getPaint());
                // Advancing by each character's own width keeps proportional glyph spacing.
                x += getPaint().measureText(c) + gap;
            }
        }
    }
}
