/*
 * Drives the video player under Robolectric against the in-process test server. seed creates Bob,
 * Ann and a two-post thread from Bob to Ann, logging one of them in, and player then opens that
 * thread, so seed must run first. A player opened without seen starts the instructions screen
 * first. tick, tap and touch move the clock and send gestures, call acts as another user over
 * HTTP, and exo reaches the screen's player by reflection.
 */
package com.welvotec.unicorn

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.preference.PreferenceManager
import android.support.v4.app.DialogFragment
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.welvotec.unicorn.dal.models.PublicLink
import com.welvotec.unicorn.activities.InstructionsActivity
import com.welvotec.unicorn.activities.VideoPlayerActivity
import com.welvotec.unicorn.videoplayer.TapeExoPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.net.HttpURLConnection
import java.net.URL
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/** Watching: Bob sends Ann a thread of two posts; the player plays it. */
abstract class PlayerTest : JobsTest() {
    /**
     * Read once from the test resources and used as the video of every post.
     */
    val clip: ByteArray by lazy { javaClass.getResourceAsStream("/com/tape/camcorder/segment.mp4")!!.readBytes() }
    lateinit var ann: String
    lateinit var bob: String
    lateinit var thread: String
    /**
     * Asked of the server on each read, so after thread is reassigned it lists the new thread's
     * posts.
     */
    val posts get() = server.thread(thread)!!.posts.map { it.id }

    /** Ann logged in (Bob with [asBob]); Bob's thread to Ann with two posts. */
    fun seed(asBob: Boolean = false, blind: Boolean = false) {
        // Bob always authors the thread and Ann is its only recipient; asBob only changes who is
        // logged in.
        if (asBob) { bob = logIn("bob@example.com", "Bob", "Brown"); ann = server.createUser("ann@example.com", "secret1", "Ann", "Lee") }
        else { bob = server.createUser("bob@example.com", "secret1", "Bob", "Brown"); ann = logIn() }
        // The clip given here makes the first post and addPost makes the second, so posts has two
        // entries.
        thread = server.createThread(bob, "Standup", listOf(ann), clip, blind)
        server.addPost(bob, thread, clip)
    }

    fun seen() = PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putBoolean("instruction_seen_PLAYER", true).commit()

    /** The player as ActivityLauncher.startVideoActivity opens it (or with other [extras]). */
    fun player(vararg extras: Pair<String, String>): VideoPlayerActivity {
        val intent = Intent(app, VideoPlayerActivity::class.java)
        // With no extras the thread id is passed; any extras given replace it, so a short-code
        // launch carries no thread id.
        if (extras.isEmpty()) intent.putExtra("thread_id", thread) else extras.forEach { intent.putExtra(it.first, it.second) }
        return launch(VideoPlayerActivity::class.java, intent).get().also { idle() }
    }

    /**
     * An empty post counter means the thread has not loaded yet.
     */
    fun VideoPlayerActivity.loaded() = assertTrue("the thread loads", waitUntil { text(ViewIds.time_count_text).isNotEmpty() })

    /** The clock runs on by [ms] (the player and its 200 ms timer follow it). */
    fun tick(ms: Long = 200) { ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS); idle(2) }

    /** A user-to-server call as another user's app would make it (views, reactions, links). */
    fun call(user: String, method: String, path: String, body: String? = null): String {
        // The path is appended to baseUrl as given, so callers pass it without a leading slash.
        val c = URL(server.baseUrl + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Authorization", "Bearer " + server.tokenFor(user))
        c.setRequestProperty("Content-Type", "application/json")
        if (body != null) { c.doOutput = true; c.outputStream.use { it.write(body.toByteArray()) } }
        // Reading the response sends the request; HttpURLConnection throws on an error status,
        // which fails the test.
        return c.inputStream.readBytes().toString(Charsets.UTF_8)
    }

    /**
     * All events of one gesture share the down time passed in, and the event time is the current
     * uptime.
     */
    fun Activity.touch(action: Int, x: Float, y: Float, down: Long) =
            dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0))

    fun Activity.tap(x: Float) {
        val down = SystemClock.uptimeMillis()
        // Down and up at one point make a tap at height 300, and tick(400) lets the player act on
        // it. A tap at x 10 goes back a post, and one 10 pixels from the right edge goes forward.
        touch(MotionEvent.ACTION_DOWN, x, 300f, down); touch(MotionEvent.ACTION_UP, x, 300f, down)
        tick(400)
    }

    /** The screen's player (an internal member the test module can't name). */
    val VideoPlayerActivity.exo: TapeExoPlayer
        get() = VideoPlayerActivity::class.java.getDeclaredField("tapePlayer").apply { isAccessible = true }.get(this) as TapeExoPlayer

    fun Activity.imageOf(id: Int) = shadowOf((findViewById<ImageView>(id)).drawable).createdFromResId
}

class PlayerJobsTest : PlayerTest() {

    @Test
    fun watchAThreadAfterTheInstructionsWithSpeedPauseTapsAndSwipeDown() {
        // seen is not called, so opening the player starts the instructions for a result with
        // request code 12345.
        seed()
        val screen = player()
        val instructions = shadowOf(screen).nextStartedActivityForResult
        assertEquals(12345, instructions.requestCode)
        assertEquals(InstructionsActivity::class.java.name, instructions.intent.component!!.className)
        // The instructions are launched by hand and paged with two Next clicks, and their result
        // code is handed back to the player.
        val pages = launch(InstructionsActivity::class.java, instructions.intent).get()
        pages.click(ViewIds.next_button); pages.click(ViewIds.next_button)
        shadowOf(screen).receiveResult(instructions.intent, shadowOf(pages).resultCode, null)

        screen.loaded()
        assertEquals("(1/2)", screen.text(ViewIds.time_count_text))
        assertEquals("Bob Brown", screen.text(ViewIds.author_name_text).substringBefore(" |"))
        tick(); tick()
        assertTrue(screen.exo.isPlaying)
        // The view reaches the server asynchronously, so waitUntil polls for it.
        assertTrue("viewed on the server", waitUntil { server.post(posts[0], ann)!!.viewed })

        screen.click(ViewIds.play_pause_button)
        assertTrue(!screen.exo.isPlaying && !screen.findViewById<View>(ViewIds.playback_speed_button).isEnabled)
        screen.click(ViewIds.play_pause_button)
        assertTrue(screen.exo.isPlaying)
        val speeds = (1..4).map { screen.click(ViewIds.playback_speed_button); screen.text(ViewIds.playback_speed_button) to screen.exo.speed }
        // Each press moves to the next speed: 1x to 2x (1.3), then 3x (1.7), then FF (2.5), then
        // back to 1x (1.0). The label and the player's rate change together.
        assertEquals(listOf("2x" to 1.3f, "3x" to 1.7f, "FF" to 2.5f, "1x" to 1.0f), speeds)

        assertTrue("the next post follows", waitUntil { tick(100); screen.text(ViewIds.time_count_text) == "(2/2)" })
        tick()
        assertTrue("viewed on the server", waitUntil { server.post(posts[1], ann)!!.viewed })
        val width = screen.window.decorView.width.toFloat()
        screen.tap(10f)
        assertEquals("(1/2)", screen.text(ViewIds.time_count_text))
        screen.tap(width - 10)
        assertEquals("(2/2)", screen.text(ViewIds.time_count_text))

        // One drag, tied together by its down time: moving down 300 pixels pauses playback, and
        // releasing far below closes the screen.
        val down = SystemClock.uptimeMillis()
        screen.touch(MotionEvent.ACTION_DOWN, 100f, 100f, down)
        screen.touch(MotionEvent.ACTION_MOVE, 100f, 400f, down)
        assertTrue(!screen.exo.isPlaying)
        screen.touch(MotionEvent.ACTION_UP, 100f, 1500f, down)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aSharedLinkOpensTheThreadThroughItsShortCode() {
        seed(); seen()
        // The code is cut from Bob's link response as the text between "/t/" and the next quote.
        val code = call(bob, "GET", "threads/$thread/link").substringAfter("/t/").substringBefore("\"")
        val screen = player("short_code" to code)
        screen.loaded()
        assertEquals("(1/2)", screen.text(ViewIds.time_count_text))
        assertEquals(thread, PublicLink.getById(code)!!.thread!!.id)
    }

    @Test
    fun likeSendsALikeAndASecondPressTakesItBack() {
        seed(); seen()
        val screen = player()
        screen.loaded()
        // A first press sends LIKE and shows the selected icon; a second press removes the
        // reaction on the server and shows the unselected icon.
        screen.click(ViewIds.like_button)
        assertTrue(waitUntil { server.post(posts[0], ann)!!.reaction == "LIKE" })
        assertEquals(R.drawable.ic_like_selected, screen.imageOf(ViewIds.like_button))
        screen.click(ViewIds.like_button)
        assertTrue(waitUntil { server.post(posts[0], ann)!!.reaction == null })
        assertEquals(R.drawable.ic_like_unselected, screen.imageOf(ViewIds.like_button))
    }

    @Test
    fun postStatsListWhoSawAndWhoLikedThePost() {
        // Bob is logged in; Ann views and likes his post, and Carl only views it.
        seed(asBob = true); seen()
        val carl = server.createUser("carl@example.com", "secret1", "Carl", "Cole")
        call(bob, "GET", "threads/$thread/link")
        call(ann, "POST", "posts/${posts[0]}/views"); call(ann, "POST", "posts/${posts[0]}/reactions", """{"type":"LIKE"}""")
        call(carl, "POST", "posts/${posts[0]}/views")
        val player = launch(VideoPlayerActivity::class.java, Intent(app, VideoPlayerActivity::class.java).putExtra("thread_id", thread))
        idle()
        val screen = player.get()
        screen.loaded()
        assertEquals("2 views", screen.text(ViewIds.views))
        assertEquals("1 like", screen.text(ViewIds.likes))
        screen.click(ViewIds.post_stats_container)
        assertTrue(!screen.exo.isPlaying)
        val dialog = (screen.supportFragmentManager.findFragmentByTag("POST_STATS") as DialogFragment).dialog
        val list = dialog.findViewById<RecyclerView>(ViewIds.post_stats)
        assertTrue(waitUntil { list.adapter!!.itemCount == 3 })
        // Measuring and laying out the list makes it create its row views, which getChildAt needs.
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)
        val rows = (1..2).map { list.getChildAt(it) }.associate {
            it.findViewById<TextView>(ViewIds.user_name).text.toString() to it.findViewById<View>(ViewIds.user_reaction_image).visibility }
        // The reaction image shows only for the viewer who liked; Carl's row keeps its space but
        // hides the image.
        assertEquals(mapOf("Ann Lee" to View.VISIBLE, "Carl Cole" to View.INVISIBLE), rows)
        // as on a rotation: the system builds the dialog again, which lists the same post's stats
        player.recreate()
        idle()
        val again = (player.get().supportFragmentManager.findFragmentByTag("POST_STATS") as DialogFragment).dialog
        assertTrue(waitUntil { again.findViewById<RecyclerView>(ViewIds.post_stats).adapter!!.itemCount == 3 })
    }
}

/** The rules the watch jobs rest on. */
class PlayerRulesTest : PlayerTest() {

    @Test
    fun timeTextCountsDownInAnyTimeZoneAndTheScrubberSpansTheVideo() {
        val zone = TimeZone.getDefault()
        // Kolkata is UTC+5:30; the zone in force before the test is restored in finally, so later
        // tests run in it.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
        try {
            seed(); seen()
            val screen = player()
            screen.loaded()
            tick(); tick()
            val scrubber = screen.findViewById<SeekBar>(ViewIds.progress_scrubber)
            // The scrubber's range is the video's duration in milliseconds, and after two ticks
            // the position lies strictly inside it.
            assertEquals(screen.exo.currentVideoDuration.toInt(), scrubber.max)
            // The expected text below drops the remainder: with max 3000 and progress 1200, 1800
            // ms are left, shown as 0:01. Its single leading zero assumes under ten seconds are
            // left.
            assertTrue(scrubber.max >= 1000 && scrubber.progress in 1 until scrubber.max)
            // The time left, in whole seconds (a half-hour zone must add nothing)
            assertEquals("0:0${(scrubber.max - scrubber.progress) / 1000}", screen.text(ViewIds.time_text))
            screen.click(ViewIds.play_pause_button)
            val before = scrubber.progress
            scrubber.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))
            assertTrue(scrubber.progress > before)
            assertEquals(scrubber.progress.toLong(), screen.exo.currentPlaybackPosition)
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun withThePostNavBarThePlayerOpensAtItsPostJumpsByThumbnailAndStaysOpenAtTheEnd() {
        seed(); seen()
        // The POST_NAV_BAR flag turns on the thumbnail bar, and post_id opens the thread at that
        // post.
        app.getSharedPreferences("FEATURE_FLAG", 0).edit().putString("POST_NAV_BAR", "TRUE").commit()
        val screen = player("thread_id" to thread, "post_id" to posts[1])
        screen.loaded()
        assertEquals("(2/2)", screen.text(ViewIds.time_count_text))
        val bar = screen.findViewById<RecyclerView>(ViewIds.post_nav_bar)
        assertTrue(screen.visible(ViewIds.post_nav_bar))
        bar.measure(0, 0); bar.layout(0, 0, 1000, 200)
        assertEquals(2, bar.childCount)
        bar.getChildAt(0).performClick(); idle()
        assertEquals("(1/2)", screen.text(ViewIds.time_count_text))
        // From post 1 the first tap goes to post 2; the second tap, at the last post, leaves it
        // there.
        screen.tap(screen.window.decorView.width - 10f); screen.tap(screen.window.decorView.width - 10f)
        assertEquals("(2/2)", screen.text(ViewIds.time_count_text))
        // Fifteen 200 ms ticks run past the end, yet the player neither finishes nor starts
        // another screen.
        repeat(15) { tick() }
        assertTrue(!screen.isFinishing && nextStarted(screen) == null)
    }

    @Test
    fun aBrokenOrUnknownLinkSaysSoAndClosesThePlayer() {
        seed(); seen()
        val screen = player("short_code" to "nosuch99")
        // An unknown code gets the invalid-link dialog, and pressing its button finishes the
        // player.
        assertTrue(waitUntil { org.robolectric.shadows.ShadowDialog.getLatestDialog() != null })
        val dialog = dialog()
        assertEquals(app.getString(R.string.video_player_invalid_link_error), dialog.message())
        dialog.press()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aThreadWithoutLikesExplainsItAndAnEarlierLikeShowsAndIsTakenBack() {
        // A blind thread takes no likes: the like button pauses playback and shows an explanation,
        // and after the dialog playback resumes with nothing sent.
        seed(blind = true); seen()
        val blind = player()
        blind.loaded()
        blind.click(ViewIds.like_button)
        assertEquals("Likes are off for this tape.", dialog().message())
        assertTrue(!blind.exo.isPlaying)
        dialog().press()
        assertTrue(blind.exo.isPlaying && server.post(posts[0], ann)!!.reaction == null)

        // Reassigning thread makes player() open the new thread and posts list its posts, so Ann's
        // like lands on the new thread's first post.
        thread = server.createThread(bob, "Liked", listOf(ann), clip)
        call(ann, "POST", "posts/${posts[0]}/reactions", """{"type":"LIKE"}""")
        val liked = player()
        liked.loaded()
        assertEquals(R.drawable.ic_like_selected, liked.imageOf(ViewIds.like_button))
        liked.click(ViewIds.like_button)
        assertTrue(waitUntil { server.post(posts[0], ann)!!.reaction == null })
    }

    @Test
    fun aLikeThatCannotReachTheServerIsTakenBackOnScreen() {
        seed(); seen()
        val screen = player()
        screen.loaded()
        // With no active network the like cannot be sent, so the icon returns to unselected and
        // the server keeps no reaction.
        shadowOf(app.getSystemService(android.net.ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        screen.click(ViewIds.like_button)
        assertTrue(waitUntil { screen.imageOf(ViewIds.like_button) == R.drawable.ic_like_unselected })
        assertTrue(server.post(posts[0], ann)!!.reaction == null)
    }

    @Test
    fun aPostNobodyElseSawHidesItsStats() {
        // Bob watches his own post and nobody else has viewed it, so the stats container is
        // hidden.
        seed(asBob = true); seen()
        val screen = player()
        screen.loaded()
        assertTrue(!screen.visible(ViewIds.post_stats_container))
    }
}
