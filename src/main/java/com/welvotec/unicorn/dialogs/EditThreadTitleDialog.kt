/*
 * Shows an alert dialog for renaming a thread. It loads the thread's current title into a
 * validated text field, raises the keyboard, and wires the cancel and update buttons to listeners
 * that hold this fragment and read its threadId. newInstance sets the id and also keeps it in the
 * arguments bundle. onCreateDialog reads it back, so the dialog still knows its thread after the
 * fragment is recreated.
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
import com.welvotec.unicorn.dal.models.Thread
import com.welvotec.unicorn.validators.MaxLengthValidator
import com.welvotec.unicorn.views.TextInputContainer

class EditThreadTitleDialog : DialogFragment()
{
    lateinit var threadId: String

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog
    {
        // Restores the id from the arguments; if the key is absent, the value newInstance already
        // assigned is kept.
        arguments?.getString("threadId")?.let { id -> threadId = id }
        val builder = AlertDialog.Builder(activity!!, R.style.UnicornDialog)
        builder.setView(configureView())
        val dialog = builder.create()
        // Asks for the soft keyboard to be shown as soon as the dialog window appears.
        dialog.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        return dialog
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
    }

    private fun configureView(): View
    {
        val view = activity!!.layoutInflater.inflate(R.layout.dialog_edit_title, null)
        // set title
        val toolbar = view.findViewById<Toolbar>(ViewIds.unicorn_toolbar)
        toolbar.title = getString(R.string.tape_details_edit_thread_title)

        // set enter key listener
        view
            .findViewById<TextInputEditText>(ViewIds.thread_title_input)
            .setOnKeyListener(TitleEnterKeyListener.INSTANCE)

        // fill in the current title and put the cursor at its end
        val title = Thread.findById(threadId).title
        view
            .findViewById<TextInputContainer>(ViewIds.thread_title_input_container)
            .editText
            ?.setText(title)
        // The selection index must lie within the text, so it is set after setText; a title of
        // length 12 puts the cursor at position 12, after the last character.
        view
            .findViewById<TextInputContainer>(ViewIds.thread_title_input_container)
            .editText
            ?.setSelection(title.length)

        // set input validator
        view
            .findViewById<TextInputContainer>(ViewIds.thread_title_input_container)
            .setValidator(MaxLengthValidator(100, R.string.tape_details_edit_thread_error))

        // set button listeners
        view
            .findViewById<Button>(ViewIds.negative_button)
            .setOnClickListener(EditTitleCancelListener(this))
        // The update listener gets the inflated view so it can validate and read the field when
        // clicked.
        view
            .findViewById<Button>(ViewIds.positive_button)
            .setOnClickListener(EditTitleUpdateListener(this, view))

        return view
    }

    companion object
    {
        fun newInstance(threadId: String): EditThreadTitleDialog
        {
            val dialog = EditThreadTitleDialog()
            dialog.threadId = threadId
            val args = Bundle()
            args.putString("threadId", threadId)
            dialog.arguments = args
            return dialog
        }
    }
}
