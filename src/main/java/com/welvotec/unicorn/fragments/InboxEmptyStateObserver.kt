package com.welvotec.unicorn.fragments

import android.support.v7.widget.RecyclerView
import android.view.View
import kotlinx.android.synthetic.main.fragment_inbox.*

/**
 * AdapterDataObserver responsible for switching between the empty view and the inbox list when
 * the inbox items change.
 *
 * Maintains a reference to a fragment in order to reach its view model and views.
 */
class InboxEmptyStateObserver(private val fragment: InboxFragment): RecyclerView.AdapterDataObserver() {

    override fun onChanged() {
        super.onChanged()
        val viewModel = fragment.viewModel
        // If the inbox or its items are invalid, both containers keep their current visibility.
        if (viewModel.inbox.isValid && viewModel.inbox.items.isValid) {
            // An empty inbox shows the empty view in place of the list; the two are never visible
            // together.
            if (viewModel.inbox.items.isEmpty()) {
                fragment.empty_container.visibility = View.VISIBLE
                fragment.inbox_container.visibility = View.GONE
            } else {
                fragment.empty_container.visibility = View.GONE
                fragment.inbox_container.visibility = View.VISIBLE
            }
        }
    }

}
