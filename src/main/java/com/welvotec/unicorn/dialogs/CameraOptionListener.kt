/*
 * Handles the Camera choice of the photo upload dialog: logs it, builds an image-capture intent,
 * passes it to the dialog and then closes the dialog.
 */
package com.welvotec.unicorn.dialogs

import android.content.Intent
import android.provider.MediaStore
import android.view.View
import com.welvotec.unicorn.utils.Analytics
import com.welvotec.unicorn.utils.GenericFileProvider

class CameraOptionListener(private val dialog: PhotoUploadDialog) : View.OnClickListener {

    override fun onClick(view: View) {
        Analytics.instance.track("PhotoOptionSelected",
                mapOf("Source" to "PhotoUploadDialog", "Option" to "Camera"))
        val camera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        camera.putExtra("return-data", true)
        // The camera app writes the full-size photo to this URI rather than returning it in the
        // result.
        camera.putExtra(MediaStore.EXTRA_OUTPUT, GenericFileProvider.outputUri())
        dialog.select(camera, PhotoUploadDialog.PhotoSelectMethod.CAMERA)
        dialog.dismiss()
    }
}
