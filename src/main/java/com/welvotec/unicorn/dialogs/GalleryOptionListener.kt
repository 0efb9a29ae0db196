/*
 * Handles the Gallery choice of the photo upload dialog: logs it, builds a pick intent over
 * external images, passes it to the dialog with the GALLERY method and closes the dialog.
 */
package com.welvotec.unicorn.dialogs

import android.content.Intent
import android.provider.MediaStore
import android.view.View
import com.welvotec.unicorn.utils.Analytics

class GalleryOptionListener(private val dialog: PhotoUploadDialog) : View.OnClickListener {

    override fun onClick(view: View) {
        Analytics.instance.track("PhotoOptionSelected",
                mapOf("Source" to "PhotoUploadDialog", "Option" to "Gallery"))
        val gallery = Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        gallery.type = "image/*"
        // Asks the picker to offer only images already on the device.
        gallery.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
        dialog.select(gallery, PhotoUploadDialog.PhotoSelectMethod.GALLERY)
        dialog.dismiss()
    }
}
