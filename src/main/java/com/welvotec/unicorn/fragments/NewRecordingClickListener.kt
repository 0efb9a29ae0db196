package com.welvotec.unicorn.fragments

import android.os.Bundle
import android.view.View
import com.welvotec.unicorn.utils.CameraUtils

/**
 * ClickListener responsible for starting a new video recording when the user taps on the new
 * video recording button.
 *
 * Maintains a reference to a fragment in order to retrieve references to variables.
 */
class NewRecordingClickListener(private val fragment: InboxFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.analytics.trackWithSource("NewRecordingButtonPressed", fragment.METRICS_SOURCE)
        val bundle = Bundle()
        // The inbox id goes to the recorder under "inbox_id" so the recording is linked to this
        // inbox.
        bundle.putString("inbox_id", fragment.viewModel.inbox.id)
        // activity!! throws if the tap arrives while the fragment is detached.
        CameraUtils.startVideoRecording(fragment.activity!!, bundle, false)
    }

}
