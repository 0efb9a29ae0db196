/*
 * Builds the settings screen: a toolbar, one click listener per row, and a subscription to the
 * current user session. Every session the store emits is drawn by bindUserSession: the name, the
 * profile photo and which of the log-in or log-out rows is visible. The subscription is kept in a
 * CompositeDisposable and cleared in onDestroy. onLogoutDialogClick records the logout, ends the
 * session with a user-initiated reason and closes the screen.
 */
package com.welvotec.unicorn.activities

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.analytics.Screen
import com.welvotec.unicorn.dal.models.Session
import com.welvotec.unicorn.enums.UserType
import com.welvotec.unicorn.utils.UserSession
import com.welvotec.unicorn.utils.UserSessionStore
import com.welvotec.unicorn.utils.VisibilityUtils
import com.bumptech.glide.Glide
import io.reactivex.disposables.CompositeDisposable

/**
 * Settings of the upload-session app: the account, log in or log out, and the privacy, terms and
 * website links.
 */
class SettingsActivity : BaseActivity(Screen.SETTINGS) {

    /**
     * This must be assigned before onCreate subscribes to it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var userSessionProvider: UserSessionStore

    private val subscriptions = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        findViewById<Toolbar>(ViewIds.unicorn_toolbar).title = getString(R.string.settings)
        findViewById<Toolbar>(ViewIds.unicorn_toolbar).setNavigationIcon(R.drawable.ic_navigate_back_black)
        findViewById<Toolbar>(ViewIds.unicorn_toolbar).setNavigationOnClickListener { onBackPressed() }

        findViewById<View>(ViewIds.profile_container).setOnClickListener(SettingsAccountListener(this))
        findViewById<View>(ViewIds.login).setOnClickListener(LogInClickListener(this))
        findViewById<View>(ViewIds.logout).setOnClickListener(LogoutButtonClickListener(this))
        findViewById<View>(ViewIds.privacy_link).setOnClickListener(PrivacyClickListener(this))
        findViewById<View>(ViewIds.terms_link).setOnClickListener(SettingsTermsClickListener(this))
        findViewById<View>(ViewIds.website_link).setOnClickListener(WebsiteButtonListener(this))

        // Each session the store emits runs bindUserSession again, so the account rows follow
        // later changes such as a log-in made elsewhere.
        subscriptions.add(userSessionProvider.currentUserSession.subscribe(::bindUserSession))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposes the session subscription, so a later emission no longer touches this
        // destroyed activity's views.
        subscriptions.clear()
    }

    private fun bindUserSession(userSession: UserSession) {
        // The account is anonymous only when its type string maps to UserType.ANONYMOUS.
        val isAnonymous = UserType.fromString(userSession.user.type) == UserType.ANONYMOUS
        findViewById<TextView>(ViewIds.user_full_name_text).text = userSession.user.fullName
        Glide.with(this).load(userSession.user.profilePictureUrl).asBitmap().into(ProfilePhotoTarget2(this))
        // The login and logout rows get opposite flags, so their visibilities swap between
        // anonymous and signed-in users.
        findViewById<View>(ViewIds.login).visibility = VisibilityUtils.toGone(!isAnonymous)
        findViewById<View>(ViewIds.logout).visibility = VisibilityUtils.toGone(isAnonymous)
    }

    companion object {
        fun onLogoutDialogClick(activity: SettingsActivity) {
            // Tracking runs first, while the activity's analytics and source are still in use,
            // then the logout, then finish.
            activity.analytics.track("LoggedOut", activity.metricsSource)
            Session.logout(Session.LogoutReason.USER_INITIATED)
            activity.finish()
        }
    }
}
