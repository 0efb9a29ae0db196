/*
 * Runnable that shows a long toast on the profile screen reporting that the upload succeeded.
 */
package com.welvotec.unicorn.activities

import android.widget.Toast
import com.welvotec.unicorn.R

internal class ShowUploadSuccessRunnable(private val activity: UpdateProfileActivity) : Runnable {
    override fun run() {
        Toast.makeText(activity, R.string.update_profile_upload_message_success, Toast.LENGTH_LONG).show()
    }
}
