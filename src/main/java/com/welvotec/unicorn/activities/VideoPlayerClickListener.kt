/*
 * On click, logs through the activity's analyticsLogger3, then asks its activityLauncher to open
 * the current post's id.
 */
package com.welvotec.unicorn.activities

import android.view.View
import com.welvotec.unicorn.viewmodels.VideoPlayerViewModel

internal class VideoPlayerClickListener internal constructor(private val activity: VideoPlayerActivity, private val viewModel: VideoPlayerViewModel.CurrentPostState) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.analyticsLogger3.log()
        activity.activityLauncher.open(activity, viewModel.post.id)
    }
}
