package com.welvotec.unicorn.activities

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.welvotec.unicorn.R

/**
 * Makes the keyboard send action behave like tapping the comment button.
 */
internal class CommentEditorActionListener(private val activity: CommentActivity)
    : TextView.OnEditorActionListener {
    /**
     * Every editor action is consumed, including ones that are not send.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {

        // Handle the send action by mimicking a click
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            activity.findViewById<TextView>(R.id.comment_button).performClick()
        }

        // Return true to consume regardless
        return true
    }
}
