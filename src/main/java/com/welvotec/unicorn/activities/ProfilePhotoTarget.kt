/*
 * A Glide target for a loaded profile bitmap. It shows the bitmap in the profile photo view,
 * replaces the file at the activity's photo path with a quality-100 JPEG, and saves that path on
 * the current user.
 */
package com.welvotec.unicorn.activities

import android.graphics.Bitmap
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.dal.models.User
import com.welvotec.unicorn.dal.models.updateModel
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.animation.GlideAnimation
import com.makeramen.roundedimageview.RoundedImageView
import java.io.File
import java.io.FileOutputStream

class ProfilePhotoTarget(private val activity: UpdateProfileActivity, width: Int, height: Int): SimpleTarget<Bitmap>(width, height) {
    override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
        // A null bitmap throws here, before any file is touched.
        activity.findViewById<RoundedImageView>(ViewIds.profile_photo).setImageBitmap(resource!!)

        val profileFile = File(activity.profilePhotoPath)
        // The result of delete is ignored, so a missing file is not an error.
        profileFile.delete()

        val writer = FileOutputStream(profileFile)

        resource.compress(Bitmap.CompressFormat.JPEG, 100, writer)
        writer.close()

        User.currentUser!!.updateModel {
            it.localPhotoPath = activity.profilePhotoPath
        }
    }
}
