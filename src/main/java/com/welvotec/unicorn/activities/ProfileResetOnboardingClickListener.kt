/*
 * Profile-screen click handler that logs an analytics event, resets the stored seen flags of
 * instruction sets in the default shared preferences, then confirms with a long toast.
 */
package com.welvotec.unicorn.activities

import android.preference.PreferenceManager
import android.view.View
import android.widget.Toast
import com.welvotec.unicorn.R
import com.welvotec.unicorn.enums.InstructionSet

internal class ProfileResetOnboardingClickListener(
        val activity: ProfileActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.analytics.trackEvent("InstructionsLinkPressed", activity.screenName)
        // Mark every instruction set except the welcome one as unseen so its onboarding shows again
        val editor = PreferenceManager.getDefaultSharedPreferences(activity).edit()
        for (set in InstructionSet.values()) {
            if (set != InstructionSet.WELCOME) {
                // The key comes from the enum constant's name, so renaming a constant changes
                // which stored flag gets reset.
                editor.putBoolean("instruction_seen_" + set.name, false)
            }
        }
        // apply() commits asynchronously without reporting failure, so the toast can appear before
        // the flags reach disk.
        editor.apply()

        Toast.makeText(activity, R.string.profile_reset_onboarding_alert, Toast.LENGTH_LONG).show()
    }

}
