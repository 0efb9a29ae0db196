/*
 * Runnable that makes the contacts fragment's organizations adapter redraw all its items.
 */
package com.welvotec.unicorn.fragments

class NotifyAdapterTask(private val fragment: ContactsFragment): Runnable {

    override fun run() =
        fragment.organizationsAdapter.notifyDataSetChanged()

}
