/*
 * MainActivity runs the inbox screen. On creation it checks whether a launcher start has a
 * session, handing off to login and finishing when it has none. It then offers any stored join
 * deep link, inflates the layout and wires up the drawer, toolbar, badge and uploads pill. A live
 * Realm query of RecordedContent feeds handleRecordedContentChanges, which sets the pill's state
 * and, once every upload has succeeded, schedules a refresh runnable. EventBus events and
 * onNewIntent switch the toolbar to another inbox or send the user to login. Rx subscriptions are
 * collected in one CompositeDisposable that is cleared in onDestroy.
 */
package com.welvotec.unicorn.activities

import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.AlertDialog
import android.view.View
import com.welvotec.unicorn.R
import com.welvotec.unicorn.analytics.Screen
import com.welvotec.unicorn.config.AppConfig
import com.welvotec.unicorn.dal.models.Inbox
import com.welvotec.unicorn.dal.models.Installation
import com.welvotec.unicorn.dal.models.NotificationCount
import com.welvotec.unicorn.dal.models.RecordedContent
import com.welvotec.unicorn.dal.models.Session
import com.welvotec.unicorn.dal.models.UserAccount
import com.welvotec.unicorn.dal.models.refreshModel
import com.welvotec.unicorn.enums.UploadState
import com.welvotec.unicorn.events.InboxEvent
import com.welvotec.unicorn.events.PinnedEvent
import com.welvotec.unicorn.fragments.InboxFragment
import com.welvotec.unicorn.keyvaluestores.InboxStore
import com.welvotec.unicorn.utils.CameraUtils
import com.welvotec.unicorn.utils.DisplayUtils
import com.welvotec.unicorn.utils.EventRunner
import com.welvotec.unicorn.utils.GooglePlayServiceUtils
import com.welvotec.unicorn.utils.Schedulers
import com.welvotec.unicorn.utils.UserSession
import com.welvotec.unicorn.utils.UserSessionStore
import com.welvotec.unicorn.utils.VisibilityUtils
import com.welvotec.unicorn.transactions.WriteTransaction
import io.reactivex.Maybe
import io.reactivex.disposables.CompositeDisposable
import io.realm.RealmResults
import kotlin.properties.Delegates
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * As the dismiss listener, the activity clears uploadDialogShowing and force-refreshes the inbox
 * fragment whenever the dialog it was set on closes.
 */
class MainActivity : BaseActivity(Screen.INBOX), DialogInterface.OnDismissListener {
    companion object {
        /**
         * configureToolbar reads the inbox id extra through this key, while onNewIntent reads the
         * same "inbox_id" name directly.
         */
        val INBOX_ID_BUNDLE_KEY = "inbox_id"
    }

    /**
     * Both are lateinit, so they must be assigned before onCreate registers the bus and before
     * validUserSession is first read; otherwise the access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var eventBus: EventBus
    lateinit var userSessionProvider: UserSessionStore

    /**
     * Reading this before onCreate assigns it throws IllegalStateException, which is why onDestroy
     * returns early when the layout was never set.
     */
    private var drawerListener: DrawerLayout.DrawerListener by Delegates.notNull()
    private val inboxStore: InboxStore by lazy { InboxStore() }
    private var uploads: RealmResults<RecordedContent> by Delegates.notNull()
    internal var inboxFragment: InboxFragment by Delegates.notNull()
    private val preferences: SharedPreferences by lazy { PreferenceManager.getDefaultSharedPreferences(this) }
    /**
     * Built once on first access and shared by loadValidUserSession and onResume. It yields the
     * first session that passes SessionValidPredicate, or completes empty.
     */
    private val validUserSession: Maybe<UserSession> by lazy {
        userSessionProvider.getCurrentUserSession().filter(SessionValidPredicate).firstElement()
    }
    private val subscriptions: CompositeDisposable = CompositeDisposable()

    /**
     * Fetched when the activity is constructed. onDestroy deletes it from Realm if it is still
     * valid.
     */
    private var notificationCount: NotificationCount = NotificationCount.fetchTotal()
    internal var uploadDialogShowing: Boolean = false

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * the cleaner runnable runs there.
     */
    internal var recordedContentCleanerHandler: Handler = Handler()
    private var recordedContentCleanerRunnable: Runnable = InboxRefreshRunnable(this)

    /**
     * Each step is wrapped in a labelled EventRunner call. The theme is set before super.onCreate
     * so it applies before any views exist, and the bus is registered before the launcher check,
     * so even an early finish has a registration to undo.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        EventRunner.runOnEvent("MainActivity.onCreate" , {
            EventRunner.runOnEvent("MainActivity.setTheme", { setTheme(R.style.AppTheme) })
            super.onCreate(savedInstanceState)
            EventRunner.runOnEvent("MainActivity.registerEventBus", { eventBus.register(this@MainActivity) })
            EventRunner.runOnEvent("MainActivity.initForLauncherPath", { initForLauncherPath() })
            // A launch without a session has handed over to the login screen: nothing more to set up
            if (isFinishing) return@runOnEvent
            showJoinDialogIfNecessary()

            // The synthetic view properties used below, such as main_container, exist only after
            // this layout is set.
            EventRunner.runOnEvent("MainActivity.setContentView", { setContentView(R.layout.activity_main) })

            loadValidUserSession()

            drawerListener = InboxDrawerListener(this)
            main_container.addDrawerListener(drawerListener)

            EventRunner.runOnEvent("MainActivity.startGcmRegistrationService", { GooglePlayServiceUtils.startGcmRegistrationService(this@MainActivity) })
            EventRunner.runOnEvent("MainActivity.query", {
                // These results stay live, so every later change to RecordedContent reruns the
                // pill logic through the listener.
                uploads = RecordedContent.queryAllLive()
                uploads.addChangeListener { ea ->
                    handleRecordedContentChanges(ea)
                }}
            )
            // configureToolbar reads uploads, so it has to run after the query step above.
            EventRunner.runOnEvent("MainActivity.bindNotificationCountListener",  { configureToolbar() })
            bindNotificationCountListener()
            // The cast throws ClassCastException if the fragment is not an InboxFragment.
            // onDismiss and onNewIntent rely on this field.
            EventRunner.runOnEvent("MainActivity.findInboxFragment", { inboxFragment = supportFragmentManager.findFragmentById(R.id.inbox_fragment) as InboxFragment })
            initDebugTool()
        })
    }

    override fun onDestroy() {
        // A launcher start without a session finishes before setContentView, so there is no
        // container and no drawer listener. Only the bus registration and the superclass teardown
        // are undone.
        if (findViewById<View>(R.id.main_container) == null) return super<BaseActivity>.onDestroy().also { eventBus.unregister(this) }
        // The isValid check skips the delete when the Realm object was already removed or its
        // Realm closed.
        if (notificationCount.isValid) WriteTransaction.execute { notificationCount.deleteFromRealm() }
        main_container.removeDrawerListener(drawerListener)
        eventBus.unregister(this)
        super<BaseActivity>.onDestroy()
        // clear disposes every collected subscription, including one added per onResume, but
        // leaves the container usable.
        subscriptions.clear()
    }

    /**
     * Back first closes an open drawer and only otherwise leaves the screen.
     */
    override fun onBackPressed() {
        if (main_container.isDrawerOpen(GravityCompat.START)) {
            main_container.closeDrawers()
        } else {
            super<BaseActivity>.onBackPressed()
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        uploadDialogShowing = false
        inboxFragment.refresh(true)
    }

    @Subscribe fun onInboxSelectedEvent(event: InboxEvent) {
        updateToolbarForInbox(event.inboxId)
        main_container.closeDrawers()
    }

    override fun onNewIntent(intent: Intent) {
        EventRunner.runOnEvent("MainActivity.onNewIntent", {
            super.onNewIntent(intent)
            // With no inbox_id extra nothing changes. A non-String value makes the cast throw
            // ClassCastException.
            val inboxIdExtra = intent.extras?.get("inbox_id")
            if (inboxIdExtra != null) {
                val inboxId = inboxIdExtra as String
                updateToolbarForInbox(inboxId)
                inboxFragment.loadInboxData(inboxId, true)
            }
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        EventRunner.runOnEvent("MainActivity.onRequestPermissionsResult", {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)

            // A fresh empty Bundle is handed to CameraUtils on each permission result.
            val bundle: Bundle = Bundle()
            CameraUtils.handlePermissionsResult(this, bundle, requestCode, permissions, grantResults, false)
        })
    }

    override fun onResume() {
        EventRunner.runOnEvent("MainActivity.onResume", {
            super.onResume()
            Session.current
            val userAccount = UserAccount.getCurrentUserAccount()
            // Any stored UserAccount is refreshed each time the screen resumes.
            if (userAccount != null) userAccount.refreshModel()
            // Each resume adds another subscription to the composite, and they accumulate until
            // onDestroy clears them.
            subscriptions.add(validUserSession.subscribe(ProfileImageConsumer(this)))
        })
    }

    @Subscribe fun onSessionRefreshEvent(event: PinnedEvent) {
        // A disabled PinnedEvent ends this screen in favour of login.
        if (!event.enabled) launchLoginScreen()
    }

    /**
     * The badge only exists in the project-soccer setup. It starts from the stored total, and
     * BadgeCountListener then follows later changes to the count.
     */
    private fun bindNotificationCountListener() {
        if (AppConfig.isProjectSoccerEnabled()) {
            unicorn_toolbar_nav_badge.setBadgeCount(notificationCount.total, true)
            notificationCount.addChangeListener(BadgeCountListener(this))
        }
    }

    /**
     * With project soccer on, the nav container toggles the drawer and the profile view is hidden.
     * Otherwise the drawer is locked closed, the icon and badge are hidden, and the container gets
     * MainScreenClickListener.
     */
    private fun configureMenuNavIcon() {
        if (AppConfig.isProjectSoccerEnabled()) {
            val profileView = unicorn_toolbar_nav_profile
            profileView.setVisibility(View.GONE)

            unicorn_toolbar_nav_container.setOnClickListener(DrawerToggleClickListener(this))
        } else {
            main_container.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            val navView = unicorn_toolbar_nav_icon
            navView.setVisibility(View.GONE)
            unicorn_toolbar_nav_badge.setVisibility(View.GONE)
            unicorn_toolbar_nav_container.setOnClickListener(MainScreenClickListener(this))
        }
    }

    private fun configureToolbar() {
        // An intent without the inbox id, such as the launcher's, falls back to the last visited
        // inbox.
        updateToolbarForInbox(intent.getStringExtra(INBOX_ID_BUNDLE_KEY) ?: inboxStore.getLastVisited())
        // The top padding equals the status bar height, so the toolbar content sits below the
        // status bar.
        unicorn_toolbar.setPadding(0, DisplayUtils.getInstance().statusBarHeight(resources), 0, 0)
        configureMenuNavIcon()
        // The change listener only reports later changes, so the pill's initial state is computed
        // here from the current results.
        handleRecordedContentChanges(uploads)
        uploads_pill.setOnClickListener(UploadsPillClickListener(this))
        unicorn_toolbar_invite_button.setOnClickListener(InviteButtonClickListener(this))
    }

    private fun initForLauncherPath() {
        // getCategories can return null, hence the null check. Only a MAIN plus LAUNCHER start
        // saves the installation and checks for a session; other entry intents skip both.
        val fromLauncher: Boolean = intent.action == Intent.ACTION_MAIN && intent.categories != null && intent.categories.contains(Intent.CATEGORY_LAUNCHER)

        logger.log("initForLauncherPath fromLauncher=" + fromLauncher)

        if (fromLauncher) {
            Installation.load().save()
            if (Session.current != null) {
               Session.current
            } else {
                launchLoginScreen()
            }
        }
    }

    /**
     * Finishing after starting login makes isFinishing true, which stops the rest of onCreate.
     */
    private fun launchLoginScreen() {
        activityLauncher.launchLogin(this)
        finish()
    }

    /**
     * doOnSuccess only runs when a valid session is emitted. An empty Maybe completes with no
     * effect.
     */
    private fun loadValidUserSession() {
        subscriptions.add(
            validUserSession
                .subscribeOn(Schedulers.main)
                .doOnSuccess(MainActivityUserSessionConsumer(this))
                .subscribe()
        )
    }

    private fun showJoinDialogIfNecessary() {
        // The dialog is shown only while a JOIN_DEEP_LINK preference is stored. Because it cannot
        // be cancelled, the user must pick OK or Cancel.
        val joinDeepLink = preferences.getString("JOIN_DEEP_LINK", null)
        if (joinDeepLink != null) {
            val builder = AlertDialog.Builder(this)
            builder.setCancelable(false)
            builder.setMessage(R.string.main_join_dialog_message)
            builder.setNegativeButton(R.string.dialog_cancel, NoOpDialogListener)
            builder.setPositiveButton(R.string.dialog_ok, JoinTeamDialogListener(joinDeepLink, this))
            builder.setTitle(R.string.main_join_dialog_title)
            builder.show()
        }
    }

    /**
     * Errors outrank in-progress uploads, which outrank success. For example, SUCCESS, STARTED and
     * ERROR show the failure icon. STARTED, PROCESSING and SUCCESS show a spinner with count 2.
     * Two SUCCESS items show the success icon and schedule the cleaner. An empty list leaves
     * allDone false and the pill hidden.
     */
    internal fun handleRecordedContentChanges(ea: RealmResults<RecordedContent>) {
        val anyError = ea.any({
            it.uploadState == UploadState.ERROR || it.uploadState == UploadState.CANCELLED
        })

        val inProgressUploads = ea.filter({ it.uploadState == UploadState.STARTED || it.uploadState == UploadState.PROCESSING})
        val allDone = ea.all({
            it.uploadState == UploadState.SUCCESS
        }) && !ea.isEmpty()

        // Show the uploads pill if we have any errors, if there are some uploads running, or if all uploads succeeded
        var showUploads = anyError || inProgressUploads.isNotEmpty() || allDone

        uploads_pill.setVisibility(VisibilityUtils.toGone(!showUploads))

        if (anyError) {
            uploads_pill_icon.setVisibility(View.VISIBLE)
            uploads_pill_progress.setVisibility(View.GONE)
            uploads_pill_icon.setImageResource ( R.drawable.ic_upload_failure)
        } else if (inProgressUploads.isNotEmpty()) {
            uploads_pill_icon.setVisibility(View.GONE)
            uploads_pill_progress.setVisibility(View.VISIBLE)
            // The count shown is the number of items in the STARTED or PROCESSING state.
            uploads_count.setText("${inProgressUploads?.size.toString()}")
        } else if (allDone) {
            uploads_pill_icon.setVisibility(View.VISIBLE)
            uploads_pill_progress.setVisibility(View.GONE)
            uploads_pill_icon.setImageResource ( R.drawable.ic_upload_success)
            // Each call that finds all uploads done posts the runnable again, 3000 ms later. While
            // the upload dialog is showing nothing is posted; dismissing it refreshes the fragment
            // instead.
            if (!uploadDialogShowing) {
                recordedContentCleanerHandler.postDelayed(recordedContentCleanerRunnable, 3000)
            }
        } else {
            // This branch is reached only when showUploads is false, so the pill was already
            // hidden above.
            uploads_pill.setVisibility(View.GONE)
        }
    }

    /**
     * The toolbar shows the inbox's name and shows the private marker only for private inboxes.
     */
    private fun updateToolbarForInbox(inboxId: String) {
        val inbox: Inbox = Inbox.findById(inboxId)
        unicorn_toolbar_title.setText(inbox.name)
        unicorn_toolbar_private.setVisibility(if (inbox.isPrivate) View.VISIBLE else View.GONE)
    }

    private fun initDebugTool() {
    }
}
