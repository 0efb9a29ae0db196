/*
 * Button listener that does nothing, so tapping the button only closes its alert.
 */
package com.welvotec.unicorn.dialogs

import android.content.DialogInterface

internal object NoOpClickListener3 : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface?, i: Int) {
    }

}
