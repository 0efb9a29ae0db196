/*
 * Handles the inbox invite button: it records an analytics event with Inbox as source, then opens
 * the system share chooser with a plain-text invitation taken from string resources.
 */
package com.welvotec.unicorn.activities

import android.content.Intent
import android.view.View
import com.welvotec.unicorn.R

class InviteButtonClickListener(private val mainActivity: MainActivity) : View.OnClickListener {

    override fun onClick(view: View) {

        mainActivity.analytics.trackWithSource("InviteButtonClick", "Inbox")

        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(Intent.EXTRA_TEXT, mainActivity.resources.getString(R.string.main_activity_invite_text))
        sendIntent.type = "text/plain"
        val chooser = Intent.createChooser(sendIntent, mainActivity.resources.getString(R.string.main_activity_invite_chooser_title))
        // The request code 420 is what MainActivity's onActivityResult receives when the chooser
        // returns.
        mainActivity.startActivityForResult(chooser, 420)

    }

}
