package com.welvotec.unicorn.activities

import android.content.DialogInterface

/**
 * Sends the recording although power save mode is on.
 */
internal class PowerSaveContinueClickListener(private val activity: VideoRecorderActivity) : DialogInterface.OnClickListener {
    /**
     * Any button wired to this sends; the dialog and button index are ignored.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.send()
    }
}
