/*
 * Submits the group code typed on the join screen: it shows the loading state, logs the tap,
 * validates the input and asks to join the group.
 */
package com.welvotec.unicorn.activities

import android.view.View
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.dal.models.Organization
import com.welvotec.unicorn.views.TextInputContainer

internal class JoinOrgSaveClickListener(val activity: JoinOrgActivity) : View.OnClickListener
{
    override fun onClick(v: View)
    {
        activity.setLoading(true)

        activity.analytics.trackWithSource("SaveButtonPressed", activity.metricsSource)

        // Any exception thrown by validation or by joinGroup is caught here, logged as a join
        // failure and reported to the user through showJoinFailure.
        try {
            activity.findViewById<TextInputContainer>(ViewIds.code_input_container).validate(true)

            // Reached only if validate did not throw, so the code is read after it has been
            // checked.
            Organization.joinGroup(activity.findViewById<TextInputContainer>(ViewIds.code_input_container).stringValue)
        } catch (e: Exception) {
            activity.analytics.trackWithSource("JoinOrgFailure", activity.metricsSource)
            e.printStackTrace()
            activity.showJoinFailure()
        }
    }
}
