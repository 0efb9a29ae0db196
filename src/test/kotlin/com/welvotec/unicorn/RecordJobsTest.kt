package com.welvotec.unicorn

import android.Manifest
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.app.job.JobScheduler
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import com.welvotec.unicorn.activities.ContactsActivity
import com.welvotec.unicorn.activities.InstructionsActivity
import android.widget.EditText
import android.widget.TextView
import android.support.v4.app.DialogFragment
import com.welvotec.unicorn.activities.MainActivity
import com.welvotec.unicorn.activities.VideoRecorderActivity
import com.welvotec.unicorn.dal.models.RecordedContent
import com.welvotec.unicorn.dal.models.Thread
import com.welvotec.unicorn.enums.UploadState
import com.welvotec.unicorn.services.TapeUploadJobService
import android.content.Intent
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import android.animation.ValueAnimator
import android.support.v7.widget.helper.ItemTouchHelper
import com.welvotec.unicorn.adapters.PreviewThumbnailRecyclerAdapter
import com.welvotec.unicorn.fragments.VideoPreviewFragment

/** The first frame of any recorded clip, as the device's decoder would give it (the segments' previews; the upload tests use it too). */
@Implements(MediaMetadataRetriever::class)
class FirstFrameRetriever : ShadowMediaMetadataRetriever() {
    @Implementation
    override fun getFrameAtTime(): Bitmap = Bitmap.createBitmap(36, 64, Bitmap.Config.ARGB_8888)
}

/** Record, edit the segments, title and template, send to recipients, reply. */
@Config(shadows = [FirstFrameRetriever::class])
class RecordJobsTest : JobsTest() {

    /** Animations off (the device's animator duration scale): the recorder starts one on every 100 ms tick. */
    @Before
    fun noAnimations() = ValueAnimator.setDurationScale(0f)

    /**
     * A recording sent in a test is processed on the app's processing thread, which outlives the test:
     * the test ends once its upload is scheduled, so that nothing it started writes into the next test's store.
     */
    @After
    fun processed() {
        val scheduler = app.getSystemService(JobScheduler::class.java)
        assertTrue(waitUntil(20000) {
            RecordedContent.queryAll().findAll().filter { it.uploadState == UploadState.PROCESSING }
                    .all { scheduler.getPendingJob(TapeUploadJobService.getJobId(it.id)) != null }
        })
    }

    fun soccer() = app.getSharedPreferences("FEATURE_FLAG", 0).edit().putString("PROJECT_SOCCER", "TRUE").commit()

    /** The recorder as the inbox's new-recording button opens it. */
    fun openRecorder(): VideoRecorderActivity {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val main = launch(MainActivity::class.java, launcherIntent()).get()
        idle()
        main.click(ViewIds.new_recording_button)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(VideoRecorderActivity::class.java.name, intent.component!!.className)
        return launch(VideoRecorderActivity::class.java, intent).get().also { idle() }
    }

    fun touch(v: View, action: Int) =
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1f, 1f, 0))

    /** Holds the record button for [millis] (the recorder times a segment by the wall clock) and waits for its thumbnail. */
    fun record(a: VideoRecorderActivity, millis: Long) {
        val count = strip(a).adapter!!.itemCount
        val button = a.findViewById<View>(ViewIds.recorder_record_button)
        touch(button, MotionEvent.ACTION_DOWN)
        java.lang.Thread.sleep(millis)
        idle(2)
        touch(button, MotionEvent.ACTION_UP)
        assertTrue("segment shown", waitUntil { strip(a).adapter!!.itemCount > count })
    }

    fun strip(a: VideoRecorderActivity) = a.findViewById<RecyclerView>(ViewIds.segment_thumbnail_recycler)

    /** Next opens the recipients screen, where "Only me" is picked; returns the screen and its list. */
    fun sendOnlyToMe(rec: VideoRecorderActivity): Pair<ContactsActivity, RecyclerView> {
        rec.click(ViewIds.recorder_next_button)
        val contacts = next<ContactsActivity>(rec)
        val list = contacts.findViewById<RecyclerView>(ViewIds.organizations_recycler_view)
        assertTrue(waitUntil { list.findViewById<View>(ViewIds.add_to_self_container) != null })
        list.findViewById<View>(ViewIds.add_to_self_container).performClick()
        idle()
        return contacts to list
    }

    fun content(): RecordedContent? = RecordedContent.queryAll().findAll().firstOrNull()

    /** The inbox's new-recording button, two held presses, flip, then Next saves to the own account. */
    @Test
    fun recordSegmentsAndSaveThemToTheOwnAccount() {
        logIn()
        val rec = openRecorder()
        assertEquals(InstructionsActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        record(rec, 700)
        rec.click(ViewIds.recorder_flip_camera_button)
        record(rec, 500)
        assertEquals(3, strip(rec).adapter!!.itemCount)    // two thumbnails and "play all"
        assertEquals("0:01 | 1:30", rec.text(ViewIds.recorder_record_duration))
        rec.click(ViewIds.recorder_next_button)
        assertEquals(MainActivity::class.java.name, nextStarted(rec)!!.component!!.className)
        assertTrue(waitUntil { content()?.isShared == true && content()!!.uploadState != UploadState.NOT_STARTED })
        val sent = content()!!
        assertEquals(2, sent.videoUris.size)
        assertEquals(listOf(sent.preferredAccountId), sent.recipients.toList())
    }

    /** A reply records into the thread: Next skips the recipients and schedules the upload into it. */
    @Test
    fun replyRecordsIntoTheThread() {
        val me = logIn()
        val other = server.createUser("bo@example.com", "secret1", "Bo", "Berg")
        val thread = server.createThread(other, "Kick-off", listOf(me))
        launch(MainActivity::class.java, launcherIntent()).get()
        assertTrue(waitUntil { Thread.findById(thread) != null })
        val intent = Intent(app, VideoRecorderActivity::class.java).putExtra("thread_id", thread).putExtra("parent_id", "")
        val rec = launch(VideoRecorderActivity::class.java, intent).get().also { idle() }
        assertEquals("Kick-off", rec.text(ViewIds.recorder_template_name))
        assertEquals(app.getString(R.string.record_next_save), rec.text(ViewIds.recorder_next_text))
        record(rec, 600)
        rec.click(ViewIds.recorder_next_button)
        assertEquals(MainActivity::class.java.name, nextStarted(rec)!!.component!!.className)
        assertTrue(rec.isFinishing)
        assertTrue(waitUntil { content()?.uploadState?.let { it != UploadState.NOT_STARTED } == true })
        assertEquals(thread, content()!!.threadId)
        assertEquals(1, content()!!.videoUris.size)
    }

    /** At the thread's limit the recording stops there once; a new press is refused and its release does nothing. */
    @Test
    fun aReplyStopsAtTheThreadsLimitAndRefusesAnotherStart() {
        val me = logIn()
        val thread = server.createThread(server.createUser("bo@example.com", "secret1", "Bo", "Berg"), "Quick", listOf(me), durationLimit = 1)
        launch(MainActivity::class.java, launcherIntent()).get()
        assertTrue(waitUntil { Thread.findById(thread) != null })
        val intent = Intent(app, VideoRecorderActivity::class.java).putExtra("thread_id", thread).putExtra("parent_id", "")
        val rec = launch(VideoRecorderActivity::class.java, intent).get().also { idle() }
        record(rec, 1300)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("0:01 | 0:01", rec.text(ViewIds.recorder_record_duration))
        assertEquals(1, ShadowToast.shownToastCount())

        val button = rec.findViewById<View>(ViewIds.recorder_record_button)
        touch(button, MotionEvent.ACTION_DOWN)
        idle(2)
        touch(button, MotionEvent.ACTION_UP)
        idle()
        assertEquals(2, ShadowToast.shownToastCount())
        assertEquals(2, strip(rec).adapter!!.itemCount)    // still one thumbnail and "play all"
    }

    /** Project soccer: Next opens the recipients; "Only me" and a title, then Send saves them and schedules the upload. */
    @Test
    fun pickRecipientsAndSendANewThread() {
        logIn()
        soccer()
        val rec = openRecorder()
        record(rec, 600)
        val (contacts, list) = sendOnlyToMe(rec)
        list.findViewById<EditText>(ViewIds.title_edit).setText("Match day")
        contacts.click(ViewIds.contacts_recipients_send_button)
        assertEquals(MainActivity::class.java.name, nextStarted(contacts)!!.component!!.className)
        assertTrue(waitUntil { content()?.uploadState?.let { it != UploadState.NOT_STARTED } == true })
        val sent = content()!!
        assertEquals("Match day", sent.title)
        assertEquals(1, sent.recipients.size)
        assertTrue(sent.preferredAccountId!!.isNotEmpty())
    }

    /** A thumbnail opens its preview, whose remove button (after the confirmation) drops that segment. */
    @Test
    fun previewASegmentAndDeleteIt() {
        logIn()
        val rec = openRecorder()
        record(rec, 500)
        record(rec, 500)
        strip(rec).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        rec.click(ViewIds.delete_segment_button)
        dialog().press()
        assertTrue(waitUntil { strip(rec).adapter!!.itemCount == 2 })    // one thumbnail and "play all"
    }

    /** The recorder's edit button opens the title dialog; its title shows on the recorder and Next saves it. */
    @Test
    fun setTheTitleAndSaveIt() {
        logIn()
        val rec = openRecorder()
        record(rec, 500)
        rec.click(ViewIds.edit_button)
        val d = dialog()
        d.findViewById<View>(ViewIds.thread_title_input_container).input(ViewIds.thread_title_input_container).setText("Team talk")
        d.findViewById<View>(ViewIds.positive_button).performClick()
        idle()
        assertEquals("Team talk", rec.text(ViewIds.recorder_template_name))
        rec.click(ViewIds.recorder_next_button)
        assertTrue(waitUntil { content()?.uploadState?.let { it != UploadState.NOT_STARTED } == true })
        assertEquals("Team talk", content()!!.title)
    }

    /** Project soccer: the templates sheet lists the seeded template; a header title over 100 characters gets the error dialog and nothing is sent. */
    @Test
    fun pickATemplateThenATitleOver100IsRefused() {
        logIn()
        soccer()
        val rec = openRecorder()
        record(rec, 500)
        assertTrue(rec.visible(ViewIds.templates_button))
        rec.click(ViewIds.templates_button)
        // as on a process restore: the recorder and its sheet are built again from the saved state
        val state = Bundle().also { InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(rec, it) }
        val restored = Robolectric.buildActivity(VideoRecorderActivity::class.java, rec.intent).setup(state).get().also { idle() }
        val sheet = restored.supportFragmentManager.findFragmentByTag("TEMPLATES") as DialogFragment
        val row = sheet.dialog!!.findViewById<RecyclerView>(ViewIds.templates_recycler).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("None", row.findViewById<TextView>(ViewIds.template_name).text.toString())
        row.performClick()
        idle()
        assertEquals("TT:1", content()!!.template!!.id)
        val (contacts, list) = sendOnlyToMe(rec)
        list.findViewById<EditText>(ViewIds.title_edit).setText("x".repeat(101))
        contacts.click(ViewIds.contacts_recipients_send_button)
        assertEquals(app.getString(R.string.contacts_error_dialog_invalid_title_message), dialog().message())
        dialog().press()
        assertTrue(!contacts.isFinishing)
        assertEquals(UploadState.NOT_STARTED, content()!!.uploadState)
    }

    /** Dragging the first thumbnail past the second (the strip's ItemTouchHelper calls onMove) swaps them in the saved recording; "play all" opens the preview of all of them. */
    @Test
    fun reorderSegmentsByDraggingAndPlayAll() {
        logIn()
        val rec = openRecorder()
        record(rec, 500)
        record(rec, 500)
        val strip = strip(rec)
        val paths = (strip.adapter as PreviewThumbnailRecyclerAdapter).segments.map { it.videoPath }
        val helper = strip.getItemDecorationAt(0) as ItemTouchHelper
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").also { it.isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        assertTrue(callback.onMove(strip, strip.findViewHolderForAdapterPosition(0)!!, strip.findViewHolderForAdapterPosition(1)!!))
        idle()
        strip.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(ViewIds.preview_play_all).performClick()
        idle()
        val preview = rec.supportFragmentManager.findFragmentByTag("PREVIEW_FRAGMENT_TAG") as VideoPreviewFragment
        assertTrue(preview.isVisible)
        assertEquals(paths.reversed(), preview.segments.map { it.videoPath })    // all of them, in the new order
        rec.click(ViewIds.recorder_next_button)
        assertTrue(waitUntil { content()?.uploadState?.let { it != UploadState.NOT_STARTED } == true })
        assertEquals(paths.reversed(), content()!!.videoUris.toList())
    }
}
