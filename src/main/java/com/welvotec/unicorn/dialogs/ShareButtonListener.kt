/*
 * Handles taps on the share button. It logs the tap along with the model's readiness. When the
 * model is ready, it swaps the buttons for a loading indicator and fetches thread data, passing
 * the result to ShareLinkConsumer or the failure to ShareErrorConsumer. Otherwise it shows a
 * warning dialog. The view field is the dialog's root view, which both consumers reach back into.
 */
package com.welvotec.unicorn.dialogs

import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.utils.Schedulers

class ShareButtonListener(val dialog: ShareDialog, val view: View): View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.analytics.log("ShareButtonPressed", dialog.METRICS_SOURCE, mapOf("isReady" to dialog.model.isReady()))
        if (dialog.model.isReady()) {
            // Invisible buttons take no clicks, so another share or export can't start while this
            // fetch is running.
            this.view.findViewById<Button>(ViewIds.share_button).visibility = View.INVISIBLE
            this.view.findViewById<Button>(ViewIds.export_button).visibility = View.INVISIBLE
            this.view.findViewById<ProgressBar>(ViewIds.loading_indicator).visibility = View.VISIBLE
            this.view.findViewById<TextView>(ViewIds.status_text).visibility = View.INVISIBLE

            // Results are delivered on the main scheduler because both consumers change views.
            dialog.model.fetchThreadData()
                .observeOn(Schedulers.main)
                .subscribe(ShareLinkConsumer(this), ShareErrorConsumer(this))
        } else {
            val errorMessage = AlertDialog.Builder(dialog.context!!)
            errorMessage.setTitle(R.string.dialog_share_warning_title)
            errorMessage.setMessage(R.string.dialog_share_processing_message)
            errorMessage.setPositiveButton(R.string.dialog_ok, NoOpClickListener)
            errorMessage.show()
        }
    }
}
