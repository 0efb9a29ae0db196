/*
 * Swallows every touch event by returning true, so touches never reach the views beneath; it holds
 * no state, so one INSTANCE is shared.
 */
package com.welvotec.unicorn.dialogs

import android.view.MotionEvent
import android.view.View

class ConsumeTouchListener : View.OnTouchListener
{

    override fun onTouch(v: View?, event: MotionEvent?): Boolean
            = true


    companion object
    {
        val INSTANCE = ConsumeTouchListener()
    }
}
