/*
 * Glide target for a drawer inbox row: once the bitmap loads it shows the icon, sets FIT_CENTER
 * scaling and applies the bitmap; the icon is left unchanged until loading succeeds.
 */
package com.welvotec.unicorn.adapters

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget

class FitCenterBitmapTarget(private val holder: DrawerRecyclerViewAdapter.DrawerInboxViewHolder) : SimpleTarget<Bitmap>() {
    override fun onResourceReady(loadedImage: Bitmap, glideAnimation: GlideAnimation<in Bitmap>) {
        holder.icon.visibility = View.VISIBLE
        holder.icon.scaleType = ImageView.ScaleType.FIT_CENTER
        holder.icon.setImageBitmap(loadedImage)
    }

}
