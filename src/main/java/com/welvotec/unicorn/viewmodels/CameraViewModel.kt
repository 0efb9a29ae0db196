/*
 * Holds the ordered video segments of one recorded content and upload session, and publishes each
 * change through behavior subjects. Construction loads the stored record, keeps it only if the
 * filter passes, and rebuilds the segments from its index-aligned uri and length lists. Callers
 * then add, move or remove segments, each change re-emitting the list, while save and
 * onSaveInstanceState persist the state. All subscriptions share one CompositeDisposable, so
 * dispose stops them together.
 */
package com.welvotec.unicorn.viewmodels

import android.os.Bundle
import com.welvotec.unicorn.dal.models.RecordedContent
import com.welvotec.unicorn.storage.Storage
import com.welvotec.unicorn.utils.Schedulers
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

class CameraViewModel(val recordedContentId: String, val uploadSessionId: String) : Disposable {

    enum class FileType(val extension: String) {
        VIDEO(".mp4"), PREVIEW(".jpg")
    }

    companion object {
        private var DEFAULT_TITLE = ""
        private var DEFAULT_DURATION_LIMIT = 90

        /**
         * Returns null for a null bundle or unless both keys written by onSaveInstanceState are
         * present and non-empty.
         */
        fun restore(bundle: Bundle?): CameraViewModel? {
            val id = bundle?.getString("recorded_content_id")
            val sessionId = bundle?.getString("upload_session_id")

            return if (id.isNullOrEmpty() || sessionId.isNullOrEmpty()) null else CameraViewModel(
                id,
                sessionId
            )
        }
    }

    private val subscriptions = CompositeDisposable()

    /**
     * Has no initial value; each change emits the live segments list itself, not a copy.
     */
    val segmentsSubject: BehaviorSubject<List<VideoSegment>> = BehaviorSubject.create()

    val titleSubject: BehaviorSubject<String> = BehaviorSubject.createDefault(DEFAULT_TITLE)
    val durationLimitSubject: BehaviorSubject<Int> = BehaviorSubject.createDefault(DEFAULT_DURATION_LIMIT)

    val segments: MutableList<VideoSegment> = mutableListOf()

    private var recordedContent = RecordedContent()

    /**
     * Next id handed out by add; ids only grow, so removals never cause reuse.
     */
    private var index = 0

    init {
        // With no subscribeOn, the load and updateSegments run on the constructing thread; a
        // record rejected by the filter leaves segments empty.
        val recordedContentSubscription = Single.fromCallable(RecordedContentCall(this))
            .filter(ValidRecordPredicate)
            .subscribe(this::updateSegments)
        subscriptions.add(recordedContentSubscription)

        durationLimitSubject.onNext(DEFAULT_DURATION_LIMIT)

        // titleSubject replays its current value, so the consumer first gets the default title,
        // then each later one, on the db scheduler.
        val titleSubscription = titleSubject
            .observeOn(Schedulers.db)
            .subscribe(TitleConsumer(this))

        subscriptions.add(titleSubscription)
    }

    val durationLimit: Int
        get() = durationLimitSubject.value!!

    val durationLimitMillis: Long
        get() = durationLimit * 1000L

    val durationLimitMet: Boolean
        get() {
            // Compared in milliseconds, e.g. segments of 40000 and 50000 meet the default limit of
            // 90 seconds (90000).
            return totalDuration >= durationLimitMillis
        }

    val totalDuration: Long
        get() {
            var duration = 0L

            for (segment in segments) {
                duration += segment.duration
            }

            return duration
        }

    val size: Int
        get() {
            return segments.size
        }

    val isEmpty: Boolean
        get() {
            return segments.isEmpty()
        }

    override fun isDisposed(): Boolean {
        return subscriptions.isDisposed
    }

    override fun dispose() {
        subscriptions.dispose()
    }

    fun save(): Completable {
        // Deferred: nothing is saved until the Completable is subscribed.
        return Completable.fromAction(RecordSaveAction(this))
    }

    fun onSaveInstanceState(outState: Bundle?) {
        // Tracked in subscriptions so dispose cancels it; the content id written comes from the
        // loaded record, not the constructor argument.
        subscriptions.add(save().subscribeOn(Schedulers.db).subscribe())
        outState?.putString("recorded_content_id", recordedContent.id)
        outState?.putString("upload_session_id", uploadSessionId)
    }

    fun generateFilePath(fileType: FileType): String {
        // Names the file by current milliseconds plus extension, e.g. <millis>.mp4, so two
        // same-type calls within one millisecond get the same path.
        val timestamp = System.currentTimeMillis()
        return Storage.CAPTURED_MEDIA.getFile(recordedContentId, "$timestamp${fileType.extension}").absolutePath
    }

    fun add(videoUri: String, photoUri: String, videoLength: Long) {
        val segment = VideoSegment(index++, videoUri, photoUri, videoLength)
        segments.add(segment)

        segmentsSubject.onNext(segments)
    }

    fun move(fromPosition: Int, toPosition: Int) {
        val size = segments.size
        // Only toPosition is range-checked; a bad fromPosition throws from removeAt. E.g. [a,b,c]
        // with move(0,2) becomes [b,c,a].
        if (toPosition >= 0 && size > toPosition) {
            val segment = segments.removeAt(fromPosition)
            segments.add(toPosition, segment)

            segmentsSubject.onNext(segments)
        }
    }

    fun removeAt(index: Int): VideoSegment {
        val segment = segments.removeAt(index)
        segmentsSubject.onNext(segments)
        return segment
    }

    private fun updateSegments(recordedContent: RecordedContent) {
        this.recordedContent = recordedContent
        segments.clear()

        recordedContent.videoUris
            .forEachIndexed { index, uri ->
                val previewUri = recordedContent.photoUris[index]!!
                val duration = recordedContent.videoLengths[index]!!

                segments.add(
                    VideoSegment(index, uri, previewUri, duration)
                )
            }
        // Segments added later get ids after the loaded ones.
        index = segments.size

        segmentsSubject.onNext(segments)
    }
}
