/*
 * Logs a CloseButtonPressed event under the fragment's metrics source, then pops the activity's
 * fragment back stack to leave the preview.
 */
package com.welvotec.unicorn.fragments

import android.view.View

import com.welvotec.unicorn.utils.Analytics

internal class CloseButtonListener(private val fragment: VideoPreviewFragment): View.OnClickListener {

    override fun onClick(v: View?) {
        Analytics.instance.trackWithSource("CloseButtonPressed", fragment.METRICS_SOURCE)
        fragment.activity!!.supportFragmentManager.popBackStack()
    }

}
