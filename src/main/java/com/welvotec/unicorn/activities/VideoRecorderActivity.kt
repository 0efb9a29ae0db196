/*
 * An Android screen that records video in segments, shows them as reorderable thumbnails and then
 * saves the recording and sends, forwards or shares it. onCreate keys a RecorderViewModel and a
 * RecordedContent by one id, taken from saved state or a new UUID, and binds the view model's
 * title, duration-limit and segment subjects to the UI setters. Touches on the record button lead
 * to startRecording and stopRecording, which a RECORDER_STATE machine guards against re-entry,
 * while a Handler runs the timer runnable. Each stop builds a segment preview off the main thread
 * and hands the result back on the main thread. The Next path runs send only after viewModel.save
 * completes.
 */
package com.welvotec.unicorn.activities

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.PowerManager
import android.support.v7.app.AlertDialog
import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.welvotec.unicorn.R
import com.welvotec.unicorn.adapters.PreviewThumbnailRecyclerAdapter
import com.welvotec.unicorn.adapters.TemplatesAdapter
import com.welvotec.unicorn.analytics.Screen
import com.welvotec.unicorn.config.AppConfig
import com.welvotec.unicorn.dal.models.RecordedContent
import com.welvotec.unicorn.dal.models.UserAccount
import com.welvotec.unicorn.dal.models.Inbox
import com.welvotec.unicorn.dal.models.ModelRepository
import com.welvotec.unicorn.dal.models.copyFromRealm
import com.welvotec.unicorn.dal.models.updateModel
import com.welvotec.unicorn.enums.InstructionSet
import com.welvotec.unicorn.utils.InstructionSeenChecker
import com.welvotec.unicorn.utils.Schedulers
import com.welvotec.unicorn.utils.CameraUtils
import com.welvotec.unicorn.utils.VisibilityUtils
import com.welvotec.unicorn.utils.TemplatesFactory
import com.welvotec.unicorn.viewmodels.RecorderViewModel
import com.welvotec.unicorn.viewmodels.VideoSegment
import com.welvotec.unicorn.views.SegmentsTouchCallback
import com.welvotec.unicorn.views.SwipeDownToCloseTouchHandler
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.diff.VideoSegmentDiffCallback
import com.welvotec.unicorn.events.SourceEvent
import com.welvotec.unicorn.services.UploadManager
import com.welvotec.unicorn.dialogs.SetTitleDialog
import com.welvotec.unicorn.fragments.VideoPreviewFragment
import com.lb.auto_fit_textview.AutoResizeTextView
import com.tape.camcorder.encoder.VideoRecorder
import com.tape.camcorder.views.CameraGLView
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import kotlin.properties.Delegates
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.io.File
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Launch with the "thread_id", "parent_id" and "inbox_id" extras.
 */
class VideoRecorderActivity :
        BaseActivity(Screen.CAMERA),
        AudioManager.OnAudioFocusChangeListener,
        TemplatesAdapter.TemplateSelectedListener,
        PreviewThumbnailRecyclerAdapter.PreviewSegmentHandler,
        SegmentsTouchCallback.SegmentsTouchHelper {
    /**
     * Guards the start and stop paths. A start goes STOPPED, STARTING, STARTED, or falls back to
     * STOPPED when the duration limit is already met. A stop goes from STARTING or STARTED to
     * STOPPING and then STOPPED, and is ignored in STOPPING or STOPPED.
     */
    private enum class RECORDER_STATE {
        STOPPED,
        STARTING,
        STARTED,
        STOPPING
    }

    /**
     * Empty when the "parent_id" extra is missing. onRestoreInstanceState replaces it with the
     * value stored on the restored content.
     */
    private var parentId: String = ""
    /**
     * Assigned near the end of onCreate. onTouchEvent forwards every event to it.
     */
    private lateinit var touchHandler: SwipeDownToCloseTouchHandler
    /**
     * Length of the current take in milliseconds. stopRecording reads it for the 200 ms threshold
     * and as the new segment's duration, then resets it to 0.
     */
    internal var currentRecordingDuration: Long = 0
    /**
     * -1 means no take is running. startTimeCounter sets it to the wall-clock start, and
     * stopRecording sets it back to -1.
     */
    internal var currentRecordingStartTime: Long = -1
    /**
     * Created on the first startTimeCounter call, so it is null until then. clearTimeCounter uses
     * a safe call for that reason.
     */
    internal var positionHandler: Handler? = null
    /**
     * An empty string means no thread. onRestoreInstanceState overwrites it from the stored
     * content.
     */
    private var threadId: String = ""
    /**
     * May be null. send forwards it only when it differs from Inbox.getSelfId().
     */
    private var inboxId: String? = null
    private lateinit var videoRecorder: VideoRecorder
    internal lateinit var viewModel: RecorderViewModel
    /**
     * Shared key of viewModel and recordedContent. It survives recreation through the
     * "recorded_content_id" entry in the saved state.
     */
    private lateinit var recordedContentId: String
    /**
     * Set in showEditTitleDialog whenever the dialog is shown, and cleared at the end of send.
     */
    internal var hasTriedToEditTitle = false
    /**
     * Changed only through setRecorderState, so every transition is logged.
     */
    private var recorderState: RECORDER_STATE = RECORDER_STATE.STOPPED

    //Executed as long as activity is alive
    private val subscriptions: CompositeDisposable = CompositeDisposable()
    //Executed only during the presence of a recording session.
    private val subscriptionsForRecordingSession = CompositeDisposable()
    //Runnables
    private val positionUpdater = RecordingTimerRunnable(this)
    /**
     * False when project soccer is enabled. onCreate then hides the edit button and attaches no
     * title-edit listeners.
     */
    internal val canEditTitle: Boolean
        get() = !AppConfig.isProjectSoccerEnabled()
    /**
     * Custom Adapters
     */
    internal var thumbnailAdapter: PreviewThumbnailRecyclerAdapter =
            PreviewThumbnailRecyclerAdapter(this, this)
    /**
     * A single instance reused by onPlayAllPressed and onSegmentSelected. It is added once under
     * its tag and only shown after that.
     */
    private var videoPreviewFragment: VideoPreviewFragment = VideoPreviewFragment()
    /**
     * Model for recorded content
     */
    private var recordedContent: RecordedContent by Delegates.notNull()

    /**
     * Skips this class's onBackPressed override, and so its confirmation dialog, and runs the base
     * back behaviour directly.
     */
    internal fun callSuperBackPressed() {
        super.onBackPressed()
    }

    /**
     * Returns true when power-save mode is off. Otherwise it shows a non-cancelable dialog and
     * returns false, so the caller must stop; the dialog's two listeners decide what happens next.
     */
    internal fun checkBatterySaveModeForSending(): Boolean {
        val powerManager: PowerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        if (powerManager.isPowerSaveMode) {
            AlertDialog.Builder(this)
                    .setTitle(R.string.power_save_title)
                    .setMessage(R.string.power_save_message)
                    .setNegativeButton(R.string.settings, PowerSaveSettingsClickListener(this))
                    .setPositiveButton(R.string.dialog_continue, PowerSaveContinueClickListener(this))
                    .setCancelable(false)
                    .show()
            return false
        }
        return true
    }


    /**
     * Drops any pending post of positionUpdater. It does nothing before positionHandler exists.
     */
    private fun clearTimeCounter() {
        positionHandler?.removeCallbacks(positionUpdater)
    }

    /**
     * Leaves at once when no segment exists. Otherwise the yes/no listeners of the dialog decide
     * whether to leave.
     */
    internal fun confirmBeforeExit() {
        if (viewModel.isEmpty()) {
            callSuperBackPressed()
        } else {
            AlertDialog.Builder(this)
                    .setTitle(R.string.record_cancel_alert_title)
                    .setMessage(R.string.record_cancel_alert_message)
                    .setPositiveButton(android.R.string.yes, CancelYesClickListener(this))
                    .setNegativeButton(android.R.string.no, CancelNoClickListener(this))
                    .show()
        }
    }

    /**
     * Truncates the total to whole seconds, so 2999 ms gives 2 and fails while 3000 ms gives 3 and
     * passes. A failure is logged to analytics and the user sees an alert.
     */
    private fun isDurationSafeToMerge(): Boolean {
        val totalSeconds: Long = TimeUnit.MILLISECONDS.toSeconds(viewModel.getTotalDuration())
        if (totalSeconds < 3) {
            analytics.trackWithSource("NextFailed", "VideoRecorderActivity", mapOf(
                    "Segments" to viewModel.getSize(),
                    "TotalTime" to TimeUnit.MILLISECONDS.toSeconds(viewModel.getTotalDuration())))
            AlertDialog.Builder(this)
                    .setTitle(R.string.record_too_short_alert_title)
                    .setMessage(R.string.record_too_short_alert_message)
                    .setPositiveButton(R.string.record_too_short_alert_ok, TooShortOkClickListener)
                    .show()
            return false
        }
        return true
    }

    /**
     * Reloads the content by id, marks it shared with the current account as preferred account and
     * recipient, schedules its upload and returns to the main screen. The !! throws when no user
     * account is current.
     */
    private fun shareWithOthers() {
        logger.debug("shareWithOthers")
        analytics.trackWithSource("ShareWithOthers", "VideoRecorderActivity")
        val myId = UserAccount.getCurrentUserAccount()!!.preferredAccountId
        RecordedContent.findById(recordedContent.id).copyFromRealm().updateModel { content ->
            if (content.title == null)
                // A missing title becomes an empty string, so the shared content always carries a
                // non-null title.
                content.title = ""
            content.preferredAccountId = myId
            content.recipients.add(myId)
            content.isShared = true
        }
        UploadManager.instance.schedule(recordedContent.id)
        activityLauncher.startMain(this@VideoRecorderActivity, false)
    }

    /**
     * Audio focus changes are ignored.
     */
    override fun onAudioFocusChange(focusChange: Int) {
    }

    /**
     * handle click on 'Record' button
     */
    internal fun startRecording() {
        // Ignores a repeated press while a take is starting, running or stopping, and also when
        // the recorder itself reports that it is recording.
        if (videoRecorder.isRecording() || recorderState != RECORDER_STATE.STOPPED) {
            return
        }
        // STARTING is set before any other work, so a second call during the steps below fails the
        // guard above.
        setRecorderState(RECORDER_STATE.STARTING)

        //Haptic feedback only on Record Button press
        findViewById<ImageButton>(ViewIds.recorder_record_button)
                .performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)

        // "VideoSegment" reports the index the new segment would get, e.g. 3 when two segments
        // exist.
        analytics.trackWithSource("RecordButtonPressed", "VideoRecorderActivity",
                mapOf(
                        "VideoSegment" to viewModel.getSize() + 1,
                        "LimitExceeded" to viewModel.getDurationLimitMet()))
        if (viewModel.getDurationLimitMet()) {
            val toast = Toast.makeText(this, R.string.record_maximum_time_limit_message, Toast.LENGTH_LONG)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
            // Goes back to STOPPED so that a later press can try again. Nothing was recorded.
            setRecorderState(RECORDER_STATE.STOPPED)
            return
        }

        // Recording layout: bottom bar and cancel button hidden, record icon turned red, circle
        // shown, template name hidden. stopRecording restores the cancel button and the icon
        // colour.
        findViewById<RelativeLayout>(ViewIds.recorder_bottom_container).visibility = View.INVISIBLE
        findViewById<ImageButton>(ViewIds.recorder_cancel_button).visibility = View.GONE
        findViewById<TextView>(ViewIds.recorder_record_icon).setTextColor(resources.getColor(R.color.un_red))
        findViewById<TextView>(ViewIds.recorder_record_icon).visibility = View.VISIBLE
        findViewById<ImageView>(ViewIds.recorder_record_circle).visibility = View.VISIBLE
        findViewById<AutoResizeTextView>(ViewIds.recorder_template_name).visibility = View.GONE

        // Lives only for this take. stopRecording clears subscriptionsForRecordingSession, which
        // disposes this work if it has not finished by then.
        subscriptionsForRecordingSession
                .add(Completable.fromAction(ResolveMediaTypeAction(recordedContent.id))
                        .subscribeOn(Schedulers.network)
                        .observeOn(Schedulers.main)
                        .subscribe(VideoRecorderCompleteAction(this)))

        // Checks again that the state is still STARTING before the recorder is started, the timer
        // is started and the state moves to STARTED.
        if (recorderState == RECORDER_STATE.STARTING) {
            videoRecorder.startRecording(414, 736, viewModel.generateFilePath(RecorderViewModel.FileType.VIDEO))
            startTimeCounter()
            setRecorderState(RECORDER_STATE.STARTED)
        }
    }

    private fun startTimeCounter() {
        currentRecordingStartTime = System.currentTimeMillis()
        // Only one timer chain runs: the first call creates the Handler, and later calls first
        // remove any pending post.
        if (positionHandler == null) positionHandler = Handler() else clearTimeCounter()
        positionHandler?.post(positionUpdater)
    }

    /**
     * handle click on 'Stop' button
     */
    internal fun stopRecording() {
        // A stop while STOPPING or STOPPED is only logged. Any other state moves to STOPPING
        // before the teardown.
        when (recorderState) {
            RECORDER_STATE.STOPPING, RECORDER_STATE.STOPPED -> {
                logger.info("stopRecording - NOOP because RECORDER_STATE is $recorderState.")
                return
            }
            else -> {
                setRecorderState(RECORDER_STATE.STOPPING)
            }
        }
        // Session work is disposed and the timer removed before the recorder stops, so no more
        // duration updates arrive during teardown.
        subscriptionsForRecordingSession.clear()
        clearTimeCounter()
        val videoPath: String = videoRecorder.stopRecording()
        // True for takes of up to and including 200 ms, so 200 counts as too short and 201 does
        // not. Here the value is only written to the debug log.
        val isTooShortToSave: Boolean = currentRecordingDuration <= 200L
        val videoFile = File(videoPath)
        logger.debug("stopRecording videoPath=$videoPath recordingDuration=$currentRecordingDuration isTooShortToSave=$isTooShortToSave videoFile.length=${videoFile.length()}")

        //UI Setup
        findViewById<ImageButton>(ViewIds.recorder_cancel_button).visibility =
                View.VISIBLE
        findViewById<TextView>(ViewIds.recorder_record_icon).setTextColor(resources.getColor(R.color.un_white))


        // The template name comes back only if it still has text.
        findViewById<AutoResizeTextView>(ViewIds.recorder_template_name).visibility =
                if (findViewById<AutoResizeTextView>(ViewIds.recorder_template_name).text?.isNotEmpty() == true) View.VISIBLE else View.GONE

        //Start processing video
        val videoDurationMillis = currentRecordingDuration
        // The duration was copied just above, so the reset does not change what the pipeline below
        // receives. The next take then starts from zero.
        currentRecordingDuration = 0
        currentRecordingStartTime = -1

        //Capture Segment Preview Callable, then build the segment from it
        Single.fromCallable(FilePreviewCallable(this, videoPath))
                .subscribeOn(Schedulers.computation)
                .map(VideoSegmentPairConsumer)
                .retryWhen(RetryDelayFunction)
                .observeOn(Schedulers.main)
                .onErrorReturn(VideoPhotoPathErrorMapper(this, videoPath))
                .subscribe(VideoPairConsumer(this, videoDurationMillis))
        // STOPPED is set right after subscribing, while the preview pipeline still runs on the
        // computation scheduler. That pipeline maps the preview into a segment, retries through
        // RetryDelayFunction, swaps errors for VideoPhotoPathErrorMapper's value and delivers the
        // result on the main thread to VideoPairConsumer with the copied duration.
        setRecorderState(RECORDER_STATE.STOPPED)
    }

    override fun onBackPressed() {
        // An empty back stack means no preview fragment is showing, so back means leaving and
        // needs confirmation. Otherwise back pops the preview that was added with addToBackStack.
        if (supportFragmentManager.backStackEntryCount == 0) {
            analytics.trackWithSource("BackButtonPressed", "VideoRecorderActivity", mapOf(
                    "Segments" to viewModel.getSize(),
                    "TotalTime" to TimeUnit.MILLISECONDS.toSeconds(viewModel.getTotalDuration())))
            confirmBeforeExit()
        } else {
            supportFragmentManager.popBackStack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered first so that onSegmentDeletedEvent can receive events. onDestroy unregisters
        // it.
        EventBus.getDefault().register(this)
        enableFullScreen()

        setContentView(R.layout.activity_video_recorder)

        // The instructions screen opens on top, and the setup below still runs.
        if (!InstructionSeenChecker.instance.isInstructionSeen(InstructionSet.RECORDER)) {
            val instructionActivity = Intent(this, InstructionsActivity::class.java)
            instructionActivity.putExtra("instruction_set_id", InstructionSet.RECORDER.name)
            startActivity(instructionActivity)
        }
        videoRecorder = VideoRecorder(findViewById<CameraGLView>(ViewIds.camera_view))
        threadId = intent.extras.getString("thread_id", "")
        parentId = intent.extras.getString("parent_id", "")
        inboxId = intent.extras.getString("inbox_id", null)

        // Reusing the saved id lets a recreated activity continue the same content. Without one, a
        // fresh UUID starts new content.
        recordedContentId = savedInstanceState?.getString(
                "recorded_content_id") ?: UUID.randomUUID().toString()

        viewModel = RecorderViewModel(recordedContentId, threadId, parentId)
        recordedContent = RecordedContent.findById(recordedContentId).copyFromRealm()

        // viewModel is added as a Disposable, so clearing subscriptions disposes it together with
        // the three subject subscriptions. refresh runs after the subscriptions exist.
        subscriptions.addAll(viewModel,
                viewModel.titleSubject.subscribe(this::setTitle),
                viewModel.durationLimitSubject.subscribe(this::setDurationLimit),
                viewModel.segmentsSubject.subscribe(this::setSegments))
        viewModel.refresh()
        // Chooses the visibility of the template and edit buttons and the label and icon of the
        // Next button.
        val hasThread: Boolean = viewModel.threadId.isNotEmpty()

        /**
         * Set Up OnClickListeners for Buttons
         */

        //Record Button
        findViewById<ImageButton>(ViewIds.recorder_record_button).setOnTouchListener(
                RecordButtonTouchListener(this))

        //Select Template Button
        if (AppConfig.isProjectSoccerEnabled()) {
            // With project soccer, the templates button is invisible when a thread exists.
            // Otherwise it is always invisible, but the click listener is attached in both cases.
            findViewById<ImageButton>(ViewIds.templates_button).visibility = VisibilityUtils.invisibleIf(hasThread)
        } else {
            findViewById<ImageButton>(ViewIds.templates_button).visibility = View.INVISIBLE
        }
        findViewById<ImageButton>(ViewIds.templates_button).setOnClickListener(
                ShowTemplatesClickListener(this)
        )
        if (canEditTitle) {
            findViewById<AutoResizeTextView>(ViewIds.recorder_template_name).setOnClickListener(
                    EditButtonClickListener(this)
            )
            findViewById<ImageButton>(ViewIds.edit_button).visibility = VisibilityUtils.invisibleIf(hasThread)
            findViewById<ImageButton>(ViewIds.edit_button).setOnClickListener(
                    EditTitleClickListener(this)
            )
        } else {
            //Hide the Edit Button
            findViewById<ImageButton>(ViewIds.edit_button).visibility = View.GONE
        }
        //Cancel Button
        findViewById<ImageButton>(ViewIds.recorder_cancel_button).setOnClickListener(
                CancelButtonClickListener(this))
        //Next Button
        findViewById<TextView>(ViewIds.recorder_next_text)
                .setText(
                        when {
                            // The first branch that matches wins. Without project soccer the label
                            // is "save"; with it, a thread gives "send" and no thread gives "send
                            // to". The icon below follows the same order.
                            !AppConfig.isProjectSoccerEnabled() -> {
                                R.string.record_next_save
                            }
                            hasThread -> R.string.record_next_send
                            else -> R.string.record_next_send_to
                        })
        findViewById<ImageView>(ViewIds.recorder_next_image).setImageResource(
                when {
                    !AppConfig.isProjectSoccerEnabled() -> R.drawable.ic_upload_black
                    hasThread -> R.drawable.ic_send_black
                    else -> R.drawable.ic_upload_next
                })
        findViewById<RelativeLayout>(ViewIds.recorder_next_button).setOnClickListener(
                NextButtonClickListener(this)
        )
        //Flip Camera Button
        findViewById<ImageButton>(ViewIds.recorder_flip_camera_button).setOnClickListener(
                FlipCameraClickListener(this)
        )

        // Drags in the thumbnail strip reach this activity's onItemMove, which passes them on to
        // viewModel.move.
        ItemTouchHelper(SegmentsTouchCallback(this))
                .attachToRecyclerView(findViewById<RecyclerView>(ViewIds.segment_thumbnail_recycler))
        findViewById<RecyclerView>(ViewIds.segment_thumbnail_recycler).adapter =
                thumbnailAdapter


        // Focus is requested on the music stream, changes are ignored in onAudioFocusChange and
        // focus is abandoned in onDestroy.
        val audioManager: AudioManager = applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN)


        /**
         * Set up touch handler and related event handling
         */
        touchHandler = SwipeDownToCloseTouchHandler.create(findViewById(ViewIds.video_recorder_page),
                this@VideoRecorderActivity.logger,
                resources.getDimensionPixelSize(
                        R.dimen.video_player_swipe_to_close_threshold_y))
        // Swipe results from the touch handler go to TouchEventConsumer. The handler only sees the
        // events that onTouchEvent forwards to it.
        subscriptions.add(touchHandler.touchEvent.subscribe(TouchEventConsumer(this)))
        TemplatesFactory.seedTemplatesAsync()
    }

    /**
     * Undoes the audio focus and EventBus registration from onCreate. Clearing subscriptions
     * disposes the view model and its bindings.
     */
    override fun onDestroy() {
        val audioManager: AudioManager = applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager.abandonAudioFocus(this)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        subscriptions.clear()
    }

    override fun onPause() {
        super.onPause()
        // The camera view is paused here and resumed in onResume, in step with the activity.
        findViewById<CameraGLView>(ViewIds.camera_view).onPause()
    }

    /**
     * When a saved id exists, the content is reloaded and threadId and parentId are taken from it
     * rather than from the intent. The old view model is removed, which disposes it, and a new one
     * is bound and refreshed.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)

        savedInstanceState?.let {
            savedInstanceState.getString("recorded_content_id")?.let { id ->
                recordedContent = RecordedContent.findById(id).copyFromRealm()
                recordedContentId = id
                threadId = recordedContent.threadId
                parentId = recordedContent.parentId
                subscriptions.remove(viewModel)
                viewModel = RecorderViewModel(recordedContentId, recordedContent.threadId, recordedContent.parentId)
                subscriptions.addAll(viewModel,
                        viewModel.titleSubject.subscribe(this::setTitle),
                        viewModel.durationLimitSubject.subscribe(this::setDurationLimit),
                        viewModel.segmentsSubject.subscribe(this::setSegments))
                viewModel.refresh()
            }

        }
    }

    override fun onResume() {
        super.onResume()

        // Hide both the navigation bar and the status bar.
        val decor = window.decorView
        // Immersive-sticky full screen hides both system bars. onWindowFocusChanged applies the
        // same flags again, because the system can show the bars when focus changes.
        val flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN
        val uiOptions = flags
        decor.systemUiVisibility = uiOptions
        findViewById<CameraGLView>(ViewIds.camera_view).onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The view model is saved before the id and the total duration go into the bundle, so the
        // id saved here refers to stored content.
        viewModel.save()
        super.onSaveInstanceState(outState)
        outState.putString("recorded_content_id", recordedContent.id)
        outState.putLong("recorded_content_duration", viewModel.getTotalDuration())
    }

    /**
     * EventBus delivery. The event's count is used as the position of the segment to delete.
     */
    @Subscribe
    fun onSegmentDeletedEvent(event: SourceEvent) {
        segmentDeleteConfirmation(event.count, event.source)
    }

    /**
     * Every touch goes to the swipe handler first and then to the default handling.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        touchHandler.onTouchEvent(event)
        return super.onTouchEvent(event)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val decor = window.decorView
        val flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN
        val uiOptions = flags
        decor.systemUiVisibility = uiOptions
    }


    /**
     * The three routes are: with a thread, schedule the upload and go to main; with project soccer
     * and no thread, pick contacts; otherwise share. hasTriedToEditTitle is reset right away,
     * before the save callback runs.
     */
    internal fun send() {
        // What follows reads the saved recording, so it waits for the save.
        viewModel.save {
            if (viewModel.threadId.isNotEmpty()) {
                UploadManager.instance.schedule(recordedContent.id)
                finish()
                activityLauncher.startMain(this@VideoRecorderActivity, false)
            } else if (AppConfig.isProjectSoccerEnabled()) {
                val intent = Intent(this, ContactsActivity::class.java)
                intent.putExtra("recorded_content_id", recordedContent.id)
                intent.putExtra("thread_id", viewModel.threadId)
                // The inbox id is forwarded only when it differs from Inbox.getSelfId(). A null inboxId
                // also differs and is passed as null.
                if (inboxId != Inbox.getSelfId()) {
                    intent.putExtra("inbox_id", inboxId)
                }
                startActivity(intent)
            } else {
                shareWithOthers()
            }
        }
        hasTriedToEditTitle = false
    }

    internal fun switchCamera(analyticsEventName: String) {
        // Logs whether a take is running. The camera view switches even in the middle of a take.
        analytics.trackWithSource(analyticsEventName, "VideoRecorderActivity", mapOf(
                "Segments" to viewModel.getSize(),
                "TotalTime" to TimeUnit.MILLISECONDS.toSeconds(viewModel.getTotalDuration()),
                "WhileRecording" to videoRecorder.isRecording()))
        findViewById<CameraGLView>(ViewIds.camera_view).switchCamera()
    }

    override fun onSegmentRemoved(position: Int) {
        // A swipe-removed thumbnail is only deleted after the user confirms.
        segmentDeleteConfirmation(position, "VideoRecorderActivity")
    }

    override fun onPlayAllPressed() {
        // -1 with the full running time means play every segment. onSegmentSelected instead passes
        // one index and 0. The !! throws if the segment subject has no value yet.
        videoPreviewFragment.position = -1
        videoPreviewFragment.segments = viewModel.segmentsSubject.value!!
        videoPreviewFragment.durationLimit = viewModel.durationLimitMillis.toInt()
        videoPreviewFragment.runningTime = viewModel.getTotalDuration()
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        if (supportFragmentManager.findFragmentByTag("PREVIEW_FRAGMENT_TAG") == null) {
            fragmentTransaction.add(R.id.video_preview_fragment_container, videoPreviewFragment,
                    "PREVIEW_FRAGMENT_TAG")
        } else {
            fragmentTransaction.show(videoPreviewFragment)
        }
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }

    override fun onSegmentSelected(position: Int) {
        videoPreviewFragment.position = position
        videoPreviewFragment.segments = viewModel.segmentsSubject.value!!
        videoPreviewFragment.durationLimit = viewModel.durationLimitMillis.toInt()
        videoPreviewFragment.runningTime = 0L
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        if (supportFragmentManager.findFragmentByTag("PREVIEW_FRAGMENT_TAG") == null) {
            fragmentTransaction.add(R.id.video_preview_fragment_container, videoPreviewFragment,
                    "PREVIEW_FRAGMENT_TAG")
        } else {
            fragmentTransaction.show(videoPreviewFragment)
        }
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }

    override fun onTemplateSelected(templateId: String) {
        viewModel.templateId = templateId
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        viewModel.move(fromPosition, toPosition)
    }

    /**
     * The single place that changes recorderState, logging old and new state.
     */
    private fun setRecorderState(state: RECORDER_STATE) {
        logger.debug("recorderState $recorderState -> $state")
        recorderState = state
    }

    internal fun showEditTitleDialog(positiveText: String, onSend: (() -> Unit)? = null) {
        val dialog = SetTitleDialog.newInstance(recordedContent.id)
        dialog.positiveText = positiveText
        // The chosen title is stored in the view model before the optional callback runs.
        dialog.onSend = { title ->
            viewModel.threadTitle = title
            onSend?.invoke()
        }
        dialog.show(supportFragmentManager, "SET_TITLE")
        // Set as soon as the dialog is shown, whether or not a title is confirmed.
        hasTriedToEditTitle = true
    }

    private fun setDurationLimit(durationLimit: Int) {
        // The limit arrives in seconds and is scaled to milliseconds, e.g. 60 gives a progress
        // maximum of 60000 to match the millisecond progress set in handleDurationChange.
        findViewById<ProgressBar>(ViewIds.recorder_record_progress).max = durationLimit * 1000
        findViewById<TextView>(ViewIds.recorder_record_duration)
                .text = StringBuilder().append(CameraUtils.formatDuration(viewModel.getTotalDuration())).append(" | ").append(CameraUtils.formatDuration(durationLimit * 1000L))
                .toString()
    }

    private fun setSegments(segments: List<VideoSegment>) {
        setSegments(segments, false)
    }

    internal fun setSegments(segments: List<VideoSegment>,
                            shouldNotifyDataSetChanged: Boolean) {
        // The diff is calculated before the list is cleared, since the adapter's list is the old
        // side of the comparison. Computing it after the clear would compare an empty list.
        val diffResult = DiffUtil.calculateDiff(
                VideoSegmentDiffCallback(thumbnailAdapter.segments, segments))

        thumbnailAdapter.segments.clear()
        thumbnailAdapter.segments.addAll(segments)
        // Callers can request a full rebind. Otherwise only the computed changes go to the adapter
        // and to SegmentListObserver.
        if (shouldNotifyDataSetChanged) {
            thumbnailAdapter.notifyDataSetChanged()
        } else {
            diffResult.dispatchUpdatesTo(thumbnailAdapter)
            diffResult.dispatchUpdatesTo(SegmentListObserver(this))
        }

        // The bottom bar with the Next button stays invisible while no segment exists.
        findViewById<RelativeLayout>(ViewIds.recorder_bottom_container).visibility = VisibilityUtils.invisibleIf(viewModel.isEmpty())
    }

    private fun setTitle(title: String) {
        // An empty title removes the name view from the layout.
        findViewById<AutoResizeTextView>(ViewIds.recorder_template_name).visibility =
                VisibilityUtils.goneIf(title.isEmpty())
        findViewById<AutoResizeTextView>(ViewIds.recorder_template_name).setText(title)
    }

    internal fun removeSegment(position: Int) {
        // The segment leaves the view model at once. Its files are deleted on the computation
        // scheduler, and RecordedContentUpdateAction then runs on the network scheduler with the
        // id captured here.
        val segment = viewModel.removeAt(position)
        val id = recordedContent.id
        Completable.fromAction { segment.deleteFiles() }
                .subscribeOn(Schedulers.computation)    // called on computational thread
                .observeOn(Schedulers.network)
                .subscribe(RecordedContentUpdateAction(this, id))
    }

    /**
     * Expects the duration in milliseconds. With a limit of 60000, a duration of 60000 or more
     * stops a running take and shows the limit toast; anything below only animates the progress
     * bar to that value. The toast shows on every call at or over the limit.
     */
    fun handleDurationChange(duration: Long) {
        /**
         * When we have a recording limit
         * that is hit, there are two important things that need to happen as soon as possible:
         * (1) inform the user that we are not recording, and (2) stop recording!
         */
        findViewById<TextView>(ViewIds.recorder_record_duration).setText(StringBuilder().append(
                CameraUtils.formatDuration(duration)).append(" | ").append(
                CameraUtils.formatDuration(viewModel.durationLimitMillis)).toString())
        if (duration >= viewModel.durationLimitMillis) {
            if (videoRecorder.isRecording()) {
                stopRecording()
            }
            val toast = Toast.makeText(this, R.string.record_maximum_time_limit_message, Toast.LENGTH_LONG)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        } else {
            ObjectAnimator.ofInt(
                    findViewById<ProgressBar>(ViewIds.recorder_record_progress),
                    "progress",
                    duration.toInt()
            ).start()
        }
    }

    /**
     * Confirming runs RemoveSegmentConfirmListener with the source and position. "No" closes the
     * dialog without any change.
     */
    private fun segmentDeleteConfirmation(position: Int, source: String) {
        val removeSegmentBuilder = AlertDialog.Builder(this)
        removeSegmentBuilder.setTitle(R.string.record_delete_segment_alert_title)
        removeSegmentBuilder.setMessage(R.string.record_delete_segment_alert_message)
        removeSegmentBuilder.setPositiveButton(android.R.string.yes, RemoveSegmentConfirmListener(this, source, position))
        removeSegmentBuilder.setNegativeButton(android.R.string.no, NoOpDialogClickListener)
        removeSegmentBuilder.show()
    }

    /**
     * Brings the segment at position into view in the thumbnail strip.
     */
    internal fun selectSegment(position: Int) {
        // Only scrolls the strip so the position is visible. The selection and adapter state stay
        // unchanged.
        findViewById<RecyclerView>(ViewIds.segment_thumbnail_recycler).scrollToPosition(position)
    }
}
