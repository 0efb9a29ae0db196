package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.AppRegistry
import com.welvotec.unicorn.R
import com.welvotec.unicorn.dal.models.RecordedContent
import com.welvotec.unicorn.dal.models.Template
import com.welvotec.unicorn.dal.models.Thread
import com.welvotec.unicorn.dal.models.User
import com.welvotec.unicorn.dal.models.refreshModel
import com.welvotec.unicorn.dal.models.updateModel
import com.welvotec.unicorn.storage.Storage
import com.welvotec.unicorn.utils.DateFormatter
import com.welvotec.unicorn.utils.Schedulers
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.util.Date

// Manages the recorded segments, their metadata and the corresponding RecordedContent.
class RecorderViewModel(
    val recordedContentId: String,
    val threadId: String,
    val parentId: String
) : Disposable {
    companion object {
        private val DEFAULT_TITLE: String
        /**
         * Built once per process from the user signed in at first use, so a later sign-in or a new
         * day keeps the old title.
         */
        init {
            // Prefilling the title with the current user's name and today's date.
            val context = AppRegistry.instance.context
            val user = User.currentUser
            DEFAULT_TITLE = context.getString(
                R.string.default_title_format, user?.firstName,
                DateFormatter.instance.formatDateWithYear(Date())
            )
        }
    }
    
    enum class FileType(val extension: String) {
        VIDEO(".mp4"), PREVIEW(".jpg")
    }
    
    private val subscriptions = CompositeDisposable()
    
    var templateId: String = "TT:1"
        set(value) {
            field = value
            // Reads the just-assigned backing field, so the template always matches the new id.
            val template = Template.findById(templateId)
            
            // Updating the persisted model with the selected template. Additionally, updating the
            // reactive stuff.
            recordedContent.updateModel { model -> model.template = template }
            durationLimit = template.durationLimit
            // The default template id always gets the generated title; any other template uses its
            // info, falling back to the generated title when that is null.
            threadTitle = if (templateId == "TT:1") DEFAULT_TITLE
                else recordedContent.template?.info ?: DEFAULT_TITLE
        }
    
    val segmentsSubject = BehaviorSubject.create<List<VideoSegment>>()
    val titleSubject = BehaviorSubject.createDefault("")
    
    /**
     * Holds 90 from creation, so the non-null assertion in the durationLimit getter cannot fail
     * before the first update.
     */
    val durationLimitSubject = BehaviorSubject.createDefault(90)
    
    internal val segments: MutableList<VideoSegment> = mutableListOf()
    
    var durationLimit: Int
        get() = durationLimitSubject.value!!
        set(value) { durationLimitSubject.onNext(value) }
    
    val durationLimitMillis: Long
        get() = durationLimit * 1000L
    
    private var index: Int = 0    // Id for the next segment added in this session.
    
    private var recordedContent = RecordedContent()
    private var thread = Thread()
    
    fun getSize(): Int = segments.size
    
    var threadTitle: String
        get() = titleSubject.value!!
        set(value) { titleSubject.onNext(value) }
    
    init {
        // Assigning a segment data structure to this recorded content.
        val recordedContentLoad =
            Single.fromCallable(RecordedContentLoader(this))
                .filter(RecordedContentValidPredicate())
        // Invalid loads are filtered out, so segments stay empty rather than being cleared with
        // bad content.
        subscriptions.add(recordedContentLoad.subscribe(KotlinFunctionConsumer(::updateSegments)))
        
        if (threadId.isNotEmpty()) {
            // A thread id exists, so grabbing the metadata from that thread.
            val modelObservable = Thread.findById(threadId).asFlowable<Thread>()
                .filter { thread -> thread.isValid() }
            subscriptions.add(modelObservable.subscribe(KotlinFunctionConsumer(::updateMetadata)))
        } else {
            // Setting a default duration and thread title.
            durationLimit = 90
            // Setting the title before subscribing means the BehaviorSubject replays the default
            // title to RecordingTitleConsumer on subscribe.
            threadTitle = DEFAULT_TITLE
            // Additionally, observing changes to the title.
            subscriptions.add(
                titleSubject
                    .observeOn(Schedulers.db)
                    .subscribe(RecordingTitleConsumer(this))
            )
        }
    }
    
    fun isEmpty(): Boolean = segments.isEmpty()
    
    fun refresh() {
        // Only relevant when recording for an existing thread: refreshes the loaded thread from the server.
        if (threadId.isNotEmpty()) {
            thread.refreshModel()
        }
    }
    
    fun save(onSaved: () -> Unit = {}) {
        // Saving the recording asynchronously; onSaved runs on the main thread once it is written.
        subscriptions.add(
            Completable.fromAction(RecordingSaveAction(this))
                .subscribeOn(Schedulers.db)
                .observeOn(Schedulers.main)
                .subscribe(onSaved)
        )
    }
    
    fun getTotalDuration(): Long {
        var videoDuration: Long = 0
        for (segment in segments) {
            videoDuration += segment.duration
        }
        return videoDuration
    }
    
    fun getDurationLimitMet(): Boolean = getTotalDuration() >= durationLimitMillis
    
    val isSaved: Boolean get() = RecordedContent.getById(recordedContentId) != null
    
    override fun isDisposed(): Boolean = subscriptions.isDisposed
    
    override fun dispose() {
        // Only a valid, still unsaved thread is discarded; saved threads survive disposal.
        if (thread.isValid() && !thread.isManaged) {
            // A thread has been created and existed only locally.
            thread.discard()
        }
        
        // Disposing stops any pending load, metadata updates and an unfinished save.
        subscriptions.dispose()
    }
    
    private fun updateSegments(recordedContent: RecordedContent) {
        // Removing existing segments and adding new ones created from the passed instance.
        this.recordedContent = recordedContent
        this.segments.clear()
        
        var position = 0
        for (videoUri in recordedContent.videoUris) {
            // Assumes photoUris and videoLengths are at least as long as videoUris and non-null at
            // each position; otherwise this throws.
            val previewUri = recordedContent.photoUris[position]!!
            val duration = recordedContent.videoLengths[position]!!
            this.segments.add(VideoSegment(position, videoUri, previewUri, duration))
            position += 1
        }
        // Segments added later get ids after the loaded ones.
        index = position
        // Emits the same mutable list instance each time, so observers see later edits to it.
        segmentsSubject.onNext(this.segments)
    }
    
    private fun updateMetadata(thread: Thread) {
        this.thread = thread
        threadTitle = thread.title
        durationLimit = thread.durationLimit
    }
    
    fun add(videoUri: String, photoUri: String, videoLength: Long) {
        val segment = VideoSegment(index, videoUri, photoUri, videoLength)
        index += 1
        segments.add(segment)
        segmentsSubject.onNext(segments)
    }
    
    fun move(fromPosition: Int, toPosition: Int) {
        val size = segments.size
        // Only the target is range-checked; an out-of-range fromPosition throws from removeAt.
        if (toPosition >= 0 && size > toPosition) {
            val segment = segments.removeAt(fromPosition)
            segments.add(toPosition, segment)
            segmentsSubject.onNext(segments)
        }
    }
    
    fun removeAt(index: Int): VideoSegment {
        // Throws when index is outside the segment list; nothing is emitted in that case.
        val segment = segments.removeAt(index)
        segmentsSubject.onNext(segments)
        return segment
    }
    
    fun generateFilePath(fileType: FileType): String {
        val timestamp: Long = System.currentTimeMillis()
        // Millisecond timestamps keep names unique per type, e.g. 1700000000000.mp4 and
        // 1700000000000.jpg can share a stamp but differ by extension.
        return Storage.CAPTURED_MEDIA.getFile(recordedContentId, "$timestamp${fileType.extension}")
            .absolutePath
    }
}
