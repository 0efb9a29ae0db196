/*
 * Updates the toolbar profile picture each time a UserSession is emitted. It loads the user's
 * profile picture URL as a bitmap through Glide, caches it on disk, and shows a profile icon
 * placeholder until the image is ready.
 */
package com.welvotec.unicorn.activities

import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.dal.models.refreshModel
import com.welvotec.unicorn.utils.UserSession
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.makeramen.roundedimageview.RoundedImageView
import com.welvotec.unicorn.R
import io.reactivex.functions.Consumer

class ProfileImageConsumer(
        private val owner: MainActivity
) : Consumer<UserSession> {
    override fun accept(userSession: UserSession) {
        // The user model is refreshed before its field is read for the image load below.
        userSession.user.refreshModel()

        val request = Glide.with(owner)
            .load(userSession.user.profilePictureUrl)
            .asBitmap()
        request.diskCacheStrategy(DiskCacheStrategy.ALL)
        request.placeholder(R.drawable.ic_action_profile)
        // into() starts the load, so the cache and placeholder settings must be applied before it.
        request.into(owner.findViewById<RoundedImageView>(ViewIds.unicorn_toolbar_nav_profile))
    }
}
