/*
 * Gives each screen the name it is reported under in analytics, and tracking receives that name
 * rather than the constant. The video player logger, for example, sends VIDEO_PLAYBACK as
 * VideoPlayerActivity.
 */
package com.welvotec.unicorn.analytics

/**
 * The app's screens, each with the name it is reported under in analytics.
 */
enum class Screen(val analyticsName: String) {
    UPLOAD_SESSION("UploadSessionActivity"),
    /**
     * The constant and the reported name can differ: INBOX reports as MainActivity and EMAIL_AUTH
     * as SignupActivity.
     */
    INBOX("MainActivity"),
    PROFILE("ProfileActivity"),
    CAMERA("VideoRecorderActivity"),
    VIDEO_PLAYBACK("VideoPlayerActivity"),
    UPDATE_PROFILE("UpdateProfileActivity"),
    CONTACTS("ContactsActivity"),
    VERIFY("VerifyLinkActivity"),
    LOGIN("LoginAndSignupActivity"),
    COMMENT("CommentActivity"),
    CREATE_ORG("CreateOrgActivity"),
    EMAIL_AUTH("SignupActivity"),
    WEB_VIEW("WebViewActivity"),
    EMAIL_LOGIN("LoginActivity"),
    SETTINGS("SettingsActivity"),
    JOIN_ORG("JoinOrgActivity"),
    TAPE_DETAILS("TapeDetailsActivity");
}
