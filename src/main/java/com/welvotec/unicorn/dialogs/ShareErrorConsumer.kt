/*
 * Handles a failed share-link fetch by turning the loading state into a failure state: it hides
 * the spinner, then shows the failure icon and a failure message.
 */
package com.welvotec.unicorn.dialogs

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import io.reactivex.functions.Consumer

class ShareErrorConsumer(private val listener: ShareButtonListener): Consumer<Throwable> {
    override fun accept(error: Throwable?) {
        with(listener.view) {
            findViewById<ProgressBar>(ViewIds.loading_indicator).visibility = View.INVISIBLE
            // On error, show the failure icon ...
            with(findViewById<ImageView>(ViewIds.status_image)) {
                visibility = View.VISIBLE
                setImageResource(R.drawable.ic_failure)
            }
            // ... and an error message
            with(findViewById<TextView>(ViewIds.status_text)) {
                // This must be made visible again because ShareButtonListener hid the status text
                // when the fetch started.
                visibility = View.VISIBLE
                text = listener.dialog.getString(R.string.dialog_share_status_share_link_failure)
            }
        }
    }

}
