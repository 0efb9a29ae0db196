package com.welvotec.unicorn.fragments

import android.support.v7.widget.RecyclerView

/**
 * Hides the keyboard as soon as the search results start being dragged.
 */
class ScrollIdleListener(private val fragment: SearchableContactsFragment) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Only the start of a drag hides the keyboard; idle and settling states leave it alone.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            fragment.keyboard.hide(fragment.activity!!)
        }
        super.onScrollStateChanged(recyclerView, newState)
    }

}
