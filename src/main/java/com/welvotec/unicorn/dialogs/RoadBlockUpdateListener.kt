package com.welvotec.unicorn.dialogs

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

/**
 * Opens the app's store page so the user can install the update.
 */
internal class RoadBlockUpdateListener(
        private val owner: RoadBlockDialog
) : DialogInterface.OnClickListener
{
    override fun onClick(dialog: DialogInterface?, which: Int)
    {
        // Does nothing once the dialog is no longer attached to an activity.
        val context = owner.activity ?: return
        // Uses the running app's own package name, so it follows the build's application id.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))
        context.startActivity(intent)
    }
}
