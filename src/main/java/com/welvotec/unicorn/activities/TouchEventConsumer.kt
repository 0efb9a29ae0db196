/*
 * Applies touch gestures from the swipe-down handler to the recorder screen. A single tap centres
 * the focus indicator on the touch point, animates it and focuses the camera there. A double tap
 * is only tracked, and a swipe down runs the back action. Each event is logged first, and any
 * other action is ignored.
 */
package com.welvotec.unicorn.activities

import android.view.View
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.utils.AnimationUtils
import com.welvotec.unicorn.views.SwipeDownToCloseTouchHandler
import com.tape.camcorder.views.CameraGLView
import io.reactivex.functions.Consumer

/**
 * TouchEvent consumer function
 */
internal class TouchEventConsumer(private val activity: VideoRecorderActivity) : Consumer<SwipeDownToCloseTouchHandler.TouchEvent> {

    /**
     * Accepts a TouchEvent
     */
    override fun accept(event: SwipeDownToCloseTouchHandler.TouchEvent) {

        activity.logger.log("touchEvent=$event")
        when (event.action) {
            SwipeDownToCloseTouchHandler.Action.SINGLE_TAP -> {
                // Subtracting half the indicator's width centres it on the tap; e.g. a 100 px wide
                // indicator tapped at x=300 is placed at x=250.
                activity.findViewById<View>(ViewIds.focus_indicator).x = event.x - activity.findViewById<View>(ViewIds.focus_indicator).width / 2f
                activity.findViewById<View>(ViewIds.focus_indicator).y = event.y - activity.findViewById<View>(ViewIds.focus_indicator).height / 2f
                AnimationUtils.animateTapToFocus(activity.findViewById(ViewIds.focus_indicator))
                activity.findViewById<CameraGLView>(ViewIds.camera_view).focus(event.x, event.y)
            }
            SwipeDownToCloseTouchHandler.Action.DOUBLE_TAP -> activity.trackEvent("DoubleTappedOnCamera")
            SwipeDownToCloseTouchHandler.Action.SWIPED_DOWN_TO_CLOSE -> {
                activity.onBackPressed()
            }
            else -> { /** nothing **/
            }
        }
    }
}
