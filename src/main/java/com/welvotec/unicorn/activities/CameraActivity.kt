/*
 * Records video segments for an upload session and saves them through CameraViewModel. The view
 * model is restored from the saved Bundle or created with a fresh id, and its segments, title and
 * duration-limit subjects drive the thumbnail list, the title label and the progress bar.
 * startRecording opens a new video file and starts RecordingTimer, and stopRecording builds a
 * preview off the main thread and hands the finished segment to SegmentsLoadConsumer. Every
 * subscription, the view model included, lives in one CompositeDisposable that is cleared in
 * onDestroy.
 */
package com.welvotec.unicorn.activities

import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AlertDialog
import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.adapters.PreviewThumbnailRecyclerAdapter
import com.welvotec.unicorn.analytics.Screen
import com.welvotec.unicorn.dialogs.SetTitleDialog
import com.welvotec.unicorn.diff.VideoSegmentDiffCallback
import com.welvotec.unicorn.fragments.VideoPreviewFragment
import com.welvotec.unicorn.utils.CameraUtils
import com.welvotec.unicorn.utils.FileUtils
import com.welvotec.unicorn.utils.Schedulers
import com.welvotec.unicorn.utils.VisibilityUtils
import com.welvotec.unicorn.viewmodels.CameraViewModel
import com.welvotec.unicorn.viewmodels.VideoSegment
import com.welvotec.unicorn.views.SwipeDownToCloseTouchHandler
import com.lb.auto_fit_textview.AutoResizeTextView
import com.tape.camcorder.encoder.VideoRecorder
import com.tape.camcorder.views.CameraGLView
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import java.util.UUID

/**
 * Records a tape for an upload session (extra "upload_session_id"): the recorder of
 * VideoRecorderActivity without threads, contacts or templates; Next saves the recording and
 * schedules its upload into the session.
 */
class CameraActivity : BaseActivity(Screen.CAMERA), PreviewThumbnailRecyclerAdapter.PreviewSegmentHandler {

    /**
     * Set in onCreate before any subscription or listener is attached, and read by the timer, the
     * recording methods and the thumbnail callbacks.
     */
    lateinit var viewModel: CameraViewModel
    private lateinit var videoRecorder: VideoRecorder
    private lateinit var touchHandler: SwipeDownToCloseTouchHandler
    private val subscriptions = CompositeDisposable()
    private val thumbnailAdapter = PreviewThumbnailRecyclerAdapter(this, this)
    private val videoPreviewFragment = VideoPreviewFragment()
    /**
     * -1 means no segment is recording: RecordingTimer returns at once on it, and stopRecording
     * resets it after measuring the segment.
     */
    private var recordingStartTime = -1L
    /**
     * Created with the activity on the main thread, so the timer ticks run there and may touch
     * views.
     */
    private val timerHandler = Handler()
    /**
     * One shared instance, so removeCallbacks in stopRecording and onDestroy can cancel a pending
     * tick.
     */
    private val timerRunnable = RecordingTimer()

    // Shows the running duration every 200 ms while a segment records.
    private inner class RecordingTimer : Runnable {
        override fun run() {
            if (recordingStartTime == -1L) return
            // Adds the earlier segments to the time since this one began. For example, with
            // totalDuration 4000 and a start 1500 ms ago, the label and progress show 5500,
            // because the progress bar works in milliseconds.
            val duration = viewModel.totalDuration + System.currentTimeMillis() - recordingStartTime
            showDuration(duration)
            findViewById<ProgressBar>(ViewIds.recorder_record_progress).progress = duration.toInt()
            // At or past the limit, recording stops and a toast explains why. Otherwise the timer
            // posts itself again 200 ms later, so it runs until stopRecording removes it.
            if (duration >= viewModel.durationLimitMillis) {
                stopRecording()
                Toast.makeText(this@CameraActivity, R.string.record_maximum_time_limit_message, Toast.LENGTH_LONG).show()
            } else {
                timerHandler.postDelayed(this, 200)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableFullScreen()
        setContentView(R.layout.activity_video_recorder)
        videoRecorder = VideoRecorder(findViewById<CameraGLView>(ViewIds.camera_view))
        // When restore returns null, a new model is made with a random UUID and the session id
        // from the intent extra.
        viewModel = CameraViewModel.restore(savedInstanceState)
                ?: CameraViewModel(UUID.randomUUID().toString(), intent.getStringExtra("upload_session_id"))

        // The view model is added as a Disposable, so clearing subscriptions disposes it together
        // with the three UI subscriptions.
        subscriptions.addAll(viewModel,
                viewModel.segmentsSubject.observeOn(Schedulers.main).subscribe { setSegments(it, false) },
                viewModel.titleSubject.observeOn(Schedulers.main).subscribe { setTitle(it) },
                viewModel.durationLimitSubject.observeOn(Schedulers.main).subscribe {
                    // The limit arrives in seconds and the progress is in milliseconds, so 60
                    // becomes a max of 60000. The label is redrawn so it shows the new limit.
                    findViewById<ProgressBar>(ViewIds.recorder_record_progress).max = it * 1000
                    showDuration(viewModel.totalDuration)
                })

        findViewById<ImageButton>(ViewIds.recorder_record_button).setOnTouchListener(RecordTouchListener(this))
        findViewById<AutoResizeTextView>(ViewIds.recorder_template_name).setOnClickListener(EditButtonClickListener2(this))
        findViewById<ImageButton>(ViewIds.edit_button).setOnClickListener(EditTitleClickListener2(this))
        findViewById<ImageButton>(ViewIds.templates_button).visibility = View.GONE
        findViewById<ImageButton>(ViewIds.recorder_cancel_button).setOnClickListener(CancelRecordingClickListener(this))
        findViewById<TextView>(ViewIds.recorder_next_text).setText(R.string.record_next_save)
        findViewById<ImageView>(ViewIds.recorder_next_image).setImageResource(R.drawable.ic_upload_black)
        findViewById<View>(ViewIds.recorder_next_button).setOnClickListener { save() }
        findViewById<ImageButton>(ViewIds.recorder_flip_camera_button).setOnClickListener {
            findViewById<CameraGLView>(ViewIds.camera_view).switchCamera()
        }
        findViewById<RecyclerView>(ViewIds.segment_thumbnail_recycler).adapter = thumbnailAdapter

        // The swipe-down handler gets every activity touch event through onTouchEvent, and the
        // events it emits go to CameraTouchEventHandler.
        touchHandler = SwipeDownToCloseTouchHandler(
                v = findViewById(ViewIds.video_recorder_page),
                logger = logger,
                velocityThreshold = resources.getDimensionPixelSize(R.dimen.video_player_swipe_to_close_threshold_y))
        subscriptions.add(touchHandler.touchEvent.subscribe(CameraTouchEventHandler(this)))
    }

    override fun onResume() {
        super.onResume()
        findViewById<CameraGLView>(ViewIds.camera_view).onResume()
    }

    override fun onPause() {
        // Stops any running segment before the camera view pauses, so no recording is left running
        // while the camera is paused.
        stopRecording()
        findViewById<CameraGLView>(ViewIds.camera_view).onPause()
        super.onPause()
    }

    override fun onDestroy() {
        // Cancels a pending tick before teardown. Clearing subscriptions afterwards also disposes
        // the view model.
        timerHandler.removeCallbacks(timerRunnable)
        super.onDestroy()
        subscriptions.clear()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        viewModel.onSaveInstanceState(outState)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Each touch event reaches the swipe handler first and then gets the default handling.
        touchHandler.onTouchEvent(event)
        return super.onTouchEvent(event)
    }

    override fun onBackPressed() {
        // An open preview fragment sits on the back stack, so Back closes it before it asks about
        // leaving.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            confirmBeforeExit()
        }
    }

    /**
     * Lets dialog listeners leave the screen without going back through the overridden
     * onBackPressed.
     */
    fun callSuperBackPressed() {
        super.onBackPressed()
    }

    fun confirmBeforeExit() {
        // With nothing recorded the screen closes at once. Otherwise Yes leaves and No goes to
        // VideoRecorderScaleResetListener.
        if (viewModel.isEmpty) {
            callSuperBackPressed()
        } else {
            AlertDialog.Builder(this)
                    .setTitle(R.string.record_cancel_alert_title)
                    .setMessage(R.string.record_cancel_alert_message)
                    .setPositiveButton(android.R.string.yes, DialogDismissListener { callSuperBackPressed() })
                    .setNegativeButton(android.R.string.no, VideoRecorderScaleResetListener(this))
                    .show()
        }
    }

    fun startRecording() {
        // A second start while recording is ignored. When the limit has already been reached, a
        // centred toast is shown and nothing starts.
        if (videoRecorder.isRecording()) return
        if (viewModel.durationLimitMet) {
            val toast = Toast.makeText(this, R.string.record_maximum_time_limit_message, Toast.LENGTH_LONG)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
            return
        }
        findViewById<ImageButton>(ViewIds.recorder_cancel_button).visibility = View.GONE
        findViewById<ImageView>(ViewIds.recorder_record_circle).visibility = View.VISIBLE
        // RecordedContentTypeUpdater runs on the db scheduler and does not wait for the recorder
        // to start.
        subscriptions.add(Completable.fromAction(RecordedContentTypeUpdater(this))
                .subscribeOn(Schedulers.db).subscribe())
        videoRecorder.startRecording(414, 736, viewModel.generateFilePath(CameraViewModel.FileType.VIDEO))
        // The start time is set right after the recorder starts and before the first timer tick,
        // which reads it.
        recordingStartTime = System.currentTimeMillis()
        timerHandler.post(timerRunnable)
    }

    fun stopRecording() {
        // Does nothing when idle, so onPause and the timer can both call it safely.
        if (!videoRecorder.isRecording()) return
        timerHandler.removeCallbacks(timerRunnable)
        val videoPath = videoRecorder.stopRecording()
        // The duration is measured before recordingStartTime is reset, and it is handed to
        // SegmentsLoadConsumer with the segment.
        val duration = System.currentTimeMillis() - recordingStartTime
        recordingStartTime = -1L
        findViewById<ImageButton>(ViewIds.recorder_cancel_button).visibility = View.VISIBLE
        // The preview is made from the new video on the computation scheduler and paired with the
        // video path. Failures are retried by RetryDelayFunction, and if they persist they are
        // mapped by PhotoPathErrorMapper before the result reaches the main thread.
        subscriptions.add(Single.fromCallable<Pair<String?, String?>> {
                    VideoSegment.processPair(Pair(videoPath, FileUtils.createPreview(
                            input = videoPath, output = viewModel.generateFilePath(CameraViewModel.FileType.PREVIEW))))
                }
                .subscribeOn(Schedulers.computation)
                .retryWhen(RetryDelayFunction)
                .observeOn(Schedulers.main)
                .onErrorReturn(PhotoPathErrorMapper(this, videoPath))
                .subscribe(SegmentsLoadConsumer(this, duration)))
    }

    private fun save() {
        // An empty recording is not saved. Otherwise the save runs on the db scheduler and
        // RecordingFinishedAction handles the result on the main thread.
        if (viewModel.isEmpty) return
        analytics.track("NextButtonPressed", metricsSource)
        subscriptions.add(viewModel.save()
                .subscribeOn(Schedulers.db)
                .observeOn(Schedulers.main)
                .subscribe(RecordingFinishedAction(this)))
    }

    fun showEditTitleDialog(positiveText: String) {
        val dialog = SetTitleDialog.newInstance(viewModel.recordedContentId)
        dialog.positiveText = positiveText
        // The entered title goes into titleSubject, whose subscriber from onCreate updates the
        // label through setTitle.
        dialog.onSend = { title -> viewModel.titleSubject.onNext(title) }
        dialog.show(supportFragmentManager, "SET_TITLE")
    }

    private fun setTitle(title: String) {
        // An empty title hides the label entirely.
        findViewById<AutoResizeTextView>(ViewIds.recorder_template_name).visibility = VisibilityUtils.toGone(title.isEmpty())
        findViewById<AutoResizeTextView>(ViewIds.recorder_template_name).text = title
    }

    private fun showDuration(duration: Long) {
        // Shows elapsed time and limit as "elapsed | limit", both formatted by
        // CameraUtils.formatDuration.
        findViewById<TextView>(ViewIds.recorder_record_duration).text =
                "${CameraUtils.formatDuration(duration)} | ${CameraUtils.formatDuration(viewModel.durationLimitMillis)}"
    }

    fun setSegments(segments: List<VideoSegment>, shouldNotifyDataSetChanged: Boolean) {
        // The diff must be computed before the list is cleared, because the callback reads the
        // adapter's own segments list as the old list.
        val diffResult = DiffUtil.calculateDiff(VideoSegmentDiffCallback(thumbnailAdapter.segments, segments))
        thumbnailAdapter.segments.clear()
        thumbnailAdapter.segments.addAll(segments)
        // Either the whole list is refreshed, or the exact changes go to the adapter and to
        // SegmentThumbnailListener.
        if (shouldNotifyDataSetChanged) {
            thumbnailAdapter.notifyDataSetChanged()
        } else {
            diffResult.dispatchUpdatesTo(thumbnailAdapter)
            diffResult.dispatchUpdatesTo(SegmentThumbnailListener(this))
        }
        showDuration(viewModel.totalDuration)
        // The bottom controls turn invisible, keeping their space, while there are no segments.
        findViewById<RelativeLayout>(ViewIds.recorder_bottom_container).visibility = VisibilityUtils.toInvisible(viewModel.isEmpty)
    }

    override fun onSegmentSelected(position: Int) {
        showPreview(position)
    }

    override fun onPlayAllPressed() {
        // -1 is passed as the preview position when all segments are played.
        showPreview(-1)
    }

    override fun onSegmentRemoved(position: Int) {
        // After Yes, the segment leaves the view model at once, and its files are deleted later on
        // the computation scheduler.
        AlertDialog.Builder(this)
                .setTitle(R.string.record_delete_segment_alert_title)
                .setMessage(R.string.record_delete_segment_alert_message)
                .setPositiveButton(android.R.string.yes, DialogDismissListener {
                    val segment = viewModel.removeAt(position)
                    subscriptions.add(Completable.fromAction { segment.deleteFiles() }
                            .subscribeOn(Schedulers.computation).subscribe())
                })
                .setNegativeButton(android.R.string.no, NoOpDialogClickListener)
                .show()
    }

    private fun showPreview(position: Int) {
        // One fragment instance is reused. Position, segments and limit are set before each show,
        // and an empty list is used while the subject has no value.
        videoPreviewFragment.position = position
        videoPreviewFragment.segments = viewModel.segmentsSubject.value ?: listOf()
        videoPreviewFragment.durationLimit = viewModel.durationLimitMillis.toInt()
        val transaction = supportFragmentManager.beginTransaction()
        // The fragment is added under its tag the first time and only shown afterwards. Each show
        // goes on the back stack, which onBackPressed pops.
        if (supportFragmentManager.findFragmentByTag("PREVIEW_FRAGMENT_TAG") == null) {
            transaction.add(R.id.video_preview_fragment_container, videoPreviewFragment, "PREVIEW_FRAGMENT_TAG")
        } else {
            transaction.show(videoPreviewFragment)
        }
        transaction.addToBackStack(null)
        transaction.commit()
    }
}
