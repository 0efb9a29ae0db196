package com.welvotec.unicorn.fragments

import android.support.v4.widget.SwipeRefreshLayout

/**
 * Pull-to-refresh on the empty state of the inbox.
 */
class EmptyRefreshListener(private val fragment: InboxFragment) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        // Tracked before refreshing, under an event name distinct from the list's own listener.
        fragment.analytics.track("PullToRefreshEmpty", fragment.METRICS_SOURCE)
        fragment.refresh()
    }

}
