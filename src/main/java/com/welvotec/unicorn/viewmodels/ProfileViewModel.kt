package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.enums.UserType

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
)
