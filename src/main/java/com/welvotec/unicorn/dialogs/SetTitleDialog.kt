/*
 * Shows a dialog for editing a recorded content's title. The field is prefilled with the current
 * title and shows a hint built from the current user's first name and today's date. The content id
 * travels in the fragment arguments. onCreateDialog builds the view through configureView, which
 * wires the Enter-key filter, a 100-character validator and the cancel and confirm listeners. The
 * caller must set onSend before the confirm button is used, and may set positiveText to relabel
 * that button.
 */
package com.welvotec.unicorn.dialogs

import android.app.Dialog
import android.os.Bundle
import android.support.design.widget.TextInputEditText
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.WindowManager
import android.widget.Button
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.dal.models.RecordedContent
import com.welvotec.unicorn.dal.models.User
import com.welvotec.unicorn.utils.DateFormatter
import com.welvotec.unicorn.utils.Keyboard
import com.welvotec.unicorn.validators.MaxLengthValidator
import com.welvotec.unicorn.views.TextInputContainer
import java.util.Date
import kotlin.properties.Delegates

class SetTitleDialog : DialogFragment()
{
    companion object
    {
        fun newInstance(recordedContentId: String): SetTitleDialog
        {
            val dialog = SetTitleDialog()

            // Supply the recorded content id as an argument.
            val args = Bundle()
            args.putString("recorded_content_id", recordedContentId)
            dialog.arguments = args

            return dialog

        }
    }

    private val keyboard by lazy { Keyboard() }

    private val recordedContentId: String
        get() = arguments!!.get("recorded_content_id") as String
    /**
     * This must be assigned before the confirm listener runs, because reading the unset delegate
     * throws. It is not kept in the arguments, so a recreated dialog starts without it.
     */
    var onSend by Delegates.notNull<(title: String) -> Unit>()

    var positiveText: String? = null

    private fun configureView(): View
    {
        // The layout is inflated with a null parent because the AlertDialog supplies the window
        // around it.
        val dialogView = activity!!.layoutInflater.inflate(R.layout.dialog_edit_title, null)

        val toolbar = dialogView.findViewById<Toolbar>(ViewIds.unicorn_toolbar)
        toolbar.setTitle(R.string.tape_details_edit_thread_title)

        val threadTitleInput = dialogView.findViewById<TextInputEditText>(ViewIds.thread_title_input)
        threadTitleInput.setOnKeyListener(EnterKeyListener)

        val editText = dialogView.findViewById<TextInputContainer>(ViewIds.thread_title_input_container).editText
        editText?.hint = getString(R.string.default_title_format, User.currentUser?.firstName, DateFormatter.formatDateWithYear(Date()))

        dialogView.findViewById<TextInputContainer>(ViewIds.thread_title_input_container).validator =
                MaxLengthValidator(100, R.string.tape_details_edit_thread_error)

        // The content is looked up by the id from the arguments; when its title is null, the field
        // stays empty and only the hint shows.
        val recordedContent = RecordedContent.findById(recordedContentId)
        val title = recordedContent.title

        if (title != null)
        {
            dialogView.findViewById<TextInputContainer>(ViewIds.thread_title_input_container).editText?.setText(title)
            // This puts the cursor after the last character, so typing extends the title; for
            // example, a 12-character title leaves the cursor at index 12.
            dialogView.findViewById<TextInputContainer>(ViewIds.thread_title_input_container).editText?.setSelection(title.count())
        }

        dialogView.findViewById<Button>(ViewIds.negative_button).setOnClickListener(SetTitleCancelListener(this))
        // When positiveText is null, the confirm button falls back to the label "Send".
        dialogView.findViewById<Button>(ViewIds.positive_button).text = positiveText ?: "Send"
        dialogView.findViewById<Button>(ViewIds.positive_button).setOnClickListener(SetTitleConfirmListener(this, dialogView))

        return dialogView
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog
    {
        val builder = AlertDialog.Builder(activity!!, R.style.UnicornDialog)
        builder.setView(configureView())
        val dialog = builder.create()
        // The soft keyboard opens as the dialog appears, so the title can be typed straight away.
        dialog.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        // The Keyboard instance is created lazily on this first use and attached to the host
        // activity.
        keyboard.attach(activity!!)
    }
}
