/*
 * Builds one styled text from parallel arrays, colouring each piece with the colour at the same
 * index, and sets it on the TextView.
 */
package com.dalrevex.gbapp.toolboxlibrary;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * 一段文字分几种颜色显示
 */
public class TextViewUtils {

    public static void showMoreColor(TextView textView, String[] texts, String[] colors) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < texts.length; i++) {
            // Skipping a null piece keeps the loop index in step, so colors[i] still matches
            // texts[i].
            if (texts[i] == null) {
                continue;
            }
            int start = builder.length();
            builder.append(texts[i]);
            if (colors != null && i < colors.length && colors[i] != null) {
                // Colour strings must be parseable by Color.parseColor, e.g. "#FF0000"; a missing
                // or null colour leaves that piece in the default text colour.
                builder.setSpan(new ForegroundColorSpan(Color.parseColor(colors[i])), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(builder);
    }
}
