/*
 * Signup button handler for any BaseActivity. It logs the press under the activity's metrics
 * source, then launches signup.
 */
package com.welvotec.unicorn.activities

import android.view.View

class SignupButtonClickListener(private val activity: BaseActivity): View.OnClickListener {
    override fun onClick(view: View?) {
        activity.analytics.trackWithSource("SignupButtonPress", activity.metricsSource)
        activity.activityLauncher.launchSignUp(activity)
    }
}
