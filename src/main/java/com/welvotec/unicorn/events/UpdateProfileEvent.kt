package com.welvotec.unicorn.events

/**
 * Carries whether the profile update succeeded.
 */
class UpdateProfileEvent(val success: Boolean)
