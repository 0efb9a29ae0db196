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
}
