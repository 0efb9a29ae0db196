/*
 * Dismisses the AddGroupDialog it was built for on every click.
 */
package com.welvotec.unicorn.dialogs

import android.view.View

internal class CancelClickListener2(private val dialog: AddGroupDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
