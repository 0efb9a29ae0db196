package com.welvotec.unicorn.utils

import android.text.TextUtils
import com.welvotec.unicorn.dal.models.User

/**
 * Data class object representing the user session object
 *
 */
data class UserSession(val userId: String,
                       private val accessToken: String,
                       private val refreshToken: String,
                       val expiresAt: Long,
                       private val tokenType: String?,
                       private val preferredAccountId: String,
                       val user: User){

    /**
     * Validate current user id column
     *
     * @return true if the user id is set and matches the user's id
     */
    fun isUserIdValid(): Boolean {
        // Returns false when userId is empty or differs from the embedded user's id, so a session
        // whose stored id and user disagree fails.
        return !TextUtils.isEmpty(userId) && TextUtils.equals(userId, user.id)
    }

}
