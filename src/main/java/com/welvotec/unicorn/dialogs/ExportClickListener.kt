/*
 * Handles the share dialog's export button. When the model reports the current thread, it swaps
 * the share and export buttons for a progress bar and a status line, then starts the export.
 * Results arrive on the main scheduler and go to the success, error and completion handlers, each
 * of which holds this listener and reaches the dialog and view through it. In any other case it
 * shows a warning alert instead.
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

class ExportClickListener(val dialog: ShareDialog, val view: View) : View.OnClickListener {

    override fun onClick(view: View?) {
        dialog.analytics.track("ExportButtonPressed", dialog.METRICS_SOURCE, mapOf("isAuthor" to dialog.model.isCurrentThread()))

        if (dialog.model.isCurrentThread()) {
            with(this.view) {
                findViewById<Button>(ViewIds.share_button).visibility = View.INVISIBLE
                findViewById<Button>(ViewIds.export_button).visibility = View.INVISIBLE
                findViewById<ProgressBar>(ViewIds.loading_indicator).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.status_text).visibility = View.VISIBLE

                // The status starts at zero of the model's post count, for example "0 of 12".
                findViewById<TextView>(ViewIds.status_text).text = dialog.getString(R.string.dialog_share_exported_format, 0, dialog.model.getPostCount())
            }

            // The handlers change views, so observeOn must come before subscribe.
            dialog.model.export().observeOn(Schedulers.main).subscribe(ExportSuccessConsumer(this), ExportErrorConsumer(this), ExportSuccessRunnable(this))
        } else AlertDialog.Builder(dialog.context!!).apply {
            setTitle(R.string.dialog_share_warning_title)
            setMessage(R.string.dialog_share_warning_message)
            setPositiveButton(R.string.dialog_ok, NoOpClickListener3)
            show()
        }
    }

}
