package com.welvotec.unicorn.activities

import android.content.DialogInterface

/**
 * Dismiss listener for the dialog shown when the user presses the save button without a profile photo
 */
internal object InvalidPhotoDismissListener : DialogInterface.OnClickListener {

    /**
     * Empty on purpose; the user stays on the screen to add a photo.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {

    }
}
