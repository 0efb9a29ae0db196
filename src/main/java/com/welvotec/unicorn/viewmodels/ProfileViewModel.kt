package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.enums.UserType
import com.welvotec.unicorn.utils.UserSession

/**
 * Plain data holder for the profile fields; all of them are non-null.
 */
data class ProfileViewModel(
        val userId: String,
        val profilePictureUrl: String,
        val fullName: String,
        val username: String,
        val userType: UserType,
        val email: String
) {
    /**
     * The profile of the signed-in user of a session.
     */
    constructor(userSession: UserSession) : this(
            userSession.userId,
            userSession.user.profilePictureUrl,
            userSession.user.fullName,
            userSession.user.username,
            UserType.fromString(userSession.user.type),
            userSession.user.email)

    companion object {
        /**
         * The form the session mapper builds it with: the name is the full name, the display name
         * the user name; a session mapper gives no e-mail.
         */
        operator fun invoke(id: String,
                            name: String?,
                            photo: String?,
                            displayName: String?,
                            userType: UserType,
                            isAudioBroadcastOn: Boolean) =
                ProfileViewModel(id, photo ?: "", name ?: "", displayName ?: "", userType, "")
    }
}
