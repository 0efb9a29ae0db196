/*
 * Completion action for the export that the export listener starts. If the dialog is still
 * attached, it hides the progress bar and shows the success text and image in the listener's view.
 * If not, it shows the same message as a long toast centered on screen.
 */
package com.welvotec.unicorn.dialogs

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.AppRegistry
import io.reactivex.functions.Action

internal class ExportSuccessRunnable(private val clickListener: ExportClickListener) : Action {

    override fun run() {
        // A detached fragment cannot resolve strings through getString, so that case uses the
        // context held by AppRegistry.
        if (clickListener.dialog.isAdded) {
            with(clickListener.view) {
                findViewById<ProgressBar>(ViewIds.loading_indicator).visibility = View.INVISIBLE
                findViewById<TextView>(ViewIds.status_text).text = clickListener.dialog.getString(R.string.dialog_share_status_export_success)
                findViewById<ImageView>(ViewIds.status_image).visibility = View.VISIBLE
            }
        } else {
            with(AppRegistry.instance.getContext()) {
                Toast.makeText(this, getString(R.string.dialog_share_status_export_success), Toast.LENGTH_LONG).apply {
                    setGravity(Gravity.CENTER, 0, 0)
                    show()
                }
            }
        }
    }

}
