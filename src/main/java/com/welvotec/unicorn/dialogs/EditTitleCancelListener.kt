/*
 * Closes the edit-title dialog without saving anything, after recording an analytics event for the
 * cancel button with the dialog as source.
 */
package com.welvotec.unicorn.dialogs

import android.view.View
import com.welvotec.unicorn.utils.Analytics

class EditTitleCancelListener(private val dialog: EditThreadTitleDialog)
    : View.OnClickListener
{

    override fun onClick(view: View?)
    {
        // track button press
        Analytics.instance.trackWithSource(
            "CancelButtonPressed",
            "EditThreadTitleDialog")

        // close dialog
        dialog.dismiss()
    }
}
