/*
 * Feeds each touch both to a GestureDetector, which reports single and double taps, and to its own
 * swipe tracking, and publishes what they find as TouchEvents on one PublishSubject. The swipe
 * state in downY and swiping is reset on every ACTION_DOWN, so events must come in the usual down,
 * move, up order. A PublishSubject keeps no history, so subscribers see only events emitted after
 * they subscribe.
 */
package com.welvotec.unicorn.views

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.welvotec.unicorn.utils.Logger
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Turns the touches the screen passes in into taps and a swipe down that moves the view with the
 * finger and closes the screen once it is dragged past the threshold.
 */
class SwipeDownToCloseTouchHandler(private val v: View,
                                   private val logger: Logger,
                                   private val velocityThreshold: Int) {

    enum class Action {
        SINGLE_TAP, DOUBLE_TAP, SWIPED_DOWN_TO_CLOSE, SWIPING, SWIPE_CANCELLED, SINGLE_TAP_LEFT, SINGLE_TAP_RIGHT
    }

    data class TouchEvent(val action: Action, val x: Float, val y: Float)

    private val subject = PublishSubject.create<TouchEvent>()
    /**
     * Raw screen Y of the last ACTION_DOWN; raw coordinates are not affected by the translation
     * this class applies to the view while it is dragged.
     */
    private var downY = 0f
    private var swiping = false

    val touchEvent: Observable<TouchEvent>
        get() = subject

    companion object {
        fun create(v: View, logger: Logger, velocityThreshold: Int) =
                SwipeDownToCloseTouchHandler(v, logger, velocityThreshold)
    }

    private val gestureDetector = GestureDetector(v.context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            emit(Action.SINGLE_TAP, e)
            // Each confirmed single tap emits two events, a plain SINGLE_TAP and then a side one;
            // for example, on a 1080-px-wide view x = 600 is past 540 and gives SINGLE_TAP_RIGHT.
            emit(if (e.x < v.width / 2f) Action.SINGLE_TAP_LEFT else Action.SINGLE_TAP_RIGHT, e)
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            emit(Action.DOUBLE_TAP, e)
            return true
        }
    })

    private fun emit(action: Action, e: MotionEvent) {
        subject.onNext(TouchEvent(action, e.x, e.y))
    }

    fun onTouchEvent(event: MotionEvent?) {
        if (event == null) return
        gestureDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.rawY
                swiping = false
            }
            MotionEvent.ACTION_MOVE -> {
                val distance = event.rawY - downY
                // A swipe starts only once the finger has moved down more than a twentieth of the
                // view height, e.g. 96 px on a 1920-px view; upward moves give a negative distance
                // and never start one.
                if (!swiping && distance > v.height / 20f) {
                    swiping = true
                    emit(Action.SWIPING, event)
                }
                if (swiping) {
                    // Clamped at zero so dragging back above the starting point does not lift the
                    // view.
                    v.translationY = Math.max(0f, distance)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (swiping) {
                    swiping = false
                    val distance = event.rawY - downY
                    logger.debug("swipe distance=$distance threshold=$velocityThreshold")
                    // Closes only on a real ACTION_UP whose total drag is larger than
                    // velocityThreshold, compared here as a pixel distance; a cancel always snaps
                    // the view back and reports SWIPE_CANCELLED.
                    if (event.actionMasked == MotionEvent.ACTION_UP && distance > velocityThreshold) {
                        emit(Action.SWIPED_DOWN_TO_CLOSE, event)
                    } else {
                        v.translationY = 0f
                        emit(Action.SWIPE_CANCELLED, event)
                    }
                }
            }
        }
    }
}
