package com.welvotec.unicorn.activities

import android.content.DialogInterface
import com.welvotec.unicorn.utils.OpenSettingsListener

/**
 * Opens this app's system settings, where a denied permission can be granted.
 */
internal class PermissionSettingsClickListener(private val activity: CreateOrgActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Forwards to OpenSettingsListener, so this dialog behaves like the others that use it.
        OpenSettingsListener.onClick(dialog, which)
    }
}
