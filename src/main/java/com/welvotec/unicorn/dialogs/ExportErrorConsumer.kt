package com.welvotec.unicorn.dialogs

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.welvotec.unicorn.AppRegistry
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import io.reactivex.functions.Consumer

class ExportErrorConsumer(private val exportListener: ExportClickListener): Consumer<Throwable> {
    override fun accept(error: Throwable) {
        // Logged whether or not the dialog is still visible.
        exportListener.dialog.logger.error("error exporting videos: ${error.localizedMessage}")

        // We got an error, but the user might have moved away from this dialog & onto something else.
        // If so, let's make sure they still at least get some feedback.
        if(exportListener.dialog.isAdded) {
            exportListener.view.findViewById<ProgressBar>(ViewIds.loading_indicator).visibility = View.INVISIBLE
            // On error, show the failure icon ...
            with(exportListener.view.findViewById<ImageView>(ViewIds.status_image)) {
                visibility = View.VISIBLE
                setImageResource(R.drawable.ic_failure)
            }
            // ... and an error message
            with(exportListener.view.findViewById<TextView>(ViewIds.status_text)) {
                text = exportListener.dialog.getString(R.string.dialog_share_status_export_failure)
            }
        } else {
            // Show a Toast instead
            val context = AppRegistry.instance.context
            val toast = Toast.makeText(context, context.getString(R.string.dialog_share_status_export_failure), Toast.LENGTH_LONG)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
    }
}
