/*
 * A click listener that ignores every click, for buttons that only need to dismiss.
 */
package com.welvotec.unicorn.dialogs

import android.content.DialogInterface

object NoOpClickListener: DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) { /* no op */ }
}
