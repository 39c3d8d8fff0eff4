/*
 * ItemTouchHelper callback that allows dragging only, never swiping, and reports the drag to an
 * OnMoveListen. The listener gets a start call when a drag begins, a call for each step with the
 * two adapter positions, and a finish call when the item is released. The listener is where the
 * data list and adapter must be updated, since this class touches neither.
 */
package com.dalrevex.lib.myrecycleview;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 长按拖动排序
 */
public class MyItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final OnMoveListen onMoveListen;

    public interface OnMoveListen {
        void OnMoveCallBack(int fromPosition, int toPosition);

        void OnMoveFinishCallBack();

        void OnStartMoveCallBack();
    }

    public MyItemTouchHelperCallback(OnMoveListen onMoveListen) {
        this.onMoveListen = onMoveListen;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Grids can drag in four directions; any other layout manager allows only up and down.
        int dragFlags = recyclerView.getLayoutManager() instanceof GridLayoutManager
                ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // Swipe flags are 0, which is why onSwiped is left empty.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Called for each position crossed; returning true tells ItemTouchHelper the move was
        // made.
        onMoveListen.OnMoveCallBack(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            onMoveListen.OnStartMoveCallBack();
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Runs when the interaction ends, after super has restored the view.
        onMoveListen.OnMoveFinishCallBack();
    }
}
