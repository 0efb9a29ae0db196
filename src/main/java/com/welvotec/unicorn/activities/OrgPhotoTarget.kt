/*
 * Glide target that shows a loaded organization photo at once and then writes two JPEG copies
 * inside a realmAsync await block. One is a 512 by 512 logo at orgLogoPath, and the other is a 34
 * by 34 menu icon at orgMenuIconPath. Any Exception passed to onError is logged through the
 * activity's logger rather than rethrown.
 */
package com.welvotec.unicorn.activities

import android.graphics.Bitmap
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.utils.realmAsync
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.makeramen.roundedimageview.RoundedImageView
import java.io.File
import java.io.FileOutputStream

class OrgPhotoTarget(private val activity: CreateOrgActivity, width: Int, height: Int) :
    SimpleTarget<Bitmap>(width, height) {

  override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
    val photoView = activity.findViewById(ViewIds.org_photo) as RoundedImageView
    // Asserted non-null; a null bitmap throws here, before any file is touched.
    photoView.setImageBitmap(resource!!)

    realmAsync {
      await {
        // Scaled to a square regardless of aspect ratio, with filtering on; for example, a 1024 by
        // 768 photo becomes 512 by 512.
        val scaledBitmap = Bitmap.createScaledBitmap(resource, 512, 512, true)
        val logoFile = File(activity.orgLogoPath)
        // Any previous file is deleted first, then it is rewritten as JPEG at quality 100.
        logoFile.delete()
        val logoOut = FileOutputStream(logoFile)
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, logoOut)
        logoOut.close()

        val scaledIcon = Bitmap.createScaledBitmap(resource, 34, 34, true)
        val iconFile = File(activity.orgMenuIconPath)
        iconFile.delete()
        val iconOut = FileOutputStream(iconFile)
        scaledIcon.compress(Bitmap.CompressFormat.JPEG, 100, iconOut)
        iconOut.close()
      }
    }.onError { e: Exception -> activity.logger.error("error compressing org photo: $e") }
  }
}
