package com.welvotec.unicorn.activities

import android.view.View
import com.welvotec.unicorn.dialogs.PostStatsDialog

/**
 * Opens the stats of the current post: who saw and liked it.
 */
internal class VideoPlayerPostStatsClickListener(private val activity: VideoPlayerActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Playback is paused first so the video does not keep running behind the dialog.
        activity.pauseVideo()
        PostStatsDialog.create(activity.viewModel).show(activity.supportFragmentManager, "POST_STATS")
    }
}
