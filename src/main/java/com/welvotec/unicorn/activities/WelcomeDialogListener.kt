/*
 * Dialog handler that delegates to the welcome activity's handleDialogClick, ignoring which button
 * was pressed.
 */
package com.welvotec.unicorn.activities

import android.content.DialogInterface

internal class WelcomeDialogListener(private val activity: WelcomeActivity) : DialogInterface.OnClickListener {

  override fun onClick(dialog: DialogInterface?, which: Int) {
    activity.handleDialogClick()
  }
}
