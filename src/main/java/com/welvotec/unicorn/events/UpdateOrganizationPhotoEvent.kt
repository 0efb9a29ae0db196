package com.welvotec.unicorn.events

/**
 * Carries whether the organization photo upload succeeded.
 */
class UpdateOrganizationPhotoEvent(val success : Boolean)
