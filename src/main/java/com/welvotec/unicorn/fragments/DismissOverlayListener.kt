/*
 * Handles taps on the dismiss overlay just like the close button: it logs DismissOverlayTap, then
 * pops the activity's fragment back stack.
 */
package com.welvotec.unicorn.fragments

import android.view.View

import com.welvotec.unicorn.utils.Analytics

internal class DismissOverlayListener(private val fragment: VideoPreviewFragment): View.OnClickListener {

    override fun onClick(v: View?) {
        Analytics.instance.trackWithSource("DismissOverlayTap", fragment.METRICS_SOURCE)
        fragment.activity!!.supportFragmentManager.popBackStack()
    }

}
