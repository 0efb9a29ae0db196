/*
 * Logs a CloseButtonPressed event tagged with the registry's tracking name, then dismisses the
 * given CancelledUploadRegistry on every click.
 */
package com.welvotec.unicorn.dialogs

import android.view.View
import com.welvotec.unicorn.utils.Analytics

internal class CloseClickListener(private val dialog: CancelledUploadRegistry) : View.OnClickListener {
    override fun onClick(view: View?) {
        Analytics.instance.trackWithSource("CloseButtonPressed", CancelledUploadRegistry.trackingName())
        dialog.dismiss()
    }
}
