/*
 * Glide target that puts a loaded bitmap into the settings screen's profile photo view.
 */
package com.welvotec.unicorn.activities

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import com.welvotec.unicorn.ViewIds
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.makeramen.roundedimageview.RoundedImageView

class ProfilePhotoTarget2(private val activity: SettingsActivity) : SimpleTarget<Bitmap>() {

  override fun onResourceReady(loadedImage: Bitmap, glideAnimation: GlideAnimation<in Bitmap>) {
    val photoView = activity.findViewById(ViewIds.profile_photo) as RoundedImageView
    // The BitmapDrawable is built with the system Resources, so its density comes from system
    // resources, not from the activity's.
    photoView.setImageDrawable(BitmapDrawable(Resources.getSystem(), loadedImage))
  }
}
