/*
 * A long press opens the debug options; returning true consumes the event, so no click follows.
 */
package com.welvotec.unicorn.activities

import android.view.View

class SignupLongClickListener(private val activity: LoginAndSignupActivity): View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {
        activity.activityLauncher.showDebugOptions(activity)
        return true
    }
}
