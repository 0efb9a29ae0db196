/*
 * Logs the pull as PullToRefresh, unlike the empty-state listener's PullToRefreshEmpty, then asks
 * the fragment to refresh.
 */
package com.welvotec.unicorn.fragments

import android.support.v4.widget.SwipeRefreshLayout

/**
 * Pull-to-refresh on the inbox list.
 */
class NonEmptyRefreshListener(private val fragment: InboxFragment) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        fragment.analytics.track("PullToRefresh", fragment.METRICS_SOURCE)
        fragment.refresh()
    }

}
