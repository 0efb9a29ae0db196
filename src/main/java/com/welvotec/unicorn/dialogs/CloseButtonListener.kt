/*
 * Dismisses the organization contacts sheet when its close button is clicked.
 */
package com.welvotec.unicorn.dialogs

import android.view.View

class CloseButtonListener(private val dialog: OrganizationContactsDialog): View.OnClickListener{

    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
