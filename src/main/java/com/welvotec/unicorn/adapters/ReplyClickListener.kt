/*
 * Records the reply press, then starts video recording with a bundle holding the row's thread id
 * and inbox item id. The view's context must be an Activity; any other context throws at the cast.
 */
package com.welvotec.unicorn.adapters

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.welvotec.unicorn.dal.models.InboxItem
import com.welvotec.unicorn.utils.Analytics
import com.welvotec.unicorn.utils.CameraUtils

/**
 * Starts recording a reply to the row's thread.
 */
internal class ReplyClickListener(private val adapter: InboxRecyclerViewAdapter,
                                  private val item: InboxItem) : View.OnClickListener {
    override fun onClick(v: View?) {
        Analytics.instance.track("ReplyButtonPressed", adapter.METRICS_SOURCE)
        val bundle = Bundle()
        bundle.putString("thread_id", item.threadId)
        bundle.putString("inbox_item_id", item.id)
        // The bundle carries both ids, so the recording knows which thread and inbox item it
        // replies to.
        CameraUtils.startVideoRecording(v!!.context as Activity, bundle, false)
    }
}
