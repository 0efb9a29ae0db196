/*
 * When run, passes the upload's id to the UploadManager singleton's schedule method.
 */
package com.welvotec.unicorn.adapters

import com.welvotec.unicorn.services.UploadManager
import com.welvotec.unicorn.viewmodels.UploadsItemViewModel

internal class CancelUploadServiceRunnable(private val upload: UploadsItemViewModel) : Runnable {
    override fun run() {
        UploadManager.getInstance().schedule(upload.id)
    }
}
