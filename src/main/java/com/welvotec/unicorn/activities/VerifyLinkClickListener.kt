/*
 * Forwards a click on the verify link to the activity's activityLauncher, passing the activity
 * itself.
 */
package com.welvotec.unicorn.activities

import android.view.View

class VerifyLinkClickListener(private val verifyLinkActivity: VerifyLinkActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        verifyLinkActivity.activityLauncher.launch(verifyLinkActivity)
    }

}
