/*
 * Lets users reorder the links list by long-pressing an item and dragging it up or down, with
 * swiping turned off. The RecyclerView's touch helper calls this callback, and each drag event is
 * handed to the adapter: onItemSelected when a drag starts, onItemMove for each position swap, and
 * onItemClear when the item is released.
 */
package com.lorsanex.linkstarry.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsanex.linkstarry.adapter.CreatorLinkListAdapter;

public class LinksListTouchHelperCallback extends ItemTouchHelper.Callback {

    public CreatorLinkListAdapter adapter;

    public LinksListTouchHelperCallback(CreatorLinkListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        adapter.onItemMove(viewHolder,target);
        // Returning true tells the helper the move was accepted, so dragging continues from the
        // target's position.
        return true;
    }


    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);

        // When a drag ends this runs with the idle state and a null holder, which this check keeps
        // away from the adapter.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {

            adapter.onItemSelected(viewHolder);
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // RecyclerView rejects adapter notifications during a layout pass, so the release callback
        // is not made while one is under way.
        if (!recyclerView.isComputingLayout()) {
            adapter.onItemClear(viewHolder);

        }
    }


}
