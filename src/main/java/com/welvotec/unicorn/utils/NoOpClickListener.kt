package com.welvotec.unicorn.utils

import android.content.DialogInterface

/**
 * A no-op OnClickListener for dialogs and other UI elements.
 */
internal object NoOpClickListener : DialogInterface.OnClickListener {
  /**
   * Only dismisses the dialog through the default dialog behaviour.
   */
  override fun onClick(dialog: DialogInterface, which: Int) {
    // No Op
  }
}
