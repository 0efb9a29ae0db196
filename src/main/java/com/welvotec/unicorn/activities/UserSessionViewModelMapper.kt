package com.welvotec.unicorn.activities

import com.welvotec.unicorn.enums.UserType
import com.welvotec.unicorn.utils.UserSession
import com.welvotec.unicorn.viewmodels.ProfileViewModel
import io.reactivex.functions.Function

/**
 * Maps a session to the profile view model; the type string is turned into a UserType here.
 */
object UserSessionViewModelMapper : Function<UserSession, ProfileViewModel> {

  override fun apply(userSession: UserSession): ProfileViewModel {
    return ProfileViewModel(
        userId = userSession.userId,
        profilePictureUrl = userSession.user.profilePictureUrl,
        fullName = userSession.user.fullName,
        username = userSession.user.username,
        userType = UserType.fromString(userSession.user.type),
        email = userSession.user.email
    )
  }
}
