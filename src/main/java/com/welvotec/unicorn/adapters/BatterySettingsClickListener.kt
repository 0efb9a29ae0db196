/*
 * Dialog button handler that opens the system battery saver settings screen through the context of
 * the UploadItemClickListener that created it.
 */
package com.welvotec.unicorn.adapters

import android.content.DialogInterface
import android.content.Intent

internal class BatterySettingsClickListener(private val host: UploadItemClickListener) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val intent = Intent()
        intent.action = android.provider.Settings.ACTION_BATTERY_SAVER_SETTINGS
        host.context.startActivity(intent)
    }
}
