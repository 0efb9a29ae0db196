/*
 * CreateOrgActivity dialog listener whose click does nothing, so the dialog only closes.
 */
package com.welvotec.unicorn.activities

import android.content.DialogInterface

internal class CreateOrgDismissClickListener(private val owner: CreateOrgActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {}
}
