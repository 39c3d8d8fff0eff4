/*
 * Caps the height this RecyclerView may measure to, using a maxHeight dimension read from XML
 * attributes.
 */
package com.dordevik.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dordevik.digitalcard.R;

public class MaxHeightRecyclerView extends RecyclerView {

    /**
     * Stays 0, meaning no cap, with the context-only constructor or when the attribute is absent.
     */
    private int mHeightMax;
    public MaxHeightRecyclerView(@NonNull Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.maxHeight_RecyclerView);
        // The attribute also accepts match_parent or wrap_content, which give negative values and
        // so leave the list uncapped.
        mHeightMax = typedArray.getLayoutDimension(R.styleable.maxHeight_RecyclerView_maxHeight, this.mHeightMax);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Example: maxHeight 300px replaces the parent's spec with AT_MOST 300, so 500px of rows
        // measure to 300 and scroll, while 200px of rows measure to 200.
        if (this.mHeightMax > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(this.mHeightMax, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
