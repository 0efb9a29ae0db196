/*
 * Turns touch events from the swipe-down handler into camera screen actions. A completed swipe
 * closes the screen through the back-press path. A single tap moves and animates the focus
 * indicator, then asks the camera view to focus at that point. A double tap only records an
 * analytics event, and any other action falls through the when with no effect.
 */
package com.welvotec.unicorn.activities

import android.view.View
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.utils.AnimationUtils
import com.welvotec.unicorn.views.SwipeDownToCloseTouchHandler
import com.tape.camcorder.views.CameraGLView
import io.reactivex.functions.Consumer

class CameraTouchEventHandler(private val activity: CameraActivity):
        Consumer<SwipeDownToCloseTouchHandler.TouchEvent> {

    @Throws(Exception::class)
    override fun accept(touchEvent: SwipeDownToCloseTouchHandler.TouchEvent) {
        activity.logger.debug("touchEvent=$touchEvent")
        when (touchEvent.action) {
            SwipeDownToCloseTouchHandler.Action.SWIPED_DOWN_TO_CLOSE -> {
                activity.onBackPressed()
            }
            SwipeDownToCloseTouchHandler.Action.SINGLE_TAP -> {
                val focusIndicator = activity.findViewById<View>(ViewIds.focus_indicator)
                with(focusIndicator) {
                    // Subtracting half the size centers the indicator on the finger: with an
                    // 80-pixel-wide indicator and a tap at x=300, the left edge goes to 260.
                    x = touchEvent.x - (focusIndicator.width / 2F)
                    y = touchEvent.y - (focusIndicator.height / 2F)
                }
                AnimationUtils.animateTapToFocus(focusIndicator)
                activity.findViewById<CameraGLView>(ViewIds.camera_view).focusAt(touchEvent.x, touchEvent.y)
            }
            SwipeDownToCloseTouchHandler.Action.DOUBLE_TAP -> {
                activity.trackEvent("DoubleTappedOnCamera")
            }
        }
    }
}
