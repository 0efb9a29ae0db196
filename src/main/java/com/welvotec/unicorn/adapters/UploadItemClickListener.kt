/*
 * Row tap handler in the uploads list that retries a failed or cancelled upload, first showing a
 * warning dialog when the device is in power save mode.
 */
package com.welvotec.unicorn.adapters

import android.content.Context
import android.os.PowerManager
import android.support.v7.app.AlertDialog
import android.view.View
import com.welvotec.unicorn.R
import com.welvotec.unicorn.enums.UploadState
import com.welvotec.unicorn.viewmodels.UploadsItemViewModel

internal class UploadItemClickListener(val adapter: UploadsAdapter, 
                                      val upload: UploadsItemViewModel,
                                      val context: Context) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Uploads in any other state ignore the tap.
        if (upload.uploadState != UploadState.ERROR && upload.uploadState != UploadState.CANCELLED) {
            return
        }

        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        if (powerManager.isPowerSaveMode) {
            val alert = AlertDialog.Builder(context)
            alert.setTitle(R.string.power_save_title)
            alert.setMessage(R.string.power_save_message)
            alert.setNegativeButton(R.string.settings, BatterySettingsClickListener(this))
            alert.setPositiveButton(R.string.dialog_ok, RetryUploadDialogClickListener(this))
            // The dialog cannot be cancelled, so it closes only through Settings, which opens
            // battery saver settings without retrying, or OK, which retries.
            alert.setCancelable(false)
            alert.show()
        } else {
            adapter.retry(upload)
        }
    }
}
