/*
 * Bottom-sheet dialog fragment that warns about sharing a thread and, on request, fetches a public
 * link for it and opens the system share chooser. newInstance stores the thread id both in a field
 * and in the arguments bundle. The link button goes through a loading listener that holds this
 * fragment and its view. fetchShareableLink fetches the link, tracks success or failure, and
 * dismisses the fragment after sharing or after the error alert is confirmed.
 */
package com.welvotec.unicorn.dialogs

import android.app.Dialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.network.Network
import com.welvotec.unicorn.utils.Analytics
import com.welvotec.unicorn.utils.realmAsync
import kotlin.properties.Delegates

class ShareLinkDialog : DialogFragment() {
    private val metricsSource = "ShareableLinkDialog"

    companion object {
        fun newInstance(threadId: String) : ShareLinkDialog {
            val fragment = ShareLinkDialog()
            fragment.threadId = threadId
            val args = Bundle()
            args.putString("threadId", threadId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Reading this before it is set throws IllegalStateException. It is set in newInstance and
     * again in onCreateDialog.
     */
    private var threadId: String by Delegates.notNull()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Restores the id from the arguments, which survive fragment recreation while the plain
        // field does not.
        arguments?.getString("threadId")?.let { id -> threadId = id }
        val dialog = BottomSheetDialog(activity!!)
        dialog.setContentView(configureView())

        return dialog
    }

    private fun configureView(): View = activity!!.layoutInflater.inflate(R.layout.dialog_shareable_link, null).apply {
        findViewById<Button>(ViewIds.shareable_link_button).setOnClickListener(ShowLoadingClickListener(this@ShareLinkDialog, this))
        findViewById<Button>(ViewIds.cancel_button).setOnClickListener(CancelLinkClickListener(this@ShareLinkDialog))

        val boldText = this@ShareLinkDialog.resources.getString(R.string.shareable_link_dialog_bold_text)
        val warningText = this@ShareLinkDialog.resources.getString(R.string.shareable_link_dialog_warning_text)
        val spannableString = SpannableStringBuilder(warningText)
        // The bold string must occur inside the warning text, because its first match sets the
        // span. For example, a match at index 10 with length 4 makes characters 10 through 13
        // bold.
        val startBold = warningText.indexOf(boldText)
        spannableString.setSpan(StyleSpan(Typeface.BOLD), startBold, startBold + boldText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(ViewIds.shareable_link_warning_text).text = spannableString
    }

    fun fetchShareableLink() {
        realmAsync {
            // Failures from this request go to the onError block below.
            val shareableLink = await { Network.createThread(threadId).getShareableLink() }
            Analytics.instance.track("GetShareableLinkSuccess", metricsSource)
            startActivity(Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, String.format(resources.getString(R.string.shareable_link_sheet_message, shareableLink.publicUrl)))
                type = "text/plain"
            }.run {
                // Wraps the send intent in a chooser titled from resources.
                Intent.createChooser(this, resources.getString(R.string.shareable_link_sheet_title))
            })
            // Closes the bottom sheet once the chooser has been launched.
            dismiss()
        }.onError {
            Analytics.instance.track("GetShareableLinkFail", metricsSource)
            AlertDialog.Builder(context!!).apply {
                setTitle(R.string.unicorn_dialog_error_title)
                setMessage(R.string.shareable_link_dialog_error_text)
                setPositiveButton(R.string.dialog_ok) { _, _ -> dismiss() }
                // Not cancelable, so the OK button is the only way out, and it also dismisses this
                // fragment.
                setCancelable(false)
                show()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
