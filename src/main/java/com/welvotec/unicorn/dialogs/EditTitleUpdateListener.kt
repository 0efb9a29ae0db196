/*
 * Handles the update button. It records an analytics event, validates the title field, writes the
 * new title for the dialog's thread through the data source, then dismisses the dialog.
 */
package com.welvotec.unicorn.dialogs

import android.view.View
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.dal.models.Thread
import com.welvotec.unicorn.utils.Analytics
import com.welvotec.unicorn.views.TextInputContainer

class EditTitleUpdateListener
    (private val dialog: EditThreadTitleDialog,
     private val view: View)
    : View.OnClickListener
{

    override fun onClick(v: View?)
    {
        // track button press
        Analytics.instance.trackWithSource(
            "UpdateButtonPressed",
            "EditThreadTitleDialog")

        // An exception from validation or the update skips dismiss, so the dialog stays open with
        // the entered text and the error is only printed.
        try
        {
            // validate
            view
                .findViewById<TextInputContainer>(ViewIds.thread_title_input_container)
                .validate(true)

            // update thread title
            Thread.dataSource.updateTitle(
                dialog.threadId,
                view
                    .findViewById<TextInputContainer>(ViewIds.thread_title_input_container)
                    .stringValue)

            // close dialog
            dialog.dismiss()
        }
        catch (e: Exception)
        {
            e.printStackTrace()
        }
    }
}
