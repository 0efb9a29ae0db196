package com.welvotec.unicorn.dialogs

import android.view.View

/**
 * Closes the shareable link sheet without fetching a link.
 */
class CancelLinkClickListener(private val dialog: ShareLinkDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Dismissing is all it does.
        dialog.dismiss()
    }
}
