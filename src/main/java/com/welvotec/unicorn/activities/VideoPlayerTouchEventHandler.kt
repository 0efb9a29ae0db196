/*
 * Turns swipe and tap events into video player actions. Starting a swipe pauses playback, a
 * cancelled swipe resumes it and a completed swipe closes the screen. Taps on the left or right
 * side step to the previous or next item and log which side was tapped. Any other action, such as
 * a plain single tap, falls through with no effect.
 */
package com.welvotec.unicorn.activities

import com.welvotec.unicorn.views.SwipeDownToCloseTouchHandler
import io.reactivex.functions.Consumer

class VideoPlayerTouchEventHandler(val activity: VideoPlayerActivity):
        Consumer<SwipeDownToCloseTouchHandler.TouchEvent>
{
    override fun accept(touchEvent: SwipeDownToCloseTouchHandler.TouchEvent) {
        activity.logger.debug("touchEvent=$touchEvent")
        when (touchEvent.action) {
            SwipeDownToCloseTouchHandler.Action.SWIPING -> {
                activity.pauseVideo()
            }
            SwipeDownToCloseTouchHandler.Action.SWIPED_DOWN_TO_CLOSE -> {
                activity.onBackPressed()
            }
            SwipeDownToCloseTouchHandler.Action.SWIPE_CANCELLED -> {
                activity.playVideo()
            }
            SwipeDownToCloseTouchHandler.Action.SINGLE_TAP_LEFT -> {
                activity.viewModel.moveToPrevious()
                activity.analyticsLogger.logLeftTap()
            }
            SwipeDownToCloseTouchHandler.Action.SINGLE_TAP_RIGHT -> {
                activity.viewModel.moveToNext()
                activity.analyticsLogger.logRightTap()
            }
        }
    }
}
