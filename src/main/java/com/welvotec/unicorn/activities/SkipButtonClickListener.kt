/*
 * Skip handler that logs the press under the metrics source, then starts anonymous account
 * registration.
 */
package com.welvotec.unicorn.activities

import android.view.View

class SkipButtonClickListener(private val activity: LoginAndSignupActivity): View.OnClickListener {
    override fun onClick(view: View?) {
        activity.analytics.trackWithSource("SignupSkipButtonPress", activity.metricsSource)
        activity.registerAnonymousAccount()
    }
}
