/*
 * Adds fixed spacing between RecyclerView grid items. Every item gets the column spacing on its
 * left. Items outside the first row also get the row spacing above them. Span count and both
 * spacings are set once, at construction.
 */
package com.example.templateJava.adapter.itemDecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpanCount;
    private int mRowSpacing;
    private int mColumnSpacing;

    public GridSpaceItemDecoration(int spanCount, int rowSpacing, int columnSpacing) {
        mSpanCount = spanCount;
        mRowSpacing = rowSpacing;
        mColumnSpacing = columnSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The adapter position decides the row. With spanCount 3, positions 0 to 2 make up the
        // first row and get no top spacing, while position 3 starts the second row.
        int itemPosition = parent.getChildAdapterPosition(view);
        int column = itemPosition % mSpanCount;
        outRect.left = mColumnSpacing;
        // every row after the first gets top spacing
        if (itemPosition >= mSpanCount) {
            outRect.top = mRowSpacing;
        }
    }
}
