/*
 * Reply button handler that only asks the activity to play again.
 */
package com.welvotec.unicorn.activities

import android.view.View

class ReplyButtonClickListener(private val replyActivity: ReplyActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        replyActivity.playAgain()
    }
}
