/*
 * Logs the edit-title press under the activity's screen name, then opens the title dialog with
 * R.string.update as its positive button text.
 */
package com.welvotec.unicorn.activities

import android.view.View
import com.welvotec.unicorn.R

internal class EditTitleClickListener(private val activity: VideoRecorderActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.analytics.track("EditTitleButtonPressed", activity.screenName)
        activity.showEditTitleDialog(activity.resources.getString(R.string.update))
    }
}
