/*
 * Confirm-button handler for SetTitleDialog. It logs the press and validates the title field
 * inside the given dialog view. It then passes the field's text to the dialog's onSend callback
 * and dismisses the dialog.
 */
package com.welvotec.unicorn.dialogs

import android.view.View
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.utils.Analytics
import com.welvotec.unicorn.views.TextInputContainer

internal class SetTitleConfirmListener(
        private val owner: SetTitleDialog,
        private val view: View
) : View.OnClickListener
{
    override fun onClick(v: View?)
    {
        Analytics.instance.trackWithSource("SetButtonPressed", "SetTitleDialog")

        try
        {
            // If validate, onSend or dismiss throws, the exception is only printed and the later
            // steps are skipped, so the dialog stays open.
            view.findViewById<TextInputContainer>(ViewIds.thread_title_input_container).validate(true)
            owner.onSend(view.findViewById<TextInputContainer>(ViewIds.thread_title_input_container).stringValue)
            owner.dismiss()
        }
        catch (error: Exception)
        {
            error.printStackTrace()
        }
    }
}
