package com.welvotec.unicorn.utils

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.welvotec.unicorn.AppRegistry

/**
 * OnClickListener for opening the application settings.
 */
internal object OpenSettingsListener : DialogInterface.OnClickListener {
  /**
   * Opens the system details screen for this app so the user can grant permissions there.
   */
  override fun onClick(dialog: DialogInterface, which: Int) {
    val context = AppRegistry.instance.context
    val intent = Intent()
    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
    // The URI has the form "package:<packageName>", which the details settings screen needs to
    // know which app to show.
    val uri = Uri.fromParts("package", context.getPackageName(), null)
    intent.data = uri
    // An application context can start an activity only into a new task.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // The context comes from AppRegistry and not from the dialog.
    context.startActivity(intent)
  }
}
