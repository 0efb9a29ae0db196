/*
 * Logs a play-button press with the adapter's metrics source, then asks the adapter's activity
 * launcher to start the video screen for the adapter's thread id.
 */
package com.welvotec.unicorn.adapters

import android.content.Context
import android.view.View
import com.welvotec.unicorn.utils.Analytics

internal class PlayClickListener(val adapter: TapeDetailsRecyclerAdapter, private val context: Context
) : View.OnClickListener {
    override fun onClick(v: View?) {
        Analytics.instance.trackWithSource("PlayButtonPressed",
                adapter.METRICS_SOURCE)
        adapter.activityLauncher.startVideoActivity(context,
                adapter.thread.id)
    }
}
