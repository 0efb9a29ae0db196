package com.welvotec.unicorn.activities

import android.content.DialogInterface

/**
 * Leaves the recorder, dropping the recording, once the user confirms.
 */
internal class CancelYesClickListener(private val activity: VideoRecorderActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Calls the default back handling, which finishes the screen.
        activity.callSuperBackPressed()
    }
}
