/*
 * Logs the edit-title tap, then opens the camera screen's title dialog, passing it the localized
 * update text.
 */
package com.welvotec.unicorn.activities

import android.view.View
import com.welvotec.unicorn.R

internal class EditTitleClickListener2(val activity: CameraActivity) : View.OnClickListener
{
    override fun onClick(v: View)
    {
        activity.analytics.trackWithSource("EditTitleButtonPressed", activity.screenName)
        activity.showEditTitleDialog(activity.resources.getString(R.string.update))
    }
}
