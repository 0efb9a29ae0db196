package com.welvotec.unicorn.fragments

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.welvotec.unicorn.EndlessScrollListener

/**
 * [EndlessScrollListener] responsible for tracking when the user scrolls to the end of the
 * inbox while more items are available.
 *
 * Maintains a reference to a fragment in order to reach its view model and analytics.
 */
class InboxInfiniteScrollListener(
    private val fragment: InboxFragment,
    manager: LinearLayoutManager
): EndlessScrollListener(manager) {

    /**
     * Only records an analytics event, and only while the view model reports more items; page and
     * totalItemsCount are not used.
     */
    override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
        if (fragment.viewModel.hasMoreItems()) {
            fragment.analytics.trackWithSource("InfiniteScroll", fragment.METRICS_SOURCE)
        }
    }

}
