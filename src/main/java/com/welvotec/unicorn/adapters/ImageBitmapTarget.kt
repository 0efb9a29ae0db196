/*
 * Glide target for a drawer section header that sets the loaded bitmap on the section icon and
 * then makes it visible; until then the icon is left as it was.
 */
package com.welvotec.unicorn.adapters

import android.graphics.Bitmap
import android.view.View
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget

class ImageBitmapTarget(private val holder: DrawerRecyclerViewAdapter.DrawerSectionViewHolder) : SimpleTarget<Bitmap>() {
    override fun onResourceReady(loadedImage: Bitmap, glideAnimation: GlideAnimation<in Bitmap>) {
        holder.sectionIcon.setImageBitmap(loadedImage)
        holder.sectionIcon.visibility = View.VISIBLE
    }
}
