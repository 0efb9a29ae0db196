/*
 * Hides the soft keyboard as soon as the user starts dragging the contacts list, then passes the
 * state change on to the default handling.
 */
package com.welvotec.unicorn.fragments

import android.support.v7.widget.RecyclerView

class ContactsScrollListener(private val fragment: ContactsFragment): RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            fragment.keyboard.hide(fragment.activity!!)
        }
        super.onScrollStateChanged(recyclerView, newState)
    }

}
