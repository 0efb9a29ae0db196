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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Issue 10, jobs 5-8: the end card, comments, share and export, a thread's title (Ann watches what Bob sends). */
class RespondJobsTest : JobsTest() {
    lateinit var ann: String
    lateinit var bob: String
    private val clip by lazy { javaClass.getResourceAsStream("/com/tape/camcorder/segment.mp4").readBytes() }

    @Before
    fun people() {
        ann = logIn()
        bob = server.createUser("bob@example.com", "secret1", "Bob", "Ray")
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("instruction_seen_PLAYER", true).commit()
    }

    /** The player as the details screen's "play all" opens it, once it shows the thread's first post. */
    fun player(thread: String): VideoPlayerActivity {
        val player = launch(VideoPlayerActivity::class.java, Intent(app, VideoPlayerActivity::class.java).putExtra("thread_id", thread)).get()
        assertTrue(waitUntil { player.text(ViewIds.time_count_text).isNotEmpty() })
        return player
    }

    /** Lets the player's clock run until the last post ends. */
    fun playToTheEnd(player: VideoPlayerActivity) =
            assertTrue(waitUntil(20000) { ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS); player.isFinishing })

    fun <T : View> laidOut(v: T): T = v.apply {
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, 1600)
    }

    fun rows(list: RecyclerView): List<View> = laidOut(list).let { l -> (0 until l.childCount).map { l.getChildAt(it) } }
    fun View.text(id: Int) = findViewById<android.widget.TextView>(id).text.toString()

    /** The inbox from the launcher, once it lists a thread. */
    fun inboxRow(): Pair<MainActivity, View> {
        val main = launch(MainActivity::class.java, launcherIntent()).get()
        val list = main.findViewById<RecyclerView>(ViewIds.inbox_view)
        assertTrue(waitUntil { (list.adapter?.itemCount ?: 0) > 0 })
        return main to rows(list)[0]
    }

    // Job 5: the end card

    @Test
    fun theEndCardFollowsTheLastPostCountsDownAndReplays() {
        val thread = server.createThread(bob, "Hello Ann", listOf(ann), clip)
        val post = server.addPost(bob, thread, clip)
        val player = player(thread)
        playToTheEnd(player)
        val card = next<ReplyActivity>(player)
        assertEquals(post, card.intent.getStringExtra("parent_id"))
        assertTrue(waitUntil { card.text(ViewIds.countdown_text) == "8" })
        card.click(ViewIds.replay_button_container)
        assertEquals(thread, next<VideoPlayerActivity>(card).intent.getStringExtra("thread_id"))
        assertTrue(card.isFinishing)
    }

    // Job 6: comments

    @Test
    fun theCommentButtonOpensThePostsCommentsAndPostsANewOne() {
        val thread = server.createThread(bob, "Hello Ann", listOf(ann), clip)
        val post = server.thread(thread)!!.posts[0].id
        server.addComment(post, bob, "Nice one")
        val player = player(thread)
        player.click(ViewIds.comments_button)
        val comments = next<CommentActivity>(player)
        val list = comments.findViewById<RecyclerView>(ViewIds.comments_list)
        assertTrue(waitUntil { rows(list).map { it.text(ViewIds.comment) } == listOf("Nice one") })
        assertEquals("Bob Ray", rows(list)[0].text(ViewIds.author_name))
        comments.type(ViewIds.comment_input_text, "Thanks")
        comments.click(ViewIds.comment_button)
        assertTrue(waitUntil { server.comments(post).map { it.message } == listOf("Nice one", "Thanks") })
        assertTrue(waitUntil { rows(list).map { it.text(ViewIds.comment) } == listOf("Nice one", "Thanks") })
        assertEquals("", comments.text(ViewIds.comment_input_text))
    }

    // Job 7: share and export

    @Test
    fun aLongPressSharesTheThreadsPublicLinkThroughTheChooser() {
        server.createThread(ann, "My tape", listOf(bob), clip)
        val (main, row) = inboxRow()
        row.performLongClick()
        idle()
        dialog().findViewById<View>(ViewIds.share_button).performClick()
        assertTrue(waitUntil { shadowOf(main).peekNextStartedActivity() != null })
        val chooser = nextStarted(main)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), Regex("My tape http://127.0.0.1:\\d+/t/\\w+").matches(send.getStringExtra(Intent.EXTRA_TEXT)))
        assertTrue(send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM) != null)
    }

    // Job 8: a thread's title

    @Test
    fun theDetailsHeaderEditsTheTitleOnTheServerAndInTheHeader() {
        val thread = server.createThread(bob, "Hello Ann", listOf(ann), clip)
        val (main, row) = inboxRow()
        row.findViewById<View>(ViewIds.container).performClick()
        val details = next<TapeDetailsActivity>(main)
        val posts = details.findViewById<RecyclerView>(ViewIds.recycler)
        assertTrue(waitUntil { rows(posts).size == 2 })
        rows(posts)[0].findViewById<View>(ViewIds.edit_button).performClick()
        idle()
        val edit = dialog()
        val input = edit.findViewById<EditText>(ViewIds.thread_title_input)
        assertEquals("Hello Ann", input.text.toString())
        input.setText("Lunch plans")
        edit.findViewById<View>(ViewIds.positive_button).performClick()
        assertTrue(waitUntil { server.thread(thread)!!.title == "Lunch plans" })
        assertTrue(waitUntil { rows(posts)[0].text(ViewIds.title) == "Lunch plans" })
        assertTrue(!edit.isShowing)
    }
}
