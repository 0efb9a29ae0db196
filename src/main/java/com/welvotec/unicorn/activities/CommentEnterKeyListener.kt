/*
 * Key listener that treats the Enter key in the comment field as a tap on the comment button.
 */
package com.welvotec.unicorn.activities

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.welvotec.unicorn.R

internal class CommentEnterKeyListener(private val activity: CommentActivity)
    : View.OnKeyListener {

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {

        // Enter button activates the comment
        if (event?.action == KeyEvent.ACTION_DOWN
                && keyCode == KeyEvent.KEYCODE_ENTER) {

            // Only the ACTION_DOWN half of a press triggers, so one Enter press clicks once, not
            // twice.
            activity.findViewById<TextView>(R.id.comment_button).performClick()
        }

        // Returning false leaves the key unconsumed, so the view's default Enter handling still
        // runs.
        return false
    }
}
