package com.welvotec.unicorn.fragments

import android.view.View
import kotlinx.android.synthetic.main.fragment_inbox.*

/**
 * ClickListener responsible for refreshing the fragment's data when the user taps on the new posts
 * pill. Maintains a reference to a fragment so it can retrieve references to various elements
 * within.
 */
class NewPostsPillClickListener(private val fragment: InboxFragment): View.OnClickListener {

    override fun onClick(view: View) {
        fragment.analytics.trackWithSource("NewPostsPillPressed", fragment.METRICS_SOURCE)
        // The pill is hidden once the refresh is requested, and stays hidden until something else
        // shows it.
        fragment.refresh()
        fragment.new_posts_button?.visibility = View.GONE
    }

}
