/*
 * Shows a dialog for naming a new group in an organization. newInstance puts the organization id
 * both in a field and in the arguments bundle. onCreateDialog reads the id back and wraps the
 * inflated layout in an AlertDialog. The cancel button dismisses the dialog; the submit button
 * goes to SubmitClickListener, which reads organizationId and the name field.
 */
package com.welvotec.unicorn.dialogs

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.Button
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.validators.EmptyStringResourceValidator
import com.welvotec.unicorn.views.TextInputContainer

class AddGroupDialog : DialogFragment() {
    lateinit var organizationId:String

    private fun configureView(): View {
        val inflater = activity!!.layoutInflater
        val view = inflater.inflate(R.layout.dialog_add_group, null)
        view.findViewById<Toolbar>(ViewIds.unicorn_toolbar).apply {
            title = getString(R.string.add_group_title)
        }

        view.findViewById<TextInputContainer>(ViewIds.group_name_input_container).apply {
            // Submitting validates this field with the empty-string check before it creates the
            // group.
            setValidator(EmptyStringResourceValidator(R.string.add_group_error))
        }
        view.findViewById<Button>(ViewIds.negative_button).apply {
            setOnClickListener(CancelClickListener2(this@AddGroupDialog))
        }
        view.findViewById<Button>(ViewIds.positive_button).apply {
            setOnClickListener(SubmitClickListener(this@AddGroupDialog, view))
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Reading the id from the arguments restores the field when the framework re-creates the
        // fragment through its no-argument constructor; without the key, organizationId stays
        // unset and reading it throws.
        arguments?.getString("organizationId")?.let { id -> organizationId = id }
        val builder = AlertDialog.Builder(activity!!, R.style.UnicornDialog)
        builder.setView(configureView())
        return builder.create()
    }

    companion object {
        fun newInstance(organizationId:String): AddGroupDialog {
            val dialog = AddGroupDialog()
            dialog.organizationId = organizationId
            val args = Bundle()
            args.putString("organizationId", organizationId)
            dialog.arguments = args
            return dialog
        }
    }
}
