/*
 * OK button of the power-save dialog; retries the host's upload through its adapter.
 */
package com.welvotec.unicorn.adapters

import android.content.DialogInterface

internal class RetryUploadDialogClickListener(private val host: UploadItemClickListener) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        host.adapter.retry(host.upload)
    }
}
