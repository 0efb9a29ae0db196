package com.welvotec.unicorn

import android.app.NotificationManager
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.Context
import android.os.PersistableBundle
import com.welvotec.unicorn.dal.models.RecordedContent
import com.welvotec.unicorn.dal.models.UserAccount
import com.welvotec.unicorn.dal.models.update
import com.welvotec.unicorn.enums.UploadState
import com.welvotec.unicorn.services.TapeUploadJobService
import com.welvotec.unicorn.services.UploadManager
import com.welvotec.unicorn.viewmodels.RecorderViewModel
import io.reactivex.functions.Action
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import android.os.Looper
import android.os.PowerManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.welvotec.unicorn.activities.MainActivity
import com.welvotec.unicorn.dialogs.CancelledUploadRegistry
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.UUID

/** Issue 9, jobs 6-8: process and upload a recording, the uploads dialog, the upload session. */
class UploadJobsTest : JobsTest() {

    val clip: ByteArray by lazy { javaClass.getResourceAsStream("/com/tape/camcorder/segment.mp4")!!.readBytes() }

    /**
     * A recording of two camera segments, saved by the recorder and sent as ContactsActivity's Send
     * does (title, sending account, recipients, then UploadManager.schedule); returns its id.
     */
    fun send(to: List<String>, threadId: String = "", title: String = "Match day"): String {
        val id = UUID.randomUUID().toString()
        val recorder = RecorderViewModel(id, threadId, "")
        repeat(2) {
            val video = File(recorder.getNewFilePath(RecorderViewModel.FileType.VIDEO)).apply { writeBytes(clip) }
            val preview = jpeg(File(recorder.getNewFilePath(RecorderViewModel.FileType.PREVIEW))).path
            recorder.add(video.path, preview, 1000L)
        }
        recorder.save()
        assertTrue(waitUntil { RecordedContent.getById(id)?.videoUris?.size == 2 })
        // The recorder resolves the media type when recording starts (internal to the app's module).
        (Class.forName("com.welvotec.unicorn.activities.ResolveMediaTypeAction")
                .getDeclaredConstructor(String::class.java).newInstance(id) as Action).run()
        val account = UserAccount.accounts?.preferredIdString
        RecordedContent.findById(id).update {
            it.title = title
            it.preferredAccountId = account
            it.recipients.addAll(to)
            it.shareWithOthers = false
        }
        UploadManager.getInstance().schedule(id)
        return id
    }

    /** Runs the upload jobs the app scheduled, as the system would; returns how many. */
    fun runJobs(): Int {
        val scheduler = app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        val jobs = scheduler.allPendingJobs
        jobs.forEach { job ->
            scheduler.cancel(job.id)
            val service = Robolectric.buildService(TapeUploadJobService::class.java).create().get()
            service.onStartJob(params(job.id, job.extras))
        }
        return jobs.size
    }

    /** JobParameters as the system hands them to the service (its constructor is hidden). */
    fun params(jobId: Int, extras: PersistableBundle): JobParameters {
        val ctor = JobParameters::class.java.declaredConstructors.maxBy { it.parameterCount }!!
        var idSet = false
        val args = ctor.parameterTypes.map { type ->
            when (type) {
                Int::class.javaPrimitiveType -> if (idSet) 0 else jobId.also { idSet = true }
                Boolean::class.javaPrimitiveType -> false
                Long::class.javaPrimitiveType -> 0L
                PersistableBundle::class.java -> extras
                else -> null
            }
        }
        return ctor.newInstance(*args.toTypedArray()) as JobParameters
    }

    fun state(id: String) = RecordedContent.findById(id).uploadState

    /** Processing, the upload job and the uploads, until the recording leaves [from]. */
    fun upload(id: String, vararg from: UploadState) {
        waitUntil {
            runJobs(); runUploads()
            state(id) !in from
        }
    }

    fun notificationTexts(): List<String> =
            shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
                    .map { shadowOf(it).contentText.toString() }

    @Test
    fun sentRecordingIsProcessedAndUploadedIntoANewThread() {
        val me = logIn()
        val bob = server.createUser("bob@example.com", "secret1", "Bob", "Ray")
        val id = send(listOf(bob))
        upload(id, UploadState.NOT_STARTED, UploadState.PROCESSING, UploadState.STARTED)

        assertEquals(UploadState.SUCCESS, state(id))
        val threadId = server.threadIds(bob).single()
        val thread = server.thread(threadId)!!
        assertEquals("Match day", thread.title)
        val post = RecordedContent.findById(id).postId!!
        assertNotNull(server.media(RecordedContent.findById(id).uploadInfo!!.videoUrl!!))
        assertTrue(server.post(post, me)!!.status != 0)
        assertTrue(notificationTexts().any { it.contains("Match day") })
    }

    @Test
    fun withServerProcessingTheSegmentsAreUploadedOneByOneIntoTheThread() {
        app.getSharedPreferences("FEATURE_FLAG", 0).edit().putString("VIDEO_PROCESSING_TYPE", "SERVER_PROCESSING").commit()
        val me = logIn()
        val bob = server.createUser("bob@example.com", "secret1", "Bob", "Ray")
        val id = send(listOf(bob))
        upload(id, UploadState.NOT_STARTED, UploadState.PROCESSING, UploadState.STARTED)

        assertEquals(UploadState.SUCCESS, state(id))
        assertTrue(waitUntil { notificationTexts().any { it.contains("Match day") } })
        val thread = server.thread(server.threadIds(bob).single())!!
        val post = server.post(thread.posts!!.single().id, me)!!
        assertEquals(127, post.status)
        assertEquals(clip.size, server.media(post.videoUrl)!!.size)
    }

    fun row(main: MainActivity): View {
        val uploads = main.supportFragmentManager.findFragmentByTag("UPLOADS_DIALOG") as CancelledUploadRegistry
        val list = uploads.dialog!!.findViewById<RecyclerView>(ViewIds.upload_recycler)
        list.measure(0, 0); list.layout(0, 0, 400, 800)
        return list.getChildAt(0)
    }

    fun View.status() = findViewById<TextView>(ViewIds.upload_status_message).text.toString()

    fun later(millis: Long = 600) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis)).also { idle() }

    @Test
    fun uploadsDialogCancelsAProcessingRecordingAndRetriesIt() {
        logIn()
        val bob = server.createUser("bob@example.com", "secret1", "Bob", "Ray")
        val id = send(listOf(bob))
        val scheduler = app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        assertTrue(waitUntil { scheduler.allPendingJobs.isNotEmpty() })
        val main = launch(MainActivity::class.java, launcherIntent()).get()
        idle()
        assertTrue(main.visible(ViewIds.uploads_pill))
        main.click(ViewIds.uploads_pill)
        assertEquals("Processing…", row(main).status())

        row(main).findViewById<View>(ViewIds.upload_cancel_button).performClick()
        later()
        assertEquals(UploadState.CANCELLED, state(id))
        assertEquals("Cancelled", row(main).status())
        runJobs()
        assertEquals(0, runUploads())

        shadowOf(app.getSystemService(Context.POWER_SERVICE) as PowerManager).setIsPowerSaveMode(true)
        row(main).performClick()
        assertTrue(dialog().message().startsWith("Battery saver is on"))
        dialog().press()
        later()
        upload(id, UploadState.RETRYING, UploadState.PROCESSING, UploadState.STARTED)
        assertEquals(UploadState.SUCCESS, state(id))
        assertEquals("Sent", row(main).status())
        assertNotNull(server.media(RecordedContent.findById(id).uploadInfo!!.videoUrl!!))
    }
}
