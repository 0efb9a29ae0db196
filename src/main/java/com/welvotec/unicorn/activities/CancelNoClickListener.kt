/*
 * Dialog button listener whose click runs no code, so the AlertDialog just closes.
 */
package com.welvotec.unicorn.activities

import android.content.DialogInterface

internal class CancelNoClickListener(private val owner: VideoRecorderActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {}
}
