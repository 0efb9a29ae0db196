/*
 * Checks the inbox screen of MainActivity against the test server: its empty state and text,
 * fetching on a pull or on a new intent, paging under INBOX_SYNC_V2, the old row layout with its
 * tap to the player, and the uploads pill. Each test seeds threads or changes stored models,
 * starts the activity, then waits on view or store conditions before asserting. Pulls go through
 * `pull`, and the tests wait for `refreshed` to hold first. State is shared only through the
 * server and the app's local store.
 */
package com.welvotec.unicorn

import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.ImageView
import com.welvotec.unicorn.activities.MainActivity
import com.welvotec.unicorn.activities.VideoPlayerActivity
import com.welvotec.unicorn.dal.models.Inbox
import com.welvotec.unicorn.dal.models.RecordedContent
import com.welvotec.unicorn.dal.models.updateModel
import com.welvotec.unicorn.enums.UploadState
import com.welvotec.unicorn.keyvaluestores.FeatureFlagStore.FeatureFlag
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class InboxRulesTest : InboxTest() {

    /**
     * Reads the SwipeRefreshLayout's private field "mListener" by reflection and calls its
     * onRefresh directly, so no swipe gesture has to be simulated; if the field is renamed,
     * getDeclaredField throws NoSuchFieldException.
     */
    private fun pull(container: SwipeRefreshLayout) {
        val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (field.get(container) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /** A pull while a refresh runs is ignored, so the tests pull once the last one has ended. */
    private fun refreshed(inboxId: String) = Inbox.findById(inboxId).let { it.paging != null && !it.refreshing }

    @Test
    fun emptyInboxesShowTheirTextAndAPullOrAnIntentBringsThreadsIn() {
        val main = start()
        val empty = main.findViewById<SwipeRefreshLayout>(ViewIds.empty_container)
        // Both conditions are needed: the empty view alone could show before the "me" inbox
        // finishes refreshing, and then the pull below would be ignored.
        waitUntil("the empty state") { empty.visibility == View.VISIBLE && refreshed("me") }
        assertEquals(main.getString(R.string.inbox_empty_text), text(main.window.decorView, ViewIds.empty_view))

        // a pull on the empty state fetches what arrived since
        server.createThread(bob, "Hello Ann", listOf(ann))
        // The thread made just before exists only on the server, so it reaches the list only
        // through this refresh.
        pull(empty)
        waitUntil("the thread") { count(inbox(main)) == 1 }
        // Once a row exists, the empty container hides.
        assertEquals(View.GONE, empty.visibility)

        // an intent naming another inbox loads it; empty, its text names it
        val org = server.createOrganization(ann, "Acme")
        val group = server.groupIds(org)[0]
        // The "inbox_id" extra names the group's inbox, and the activity already started here is
        // told to switch to it.
        controller.newIntent(Intent(app, MainActivity::class.java).putExtra("inbox_id", group))
        // A count of 0 tells the list has switched, since the "me" inbox still holds one thread;
        // refreshed(group) keeps the next pull from being ignored.
        waitUntil("the team inbox") { count(inbox(main)) == 0 && empty.visibility == View.VISIBLE && refreshed(group) }
        // For an inbox other than "me", the empty text is the format string filled with that
        // inbox's stored name.
        assertEquals(main.getString(R.string.inbox_empty_text_format, Inbox.findById(group).name),
                text(main.window.decorView, ViewIds.empty_view))
        server.createThread(bob, "Team news", listOf(group))
        pull(main.findViewById(ViewIds.empty_container))
        waitUntil("the team thread") { count(inbox(main)) == 1 }
        assertEquals("Team news", text(row(inbox(main), 0), ViewIds.thread_title))
    }

    @Test
    fun withInboxSyncV2ARefreshFetchesTheNewerThreadsAndScrollingTheOlderOnes() {
        flag(FeatureFlag.INBOX_SYNC_V2, "TRUE")
        // Eleven threads, so the first page of 10 leaves one thread for the older page.
        repeat(11) { server.createThread(bob, "Tape $it", listOf(ann)) }
        val main = start()
        val list = inbox(main)
        // First page: 10 of the 11 threads.
        waitUntil("the first page") { count(list) == 10 && refreshed("me") }
        server.createThread(bob, "Newest", listOf(ann))
        pull(main.findViewById(ViewIds.inbox_container))
        // The refresh adds only the newer thread: 10 + 1 = 11, and it goes on top.
        waitUntil("the newer thread") { count(list) == 11 }
        assertEquals("Newest", text(row(list, 0), ViewIds.thread_title))
        // Position 10 is the last of the 11 rows; scrolling there should load the older page,
        // which brings in the eleventh seeded thread: 11 + 1 = 12.
        laidOut(list).scrollToPosition(10)
        laidOut(list)
        waitUntil("the older page") { count(list) == 12 }
    }

    @Test
    fun theOldInboxRowShowsTheThreadAndPlaysItsPost() {
        // FALSE selects the old row layout, whose views are title, author_names, total_posts and
        // notification_badge.
        flag(FeatureFlag.INBOX_REDESIGN, "FALSE")
        val thread = server.createThread(bob, "Hello Ann", listOf(ann))
        val main = start()
        val list = inbox(main)
        waitUntil("the thread") { count(list) == 1 }
        val row = row(list, 0)
        assertEquals("Hello Ann", text(row, ViewIds.title))
        assertEquals("Bob Ray", text(row, ViewIds.author_names))
        assertEquals("1", text(row, ViewIds.total_posts))
        assertEquals("1", text(row, ViewIds.notification_badge))
        assertEquals(main.getString(R.string.add), text(row, ViewIds.reply_button))
        row.performClick()
        // Tapping the row starts VideoPlayerActivity with the id of the thread's first post as
        // "post_id".
        val player = nextStarted(main)!!
        assertEquals(VideoPlayerActivity::class.java.name, player.component!!.className)
        assertEquals(server.thread(thread)!!.posts[0].id, player.getStringExtra("post_id"))
    }

    @Test
    fun uploadsPillShowsFailuresFirstThenRunningUploadsThenAllDone() {
        val main = start()
        val pill = main.findViewById<View>(ViewIds.uploads_pill)
        val icon = main.findViewById<ImageView>(ViewIds.uploads_pill_icon)
        val progress = main.findViewById<View>(ViewIds.uploads_pill_progress)
        // Stored upload states drive the pill: one STARTED upload shows progress and a count of 1,
        // with no icon.
        RecordedContent.findById("a").updateModel { it.uploadState = UploadState.STARTED }
        waitUntil("the running upload") { progress.visibility == View.VISIBLE }
        assertEquals("1", text(pill, ViewIds.uploads_count))
        assertEquals(View.GONE, icon.visibility)

        // With one upload failed and one still running, the failure icon shows and the progress
        // hides, so failures win over running uploads.
        RecordedContent.findById("b").updateModel { it.uploadState = UploadState.ERROR }
        waitUntil("the failure") { icon.visibility == View.VISIBLE }
        assertEquals(R.drawable.ic_upload_failure, shadowOf(icon.drawable).createdFromResId)
        assertEquals(View.GONE, progress.visibility)

        RecordedContent.findById("a").updateModel { it.uploadState = UploadState.SUCCESS }
        RecordedContent.findById("b").updateModel { it.uploadState = UploadState.SUCCESS }
        // Once both succeed, the icon turns to the success drawable and the pill stays visible.
        waitUntil("all done") { shadowOf(icon.drawable).createdFromResId == R.drawable.ic_upload_success }
        assertEquals(View.VISIBLE, pill.visibility)
    }
}
