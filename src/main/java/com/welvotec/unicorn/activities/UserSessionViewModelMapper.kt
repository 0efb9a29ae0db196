/*
 * Rx mapping function that builds a ProfileViewModel from a UserSession's id and user fields. It
 * converts the user's type string with UserType.forString.
 */
package com.welvotec.unicorn.activities

import com.welvotec.unicorn.enums.UserType
import com.welvotec.unicorn.utils.UserSession
import com.welvotec.unicorn.viewmodels.ProfileViewModel
import io.reactivex.functions.Function

object UserSessionViewModelMapper : Function<UserSession, ProfileViewModel> {

  override fun apply(userSession: UserSession): ProfileViewModel {
    return ProfileViewModel(
        id = userSession.userId,
        name = userSession.user.fullName,
        photo = userSession.user.profilePictureUrl,
        displayName = userSession.user.username,
        userType = UserType.forString(userSession.user.type),
        isAudioBroadcastOn = false
    )
  }
}
