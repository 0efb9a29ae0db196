/*
 * Passes a tap on an inbox row to the adapter's recipients delegate as an inbox selection, using
 * only the inbox id.
 */
package com.welvotec.unicorn.adapters

import android.view.View
import com.welvotec.unicorn.dal.models.Inbox

/**
 *   Click listener for an individual inbox entry.
 */
internal class ContactClickListener2 internal constructor(
    private val adapter: OrganizationsRecyclerAdapter,
    private val enabled: Boolean,
    private val contact: Inbox
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // A disabled row ignores taps. Otherwise the delegate must be set by click time, or the !!
        // throws.
        if (enabled) {
            adapter.getRecipientsDelegate()!!.selectInbox(contact.id)
        }
    }
}
