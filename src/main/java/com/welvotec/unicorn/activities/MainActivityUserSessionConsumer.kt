/*
 * Refreshes the main toolbar for each user session it receives. The user is identified to
 * analytics, the profile picture is loaded into the toolbar avatar, and the profile alert's
 * visibility is set from whether the user type is anonymous.
 */
package com.welvotec.unicorn.activities

import android.view.View
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.enums.UserType
import com.welvotec.unicorn.utils.UserSession
import com.welvotec.unicorn.utils.VisibilityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.makeramen.roundedimageview.RoundedImageView
import io.reactivex.functions.Consumer

class MainActivityUserSessionConsumer(private val activity: MainActivity): Consumer<UserSession> {

    override fun accept(userSession: UserSession) {
        activity.analytics.identify(userSession.user)

        val request = Glide.with(activity).load(userSession.user.profilePictureUrl).asBitmap()
        // Keeps the picture in the disk cache and shows the profile icon while it loads.
        request.diskCacheStrategy(DiskCacheStrategy.ALL)
        request.placeholder(R.drawable.ic_action_profile)
        request.into(activity.findViewById<RoundedImageView>(ViewIds.unicorn_toolbar_nav_profile))

        val isAnonymous = UserType.fromValue(userSession.user.type) == UserType.ANONYMOUS
        activity.findViewById<View>(ViewIds.unicorn_toolbar_profile_alert)
                .setVisibility(VisibilityUtils.toGone(!isAnonymous))
    }
}
