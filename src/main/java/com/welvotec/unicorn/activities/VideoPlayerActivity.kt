/*
 * Plays the posts of a thread as a run of videos, with controls for play/pause, speed, scrubbing,
 * likes, comments, replies and an optional post navigation bar. onCreate builds the player, touch
 * handler, nav bar and view model pipelines, then loads the thread at once or, while player
 * instructions are still unseen, from onActivityResult with request code 12345. The view model's
 * streams drive the views: a thread change refreshes the nav bar and reply button, a post change
 * rebinds buttons, stats, the end-card action and a 200 ms timer, and a position change starts
 * that post's video. Player events flow back, moving the view model on after errors and automatic
 * transitions. Every Rx subscription shares one CompositeDisposable that is cleared in onDestroy.
 */
package com.welvotec.unicorn.activities

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast

import co.metalab.asyncawait.async

import com.welvotec.unicorn.R
import com.welvotec.unicorn.adapters.PostNavBarRecyclerViewAdapter
import com.welvotec.unicorn.analytics.Screen
import com.welvotec.unicorn.analytics.VideoPlayerAnalyticsLogger
import com.welvotec.unicorn.dal.models.Post
import com.welvotec.unicorn.dal.models.ReactionType
import com.welvotec.unicorn.dal.models.Thread
import com.welvotec.unicorn.enums.InstructionSet
import com.welvotec.unicorn.keyvaluestores.FeatureFlagStore
import com.welvotec.unicorn.network.HttpErrorException
import com.welvotec.unicorn.utils.Schedulers
import com.welvotec.unicorn.utils.CameraUtils
import com.welvotec.unicorn.utils.DateFormatter
import com.welvotec.unicorn.utils.EndCardUtils
import com.welvotec.unicorn.utils.InstructionSeenChecker
import com.welvotec.unicorn.utils.VisibilityUtils
import com.welvotec.unicorn.videoplayer.TapeExoPlayer
import com.welvotec.unicorn.viewmodels.ItemFilter
import com.welvotec.unicorn.viewmodels.VideoPlayerViewModel
import com.welvotec.unicorn.viewmodels.VideoPlayerViewModel.CurrentPostState
import com.welvotec.unicorn.views.SwipeDownToCloseTouchHandler
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import io.realm.RealmList

import kotlinx.android.synthetic.main.activity_video_player.*

import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Core video player.
 */
class VideoPlayerActivity : BaseActivity(Screen.VIDEO_PLAYBACK) {

    // ------------------------------ Lazy properties ------------------------------

    private val isPostNavBarFeatureEnabled: Boolean by lazy {
        // Read once, on first access; only the TRUE value enables the bar, and any other value
        // hides it.
        val flag = FeatureFlagStore().get(FeatureFlagStore.FeatureFlag.POST_NAV_BAR)
        flag == FeatureFlagStore.Value.TRUE
    }
    /**
     * "m" is minute-of-hour, so spans wrap at an hour: 3,660,000 ms prints as 1:00, not 61:00.
     */
    private val dateFormat: SimpleDateFormat by lazy { SimpleDateFormat("m:ss") }

    /**
     * Wraps the base activity's analytics; internal, so other classes in the module log through
     * this same instance.
     */
    internal val analyticsLogger: VideoPlayerAnalyticsLogger by lazy {
        VideoPlayerAnalyticsLogger(analytics)
    }

    /**
     * Used to request audio focus when a video starts and to abandon it in onDestroy.
     */
    private val audioManager: AudioManager by lazy {
        getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    // ------------------------------ Misc variables ---------------------------------

    private val postNavBarSelection = PublishSubject.create<Int>()
    /**
     * The adapter receives the same subject that initPostNavBar subscribes to.
     */
    private val postNavBarAdapter = PostNavBarRecyclerViewAdapter(postNavBarSelection)
    /**
     * Holds every Rx subscription the activity makes; cleared in onDestroy.
     */
    private val subscriptions = CompositeDisposable()

    /**
     * Assigned in initViewModel during onCreate; any use before that throws.
     */
    internal lateinit var viewModel: VideoPlayerViewModel

    /**
     * Makes the view analytics and markAsViewed fire once per video: set in updatePlayTime, reset
     * when a video starts or playback auto-advances.
     */
    private var videoViewRegistered = false
    /**
     * True only between onResume and onPause; playVideo refuses to start while it is false.
     */
    private var isActivityResumed = false
    /**
     * Created in onCreate on the main thread, so posted Runner callbacks run there; nulled in
     * onDestroy so a running Runner cannot post itself again.
     */
    private var handler: Handler? = null

    /**
     * Starts true so the first onResume begins playback; onPause stores the real state so a video
     * the user paused stays paused after returning.
     */
    private var wasPlaying = true

    /**
     * Built in initPlayer; onPause, onBackPressed and onDestroy all use it, so initPlayer must run
     * early in onCreate.
     */
    internal lateinit var tapePlayer: TapeExoPlayer

    /**
     * Carries the current thread and post ids under "thread_id" and "parent_id", refreshed on each
     * post change and handed to CameraUtils with permission results.
     */
    internal val postData = Bundle()
    /**
     * Runs when a video ends; a no-op until updateEndCard sets it on the first post change.
     */
    private var proceedToEndCard: () -> Unit = {}
    /**
     * The same instance is passed when requesting and when abandoning focus, since
     * abandonAudioFocus matches the listener it was given.
     */
    private val audioFocusChangeListener = NoOpAudioFocusListener
    /**
     * Created in initTouchHandler; onTouchEvent forwards every event to it.
     */
    private lateinit var touchHandler: SwipeDownToCloseTouchHandler

    // ------------------------------ Activity lifecycle ------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the init calls, which find views by id and through the synthetic
        // properties.
        setContentView(R.layout.activity_video_player)
        enableFullScreen()

        // A Handler built this way binds to the calling thread's looper, here the main thread.
        handler = Handler()

        // Order matters: the player exists before view model emissions reach tapePlayer, and the
        // view model exists before initThread calls it.
        initPlayer()
        initTouchHandler()
        initPostNavBar()
        initViewModel()
        initPostStatsDialog()

        // Start instructions if they haven't been seen yet
        if (!InstructionSeenChecker.isInstructionSeen(InstructionSet.PLAYER)) {
            // The thread is not loaded on this branch; onActivityResult loads it once request
            // 12345 returns.
            activityLauncher.startPlayerInstructions(this)
        } else {
            initThread()
        }
    }

    // ------------------------------ Base Activity overrides -------------------------------

    override fun onResume() {
        super.onResume()
        // Set before playVideo, which checks this flag.
        isActivityResumed = true

        // Resume playing only if we were playing before
        if (wasPlaying) {
            playVideo()
        }
    }

    override fun onPause() {
        super.onPause()
        isActivityResumed = false
        // Read before pauseVideo, so the saved state is the one the user left, not the paused one.
        wasPlaying = tapePlayer.isPlaying
        pauseVideo()
    }

    /**
     * Logs, stops playback, releases the player and finishes without calling super, so the base
     * class's back handling is skipped.
     */
    override fun onBackPressed() {
        analyticsLogger.logBackPressed()
        pauseVideo()
        tapePlayer.release()
        finish()
    }

    override fun onDestroy() {
        // Removing all callbacks stops the Runner loop; nulling the handler keeps a Runner in
        // flight from re-posting itself.
        handler?.removeCallbacksAndMessages(null)
        handler = null
        async.cancelAll()
        audioManager.abandonAudioFocus(audioFocusChangeListener)
        tapePlayer.release()
        super.onDestroy()
        // clear disposes every subscription while leaving the container usable.
        subscriptions.clear()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The touch handler sees every event, but its result is ignored; the base handling decides
        // the return value.
        touchHandler.onTouchEvent(event)
        return super.onTouchEvent(event)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // CameraUtils gets postData, so the flow after a permission result can use the current
        // thread and post ids.
        CameraUtils.onRequestPermissionsResult(
            activity = this,
            postData = postData,
            requestCode = requestCode,
            permissions = permissions,
            grantResults = grantResults
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only this request code reloads the thread; the result code and data are ignored, so it
        // reloads however the launched screen ended.
        if (requestCode == 12345) {
            initThread()
        }
    }

    // ------------------------------ Init ----------------------------------

    private fun initPlayer() {
        val videoSurfaceView = findViewById<SurfaceView>(R.id.video_view)
        val videoFrameView = findViewById<AspectRatioFrameLayout>(R.id.video_frame)
        // The player draws into the surface inside the aspect-ratio frame and logs through
        // analyticsLogger, whose lazy instance is created here.
        tapePlayer = TapeExoPlayer(this, videoSurfaceView, videoFrameView, analyticsLogger)
        // Every player event, from any source, reaches handlePlayerEvent on the thread the event
        // stream emits on.
        subscriptions.add(tapePlayer.event.subscribe(this::handlePlayerEvent))
        initPlaybackButton()

        initProgressScrubber()
    }

    private fun initPlaybackButton() {
        playback_speed_button.setOnClickListener(PlaybackSpeedClickListener(this))

        play_pause_button.setOnClickListener(PlayPauseClickListener(this))
    }

    private fun initPostNavBar() {
        val visible = isPostNavBarFeatureEnabled

        // toGone receives true when the flag is off, hiding the bar; it still gets its layout
        // manager and adapter below.
        post_nav_bar.visibility = VisibilityUtils.toGone(!visible)

        post_nav_bar.apply {
            // A horizontal list that is not reversed, so post 0 sits at the left.
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = postNavBarAdapter
        }

        // Selections go to PlaybackPositionConsumer and stream errors to NavBarErrorConsumer, both
        // holding the activity.
        subscriptions.addAll(
            postNavBarSelection.subscribe(
                PlaybackPositionConsumer(this),
                NavBarErrorConsumer(this)
            )
        )
    }

    private fun initPostStatsDialog() {
        post_stats_container.setOnClickListener(VideoPlayerPostStatsClickListener(this))
    }

    private fun initProgressScrubber() {
        progress_scrubber.setOnSeekBarChangeListener(VideoPlayerSeekBarListener(this))
    }

    private fun initThread() {
        // Any of the four extras can be null; all are passed to the view model as they are.
        val threadId = intent.getStringExtra("thread_id")
        val unicornPostId = intent.getStringExtra("post_id")
        val inboxItemId = intent.getStringExtra("inbox_item_id")
        val threadShortCode = intent.getStringExtra("short_code")

        // Loads on the network scheduler and delivers on the main thread; failures go to
        // InitThreadErrorHandler along with the requested thread id.
        subscriptions.add(
            viewModel.initThread(threadId, unicornPostId, inboxItemId, threadShortCode)
                .subscribeOn(Schedulers.network)
                .observeOn(Schedulers.main)
                .subscribe(
                    VideoPlayerThreadIdConsumer(this),
                    InitThreadErrorHandler(this, threadId)
                )
        )
    }

    private fun initTouchHandler() {
        val root = findViewById<RelativeLayout>(R.id.video_player_container)
        // The velocity threshold is a dimension resource converted to whole pixels, so it scales
        // with screen density.
        touchHandler = SwipeDownToCloseTouchHandler(
            v = root,
            logger = logger,
            velocityThreshold = resources.getDimensionPixelSize(R.dimen.video_player_swipe_to_close_threshold_y)
        )
        // Swipe events from the handler are acted on by VideoPlayerTouchEventHandler.
        subscriptions.add(touchHandler.touchEvent.subscribe(VideoPlayerTouchEventHandler(this)))
    }

    private fun initViewModel() {
        viewModel = VideoPlayerViewModel()
        // Three pipelines: thread emissions run onThreadChanged, are mapped and then filtered
        // before VideoUrisConsumer; each current-post emission reaches both of the other two, one
        // rebinding views and the comment count, the other calling onCurrentPostPositionChanged
        // for items that pass ItemFilter.
        subscriptions.addAll(
            viewModel.threadObservable.subscribeOn(Schedulers.main).observeOn(Schedulers.main)
                .doOnNext(this::onThreadChanged)
                .map(ThreadToPlayersMapper(this))
                .filter(ThreadUpdateCondition)
                .doOnNext(VideoUrisConsumer(this))
                .subscribe(),
            viewModel.currentPostObservable.subscribeOn(Schedulers.main).observeOn(Schedulers.main)
                .doOnNext(this::onCurrentPostChanged)
                .map(PostStateBodyMapper)
                .map(CommentCountMapper(this))
                .subscribe(),
            viewModel.currentPostObservable.subscribeOn(Schedulers.main).observeOn(Schedulers.main)
                .filter(ItemFilter)
                .doOnNext(this::onCurrentPostPositionChanged)
                .subscribe()
        )
    }

    // ------------------------------ View model events ------------------------------

    private fun onThreadChanged(thread: Thread) {
        logger.info("onThreadChanged $thread")
        // The cast widens the thread's post list to the nullable element type the adapter takes.
        postNavBarAdapter.setPosts(thread.posts as RealmList<Post?>)
        initReplyButton(thread)
    }

    private fun onCurrentPostChanged(currentPostState: CurrentPostState) {
        logger.info("onCurrentPostChanged $currentPostState")
        analyticsLogger.setCurrentPost(currentPostState)
        // postData is updated before the buttons are rebound, so later taps and permission results
        // carry this post's ids.
        postData.putString("thread_id", currentPostState.thread.id)
        postData.putString("parent_id", currentPostState.post.id)
        updateScreenViewsForPost(currentPostState)
        bindLikeButton(currentPostState)
        // Restarts the 200 ms timer so it reports on this post.
        bindTimerEventLoop(currentPostState)
        bindCommentsButton(currentPostState)
        updateEndCard(currentPostState)
    }

    private fun onCurrentPostPositionChanged(currentPostState: CurrentPostState) {
        logger.info("onCurrentPostPositionChanged ${currentPostState.position}")
        // Scrolls the bar to the post, marks it as current and then starts its video.
        post_nav_bar.scrollToPosition(currentPostState.position)
        postNavBarAdapter.setCurrentPosition(currentPostState.position)
        prepareForPlayback(currentPostState)
    }

    // ------------------------------ Player ------------------------------

    internal fun pauseVideo() {
        logger.info("pauseVideo")
        tapePlayer.pauseVideo()
        play_pause_button.setImageResource(R.drawable.ic_play_round_black)

        // The speed button is dimmed and disabled while paused; playVideo restores it.
        playback_speed_button.alpha = 0.5f
        playback_speed_button.isEnabled = false
    }

    internal fun playVideo() {
        logger.info("playVideo isActivityResumed=$isActivityResumed")

        // Don't start playing video if we are now in background.
        if (!isActivityResumed) {
            logger.debug("Don't start playing video while the app is in background.")
            return
        }

        // The buttons change only once the player is told to play, so a call made in the
        // background leaves the paused look in place.
        tapePlayer.playVideo()
        play_pause_button.setImageResource(R.drawable.ic_pause_round_black)

        playback_speed_button.alpha = 1.0f
        playback_speed_button.isEnabled = true
    }

    // -------------------- Bind / update views --------------------------

    /**
     * Prepare end card for the current post.
     */
    private fun updateEndCard(postState: CurrentPostState) {
        // The closure captures postState, so the end card acts on the post that was current when
        // it was set: it dismisses the end card when the nav bar is on, and otherwise opens the
        // reply screen for this thread and post and closes the player.
        proceedToEndCard = {

            if (isPostNavBarFeatureEnabled) {
                EndCardUtils.dismiss(this)
            } else {
                activityLauncher.startReplyActivity(
                    this,
                    postState.thread.id,
                    postState.post.id,
                    intent.getStringExtra("short_code")
                )
                finish()
            }
        }
    }

    private fun updatePlayTime(postState: CurrentPostState) {
        val playbackState = tapePlayer.playbackState
        // The text stays blank unless the player is READY with a position of zero or more.
        if (playbackState != Player.STATE_READY) {
            time_text.text = ""
            return
        }

        val positionMs = tapePlayer.currentPlaybackPosition
        if (positionMs < 0) {
            time_text.text = ""
            return
        }

        val currentPlaybackPositionMs = tapePlayer.currentPlaybackPosition

        val durationMs = tapePlayer.currentVideoDuration
        val durationS = TimeUnit.MILLISECONDS.toSeconds(durationMs)
        // Needs at least one whole second of known duration: an 800 ms video gives durationS 0 and
        // is never logged as viewed.
        if (durationS > 0) {
            if (!videoViewRegistered) {
                analyticsLogger.logVideoViewed()
                postState.post.markAsViewed()
                videoViewRegistered = true
            }
        }

        // The time left is the duration minus the position; e.g. position 30000 ms of a 90000 ms
        // video gives Date(60000), formatted with the "m:ss" pattern as 1:00.
        val timeToComplete = Date(durationMs - currentPlaybackPositionMs)
        // A span of time, not a time of day: read in UTC, so a zone's offset (e.g. +5:30) is not added.
        dateFormat.timeZone = java.util.TimeZone.getTimeZone("UTC")
        val timePassed = dateFormat.format(timeToComplete)
        time_text.text = timePassed
        // The bar follows the position; its max is the video's duration.
        progress_scrubber.progress = currentPlaybackPositionMs.toInt()
    }

    private fun updateScreenViewsForPost(state: CurrentPostState) {
        updateCurrentPostLikeButton(state)

        // Position is zero-based, so position 0 of 3 posts shows "(1/3)".
        time_count_text.text = "(${state.position + 1}/${state.thread!!.posts.size})"

        val post = state.post

        val viewsCount = post.views

        // With zero views the stats row is hidden; otherwise the views and likes counts pick their
        // plural form.
        if (viewsCount > 0) {
            post_stats_container.visibility = View.VISIBLE
            views.text = resources.getQuantityString(R.plurals.views, viewsCount, viewsCount)
            val likesCount = post.totalReactions
            likes.text = resources.getQuantityString(R.plurals.likes, likesCount, likesCount)
        } else {
            post_stats_container.visibility = View.GONE
        }

        // Shows the author's name and the post's relative creation date separated by " | ".
        author_name_text.text =
            "${post.author!!.fullName} | ${DateFormatter.getRelativeLongDate(post.createdAt)}"
    }

    /**
     * Shows the selected like icon when the current post is liked.
     */
    private fun updateCurrentPostLikeButton(state: CurrentPostState) {
        // A missing reaction gives null here, which differs from LIKE and shows the unselected
        // icon.
        if (ReactionType.LIKE == state.post.reaction?.type) {
            like_button!!.setImageResource(R.drawable.ic_like_selected)
        } else {
            like_button!!.setImageResource(R.drawable.ic_like_unselected)
        }
    }

    /**
     * Event types without a branch are ignored.
     */
    @Suppress("NON_EXHAUSTIVE_WHEN")
    private fun handlePlayerEvent(event: TapeExoPlayer.Event) {
        logger.info("handlePlayerEvent $event")

        when (event.type) {

            TapeExoPlayer.EventType.ERROR -> {
                Toast.makeText(this, R.string.video_player_error, Toast.LENGTH_LONG).apply {
                    setGravity(Gravity.CENTER, 0, 0)
                    show()
                }
                // A failed video hides the spinner and moves the view model to the next post.
                progress_view!!.visibility = View.GONE
                viewModel.moveToNext()
            }

            // Buffering shows the spinner; READY hides it again.
            TapeExoPlayer.EventType.STATE_BUFFERING -> progress_view.visibility = View.VISIBLE

            TapeExoPlayer.EventType.STATE_READY -> {
                progress_view.visibility = View.GONE
                // The scrubber spans the video's duration.
                progress_scrubber.max = tapePlayer.currentVideoDuration.toInt()
            }
            TapeExoPlayer.EventType.STATE_ENDED -> {
                analyticsLogger.logVideoFinished()
                // Runs the end-card action that updateEndCard last set.
                proceedToEndCard()
            }
            TapeExoPlayer.EventType.AUTO_PLAYBACK_TRANSITION -> {
                // The player advanced on its own: the new video gets its own view registration,
                // and the view model is moved to the player's index.
                progress_scrubber.max = tapePlayer.currentVideoDuration.toInt()
                videoViewRegistered = false
                viewModel.setCurrentPostPosition(tapePlayer.currentVideoIndex)
            }
        }
    }

    private fun startVideo(state: CurrentPostState) {

        // Requested every time a video starts.
        audioManager.requestAudioFocus(
            audioFocusChangeListener,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN
        )

        videoViewRegistered = false
        analyticsLogger.logVideoStarted()
        // After an auto transition to index 2, a state with position 2 finds the player already
        // playing it and does not restart it.
        val videoPlaying = tapePlayer.isPlaying && tapePlayer.currentVideoIndex == state.position

        if (!videoPlaying) {
            playVideo()
            tapePlayer.currentVideoIndex = state.position
            // Starts playback, points the player at the post's index and resets the scrubber to
            // the start.
            progress_scrubber.progress = 0
        }
    }

    private fun prepareForPlayback(state: CurrentPostState) {
        if (state.thread.posts.isEmpty()) {
            // An empty thread gets a warning whose OK button finishes the activity by default.
            showWarningDialog(R.string.unicorn_dialog_error_title, R.string.video_player_invalid_videos_message)
            return
        }
        startVideo(state)
    }

    private fun initReplyButton(thread: Thread) {
        // Blind threads show a dimmed reply button, but it stays enabled and clickable.
        reply_button.alpha = if (!thread.isBlind) 1f else 0.5f
        reply_button.isEnabled = true
        reply_button.setOnClickListener(VideoPlayerReplyClickListener(this, thread))
    }

    private fun bindCommentsButton(postState: CurrentPostState) {
        comments_button.setOnClickListener(VideoPlayerClickListener(this, postState))
    }

    private fun bindLikeButton(postState: CurrentPostState) {
        // Same dimming rule as the reply button; the like button stays enabled either way.
        like_button.alpha = if (!postState.thread.isBlind) 1f else 0.5f
        like_button.isEnabled = true
        like_button!!.setOnClickListener(LikeButtonClickListener(this, postState))
    }

    private fun bindTimerEventLoop(currentPostState: CurrentPostState) {
        // Clearing first leaves only one Runner loop alive; the first tick comes after 200 ms.
        handler?.removeCallbacksAndMessages(null)

        handler?.postDelayed(Runner(currentPostState), 200)
    }

    /**
     * Refreshes the play time of the current post every 200 ms while the player is playing.
     */
    inner class Runner(private val currentPostState: CurrentPostState) :
        Runnable {

        override fun run() {
            // While paused the loop keeps ticking but skips the update; it stops only when
            // callbacks are removed or the handler is nulled.
            if (tapePlayer.isPlaying) {
                updatePlayTime(currentPostState)
            }
            handler?.postDelayed(this, 200)
        }
    }

    internal fun displayCommentCount(numComments: Int) {
        // A count of zero hides the badge; any positive count shows it.
        comments_count.visibility = if (numComments > 0) View.VISIBLE else View.GONE
        comments_count.text = numComments.toString()
    }

    // ------------------------------ Dialogs -----------------------------------

    internal fun showPublicLinkErrorDialog(error: Throwable) {

        // Generic title and message, used unless the error type and status replace them below.
        var titleId = R.string.unicorn_dialog_error_title
        var messageId = R.string.unicorn_dialog_error_text

        // Only 404 and 410 get their own messages; any other error, HTTP or not, falls back to the
        // generic error text.
        // The thread's Rx call fails with Retrofit's HttpException: its status picks the message too.
        if (error is retrofit2.HttpException) return showPublicLinkErrorDialog(HttpErrorException(error.code(), error.message()))
        if (error is HttpErrorException) {
            if (error.statusCode == 404) {
                // For example, a 404 gives the invalid-link texts and a 410 gives the expired-link
                // texts.
                titleId = R.string.video_player_invalid_link_title
                messageId = R.string.video_player_invalid_link_error
            } else if (error.statusCode == 410) {
                titleId = R.string.video_player_expired_link_title
                messageId = R.string.video_player_expired_link_error
            }
        }

        // Uses the default handler, so OK finishes the activity.
        showWarningDialog(titleId, messageId)
    }

    internal fun showWarningDialog(title: Int, message: Int, buttonHandler: () -> Unit = { finish() }) {
        // Not cancelable, so only the OK button closes it, running buttonHandler through
        // DialogDismissListener.
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setTitle(title)
        builder.setMessage(message)

        val clickListener = DialogDismissListener(buttonHandler)
        builder.setPositiveButton(R.string.dialog_ok, clickListener)
        builder.show()
    }

    /** Logs the comments button press; the comment screen opens after it. */
    internal val analyticsLogger3 = CommentsButtonLogger()

    inner class CommentsButtonLogger {
        // Tracks "CommentsButtonPressed" with the activity's metricsSource.
        fun log() = analytics.track("CommentsButtonPressed", metricsSource)
    }
}
