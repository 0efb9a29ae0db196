/*
 * Records a cancel metric for the share dialog, then dismisses the dialog.
 */
package com.welvotec.unicorn.dialogs

import android.view.View

internal class CancelClickListener(private val dialog: ShareDialog) : View.OnClickListener {

    override fun onClick(view: View) {
        dialog.analytics.track("CancelButtonPressed", dialog.METRICS_SOURCE)
        dialog.dismiss()
    }

}
