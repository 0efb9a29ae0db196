/*
 * Plays a preview of either a list of recorded segments or a list of URIs through one ExoPlayer.
 * The player is built in onCreateView and the click listeners and texture listener are wired in
 * onViewCreated. Media is only prepared once the TextureView's surface becomes available, and the
 * timer runnable starts at that point too. The position field picks the mode: left at UNSET, every
 * clip loops in turn under a segment count; otherwise one clip repeats under an "n of size" label
 * and the delete button is enabled. onDestroy cancels the timer, releases the player and abandons
 * audio focus.
 */
package com.welvotec.unicorn.fragments

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.SurfaceTexture
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.utils.Analytics
import com.welvotec.unicorn.utils.ThreadedRealmManager
import com.welvotec.unicorn.viewmodels.VideoSegment
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

import kotlin.properties.Delegates

class VideoPreviewFragment : Fragment(), TextureView.SurfaceTextureListener, AudioManager.OnAudioFocusChangeListener {

    /**
     * Source tag that this fragment and its click listeners send with their analytics events.
     */
    internal val METRICS_SOURCE = "VideoPreviewFragment"
    /**
     * Sentinel for position meaning no single clip was chosen, so all clips play in a loop.
     */
    private val UNSET = -1
    internal val TIMER_DELAY = 500L

    /**
     * Reading this before onCreateView assigns it throws; playerCreated records whether an earlier
     * instance exists and must be released.
     */
    internal var player: SimpleExoPlayer by Delegates.notNull()
    private var playerCreated = false

    var durationLimit by Delegates.notNull<Int>()
    /**
     * Built without an explicit Looper, so it posts to the looper of the thread that constructs
     * the fragment.
     */
    internal val timerHandler = Handler()
    private val timerRunnable: Runnable = ProgressUpdater(this)

    var segments: List<VideoSegment> = listOf()
    var videoUris: List<String> = listOf()
    var position: Int = UNSET

    var runningTime: Long = -1
    /**
     * PlayerListener resets this to 0 when playback wraps back to the first clip.
     */
    var videoLength = 0L

    /**
     * Recomputed on every read, and segment paths win whenever segments is non-empty. For example,
     * 3 segments and 5 URIs give the 3 segment paths, and videoUris is ignored.
     */
    private val videos: List<String>
        get() =
            if (segments.isNotEmpty()) {
                segments.map { it.videoPath }
            } else {
                videoUris
            }

    val size: Int
        get() = videos.size


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregisterClass call in onDestroy.
        ThreadedRealmManager.registerClass(VideoPreviewFragment::class.java)

        // Focus is requested with this fragment as listener, and onDestroy abandons it with the
        // same listener.
        val audiomanager = activity!!.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audiomanager.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_video_preview, container, false)

        // Created here, ahead of onViewCreated, so the player already exists when the texture
        // listener can fire. A player left from an earlier view of this fragment is released first.
        if (playerCreated) player.release()
        player = ExoPlayerFactory.newSimpleInstance(
                activity,
                DefaultTrackSelector(AdaptiveTrackSelection.Factory(DefaultBandwidthMeter()))
        )
        playerCreated = true

        return view
    }


    override fun onDestroy() {
        // Remove any pending timer callbacks
        timerHandler.removeCallbacksAndMessages(null)

        // Stop comes before release; once released, the player cannot be used again.
        player.stop()
        player.release()

        ThreadedRealmManager.unregisterClass(VideoPreviewFragment::class.java)

        // Release audio focus
        val audiomanager = activity!!.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audiomanager.abandonAudioFocus(this)
        super.onDestroy()
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {}

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {}

    /**
     * Returning true lets the TextureView release the SurfaceTexture itself once this callback
     * returns.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
        return true
    }

    inner class PlayerListener : Player.DefaultEventListener() {

        // Resets the video length once playback is back at the first video
        override fun onPositionDiscontinuity(reason: Int) {
            // Only a period transition that lands on window 0 counts, so seeks are ignored. With
            // REPEAT_MODE_ONE on a clip other than the first, the index never returns to 0, and
            // the length is never reset this way.
            if (reason == Player.DISCONTINUITY_REASON_PERIOD_TRANSITION && player.currentWindowIndex == 0) {
                videoLength = 0
            }
        }
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
        val dataSourceFactory = DefaultDataSourceFactory(
                activity,
                Util.getUserAgent(activity, activity!!.applicationContext.packageName)
        )

        val extractorFactory = ExtractorMediaSource.Factory(dataSourceFactory)

        // Builds one extractor source per path, in the order of videos, so window index i is
        // videos[i].
        val mediaSources = videos.map {
            extractorFactory.createMediaSource(Uri.parse(it))
        }

        // Concatenating keeps one window per clip, which is what seekTo and currentWindowIndex
        // rely on.
        val mediaSource = ConcatenatingMediaSource(*mediaSources.toTypedArray())

        Analytics.instance.trackWithSource(
                "VideoPreviewStarted",
                METRICS_SOURCE,
                mapOf(
                        "RepeatMode" to if (position == UNSET) "ALL" else "ONE",
                        "size" to size.toString(),
                        "position" to position
                )
        )

        // Starts the periodic timer runnable; onDestroy removes any callbacks still pending.
        timerHandler.post(timerRunnable)

        // init preview screen
        player.setVideoTextureView(view!!.findViewById<TextureView>(ViewIds.video_preview))
        player.addListener(PlayerListener())
        player.prepare(mediaSource)
        // For example, with position 2 and 5 clips, clip 2 repeats, playback seeks to window 2 at
        // 0 ms, and the label reads "3 of 5". With UNSET, all clips loop starting from window 0.
        player.repeatMode = if (position == UNSET) Player.REPEAT_MODE_ALL else Player.REPEAT_MODE_ONE
        player.playWhenReady = true
        player.seekTo(if (position == UNSET) 0 else position, 0)
        if (position == UNSET) {
            view!!.findViewById<TextView>(ViewIds.segment_info).text =
                    resources.getQuantityString(R.plurals.segments, size, size)
        } else {
            // position is 0-based, so 1 is added for display.
            view!!.findViewById<TextView>(ViewIds.segment_info).text = "${position + 1} of $size"
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Preview screen
        view.findViewById<TextureView>(ViewIds.video_preview).surfaceTextureListener = this

        // Click dismiss overlay
        view.findViewById<View>(ViewIds.dismiss_overlay).setOnClickListener(DismissOverlayListener(this))

        // Close button
        view.findViewById<ImageButton>(ViewIds.close_button).setOnClickListener(CloseButtonListener(this))

        // Play/pause button
        view.findViewById<ImageButton>(ViewIds.play_pause_button).setOnClickListener(PlayPauseListener(this))

        // Remove segment button
        view.findViewById<ImageButton>(ViewIds.delete_segment_button).setOnClickListener(RemoveSegmentClickListener(this))

        // Deleting only makes sense for a single chosen clip. The same icon is tinted black and
        // enabled in that case, or grey and disabled when all clips are playing.
        if (position != UNSET) {
            val removeSegmentDrawable = ContextCompat.getDrawable(activity!!, R.drawable.ic_delete)!!
            // SRC_ATOP recolours only the icon's opaque pixels and keeps its shape.
            val removeSegmentFilter = PorterDuffColorFilter(resources.getColor(R.color.un_black), PorterDuff.Mode.SRC_ATOP)
            removeSegmentDrawable.colorFilter = removeSegmentFilter
            view.findViewById<ImageButton>(ViewIds.delete_segment_button).setImageDrawable(removeSegmentDrawable)
            view.findViewById<ImageButton>(ViewIds.delete_segment_button).isEnabled = true
        } else {
            val removeSegmentDrawable = ContextCompat.getDrawable(activity!! ,R.drawable.ic_delete)!!
            val removeSegmentFilter = PorterDuffColorFilter(resources.getColor(R.color.un_grey_medium), PorterDuff.Mode.SRC_ATOP)
            removeSegmentDrawable.colorFilter = removeSegmentFilter
            view.findViewById<ImageButton>(ViewIds.delete_segment_button).setImageDrawable(removeSegmentDrawable)
            view.findViewById<ImageButton>(ViewIds.delete_segment_button).isEnabled = false
        }

        // Playback speed button
        view.findViewById<Button>(ViewIds.playback_speed_button).setOnClickListener(PlaybackSpeedClickListener(this))
    }

    /**
     * True in the loop-all mode, where no single clip was chosen.
     */
    internal val isPlayingAll: Boolean get() = position == UNSET

    /** The fragment's view; support-fragment 27.0.2 has no requireView() of its own. */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")

    override fun onAudioFocusChange(focusChange: Int) {

    }

}
