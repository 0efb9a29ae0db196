package com.welvotec.unicorn.activities

/**
 * What the reset-password dialogs hand their choice back to.
 */
internal class ResetPasswordCancelOwner(val outer: ResetPasswordActivity)
