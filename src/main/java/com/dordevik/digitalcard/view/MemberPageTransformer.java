/*
 * Leaves the current and earlier pages flat, and shrinks and shifts later pages so they sit behind
 * the current one.
 */
package com.dordevik.digitalcard.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/** 卡片叠放翻页：后面的卡片依次缩小，最后一页之后不再叠放。 */
public class MemberPageTransformer implements ViewPager.PageTransformer {
    private final int count;
    private final float offset;

    public MemberPageTransformer(Context context, int count) {
        this.count = count;
        this.offset = 12 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        if (position <= 0 || count <= 1) {
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
            return;
        }
        // Example at position 1: scale 0.95, and translationX pulls the page back by its full
        // width, then 12 dp to the right so its edge shows.
        float scale = 1 - 0.05f * position;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setTranslationX(-page.getWidth() * position + offset * position);
    }
}
