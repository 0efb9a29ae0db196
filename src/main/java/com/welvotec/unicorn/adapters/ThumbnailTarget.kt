/*
 * Glide target that places a loaded bitmap into a PostStatsAdapter thumbnail holder's image view
 * and only then makes that view visible.
 */
package com.welvotec.unicorn.adapters

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget

class ThumbnailTarget(private val imageHolder: PostStatsAdapter.ThumbnailHolder) : SimpleTarget<Bitmap>() {
    override fun onResourceReady(loadedImage: Bitmap, glideAnimation: GlideAnimation<in Bitmap>) {
        imageHolder.imageView.setImageBitmap(loadedImage)
        imageHolder.imageView.visibility = ImageView.VISIBLE
    }
}
