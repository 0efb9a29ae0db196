/*
 * Exercises MainActivity's inbox screen end to end against the server. Before each test, InboxTest
 * creates two users. start logs the first one in through the app's data source and launches
 * MainActivity from its launcher intent. Each test first creates server data, then calls start,
 * then polls with waitUntil, which idles the main looper between checks. Only after that does it
 * read RecyclerView rows. Rows exist only after laidOut forces a layout pass, so row reads go
 * through row. Clicks on rows are followed through the started intents, which are read from
 * shadows and launched by hand to check the next screen.
 */
package com.welvotec.unicorn

import android.Manifest
import android.content.Intent
import android.preference.PreferenceManager
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import com.welvotec.unicorn.activities.FeedPostActivity
import com.welvotec.unicorn.activities.JoinOrgActivity
import com.welvotec.unicorn.activities.MainActivity
import com.welvotec.unicorn.activities.TapeDetailsActivity
import com.welvotec.unicorn.activities.VideoPlayerActivity
import com.welvotec.unicorn.activities.VideoRecorderActivity
import com.welvotec.unicorn.dal.models.App
import com.welvotec.unicorn.dal.models.Inbox
import com.welvotec.unicorn.dal.models.Post
import com.welvotec.unicorn.dal.models.RecordedContent
import com.welvotec.unicorn.dal.models.updateModel
import com.welvotec.unicorn.dialogs.UserHighlightDialog
import com.welvotec.unicorn.dialogs.CancelledUploadRegistry
import com.welvotec.unicorn.enums.UploadState
import com.welvotec.unicorn.events.PushNotificationEvent
import com.welvotec.unicorn.events.PushNotificationEventType
import com.welvotec.unicorn.keyvaluestores.FeatureFlagStore.FeatureFlag
import com.welvotec.unicorn.network.requests.AuthRequest
import com.welvotec.unicorn.network.requests.EmailAuthRequest
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Ann (logged in through the app's own login call) and Bob, who sends her tapes. */
abstract class InboxTest : AppTest() {
    /**
     * Server ids, set again by people before every test; ann is the user that start logs in.
     */
    lateinit var ann: String
    lateinit var bob: String
    /**
     * Set by start; a second start replaces it with the new activity's controller.
     */
    lateinit var controller: ActivityController<MainActivity>

    @Before
    fun people() {
        ann = server.createUser("ann@x.example", "secret123", "Ann", "Lee")
        bob = server.createUser("bob@x.example", "secret123", "Bob", "Ray")
    }

    /**
     * Stores the flag as a string under the enum constant's name in the FEATURE_FLAG preferences.
     * commit writes synchronously, so the value is in place before start.
     */
    fun flag(flag: FeatureFlag, value: String) =
            app.getSharedPreferences("FEATURE_FLAG", 0).edit().putString(flag.name, value).commit()

    /** Logs Ann in and starts the app from its launcher icon. */
    fun start(): MainActivity {
        // blockingFirst waits for the login call's first emission, so the login has finished
        // before MainActivity is created.
        App.dataSource.login(AuthRequest(EmailAuthRequest("ann@x.example", "secret123", null, null))).blockingFirst()
        controller = launch(MainActivity::class.java, launcherIntent())
        return controller.get()
    }

    fun waitUntil(what: String, cond: () -> Boolean) {
        // Up to 300 rounds of idle(2). Each round sleeps 25 ms twice, so the wait gives up after
        // about 15 seconds plus the time spent on looper work and checks.
        repeat(300) { if (cond()) return; idle(2) }
        throw AssertionError("timed out waiting for $what")
    }

    fun <T : View> laidOut(v: T): T {
        // Child views exist only after a measure and layout pass, so this forces one at a fixed
        // 480 by 1600 size; without it, getChildAt returns no rows.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 480, 1600)
        return v
    }

    fun inbox(main: MainActivity): RecyclerView = main.findViewById(ViewIds.inbox_view)
    /**
     * A list whose adapter is not set yet counts as empty, so waitUntil can poll from the first
     * moment.
     */
    fun count(list: RecyclerView) = list.adapter?.itemCount ?: 0
    fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    /**
     * getChildAt takes a child index, which matches the adapter position only while the list shows
     * its first item at the top.
     */
    fun row(list: RecyclerView, i: Int): View = laidOut(list).getChildAt(i)
}

class InboxJobsTest : InboxTest() {

    @Test
    fun inboxListsTheThreadsSentToTheUser() {
        server.createThread(bob, "Hello Ann", listOf(ann))
        val main = start()
        val list = inbox(main)
        waitUntil("the thread") { count(list) == 1 }
        val row = row(list, 0)
        assertEquals("Hello Ann", text(row, ViewIds.thread_title))
        assertEquals("Bob", text(row, ViewIds.author_name))
        assertTrue(text(row, ViewIds.thread_date).isNotBlank())
        // One unseen post from bob gives the badge the text 1 and makes it visible.
        assertEquals("1", text(row, ViewIds.unseen_badge))
        assertEquals(View.VISIBLE, row.findViewById<View>(ViewIds.unseen_badge).visibility)
        // the post strip: the post, "add more" and "details"
        assertEquals(3, count(row.findViewById(ViewIds.recycler)))
        // With a thread present, the empty-state container is hidden.
        assertEquals(View.GONE, main.findViewById<View>(ViewIds.empty_container).visibility)
    }

    @Test
    fun scrollingLoadsTheNextPageAndTheNewPostsPillBringsTheNewThreadToTheTop() {
        repeat(12) { server.createThread(bob, "Tape $it", listOf(ann)) }
        val main = start()
        val list = inbox(main)
        // The first page holds 10 of the 12 threads. Scrolling to row 9, the last one loaded, is
        // what triggers the load of the remaining 2.
        waitUntil("the first page") { count(list) == 10 }
        laidOut(list).scrollToPosition(9)
        // scrollToPosition takes effect at the next layout, so the list is laid out again after
        // it.
        laidOut(list)
        waitUntil("the next page") { count(list) == 12 }

        server.createThread(bob, "Newest", listOf(ann))
        // The pill must be visible right after the event is posted on the default bus, before any
        // wait, so it appears before the new thread is fetched.
        EventBus.getDefault().post(PushNotificationEvent(PushNotificationEventType.NEW_THREAD))
        val pill = main.findViewById<View>(ViewIds.new_posts_button)
        assertEquals(View.VISIBLE, pill.visibility)
        // The click hides the pill and loads again: 12 plus the new thread make 13. The new thread
        // must be at position 0, with the list back at its top.
        pill.performClick()
        assertEquals(View.GONE, pill.visibility)
        waitUntil("the new thread") { count(list) == 13 }
        assertEquals("Newest", text(row(list, 0), ViewIds.thread_title))
        assertEquals(0, (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
    }

    @Test
    fun drawerSwitchesToATeamInboxAndTogglesItsSubscription() {
        // The flag is committed before start, so it is already set when the app first starts.
        flag(FeatureFlag.PROJECT_SOCCER, "TRUE")
        val org = server.createOrganization(ann, "Acme")
        val group = server.groupIds(org)[0]
        server.createThread(bob, "Hello Ann", listOf(ann))
        // This thread is addressed to the group's id, not to ann, yet it must still reach her
        // whole inbox, giving the 2 rows waited for below.
        server.createThread(bob, "Team news", listOf(group))
        val main = start()
        val list = inbox(main)
        waitUntil("both threads in Ann's inbox") { count(list) == 2 }

        // The toolbar's nav container opens the drawer.
        main.findViewById<View>(ViewIds.unicorn_toolbar_nav_container).performClick()
        idle()
        val drawerList = main.findViewById<RecyclerView>(ViewIds.organizations_list)
        // the whole inbox, the team, its group, the help rows
        waitUntil("the team in the drawer") { count(drawerList) == 4 }
        // Row 1 is the team's section header and row 2 its group inbox; the clicks below rely on
        // these indices.
        assertEquals("Acme", text(row(drawerList, 1), ViewIds.section_name))
        // Choosing the group inbox narrows the list to the group's single thread and closes the
        // drawer. The toolbar title then takes that inbox's name.
        row(drawerList, 2).findViewById<View>(ViewIds.drawer_inbox_container).performClick()
        waitUntil("the team inbox") { count(list) == 1 && text(row(list, 0), ViewIds.title) == "Team news" }
        assertFalse(main.findViewById<DrawerLayout>(ViewIds.main_container).isDrawerOpen(android.view.Gravity.START))
        assertEquals(text(row(drawerList, 2), ViewIds.inbox_name), text(main.window.decorView, ViewIds.unicorn_toolbar_title))

        // the subscription toggle: off, then on again
        row(drawerList, 2).findViewById<View>(ViewIds.inbox_subscribed_button).performClick()
        // idle between the two clicks lets the first toggle settle before the second is made.
        idle()
        row(drawerList, 2).findViewById<View>(ViewIds.inbox_subscribed_button).performClick()
        // Off then on must leave the group in ann's subscriptions; only the final state is checked
        // on the server.
        waitUntil("the subscription on the server") { group in server.subscriptions(ann) }
    }

    @Test
    fun badgeShowsTheUnseenCountAndGoesDownWhenAThreadIsSeen() {
        flag(FeatureFlag.PROJECT_SOCCER, "TRUE")
        val one = server.createThread(bob, "One", listOf(ann))
        server.createThread(bob, "Two", listOf(ann))
        val main = start()
        val badge = main.findViewById<TextView>(ViewIds.unicorn_toolbar_nav_badge)
        // Two unseen threads give a badge of 2. The list count is awaited too, so both loads have
        // finished before the post is marked.
        waitUntil("the count from the server") { badge.text.toString() == "2" && count(inbox(main)) == 2 }

        // the player marks a post viewed once it has played
        val postId = server.thread(one)!!.posts[0].id
        // markAsViewed is called on the stored post directly, without opening the player.
        Post.findById(postId).markAsViewed()
        waitUntil("the count to go down") { badge.text.toString() == "1" }
        // Besides lowering the local badge to 1, the view must be recorded on the server for ann.
        assertTrue(server.post(postId, ann)!!.viewed)
        // the seen item's own inbox was stored again, no other
        assertEquals(listOf("me"), Inbox.queryAllLive().map { it.id })
    }

    @Test
    fun aThreadOpensItsDetailsAndAPostThePlayerForThatThread() {
        val thread = server.createThread(bob, "Hello Ann", listOf(ann))
        val main = start()
        val list = inbox(main)
        waitUntil("the thread") { count(list) == 1 }
        // The row's container opens TapeDetailsActivity, passing the thread id as the "thread_id"
        // extra.
        row(list, 0).findViewById<View>(ViewIds.container).performClick()
        val details = nextStarted(main)!!
        assertEquals(TapeDetailsActivity::class.java.name, details.component!!.className)
        assertEquals(thread, details.getStringExtra("thread_id"))

        // The details screen is launched by hand from the recorded intent; its toolbar is titled
        // after the inbox it came from.
        val screen = launch(TapeDetailsActivity::class.java, details).get()
        assertEquals("Inbox", screen.findViewById<android.support.v7.widget.Toolbar>(ViewIds.unicorn_toolbar).title)
        val posts = screen.findViewById<RecyclerView>(ViewIds.recycler)
        // The details list has a header at position 0 and the thread's single post at 1.
        waitUntil("the header and the post") { count(posts) == 2 }
        row(posts, 1).performClick()
        val player = nextStarted(screen)!!
        assertEquals(VideoPlayerActivity::class.java.name, player.component!!.className)
        assertEquals(thread, player.getStringExtra("thread_id"))

        // the strip's "add more" records into the thread, "details" opens the details again
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The strip is a nested RecyclerView, so it needs its own layout pass through row before
        // its children exist.
        val strip = row(list, 0).findViewById<RecyclerView>(ViewIds.recycler)
        row(strip, 1).findViewById<View>(ViewIds.container).performClick()
        // The recorder start is read from the application's shadow rather than main's; it must
        // carry the same thread id.
        val recorder = shadowOf(app).nextStartedActivity
        assertEquals(VideoRecorderActivity::class.java.name, recorder.component!!.className)
        assertEquals(thread, recorder.getStringExtra("thread_id"))
        row(strip, 2).findViewById<View>(ViewIds.container).performClick()
        // Strip row 2 starts an activity that again carries the thread id.
        assertEquals(thread, nextStarted(main)!!.getStringExtra("thread_id"))
    }

    @Test
    fun aUserHighlightSheetIsRecreatedWithTheDetailsScreen() {
        val thread = server.createThread(bob, "Hello Ann", listOf(ann))
        val main = start()
        waitUntil("the thread") { count(inbox(main)) == 1 }
        row(inbox(main), 0).findViewById<View>(ViewIds.container).performClick()
        val details = launch(TapeDetailsActivity::class.java, nextStarted(main)!!)
        // onUserHighlight is called directly with bob's id to show the highlight sheet.
        details.get().onUserHighlight(bob)
        idle()
        // as on a rotation: the system builds the sheet again from its arguments
        details.recreate()
        idle()
        // After recreate, the fragment manager holds the sheet under "USER_HIGHLIGHT". Its userId
        // and threadId must still equal bob and the thread.
        val sheet = details.get().supportFragmentManager.findFragmentByTag("USER_HIGHLIGHT") as UserHighlightDialog
        assertEquals(bob, sheet.userId)
        assertEquals(thread, sheet.threadId)
    }

    @Test
    fun theDetailsRowCountsEveryLikeOfThePost() {
        val cy = server.createUser("cy@x.example", "secret123", "Cy", "Cole")
        val thread = server.createThread(bob, "Hello all", listOf(ann, cy))
        val post = server.thread(thread)!!.posts[0].id
        // Reactions from ann and cy give bob's post two likes.
        server.react(post, ann)
        server.react(post, cy)
        val main = start()
        val list = inbox(main)
        waitUntil("the thread") { count(list) == 1 }
        row(list, 0).findViewById<View>(ViewIds.container).performClick()
        val screen = launch(TapeDetailsActivity::class.java, nextStarted(main)!!).get()
        val posts = screen.findViewById<RecyclerView>(ViewIds.recycler)
        waitUntil("the header and the post") { count(posts) == 2 }
        // The row text must read "2 likes", one per reaction, so the count includes both
        // reactions, not only the viewer's.
        assertTrue(text(row(posts, 1), ViewIds.comments_likes).contains("2 likes"))
    }

    @Test
    fun anUnsubscribedInboxStaysUnsubscribedAfterTheNextDrawerSync() {
        flag(FeatureFlag.PROJECT_SOCCER, "TRUE")
        val group = server.groupIds(server.createOrganization(ann, "Acme"))[0]
        val main = start()
        main.findViewById<View>(ViewIds.unicorn_toolbar_nav_container).performClick()
        idle()
        val drawerList = main.findViewById<RecyclerView>(ViewIds.organizations_list)
        waitUntil("the team in the drawer") { count(drawerList) == 4 }
        // The unsubscribe is made from the drawer. The server must have dropped the group before
        // the second start.
        row(drawerList, 2).findViewById<View>(ViewIds.inbox_subscribed_button).performClick()
        waitUntil("the unsubscription on the server") { group !in server.subscriptions(ann) }

        // the next sync (here at the next start) also brings a second team
        server.createOrganization(ann, "Beta")
        // start logs in again and launches a second MainActivity; from here on, controller points
        // at this one.
        val again = start()
        again.findViewById<View>(ViewIds.unicorn_toolbar_nav_container).performClick()
        val drawer = again.findViewById<RecyclerView>(ViewIds.organizations_list)
        // With one team the drawer had 4 rows. A second team adds its section row and its group
        // row, giving 6.
        waitUntil("the second team") { count(drawer) == 6 }
        // The stored inbox keeps subscribed false through the sync that brought the second team,
        // and row 2 still draws ic_unsubscribed.
        assertFalse(Inbox.findById(group).subscribed)
        assertEquals(R.drawable.ic_unsubscribed, shadowOf(row(drawer, 2).findViewById<ImageButton>(ViewIds.inbox_subscribed_button).drawable).createdFromResId)
    }

    @Test
    fun aPostInTheStripOpensTheFeedPostScreenWhichPlaysItsThread() {
        val thread = server.createThread(bob, "Hello Ann", listOf(ann))
        val main = start()
        val list = inbox(main)
        waitUntil("the thread") { count(list) == 1 }
        val strip = row(list, 0).findViewById<RecyclerView>(ViewIds.recycler)
        // Strip row 0 is the post itself. It is started for a result with REQUEST_FEED, so it is
        // read from nextStartedActivityForResult.
        row(strip, 0).findViewById<View>(ViewIds.container).performClick()
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(Uni.REQUEST_FEED, started.requestCode)
        assertEquals(FeedPostActivity::class.java.name, started.intent.component!!.className)
        val postId = server.thread(thread)!!.posts[0].id
        assertEquals(postId, started.intent.getStringExtra(FeedPostActivity.KEY_POST_ARG))

        // Creating FeedPostActivity already starts the player, passing both the thread id and the
        // post id.
        val feed = launch(FeedPostActivity::class.java, started.intent).get()
        val player = nextStarted(feed)!!
        assertEquals(VideoPlayerActivity::class.java.name, player.component!!.className)
        assertEquals(thread, player.getStringExtra("thread_id"))
        assertEquals(postId, player.getStringExtra("post_id"))
    }

    @Test
    fun inviteOpensTheShareChooserWithTheInviteText() {
        val main = start()
        // The invite button starts a chooser for a result; the request code is compared with the
        // literal the screen uses.
        main.findViewById<View>(ViewIds.unicorn_toolbar_invite_button).performClick()
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(420, started.requestCode)
        assertEquals(Intent.ACTION_CHOOSER, started.intent.action)
        // The chooser wraps an ACTION_SEND intent in EXTRA_INTENT, whose text must match the
        // invite string resource.
        val send = started.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(main.getString(R.string.main_activity_invite_text), send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun aJoinDeepLinkOffersToJoinTheTeamAndJoinsIt() {
        val org = server.createOrganization(bob, "Acme")
        val code = server.organizationCode(org)!!
        // The team code goes into the default preferences under JOIN_DEEP_LINK before start, so
        // the join dialog shows when MainActivity launches.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("JOIN_DEEP_LINK", code).commit()
        val main = start()
        // single fails unless exactly one AlertDialog has been shown.
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().single()
        assertEquals(main.getString(R.string.main_join_dialog_message),
                dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Confirming opens JoinOrgActivity with the code and show_skip_button false. The default
        // of true in getBooleanExtra makes a missing extra fail the check.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val join = nextStarted(main)!!
        assertEquals(JoinOrgActivity::class.java.name, join.component!!.className)
        assertEquals(code, join.getStringExtra("team_code"))
        assertFalse(join.getBooleanExtra("show_skip_button", true))

        val screen = launch(JoinOrgActivity::class.java, join).get()
        assertEquals(View.GONE, screen.findViewById<View>(ViewIds.skip_button).visibility)
        // With the skip button gone, confirming the code passed in joins ann to bob's team on the
        // server.
        screen.findViewById<Button>(ViewIds.code_confirm_button).performClick()
        waitUntil("Ann in the team") { org in server.organizationIds(ann) }
    }

    @Test
    fun uploadsPillShowsTheUploadsAndTheCleanupRemovesFinishedOnes() {
        val main = start()
        val pill = main.findViewById<View>(ViewIds.uploads_pill)
        assertEquals(View.GONE, pill.visibility)
        // findById creates and stores the row when it is missing. Setting it to SUCCESS puts an
        // upload in the store, which must show the pill.
        RecordedContent.findById("first").updateModel { it.uploadState = UploadState.SUCCESS }
        waitUntil("the pill") { pill.visibility == View.VISIBLE }
        // three seconds after all succeeded, the cleanup removes them
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        waitUntil("the cleanup") { pill.visibility == View.GONE }
        // The cleanup deletes the rows from the store, not just the pill.
        assertTrue(RecordedContent.queryAllLive().isEmpty())

        // An ERROR upload brings the pill back, so the uploads dialog can be opened from it.
        RecordedContent.findById("second").updateModel { it.uploadState = UploadState.ERROR }
        waitUntil("the pill") { pill.visibility == View.VISIBLE }
        pill.performClick()
        idle()
        val dialog = main.supportFragmentManager.findFragmentByTag("UPLOADS_DIALOG") as CancelledUploadRegistry
        // dialog.dialog is the fragment's Dialog, which exists only once the fragment is shown.
        assertNotNull(dialog.dialog)
        // no cleanup while the dialog is open
        RecordedContent.findById("second").updateModel { it.uploadState = UploadState.SUCCESS }
        idle()
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        idle()
        // The row that turned SUCCESS while the dialog was open survives the 3 seconds and the
        // idling, so one row remains.
        assertEquals(1, RecordedContent.queryAllLive().size)
        dialog.dialog.findViewById<View>(ViewIds.close_button).performClick()
        idle()
        // Closing removes the fragment from the manager, not just its window.
        assertNull(main.supportFragmentManager.findFragmentByTag("UPLOADS_DIALOG"))
    }
}
