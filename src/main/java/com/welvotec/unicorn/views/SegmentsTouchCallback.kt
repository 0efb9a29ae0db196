/*
 * ItemTouchHelper callback that allows horizontal drags and no swipes, and hands each move to a
 * SegmentsTouchHelper, which reorders the data.
 */
package com.welvotec.unicorn.views

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper

/**
 * Lets the recorded segments be reordered by dragging them along the strip.
 */
class SegmentsTouchCallback(private val helper: SegmentsTouchHelper) :
        ItemTouchHelper.SimpleCallback(ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0) {

    interface SegmentsTouchHelper {
        fun onItemMove(fromPosition: Int, toPosition: Int)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        helper.onItemMove(viewHolder.adapterPosition, target.adapterPosition)
        // Returning true tells ItemTouchHelper the move was accepted, so dragging continues from
        // the new slot.
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }
}
