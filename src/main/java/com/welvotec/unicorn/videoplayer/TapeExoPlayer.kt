/*
 * Wraps a SimpleExoPlayer that plays a list of videos back to back on a SurfaceView and turns its
 * callbacks into an Rx stream of events, each tagged with the current video index. Construction
 * builds two media source factories. HLS loads through a plain data source, while progressive
 * files go through a disk cache that one process-wide reference count shares across instances.
 * Callers turn posts into VideoUri values with getVideoUris, pass them to prepare, then drive
 * playback with playVideo, pauseVideo, the seek properties and speed. release must come last: it
 * stops the player and drops this instance's hold on the shared cache.
 */
package com.welvotec.unicorn.videoplayer

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import android.view.SurfaceView
import android.view.View
import com.welvotec.unicorn.analytics.VideoPlayerAnalyticsLogger
import com.welvotec.unicorn.dal.models.Post
import com.welvotec.unicorn.utils.Logger
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.Util
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.realm.RealmList
import java.io.File

class TapeExoPlayer(private val context: Context,
                    private val playerView: SurfaceView,
                    videoFrame: AspectRatioFrameLayout,
                    private val analyticsLogger: VideoPlayerAnalyticsLogger) {

    /**
     * Although lazy, this is first read during the first init block through getDataSourceFactory,
     * so every instance registers as a cache user when constructed.
     */
    private val cache: SimpleCache by lazy { acquireCache(this) }
    private val logger: Logger by lazy { Logger.getInstance() }
    /**
     * A PublishSubject keeps no history, so a subscriber sees only events emitted after it
     * subscribes.
     */
    private val eventSubject = PublishSubject.create<Event>()
    private val hlsFactory: HlsMediaSource.Factory
    private val extractorFactory: ExtractorMediaSource.Factory
    private val player: SimpleExoPlayer

    init {
        val userAgent = Util.getUserAgent(context, context.packageName)
        val bandwidthMeter = DefaultBandwidthMeter.Builder(context).build()
        val defaultDataSourceFactory = DefaultDataSourceFactory(context, userAgent, bandwidthMeter)
        // HLS sources skip the disk cache. Chunkless preparation lets the player prepare from the
        // formats the playlist declares without loading media chunks first.
        hlsFactory = HlsMediaSource.Factory(defaultDataSourceFactory).setAllowChunklessPreparation(true)
        extractorFactory = ExtractorMediaSource.Factory(getDataSourceFactory(userAgent))
        val trackSelectionFactory = AdaptiveTrackSelection.Factory()
        // The same bandwidth meter feeds the data source factory and the player, so measured
        // throughput steers the adaptive track selection.
        player = ExoPlayerFactory.newSimpleInstance(context, DefaultRenderersFactory(context), DefaultTrackSelector(trackSelectionFactory),
            DefaultLoadControl(), null, bandwidthMeter).apply {
            setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
            setVideoSurfaceView(playerView)
            setRepeatMode(Player.REPEAT_MODE_OFF)
            // An inner class, so the listener can reach emitEvent and the loggers of this
            // instance.
            addListener(PlayerEventListener())
        }
    }

    /**
     * @return the current duration in milliseconds
     */
    val currentVideoDuration: Long
        get() = player.duration

    /**
     * The current playback position in milliseconds. Setting it seeks to that position.
     */
    var currentPlaybackPosition: Long
        get() = player.currentPosition
        set(value) {
            // Seeks within the current video only; use currentVideoIndex to change videos.
            player.seekTo(value)
        }

    /**
     * Consecutive equal events are dropped, e.g. two STATE_BUFFERING events for index 2 in a row
     * arrive once. Each read of this property builds a new filtered Observable with its own
     * history.
     */
    val event: Observable<Event>
        get() = eventSubject.distinctUntilChanged()

    val playbackState: Int
        get() = player.playbackState

    /**
     * Runs after the property initializers and the first init block, in declaration order; it only
     * sets up the frame layout.
     */
    init {
        initVideoFrame(context.resources, videoFrame)
    }

    /**
     * The speed of the playback (1.25 = 125%).
     * Setting it back to 1 is sufficient to go back to the default playback speed.
     */
    var speed: Float
        get() = player.playbackParameters.speed
        set(value) {
            // Pitch stays at 1 while the speed changes.
            player.setPlaybackParameters(PlaybackParameters(value, 1f))
        }

    /**
     * Prepare the player urls to be played.
     * @param videoUris List of video Uris to play
     */
    fun prepare(videoUris: List<VideoUri>) {
        // Each entry picks its factory by its isHls flag, so HLS and progressive videos can be
        // mixed in one list.
        val mediaSources = videoUris.map {
            if (it.isHls) hlsFactory.createMediaSource(it.uri)
            else extractorFactory.createMediaSource(it.uri)
        }
        // Concatenation makes each entry its own window, so window indices match positions in
        // videoUris.
        val source = ConcatenatingMediaSource()
        source.addMediaSources(mediaSources)
        // This only loads the sources; playback starts once playWhenReady is true, through
        // playVideo.
        player.prepare(source)
    }

    /**
     * Pause the player. Use [playVideo] to start again.
     */
    fun pauseVideo() {
        logger.debug("pauseVideo")
        player.playWhenReady = false
    }

    /**
     * Starts the player. Pause the player using [pauseVideo]
     */
    fun playVideo() {
        logger.debug("playVideo")
        player.playWhenReady = true
    }

    /**
     * Gets whether the player should be playing.
     */
    val isPlaying: Boolean
        get() = player.playWhenReady

    /**
     * Index of the video playing. Index count starts at 0.
     * Setting it plays the video at that index from its start.
     */
    var currentVideoIndex: Int
        get() = player.currentWindowIndex
        set(value) {
            // Position 0 starts the chosen video from its beginning.
            player.seekTo(value, 0)
        }

    /**
     * Releases the player.
     * After the player has been released, it must not be used.
     */
    fun release() {
        logger.debug("release")
        // Hides the surface before the player shuts down.
        playerView.visibility = View.GONE
        player.playWhenReady = false
        player.stop()
        player.release()
        // The cache hold is dropped only after the player is released, so the cache is not freed
        // while this player may still read from it.
        releaseCache(this)
    }

    fun getVideoUris(posts: RealmList<Post>): List<VideoUri> {
        return posts.map {
            // A post with a non-null streamUrl is played as HLS; otherwise its videoUrl is used as
            // a progressive file.
            val isHls = it.streamUrl != null
            val uri = Uri.parse(if (isHls) it.streamUrl else it.videoUrl)
            VideoUri(uri, isHls)
        }
    }

    /**
     * Sets the desired layout for portrait and landscape video playback.
     */
    private fun initVideoFrame(resources: Resources, videoFrame: AspectRatioFrameLayout) {
        val displayMetrics = resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels
        // Example: a 1920x1080 landscape screen gives 1.78, which is above 0.5625, so the frame
        // zooms and crops. A 1080x1920 screen gives exactly 0.5625, which is not greater, so the
        // video fits.
        val screenAspectRatio = screenWidth.toFloat() / screenHeight
        val playerViewAspectRatio = 0.5625f
        videoFrame.setAspectRatio(playerViewAspectRatio)
        videoFrame.setResizeMode(if (screenAspectRatio > playerViewAspectRatio) AspectRatioFrameLayout.RESIZE_MODE_ZOOM else AspectRatioFrameLayout.RESIZE_MODE_FIT)
    }

    /**
     * Progressive files are read through the shared cache, which falls back to HTTP with the given
     * user agent on a miss.
     */
    private fun getDataSourceFactory(userAgent: String): DataSource.Factory = CacheDataSourceFactory(cache, DefaultHttpDataSourceFactory(userAgent))

    private fun emitEvent(eventType: EventType) {
        // The index is read from the player when the event fires, not when the change happened.
        eventSubject.onNext(Event(eventType, currentVideoIndex))
    }

    /**
     * Internal Exoplayer listener.
     */
    inner class PlayerEventListener : Player.EventListener {

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {

            logger.debug("TapeExoPlayer.Event playbackState=$playbackState")
            // Only the state is mapped; playWhenReady is ignored, so a pause or play that leaves
            // the state unchanged emits nothing.
            when (playbackState) {
                Player.STATE_IDLE -> {
                    emitEvent(EventType.STATE_IDLE)
                }
                Player.STATE_READY -> {
                    emitEvent(EventType.STATE_READY)
                }
                Player.STATE_BUFFERING -> {
                    emitEvent(EventType.STATE_BUFFERING)
                }
                Player.STATE_ENDED -> {
                    emitEvent(EventType.STATE_ENDED)
                }
            }
        }

        override fun onPlayerError(error: ExoPlaybackException?) {
            // The stack trace and the analytics entry come after the log line; a null error is
            // logged with a null message.
            logger.error("error: ${error?.localizedMessage}").also {
                error?.printStackTrace()
                analyticsLogger.logPlayerError(error?.localizedMessage)
            }
            emitEvent(EventType.ERROR)
        }

        override fun onPositionDiscontinuity(reason: Int) {
            // Only the automatic move into the next video emits; seeks and other discontinuities
            // do not.
            if (reason == Player.DISCONTINUITY_REASON_PERIOD_TRANSITION) {
                emitEvent(EventType.AUTO_PLAYBACK_TRANSITION)
            }
        }
    }

    data class VideoUri(val uri: Uri, val isHls: Boolean)

    data class Event(val type: EventType, val currentVideoIndex: Int)

    enum class EventType {
        AUTO_PLAYBACK_TRANSITION, ERROR, STATE_IDLE, STATE_BUFFERING, STATE_READY, STATE_ENDED
    }

    companion object {
        /**
         * One SimpleCache per process, so every player uses the same cache folder through a single
         * instance.
         */
        private var sharedCache: SimpleCache? = null
        // The players holding the cache; a player released twice counts once.
        private val cacheUsers = HashSet<TapeExoPlayer>()

        @Synchronized
        private fun acquireCache(user: TapeExoPlayer): SimpleCache {
            // The first caller's context picks the "media" folder under the app cache dir; least
            // recently used entries are evicted beyond 20 MiB.
            val cache = sharedCache ?: SimpleCache(File(user.context.cacheDir, "media"), LeastRecentlyUsedCacheEvictor(20L * 1024 * 1024)).also { sharedCache = it }
            cacheUsers.add(user)
            return cache
        }

        @Synchronized
        private fun releaseCache(user: TapeExoPlayer) {
            // remove returns false for an instance that holds no cache, so a second release does
            // nothing. After the last holder leaves, the cache is released and the next acquire
            // builds a fresh one.
            if (cacheUsers.remove(user) && cacheUsers.isEmpty()) {
                sharedCache?.release()
                sharedCache = null
            }
        }
    }
}
