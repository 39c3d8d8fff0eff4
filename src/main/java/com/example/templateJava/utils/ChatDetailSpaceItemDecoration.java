/*
 * Spaces RecyclerView chat items vertically: every item gets mSpace pixels below it, and the first
 * adapter item also gets mSpace above.
 */
package com.example.templateJava.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ChatDetailSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int mSpace = 10;
    private int mPinSpace = 10;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // 空Item不显示
        if (hasEmptyLayout(view))return;

        // With mSpace 10, item 0 gets 10 above and 10 below, and later items get 0 above and 10
        // below.
        if(parent.getChildAdapterPosition(view) == 0){
            outRect.top = mSpace;
            outRect.bottom = mSpace;
        }else{
            outRect.top = 0;
            outRect.bottom = mSpace;
        }
    }

    private Boolean hasEmptyLayout(@NonNull View view){
        return false;
    }
}
