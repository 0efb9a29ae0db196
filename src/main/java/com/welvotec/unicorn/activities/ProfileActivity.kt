/*
 * Shows the current user's profile screen and routes each link to a listener class that receives
 * this activity. onCreate sets up the toolbar and the clicks, then subscribes to the current user
 * session. Each session becomes a ProfileViewModel, equal models are dropped, and
 * onViewModelChanged repaints the photo, name, email and the controls that differ for anonymous
 * users. onViewModelChanged also stores a refreshUser lambda that onResume calls, so the user
 * record is looked up again each time the screen returns. logout clears the inbox store, ends the
 * session, records analytics and closes the screen.
 */
package com.welvotec.unicorn.activities

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import com.welvotec.unicorn.R
import com.welvotec.unicorn.analytics.Screen
import com.welvotec.unicorn.dal.models.Session
import com.welvotec.unicorn.dal.models.User
import com.welvotec.unicorn.dal.models.UserAccount
import com.welvotec.unicorn.enums.UserType
import com.welvotec.unicorn.keyvaluestores.InboxStore
import com.welvotec.unicorn.utils.DisplayUtils
import com.welvotec.unicorn.utils.UserSessionStore
import com.welvotec.unicorn.utils.VisibilityUtils.Companion.toGone
import com.welvotec.unicorn.viewmodels.ProfileViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import co.metalab.asyncawait.async
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_profile.*

class ProfileActivity : BaseActivity(Screen.PROFILE) {

    // Starts as a no-op so that an onResume before the first view model does nothing;
    // onViewModelChanged replaces it with a lookup for that model's user id.
    private var refreshUser: () -> Unit = {}

    private val METRICS_SOURCE = "Profile"

    // Holds the session subscription until onDestroy disposes it.
    private val subscriptions = CompositeDisposable()

    internal val inboxStore by lazy { InboxStore() }

    // Has to be injected before onCreate subscribes to it, because reading an unset lateinit
    // property throws UninitializedPropertyAccessException.
    @Inject
    lateinit var userSessionProvider: UserSessionStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_profile)

        unicorn_toolbar.setTitle(R.string.profile_title)
        unicorn_toolbar.setTitleTextColor(resources.getColor(R.color.un_black))
        // Top padding equal to the status bar height pushes the toolbar content below the status
        // bar.
        unicorn_toolbar.setPadding(0, DisplayUtils.statusBarHeight(resources), 0, 0)

        setSupportActionBar(unicorn_toolbar)

        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_black)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        bindClickListeners()

        profile_build_version_text.text = "2.0.1.0"

        // The doOnNext lookup runs for every session emission, but distinctUntilChanged relies on
        // ProfileViewModel equality, so an emission that yields an equal model does not repaint
        // the screen.
        subscriptions.add(
                userSessionProvider.currentUserSession
                        .doOnNext { UserAccount.Lookup(it.userId).existingOrEmpty }
                        .map { ProfileViewModel(it) }
                        .distinctUntilChanged()
                        .subscribe(::onViewModelChanged)
        )
    }

    override fun onDestroy() {
        // Cancels pending blocks started with the asyncawait library before teardown.
        async.cancelAll()

        super.onDestroy()
        // After disposal, onViewModelChanged is no longer called for this destroyed activity.
        subscriptions.dispose()
    }

    private fun bindClickListeners() {
        profile_terms_link.setOnClickListener(TermsClickListener(this))
        profile_privacy_link.setOnClickListener(PrivacyClickListener2(this))
        profile_website_link.setOnClickListener(WebsiteClickListener(this))
        profile_photo.setOnClickListener(ProfileImageClickListener(this))
        profile_name.setOnClickListener(ProfileNameClickListener(this))
        profile_edit.setOnClickListener(ProfileEditClickListener(this))
        profile_reset_password.setOnClickListener { startActivity(Intent(this, ResetPasswordActivity::class.java)) }
        faq_link.setOnClickListener(FaqLinkClickListener(this))
        uses_link.setOnClickListener(UsesLinkClickListener(this))
        contact_link.setOnClickListener(HelpLinkClickListener(this))
        show_instructions_link.setOnClickListener(ProfileResetOnboardingClickListener(this))
        clear_cache_button.setOnClickListener(ClearCacheButtonClickListener(this))
        profile_build_version_text.setOnClickListener(ProfileSettingsClickListener(this))
    }

    // The home arrow, drawn as a close icon, simply finishes the activity.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()

        refreshUser()
    }

    private fun onViewModelChanged(viewModel: ProfileViewModel) {
        logger.log("onViewModelChanged $viewModel")

        // Captures this model's user id, so the next onResume looks up that user.
        refreshUser = { User.existingOrEmpty(viewModel.userId) }

        val isAnonymous = viewModel.userType == UserType.ANONYMOUS

        // Decodes the photo as a bitmap of at most 200 by 200 pixels, center-cropped, with no
        // fade, and caches both the source and the resized image on disk.
        Glide
                .with(applicationContext)
                .load(viewModel.profilePictureUrl)
                .asBitmap()
                .override(200, 200)
                .dontAnimate()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(profile_photo)

        profile_reset_password.visibility = isAnonymous.toGone

        profile_name.text = viewModel.fullName
        profile_email.text = viewModel.email
        profile_email.visibility = viewModel.email.isEmpty().toGone

        profile_edit.visibility = isAnonymous.toGone

        // showSignup is the inverse of isAnonymous: it makes the photo and the name clickable only
        // for users who are not anonymous, and it drives signup_button's visibility.
        val showSignup = !isAnonymous

//      no photo clicking for anonymous users
        profile_photo.isClickable = showSignup

//      no name clicking for anonymous users
        profile_name.isClickable = showSignup

        signup_button.visibility = showSignup.toGone

        // Both branches set the logout link's text and listener, so a model that changes user type
        // fully replaces the earlier action; anonymous users get signup and abandon-account
        // actions instead of a plain logout.
        if (isAnonymous) {
            signup_button.setOnClickListener(SignupButtonClickListener(this))

            profile_logout_link.setText(R.string.profile_abandon_account)
            profile_logout_link.setOnClickListener(AbandonAccountClickListener(this))

        } else {
            profile_logout_link.setText(R.string.profile_logout)
            profile_logout_link.setOnClickListener(LogoutClickListener(this))
        }
    }

    // Local inbox data is cleared before the session ends with a user-initiated reason; the event
    // is then tracked with this screen as source, and the activity closes.
    internal fun logout() {
        inboxStore.clear()

        Session.logout(Session.LogoutReason.USER_INITIATED)

        analytics.trackWithSource("LoggedOut", METRICS_SOURCE, hashMapOf("Screen" to "Profile"))

        finish()
    }


    // Gives the base activity the same Profile source that logout's analytics event uses.
    override val metricsSource get() = METRICS_SOURCE
}
