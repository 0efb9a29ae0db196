/*
 * Runs the app's recording upload path end to end under Robolectric, against the test's server
 * object. send records segments through RecorderViewModel and saves them. For a new thread it also
 * fills in the title, account and recipients, then schedules the recording with UploadManager.
 * upload then polls: each poll runs the pending JobScheduler jobs on new TapeUploadJobService
 * instances and then the uploads, until the recording's UploadState leaves the given in-progress
 * states. The tests check the thread, post and media the server ends up with, the uploads
 * notification, and the FFmpeg and server processing paths chosen by feature flags; others drive
 * the uploads dialog in MainActivity and the upload session page opened by a web link.
 */
package com.welvotec.unicorn

import android.app.NotificationManager
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.PersistableBundle
import android.os.PowerManager
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.welvotec.unicorn.activities.CameraActivity
import com.welvotec.unicorn.activities.MainActivity
import com.welvotec.unicorn.activities.UploadSessionActivity
import com.welvotec.unicorn.dal.models.RecordedContent
import com.welvotec.unicorn.dal.models.UserAccount
import com.welvotec.unicorn.dal.models.updateModel
import com.welvotec.unicorn.dialogs.CancelledUploadRegistry
import com.welvotec.unicorn.enums.UploadState
import com.welvotec.unicorn.services.TapeUploadJobService
import com.welvotec.unicorn.services.UploadManager
import com.welvotec.unicorn.viewmodels.RecorderViewModel
import io.reactivex.functions.Action
import java.io.File
import java.time.Duration
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Process and upload a recording, the uploads dialog, the upload session. */
@Config(shadows = [FirstFrameRetriever::class])
class UploadJobsTest : JobsTest() {

    /**
     * Read once, on first use, and a missing resource fails at the !!. Every recorded segment is
     * written with these bytes, so a merged upload (more than one and a half clips) can be told
     * from a single segment (exactly one clip).
     */
    val clip: ByteArray by lazy { javaClass.getResourceAsStream("/com/tape/camcorder/segment.mp4")!!.readBytes() }

    /**
     * A recording of [segments] camera segments, saved by the recorder and sent as ContactsActivity's Send
     * does (title, sending account, recipients, then UploadManager.schedule); returns its id.
     */
    fun send(to: List<String>, threadId: String = "", title: String = "Match day", segments: Int = 2): String {
        // A fresh random id, so each call makes a new recording even within one test.
        val id = UUID.randomUUID().toString()
        val recorder = RecorderViewModel(id, threadId, "")
        repeat(segments) {
            // Each segment's video file holds the clip's bytes, written to the path the recorder
            // generates for a video.
            val video = File(recorder.generateFilePath(RecorderViewModel.FileType.VIDEO)).apply { writeBytes(clip) }
            val preview = jpeg(File(recorder.generateFilePath(RecorderViewModel.FileType.PREVIEW))).path
            recorder.add(video.path, preview, 1000L)
        }
        recorder.save()
        // Asserts that the stored recording comes to list one video URI per segment, e.g. 2 with
        // the default, before the media type is resolved and the recording is scheduled.
        assertTrue(waitUntil { RecordedContent.getById(id)?.videoUris?.size == segments })
        // The recorder resolves the media type when recording starts (internal to the app's module).
        (Class.forName("com.welvotec.unicorn.activities.ResolveMediaTypeAction")
                .getDeclaredConstructor(String::class.java).newInstance(id) as Action).run()
        // Null when there is no current account or it has no preferred account; the value is
        // stored as it is.
        val account = UserAccount.getCurrentUserAccount()?.preferredAccountId
        // A reply (threadId set) goes straight to the upload, as VideoRecorderActivity.send does.
        if (threadId.isEmpty()) RecordedContent.findById(id).updateModel {
            it.title = title
            it.preferredAccountId = account
            // The recipients are appended to any already stored. An empty list, as in the
            // refused-upload test, adds none, while the title is still set.
            it.recipients.addAll(to)
            it.isShared = false
        }
        // After this a pending JobScheduler job appears, which the dialog test waits for and
        // runJobs picks up.
        UploadManager.getInstance().schedule(id)
        return id
    }

    /** The job services started; the system keeps a running job's service, and the upload library holds its delegates weakly. */
    val services = mutableListOf<TapeUploadJobService>()

    /** Runs the upload jobs the app scheduled, as the system would; returns how many. */
    fun runJobs(): Int {
        val scheduler = app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        // The list is taken once, so a job scheduled while this loop runs stays pending for the
        // next call. Each job is cancelled before its service starts, so the next call does not
        // run it again.
        val jobs = scheduler.allPendingJobs
        jobs.forEach { job ->
            scheduler.cancel(job.id)
            // Each job gets its own service instance, built through Robolectric so that its
            // onCreate has run, and kept in services.
            val service = Robolectric.buildService(TapeUploadJobService::class.java).create().get()
            services += service
            service.onStartJob(params(job.id, job.extras))
        }
        // Counts only the jobs pending when the call began.
        return jobs.size
    }

    /** JobParameters as the system hands them to the service (its constructor is hidden). */
    fun params(jobId: Int, extras: PersistableBundle): JobParameters {
        // Uses the declared constructor with the most parameters, since the public API offers
        // none; its arguments are matched by type alone.
        val ctor = JobParameters::class.java.declaredConstructors.maxBy { it.parameterCount }!!
        var idSet = false
        // Each parameter of a type not listed below, object or not, gets null.
        val args = ctor.parameterTypes.map { type ->
            when (type) {
                // The first int parameter is taken to be the job id and any later int gets 0. For
                // example, types (int, PersistableBundle, int, boolean) give (jobId, extras, 0,
                // false).
                Int::class.javaPrimitiveType -> if (idSet) 0 else jobId.also { idSet = true }
                Boolean::class.javaPrimitiveType -> false
                Long::class.javaPrimitiveType -> 0L
                PersistableBundle::class.java -> extras
                else -> null
            }
        }
        // The argument list is spread into the hidden constructor's call.
        return ctor.newInstance(*args.toTypedArray()) as JobParameters
    }

    fun state(id: String) = RecordedContent.findById(id).uploadState

    /** Processing, the upload job and the uploads, until the recording leaves [from]. */
    fun upload(id: String, vararg from: UploadState) {
        // Each poll runs whatever jobs are pending and then the uploads before reading the state,
        // so work one step starts is picked up by a later poll. The Boolean from waitUntil is
        // dropped: each caller asserts the final state itself.
        waitUntil(20000) {
            runJobs(); runUploads()
            // from holds the states still counted as in progress. For a fresh send these are
            // NOT_STARTED, PROCESSING and STARTED; after a retry, RETRYING takes NOT_STARTED's
            // place.
            state(id) !in from
        }
    }

    /** The texts of the notifications shown on the uploads channel. */
    fun notificationTexts(): List<String> =
            shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
                    .filter { it.channelId == "com.welvotec.unicorn.uploads" }.map { shadowOf(it).contentText.toString() }

    @Test
    fun sentRecordingIsProcessedAndUploadedIntoANewThread() {
        val me = logIn()
        val bob = server.createUser("bob@example.com", "secret1", "Bob", "Ray")
        val id = send(listOf(bob))
        upload(id, UploadState.NOT_STARTED, UploadState.PROCESSING, UploadState.STARTED)

        // SUCCESS is asserted explicitly because upload also returns on ERROR, CANCELLED or any
        // other state outside the three.
        assertEquals(UploadState.SUCCESS, state(id))
        // single() also fails if the send made no thread or more than one for Bob.
        val threadId = server.threadIds(bob).single()
        val thread = server.thread(threadId)!!
        assertEquals("Match day", thread.title)
        val post = RecordedContent.findById(id).postId!!
        // Both segments merged into the uploaded video
        assertTrue(server.media(RecordedContent.findById(id).uploadInfo!!.videoUrl!!)!!.size > clip.size * 3 / 2)
        assertTrue(server.post(post, me)!!.status != 0)
        assertTrue(notificationTexts().any { it.contains("Match day") })
    }

    @Test
    fun aOneSegmentReplyIsUploadedAsANewPostOfItsThread() {
        val me = logIn()
        val bob = server.createUser("bob@example.com", "secret1", "Bob", "Ray")
        val threadId = server.createThread(bob, "Training", listOf(me), clip)
        // With threadId set, send leaves the title and recipients alone, and only one segment is
        // recorded.
        val id = send(listOf(), threadId, segments = 1)
        upload(id, UploadState.NOT_STARTED, UploadState.PROCESSING, UploadState.STARTED)

        assertEquals(UploadState.SUCCESS, state(id))
        val posts = server.thread(threadId)!!.posts!!
        // Two posts: the one createThread added with the clip, and this reply, which must be the
        // last.
        assertEquals(2, posts.size)
        assertEquals(RecordedContent.findById(id).postId, posts.last().id)
        assertEquals(127, server.post(posts.last().id, me)!!.status)
    }

    @Test
    fun withFfmpegProcessingVideoKitMergesTheSegments() {
        // commit writes the preference synchronously, so the flag is stored before the recording
        // is sent and processed.
        app.getSharedPreferences("FEATURE_FLAG", 0).edit().putString("LOCAL_VIDEO_PROCESSING_TYPE", "FFMPEG").commit()
        logIn()
        val bob = server.createUser("bob@example.com", "secret1", "Bob", "Ray")
        val id = send(listOf(bob))
        upload(id, UploadState.NOT_STARTED, UploadState.PROCESSING, UploadState.STARTED)

        assertEquals(UploadState.SUCCESS, state(id))
        // Merged means more than one and a half clips: for a 1000-byte clip the uploaded video
        // must exceed 1500 bytes.
        assertTrue(server.media(RecordedContent.findById(id).uploadInfo!!.videoUrl!!)!!.size > clip.size * 3 / 2)
    }

    @Test
    fun withServerProcessingTheSegmentsAreUploadedOneByOneIntoTheThread() {
        // A different key from the FFmpeg test's LOCAL_VIDEO_PROCESSING_TYPE.
        app.getSharedPreferences("FEATURE_FLAG", 0).edit().putString("VIDEO_PROCESSING_TYPE", "SERVER_PROCESSING").commit()
        val me = logIn()
        val bob = server.createUser("bob@example.com", "secret1", "Bob", "Ray")
        val id = send(listOf(bob))
        upload(id, UploadState.NOT_STARTED, UploadState.PROCESSING, UploadState.STARTED)

        assertEquals(UploadState.SUCCESS, state(id))
        // Here the notification is waited for, rather than read at once after SUCCESS as in the
        // first test.
        assertTrue(waitUntil { notificationTexts().any { it.contains("Match day") } })
        val thread = server.thread(server.threadIds(bob).single())!!
        val post = server.post(thread.posts!!.single().id, me)!!
        assertEquals(127, post.status)
        // Exactly one clip's bytes: the post's video is a single unmerged segment, unlike the
        // local processing tests, which expect more than one and a half clips.
        assertEquals(clip.size, server.media(post.videoUrl)!!.size)
    }

    @Test
    fun anUploadTheServerRefusesEndsInErrorWithItsNotification() {
        logIn()
        val id = send(listOf())
        // The session the recording was made for is gone by the time it uploads
        RecordedContent.findById(id).updateModel { it.uploadSessionId = "session404" }
        upload(id, UploadState.NOT_STARTED, UploadState.PROCESSING, UploadState.STARTED)

        assertEquals(UploadState.ERROR, state(id))
        // The text carries send's default title, Match day, and must match in full, not just
        // contain it.
        assertTrue(notificationTexts().contains("Uploading Match day failed"))
    }

    fun row(main: MainActivity): View {
        val uploads = main.supportFragmentManager.findFragmentByTag("UPLOADS_DIALOG") as CancelledUploadRegistry
        val list = uploads.dialog!!.findViewById<RecyclerView>(ViewIds.upload_recycler)
        // RecyclerView adds its row views only during layout. It is therefore measured with
        // UNSPECIFIED specs and laid out at 400 by 800 before the first row is taken.
        list.measure(0, 0); list.layout(0, 0, 400, 800)
        // Only the first row is read: each test that uses it has sent a single recording.
        return list.getChildAt(0)
    }

    fun View.status() = findViewById<TextView>(ViewIds.upload_status_message).text.toString()

    /**
     * Moves the main Looper's clock on by 600 ms by default, running the messages due in that
     * span, and then calls idle.
     */
    fun later(millis: Long = 600) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis)).also { idle() }

    @Test
    fun uploadsDialogCancelsAProcessingRecordingAndRetriesIt() {
        logIn()
        val bob = server.createUser("bob@example.com", "secret1", "Bob", "Ray")
        val id = send(listOf(bob))
        val scheduler = app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        // Waits until the job is scheduled but does not run it, so the row still shows the
        // recording as processing when the dialog opens.
        assertTrue(waitUntil { scheduler.allPendingJobs.isNotEmpty() })
        val main = launch(MainActivity::class.java, launcherIntent()).get()
        idle()
        assertTrue(main.visible(ViewIds.uploads_pill))
        main.click(ViewIds.uploads_pill)
        assertEquals("Processing…", row(main).status())

        row(main).findViewById<View>(ViewIds.upload_cancel_button).performClick()
        // later lets the main Looper's queued work run before the state and the row are read.
        later()
        assertEquals(UploadState.CANCELLED, state(id))
        assertEquals("Cancelled", row(main).status())
        // After the cancel, running the pending jobs must start no upload, so runUploads counts 0.
        runJobs()
        assertEquals(0, runUploads())

        // With battery saver on, tapping the cancelled row asks first; the dialog's message must
        // start with the battery saver text, and pressing it goes on with the retry.
        shadowOf(app.getSystemService(Context.POWER_SERVICE) as PowerManager).setIsPowerSaveMode(true)
        row(main).performClick()
        assertTrue(dialog().message().startsWith("Battery saver is on"))
        dialog().press()
        later()
        // After a retry, the states waited past start with RETRYING instead of NOT_STARTED.
        upload(id, UploadState.RETRYING, UploadState.PROCESSING, UploadState.STARTED)
        assertEquals(UploadState.SUCCESS, state(id))
        assertEquals("Sent", row(main).status())
        assertNotNull(server.media(RecordedContent.findById(id).uploadInfo!!.videoUrl!!))
    }

    @Test
    fun uploadsDialogDeletesACancelledUpload() {
        logIn()
        val id = send(listOf(server.createUser("bob@example.com", "secret1", "Bob", "Ray")))
        val main = launch(MainActivity::class.java, launcherIntent()).get()
        idle()
        main.click(ViewIds.uploads_pill)
        row(main).findViewById<View>(ViewIds.upload_cancel_button).performClick()
        later()
        assertEquals("Cancelled", row(main).status())
        // The same button, pressed again on a cancelled row, opens a dialog, and dialog().press()
        // answers it; the recording must then be DELETED.
        row(main).findViewById<View>(ViewIds.upload_cancel_button).performClick()
        dialog().press()
        assertEquals(UploadState.DELETED, state(id))
        val uploads = main.supportFragmentManager.findFragmentByTag("UPLOADS_DIALOG") as CancelledUploadRegistry
        // The adapter's count is polled until it reaches 0, rather than read once right after the
        // delete.
        assertTrue(waitUntil { uploads.dialog!!.findViewById<RecyclerView>(ViewIds.upload_recycler).adapter!!.itemCount == 0 })
    }

    /** The upload session page as its link opens it, once the typed or linked id has been checked. */
    fun openSession(id: String): UploadSessionActivity {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://web.example/uploads/$id")).setPackage(app.packageName)
        // Checks that the app's manifest maps the link to UploadSessionActivity. The launch then
        // names that class explicitly, keeping the link's data in the intent.
        assertEquals(UploadSessionActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        return launch(UploadSessionActivity::class.java, link.setClass(app, UploadSessionActivity::class.java)).get()
    }

    /**
     * Sends one event at point (1, 1), with both down time and event time set to now. A press and
     * its release are two calls, each with its own time.
     */
    fun touch(v: View, action: Int) =
            v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1f, 1f, 0))

    @Test
    fun uploadSessionLinkRecordsAndUploadsToTheSessionPath() {
        logIn()
        val session = server.createUploadSession()
        val page = openSession(session)
        val record = page.findViewById<Button>(ViewIds.record_button)
        // The record button starts disabled and turns enabled only after the page accepts the
        // session; its label is then the normal one.
        assertTrue(waitUntil { record.isEnabled })
        assertEquals(page.getString(R.string.record_button), record.text.toString())
        page.click(ViewIds.record_button)
        answerPermissions(page, true)
        val camera = next<CameraActivity>(page)
        val button = camera.findViewById<View>(ViewIds.recorder_record_button)
        repeat(2) { n ->
            touch(button, MotionEvent.ACTION_DOWN)
            Thread.sleep(300)
            touch(button, MotionEvent.ACTION_UP)
            // After the nth release (counting from 0), more than n segments must exist: at least 1
            // after the first hold, 2 after the second.
            assertTrue(waitUntil { camera.viewModel.segments.size > n })
        }
        camera.click(ViewIds.recorder_next_button)
        // Next ends the camera screen. Its view model's recordedContentId is then the recording to
        // upload.
        assertTrue(waitUntil { camera.isFinishing })
        val id = camera.viewModel.recordedContentId
        upload(id, UploadState.NOT_STARTED, UploadState.PROCESSING, UploadState.STARTED)

        assertEquals(UploadState.SUCCESS, state(id))
        // The video is looked up at the upload path the server gave this session, and it must be
        // non-empty.
        assertTrue(server.media(server.uploadSession(session)!!.uploadPath)!!.isNotEmpty())
    }

    @Test
    fun anExpiredOrUnknownSessionIdIsRefused() {
        logIn()
        val expired = server.createUploadSession(expired = true)
        val page = openSession(expired)
        val record = page.findViewById<Button>(ViewIds.record_button)
        // The wait runs its full time and its result is ignored, so the button gets the chance to
        // turn enabled; it must still be disabled afterwards, with the disabled label.
        waitUntil(1500) { record.isEnabled }
        assertFalse(record.isEnabled)
        assertEquals(page.getString(R.string.record_button_disabled), record.text.toString())
        // Typing an id the server does not know must leave the button disabled in the same way.
        page.type(ViewIds.upload_session_id_input, "us404")
        waitUntil(1500) { record.isEnabled }
        assertFalse(record.isEnabled)
    }
}
