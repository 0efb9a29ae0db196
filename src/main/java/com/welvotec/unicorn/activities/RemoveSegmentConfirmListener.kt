/*
 * Confirm button of the remove-segment dialog that logs the segment, removes it and then closes
 * one fragment if any is open.
 */
package com.welvotec.unicorn.activities

import android.content.DialogInterface

internal class RemoveSegmentConfirmListener(private val activity: VideoRecorderActivity, private val screenName: String, private val segmentIndex: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The count is taken before removal, so confirming index 1 of 3 segments logs "2 / 3".
        activity.analytics.trackWithSource("RemoveSegmentConfirmed", screenName, mapOf(
                Pair("VideoSegment", String.format("%d / %d", segmentIndex + 1, activity.thumbnailAdapter.segments.size))
        ))
        activity.removeSegment(segmentIndex)

        // popBackStack runs only when an entry exists.
        if (activity.supportFragmentManager.backStackEntryCount > 0) {
            activity.supportFragmentManager.popBackStack()
        }
    }
}
