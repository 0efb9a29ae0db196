/*
 * Logs a remove-segment press with the segment's one-based position, then announces it on the
 * default EventBus.
 */
package com.welvotec.unicorn.fragments

import android.view.View
import com.welvotec.unicorn.events.SourceEvent
import com.welvotec.unicorn.utils.Analytics
import org.greenrobot.eventbus.EventBus

internal class RemoveSegmentClickListener(private val fragment: VideoPreviewFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        Analytics.instance.trackWithSource("RemoveSegmentPressed", fragment.METRICS_SOURCE, mapOf(
            "VideoSegment" to "(${fragment.position + 1} / ${fragment.size})"
        ))
        // The event carries the zero-based position, and subscribers carry out the removal.
        EventBus.getDefault().post(SourceEvent(fragment.position, fragment.METRICS_SOURCE))
    }
}
