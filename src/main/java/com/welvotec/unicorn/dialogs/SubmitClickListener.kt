package com.welvotec.unicorn.dialogs

import android.view.View
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.dal.models.Organization
import com.welvotec.unicorn.views.TextInputContainer

internal class SubmitClickListener(private val dialog: AddGroupDialog, private val view: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        try{

            // Steps run in order. An exception from validation, lookup or group creation skips
            // dismiss, so the dialog stays open.
            view.findViewById<TextInputContainer>(ViewIds.group_name_input_container).validate(true)
            val organization = Organization.findById(dialog.organizationId)
            organization.createGroup(view.findViewById<TextInputContainer>(ViewIds.group_name_input_container).getStringValue())
            dialog.dismiss()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

}
