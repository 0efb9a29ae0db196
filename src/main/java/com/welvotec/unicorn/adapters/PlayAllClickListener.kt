/*
 * Handles a tap on the play-all tile by logging an analytics event with the current segment count,
 * then asking the adapter's handler to play everything.
 */
package com.welvotec.unicorn.adapters

import android.view.View
import com.welvotec.unicorn.utils.Analytics

class PlayAllClickListener(private val adapter: PreviewThumbnailRecyclerAdapter) : View.OnClickListener {
    override fun onClick(v: View?) {
        Analytics.instance.trackWithSource("PlayAllPressed", "VideoRecorderActivity", mapOf(Pair("PlaylistSize", adapter.segments.size)))
        adapter.segmentHandler.onPlayAllPressed()
    }
}
