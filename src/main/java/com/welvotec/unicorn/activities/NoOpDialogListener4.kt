/*
 * Dialog button listener with an empty body; its button only dismisses the dialog.
 */
package com.welvotec.unicorn.activities

import android.content.DialogInterface

object NoOpDialogListener4 : DialogInterface.OnClickListener {

  override fun onClick(dialog: DialogInterface?, which: Int) {}
}
