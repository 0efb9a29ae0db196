/*
 * Runs the app's end card, comment screen, share sheet and thread-title dialog end to end against
 * the test `server`, with Ann logged in and Bob as the other user. Each test seeds threads, posts
 * and comments on the server, opens a screen, clicks or types into views by id, then polls with
 * waitUntil until the server state and the laid-out rows both match. The helpers build on one
 * another: player and playToTheEnd lead into endCard, inboxRow leads into editTitle, and rows
 * forces a fixed layout so RecyclerView children exist to read. The @Before method runs before
 * each test, so every helper can rely on ann and bob being set.
 */
package com.welvotec.unicorn

import android.Manifest
import android.content.Intent
import android.preference.PreferenceManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.welvotec.unicorn.activities.CommentActivity
import com.welvotec.unicorn.activities.MainActivity
import com.welvotec.unicorn.activities.ReplyActivity
import com.welvotec.unicorn.activities.TapeDetailsActivity
import com.welvotec.unicorn.activities.VideoPlayerActivity
import com.welvotec.unicorn.activities.VideoRecorderActivity
import com.welvotec.unicorn.dal.models.updateModel
import com.welvotec.unicorn.views.TextInputContainer
import android.widget.TextView
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.robolectric.android.controller.ActivityController
import com.welvotec.unicorn.dal.models.Thread as ThreadModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The end card, comments, share and export, a thread's title (Ann watches what Bob sends). */
class RespondJobsTest : JobsTest() {
    /**
     * Set in people before each test; reading ann or bob earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ann: String
    lateinit var bob: String
    /**
     * Read once per test instance, on first use, from a classpath resource. The same bytes are
     * uploaded as every post video and later compared byte for byte with the exported files.
     */
    private val clip by lazy { javaClass.getResourceAsStream("/com/tape/camcorder/segment.mp4").readBytes() }

    @Before
    fun people() {
        ann = logIn()
        bob = server.createUser("bob@example.com", "secret1", "Bob", "Ray")
        // commit writes synchronously, so the flag is in the default preferences before any player
        // is launched.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("instruction_seen_PLAYER", true).commit()
    }

    /** The player as the details screen's "play all" opens it, once it shows the thread's first post. */
    fun player(thread: String): VideoPlayerActivity {
        val player = launch(VideoPlayerActivity::class.java, Intent(app, VideoPlayerActivity::class.java).putExtra("thread_id", thread)).get()
        // The time counter stays empty until the player shows its first post, so a non-empty
        // counter is the readiness signal.
        assertTrue(waitUntil { player.text(ViewIds.time_count_text).isNotEmpty() })
        return player
    }

    /** Lets the player's clock run until the last post ends. */
    fun playToTheEnd(player: VideoPlayerActivity) =
            assertTrue(waitUntil(20000) { ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS); player.isFinishing })

    /**
     * Measures with EXACTLY specs and lays out at 480 by 1600 px, because the views are never laid
     * out otherwise and a RecyclerView would then have no children to read.
     */
    fun <T : View> laidOut(v: T): T = v.apply {
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, 1600)
    }

    /**
     * Re-lays out the list on every call, so the rows reflect the adapter's latest data; only
     * children that fit in the 1600 px height are returned.
     */
    fun rows(list: RecyclerView): List<View> = laidOut(list).let { l -> (0 until l.childCount).map { l.getChildAt(it) } }
    /**
     * The result of findViewById is dereferenced directly, so an id missing from the view throws
     * instead of returning null.
     */
    fun View.text(id: Int) = findViewById<android.widget.TextView>(id).text.toString()

    /** The inbox from the launcher, once it lists a thread. */
    fun inboxRow(): Pair<MainActivity, View> {
        val main = launch(MainActivity::class.java, launcherIntent()).get()
        val list = main.findViewById<RecyclerView>(ViewIds.inbox_view)
        // The ?: 0 covers the moment before the adapter is attached; the wait ends once at least
        // one thread is listed.
        assertTrue(waitUntil { (list.adapter?.itemCount ?: 0) > 0 })
        return main to rows(list)[0]
    }

    // The end card

    @Test
    fun theEndCardFollowsTheLastPostCountsDownAndReplays() {
        val thread = server.createThread(bob, "Hello Ann", listOf(ann), clip)
        // createThread already makes the first post, so this adds a second one, and the card's
        // parent_id must point at this last post.
        val post = server.addPost(bob, thread, clip)
        val player = player(thread)
        playToTheEnd(player)
        val card = next<ReplyActivity>(player)
        assertEquals(post, card.intent.getStringExtra("parent_id"))
        // Waiting until the counter reads "8" shows that the countdown is running.
        assertTrue(waitUntil { card.text(ViewIds.countdown_text) == "8" })
        card.click(ViewIds.replay_button_container)
        // Replay must start the player on the same thread and close the card, checked by the next
        // line.
        assertEquals(thread, next<VideoPlayerActivity>(card).intent.getStringExtra("thread_id"))
        assertTrue(card.isFinishing)
    }

    // Comments

    @Test
    fun theCommentButtonOpensThePostsCommentsAndPostsANewOne() {
        val thread = server.createThread(bob, "Hello Ann", listOf(ann), clip)
        // The thread's first and only post, read from the server's copy.
        val post = server.thread(thread)!!.posts[0].id
        server.addComment(post, bob, "Nice one")
        val player = player(thread)
        // The count appears only after the player has fetched Bob's comment, hence the wait on
        // both visibility and text.
        assertTrue(waitUntil { player.visible(ViewIds.comments_count) && player.text(ViewIds.comments_count) == "1" })
        player.click(ViewIds.comments_button)
        val comments = next<CommentActivity>(player)
        val list = comments.findViewById<RecyclerView>(ViewIds.comments_list)
        assertTrue(waitUntil { rows(list).map { it.text(ViewIds.comment) } == listOf("Nice one") })
        assertEquals("Bob Ray", rows(list)[0].text(ViewIds.author_name))
        comments.type(ViewIds.comment_input_text, "Thanks")
        comments.click(ViewIds.comment_button)
        // The new comment must land on the server after Bob's, in that order, and then show in the
        // list in the same order.
        assertTrue(waitUntil { server.comments(post).map { it.message } == listOf("Nice one", "Thanks") })
        assertTrue(waitUntil { rows(list).map { it.text(ViewIds.comment) } == listOf("Nice one", "Thanks") })
        // Posting clears the input field.
        assertEquals("", comments.text(ViewIds.comment_input_text))
    }

    // Share and export

    @Test
    fun aLongPressSharesTheThreadsPublicLinkThroughTheChooser() {
        server.createThread(ann, "My tape", listOf(bob), clip)
        val (main, row) = inboxRow()
        row.performLongClick()
        idle()
        dialog().findViewById<View>(ViewIds.share_button).performClick()
        // Starting the chooser can lag behind the click, so the test waits until a started
        // activity is queued before taking it.
        assertTrue(waitUntil { shadowOf(main).peekNextStartedActivity() != null })
        val chooser = nextStarted(main)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
        // The shared text is the thread title, then a link on the local test server with any port
        // and a /t/ path; the actual text is the failure message.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), Regex("My tape http://127.0.0.1:\\d+/t/\\w+").matches(send.getStringExtra(Intent.EXTRA_TEXT)))
        assertTrue(send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM) != null)
    }

    // A thread's title

    /** The inbox row's details screen, and its header's title dialog; returns the details list and the dialog. */
    fun editTitle(): Pair<RecyclerView, android.app.Dialog> {
        val (main, row) = inboxRow()
        // Tapping the row's container opens the details screen for that thread.
        row.findViewById<View>(ViewIds.container).performClick()
        val details = next<TapeDetailsActivity>(main)
        val posts = details.findViewById<RecyclerView>(ViewIds.recycler)
        // Two rows for a one-post thread: the header row at index 0, which carries the title and
        // edit button, and the post.
        assertTrue(waitUntil { rows(posts).size == 2 })
        rows(posts)[0].findViewById<View>(ViewIds.edit_button).performClick()
        idle()
        return posts to dialog()
    }

    @Test
    fun theDetailsHeaderEditsTheTitleOnTheServerAndInTheHeader() {
        val thread = server.createThread(bob, "Hello Ann", listOf(ann), clip)
        val (posts, edit) = editTitle()
        val input = edit.findViewById<EditText>(ViewIds.thread_title_input)
        assertEquals("Hello Ann", input.text.toString())
        input.setText("Lunch plans")
        edit.findViewById<View>(ViewIds.positive_button).performClick()
        assertTrue(waitUntil { server.thread(thread)!!.title == "Lunch plans" })
        assertTrue(waitUntil { rows(posts)[0].text(ViewIds.title) == "Lunch plans" })
        // Saving closes the dialog once the new title is stored.
        assertTrue(!edit.isShowing)
    }

    // Rules the jobs rest on

    /** The end card as the player opens it at the end of [thread]. */
    fun endCard(thread: String): ActivityController<ReplyActivity> {
        val player = player(thread)
        playToTheEnd(player)
        // Unlike next, this launches the card from the player's started intent and returns the
        // controller, so tests can drive its lifecycle.
        return launch(ReplyActivity::class.java, nextStarted(player)!!).also { idle() }
    }

    @Test
    fun replyAsksForTheCameraAndRecordsIntoTheThreadOrTellsWhyItCannot() {
        val thread = server.createThread(bob, "Hello Ann", listOf(ann), clip)
        val post = server.thread(thread)!!.posts[0].id
        val card = endCard(thread).get()
        // Full alpha marks the reply button as usable while the thread allows replies.
        assertEquals(1f, card.findViewById<View>(ViewIds.reply_button).alpha)
        card.click(ViewIds.reply_button_container)
        // Grants the permission request raised by the tap, after which the recorder is started.
        answerPermissions(card, true)
        val recorder = shadowOf(app).nextStartedActivity
        assertEquals(VideoRecorderActivity::class.java.name, recorder.component!!.className)
        assertEquals(thread, recorder.getStringExtra("thread_id"))
        // The recorder records into this thread as a reply to its only post.
        assertEquals(post, recorder.getStringExtra("parent_id"))

        // Turns off replying on the stored thread; a new card launched from the same intent reads
        // the changed model.
        ThreadModel.findById(thread).updateModel { it.canReply = false }
        val other = launch(ReplyActivity::class.java, card.intent).get()
        assertEquals(0.5f, other.findViewById<View>(ViewIds.reply_button).alpha)
        other.click(ViewIds.reply_button_container)
        assertEquals(app.getString(R.string.video_player_cannot_reply_text), dialog().message())
        // generateSequence drains the queue of started activities until it yields null; no
        // recorder may be among them.
        assertNull(generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == recorder.component!!.className })
    }

    @Test
    fun aCameraRequestAnsweredWithNoResultsStartsNoRecorder() {
        val card = endCard(server.createThread(bob, "Hello Ann", listOf(ann), clip)).get()
        card.click(ViewIds.reply_button_container)
        val request = shadowOf(card).lastRequestedPermission
        // as when the prompt is interrupted: the system answers with no results
        card.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(0))
        assertNull(generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == VideoRecorderActivity::class.java.name })
        assertFalse(card.isFinishing)
    }

    @Test
    fun theCardClosesItselfAtZeroAndStopsCountingOnceClosed() {
        val thread = server.createThread(bob, "Hello Ann", listOf(ann), clip)
        val card = endCard(thread)
        card.get().click(ViewIds.close_button)
        assertTrue(card.get().isFinishing)
        // Destroying the card after close must stop its countdown; the text is then sampled and
        // compared after 1.5 s of real time plus idling.
        card.pause().stop().destroy()
        val left = card.get().text(ViewIds.countdown_text)
        Thread.sleep(1500)
        idle()
        assertEquals(left, card.get().text(ViewIds.countdown_text))

        val again = launch(ReplyActivity::class.java, card.get().intent).get()
        // A card left alone counts down to "0" and finishes itself; the 13000 limit allows for the
        // full countdown.
        assertTrue(waitUntil(13000) { again.isFinishing })
        assertEquals("0", again.text(ViewIds.countdown_text))
    }

    /**
     * Opens the comment screen for a post id and idles so its first load can settle.
     */
    fun comments(post: String) = launch(CommentActivity::class.java, Intent(app, CommentActivity::class.java).putExtra("post_id", post)).get().also { idle() }

    @Test
    fun theKeyboardsSendAndEnterPostAnEmptyFieldCannotAndOwnCommentsDelete() {
        val thread = server.createThread(bob, "Hello Ann", listOf(ann), clip)
        val post = server.thread(thread)!!.posts[0].id
        val screen = comments(post)
        val input = screen.findViewById<EditText>(ViewIds.comment_input_text)
        // The send button starts disabled on an empty field and is enabled only once text is
        // typed.
        assertFalse(screen.findViewById<View>(ViewIds.comment_button).isEnabled)
        screen.type(ViewIds.comment_input_text, "By send")
        assertTrue(screen.findViewById<View>(ViewIds.comment_button).isEnabled)
        // The keyboard's Send action posts like the button does.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND)
        assertTrue(waitUntil { server.comments(post).map { it.message } == listOf("By send") })
        screen.type(ViewIds.comment_input_text, "By enter")
        // A hardware Enter posts too; afterwards the input is cleared.
        input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        assertTrue(waitUntil { server.comments(post).map { it.message } == listOf("By send", "By enter") })
        assertEquals("", input.text.toString())

        val list = screen.findViewById<RecyclerView>(ViewIds.comments_list)
        assertTrue(waitUntil { rows(list).size == 2 })
        assertEquals(listOf("By send", "By enter"), rows(list).map { it.text(ViewIds.comment) })
        // Ann wrote both comments, so each row has a delete button; deleting the first leaves only
        // the second.
        rows(list)[0].findViewById<View>(ViewIds.delete).performClick()
        assertTrue(waitUntil { rows(list).map { it.text(ViewIds.comment) } == listOf("By enter") })
    }

    @Test
    fun aCommentThatFailedOfflineIsSentAgainByATap() {
        val thread = server.createThread(bob, "Hello Ann", listOf(ann), clip)
        val post = server.thread(thread)!!.posts[0].id
        val screen = comments(post)
        val manager = app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        // The current network is saved so it can be restored after simulating being offline.
        val network = manager.activeNetworkInfo
        // With no active network the app sees itself offline, so the comment cannot be sent.
        shadowOf(manager).setActiveNetworkInfo(null)
        screen.type(ViewIds.comment_input_text, "Offline")
        screen.click(ViewIds.comment_button)
        val list = screen.findViewById<RecyclerView>(ViewIds.comments_list)
        // The failed comment's row gains a click listener that retries the send.
        assertTrue(waitUntil { rows(list).singleOrNull()?.hasOnClickListeners() == true })
        shadowOf(manager).setActiveNetworkInfo(network)
        rows(list)[0].performClick()
        assertTrue(waitUntil { server.comments(post).map { it.message } == listOf("Offline") })
        // Once sent, the row loses its retry listener.
        assertTrue(waitUntil { rows(list).singleOrNull()?.hasOnClickListeners() == false })
    }

    @Test
    fun refreshFetchesNewCommentsAndStopsSpinningAlsoWhenTheFetchFails() {
        val thread = server.createThread(bob, "Hello Ann", listOf(ann), clip)
        val post = server.thread(thread)!!.posts[0].id
        val screen = comments(post)
        // Added after the screen loaded, so only the refresh can bring this comment in.
        server.addComment(post, bob, "Later")
        screen.click(ViewIds.refresh_button)
        val list = screen.findViewById<RecyclerView>(ViewIds.comments_list)
        assertTrue(waitUntil { rows(list).map { it.text(ViewIds.comment) } == listOf("Later") })
        // The refresh button's animation is cleared when the fetch ends.
        assertTrue(waitUntil { screen.findViewById<View>(ViewIds.refresh_button).animation == null })

        val unknown = comments("no-such-post")
        // A post id the server does not know makes the fetch fail, and the spinner must still
        // stop.
        assertTrue(waitUntil { unknown.findViewById<View>(ViewIds.refresh_button).animation == null })
    }

    @Test
    fun aLinkThatCannotBeFetchedShowsTheFailureInTheSheet() {
        server.createThread(ann, "My tape", listOf(bob), clip)
        val (_, row) = inboxRow()
        val manager = app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        // Offline, the public link cannot be fetched, so sharing must report the failure in the
        // sheet.
        shadowOf(manager).setActiveNetworkInfo(null)
        row.performLongClick()
        idle()
        val sheet = dialog()
        sheet.findViewById<View>(ViewIds.share_button).performClick()
        val failed = app.getString(R.string.dialog_share_status_share_link_failure)
        assertTrue(waitUntil { sheet.findViewById<TextView>(ViewIds.status_text).text.toString() == failed })
        assertTrue(sheet.findViewById<View>(ViewIds.status_image).visibility == View.VISIBLE)
    }

    @Test
    fun exportSavesEachPostVideoForTheAuthorAndWarnsOthers() {
        server.createThread(bob, "Bob's tape", listOf(ann), clip)
        val mine = server.createThread(ann, "My tape", listOf(bob), clip)
        server.addPost(ann, mine, clip)
        // The test expects Ann's thread, created last, as the first inbox row and Bob's as the
        // second.
        val (main, row) = inboxRow()
        row.performLongClick()
        idle()
        val sheet = dialog()
        sheet.findViewById<View>(ViewIds.export_button).performClick()
        val done = main.getString(R.string.dialog_share_status_export_success)
        assertTrue(waitUntil { sheet.findViewById<TextView>(ViewIds.status_text).text.toString() == done })
        val saved = shadowOf(app).broadcastIntents.filter { it.action == Intent.ACTION_MEDIA_SCANNER_SCAN_FILE }
        // Ann's thread has two posts, so export must save two files, each announced to the media
        // scanner and equal to the uploaded clip.
        assertEquals(2, saved.size)
        saved.forEach { assertTrue(java.io.File(it.data!!.path).readBytes().contentEquals(clip)) }

        sheet.dismiss()
        rows(main.findViewById(ViewIds.inbox_view))[1].performLongClick()
        idle()
        dialog().findViewById<View>(ViewIds.export_button).performClick()
        // Exporting a thread Ann did not start shows a warning instead of saving.
        assertEquals(app.getString(R.string.dialog_share_warning_message), dialog().message())
    }

    @Test
    fun aTitleOverTheLimitIsRefusedAndCancelKeepsTheTitle() {
        val thread = server.createThread(bob, "Hello Ann", listOf(ann), clip)
        val (posts, edit) = editTitle()
        // 101 characters must be refused.
        edit.findViewById<EditText>(ViewIds.thread_title_input).setText("x".repeat(101))
        edit.findViewById<View>(ViewIds.positive_button).performClick()
        idle()
        // A refused title keeps the dialog open and shows the error on the input container.
        assertTrue(edit.isShowing)
        assertEquals(app.getString(R.string.tape_details_edit_thread_error),
                edit.findViewById<TextInputContainer>(ViewIds.thread_title_input_container).error)
        edit.findViewById<View>(ViewIds.negative_button).performClick()
        idle()
        assertFalse(edit.isShowing)
        // Cancel leaves both the server's title and the header unchanged.
        assertEquals("Hello Ann", server.thread(thread)!!.title)
        assertEquals("Hello Ann", rows(posts)[0].text(ViewIds.title))
    }
}
