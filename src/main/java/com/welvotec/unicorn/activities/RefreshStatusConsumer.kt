/*
 * Drives the comment screen's refresh icon from the view model's refresh status, spinning it while
 * a refresh runs and stopping it once that refresh completes.
 */
package com.welvotec.unicorn.activities

import android.widget.ImageView
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.viewmodels.CommentPageViewModel
import io.reactivex.functions.Consumer

internal class RefreshStatusConsumer(private val activity: CommentActivity) : Consumer<CommentPageViewModel.RefreshStatus> {
    override fun accept(refreshStatus: CommentPageViewModel.RefreshStatus?) {
        // A null status does nothing, and any status other than IN_PROGRESS or COMPLETE also
        // leaves the icon's current animation as it is.
        refreshStatus?.let {
            when (refreshStatus) {
                // The activity's shared rotate animation keeps running until a COMPLETE status
                // clears it.
                CommentPageViewModel.RefreshStatus.IN_PROGRESS -> activity.findViewById<ImageView>(ViewIds.refresh_button).startAnimation(activity.startRotateAnimation)
                CommentPageViewModel.RefreshStatus.COMPLETE -> activity.findViewById<ImageView>(ViewIds.refresh_button).clearAnimation()
                else -> {}
            }
        }
    }
}
