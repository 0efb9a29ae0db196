/*
 * A dialog button listener that ignores the click entirely.
 */
package com.welvotec.unicorn.activities

import android.content.DialogInterface

object NoOpDialogClickListener2 : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, i: Int) {}

}
