/*
 * Opens the cancelled-uploads dialog from the inbox pill and logs the click. It makes the main
 * activity the dialog's listener and sets uploadDialogShowing so the activity knows the dialog is
 * open.
 */
package com.welvotec.unicorn.activities

import android.view.View
import com.welvotec.unicorn.dialogs.CancelledUploadRegistry

class UploadsPillClickListener(private val mainActivity: MainActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        mainActivity.analytics.trackWithSource("UploadsPillClick", "Inbox")

        val dialog = CancelledUploadRegistry.CancelledUploads.newInstance()
        dialog.setListener(mainActivity)
        dialog.show(mainActivity.supportFragmentManager, "UPLOADS_DIALOG")

        mainActivity.uploadDialogShowing = true
    }

}
