package com.welvotec.unicorn.activities

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings

/**
 * Opens the system battery saver settings from the power save dialog.
 */
internal class PowerSaveSettingsClickListener(private val activity: VideoRecorderActivity) : DialogInterface.OnClickListener {
    /**
     * Only opens the battery saver settings; nothing is sent from this button.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.startActivity(Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS))
    }
}
