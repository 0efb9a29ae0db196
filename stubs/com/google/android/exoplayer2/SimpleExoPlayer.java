// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.SimpleExoPlayer: renders nothing, keeps the media list, position, play state, speed and repeat mode, advances with the clock while playing and tells its listeners
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;
import android.view.TextureView;

import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class SimpleExoPlayer implements ExoPlayer {
    private static final ExecutorService LOADER = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ExoPlayerLoader");
            t.setDaemon(true);
            return t;
        }
    });

    /** Listeners are told on the Looper of the thread that made the player, as ExoPlayer does. */
    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private final Runnable endOfWindow = new Runnable() {
        @Override
        public void run() {
            onEndOfWindow();
        }
    };

    private List<MediaSource> windows = new ArrayList<>();
    private long[] durations = new long[0];
    private IOException[] errors = new IOException[0];
    private int generation;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private int repeatMode = REPEAT_MODE_OFF;
    private PlaybackParameters parameters = PlaybackParameters.DEFAULT;
    private int window;
    private long basePosition;
    private long baseTime;
    private int videoScalingMode = C.VIDEO_SCALING_MODE_DEFAULT;
    private Object videoOutput;

    SimpleExoPlayer() {
    }

    // ---- clock ----

    private boolean isAdvancing() {
        return state == STATE_READY && playWhenReady;
    }

    private long position() {
        long position = basePosition;
        if (isAdvancing()) {
            position += (long) ((SystemClock.uptimeMillis() - baseTime) * parameters.speed);
        }
        long duration = getDuration();
        return duration != C.TIME_UNSET && position > duration ? duration : position;
    }

    /** Fixes the position before the state, speed or window changes. */
    private void freeze() {
        basePosition = position();
        baseTime = SystemClock.uptimeMillis();
    }

    private void schedule() {
        handler.removeCallbacks(endOfWindow);
        if (isAdvancing()) {
            long remaining = (long) Math.ceil((getDuration() - basePosition) / parameters.speed);
            handler.postDelayed(endOfWindow, Math.max(0, remaining));
        }
    }

    private void onEndOfWindow() {
        freeze();
        if (!isAdvancing() || basePosition < getDuration()) {
            schedule();
            return;
        }
        int next;
        if (repeatMode == REPEAT_MODE_ONE) {
            next = window;
        } else if (window + 1 < windows.size()) {
            next = window + 1;
        } else if (repeatMode == REPEAT_MODE_ALL) {
            next = 0;
        } else {
            setState(STATE_ENDED);
            return;
        }
        window = next;
        basePosition = 0;
        for (EventListener l : listeners) {
            l.onPositionDiscontinuity(DISCONTINUITY_REASON_PERIOD_TRANSITION);
        }
        updateStateForWindow();
    }

    // ---- state ----

    private void setState(int newState) {
        freeze();
        if (newState != state) {
            state = newState;
            for (EventListener l : listeners) {
                l.onPlayerStateChanged(playWhenReady, state);
            }
        }
        schedule();
    }

    /** READY once the current media is loaded, BUFFERING while it loads; an error when it could not be loaded. */
    private void updateStateForWindow() {
        if (windows.isEmpty()) {
            setState(STATE_ENDED);
        } else if (errors[window] != null) {
            handler.removeCallbacks(endOfWindow);
            ExoPlaybackException error = ExoPlaybackException.createForSource(errors[window]);
            for (EventListener l : listeners) {
                l.onPlayerError(error);
            }
            setState(STATE_IDLE);
        } else if (durations[window] == C.TIME_UNSET) {
            setState(STATE_BUFFERING);
        } else {
            setState(STATE_READY);
        }
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        final int current = ++generation;
        List<MediaSource> list = new ArrayList<>();
        if (mediaSource instanceof ConcatenatingMediaSource) {
            ConcatenatingMediaSource concatenation = (ConcatenatingMediaSource) mediaSource;
            for (int i = 0; i < concatenation.getSize(); i++) {
                list.add(concatenation.getMediaSource(i));
            }
        } else {
            list.add(mediaSource);
        }
        windows = list;
        durations = new long[list.size()];
        Arrays.fill(durations, C.TIME_UNSET);
        errors = new IOException[list.size()];
        window = 0;
        basePosition = 0;
        for (int i = 0; i < list.size(); i++) {
            final int index = i;
            final MediaSource source = list.get(i);
            LOADER.execute(new Runnable() {
                @Override
                public void run() {
                    long duration = C.TIME_UNSET;
                    IOException error = null;
                    try {
                        duration = source.loadDurationMs();
                    } catch (IOException e) {
                        error = e;
                    } catch (RuntimeException e) {
                        error = new IOException(e);
                    }
                    final long loadedDuration = duration;
                    final IOException loadError = error;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onLoaded(current, index, loadedDuration, loadError);
                        }
                    });
                }
            });
        }
        updateStateForWindow();
    }

    private void onLoaded(int loadGeneration, int index, long duration, IOException error) {
        if (loadGeneration != generation) {
            return;
        }
        durations[index] = duration;
        errors[index] = error;
        if (index == window && state == STATE_BUFFERING) {
            updateStateForWindow();
        }
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        freeze();
        this.playWhenReady = playWhenReady;
        for (EventListener l : listeners) {
            l.onPlayerStateChanged(playWhenReady, state);
        }
        schedule();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        if (this.repeatMode != repeatMode) {
            this.repeatMode = repeatMode;
            for (EventListener l : listeners) {
                l.onRepeatModeChanged(repeatMode);
            }
        }
    }

    @Override
    public int getRepeatMode() {
        return repeatMode;
    }

    @Override
    public void seekTo(long positionMs) {
        seekTo(window, positionMs);
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        // Out-of-range windows throw IndexOutOfBoundsException in this stub, whereas ExoPlayer
        // throws its IllegalSeekPositionException for them.
        if (windowIndex < 0 || (!windows.isEmpty() && windowIndex >= windows.size())) {
            throw new IndexOutOfBoundsException("Seek to window " + windowIndex + " of " + windows.size());
        }
        freeze();
        window = windowIndex;
        basePosition = positionMs == C.TIME_UNSET ? 0 : Math.max(0, positionMs);
        for (EventListener l : listeners) {
            l.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
        }
        if (state != STATE_IDLE) {
            updateStateForWindow();
        }
        // onSeekProcessed is called at once here, whereas ExoPlayer calls it after its playback
        // thread has carried out the seek.
        for (EventListener l : listeners) {
            l.onSeekProcessed();
        }
    }

    @Override
    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        freeze();
        // Listeners hear of new parameters at once here, even when the parameters are unchanged.
        // ExoPlayer tells them only after its playback thread has applied a change.
        parameters = playbackParameters != null ? playbackParameters : PlaybackParameters.DEFAULT;
        for (EventListener l : listeners) {
            l.onPlaybackParametersChanged(parameters);
        }
        schedule();
    }

    @Override
    public PlaybackParameters getPlaybackParameters() {
        return parameters;
    }

    @Override
    public void stop() {
        generation++;
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        generation++;
        freeze();
        handler.removeCallbacks(endOfWindow);
        state = STATE_IDLE;
        listeners.clear();
        videoOutput = null;
    }

    @Override
    public int getCurrentWindowIndex() {
        return window;
    }

    @Override
    public long getDuration() {
        return windows.isEmpty() ? C.TIME_UNSET : durations[window];
    }

    @Override
    public long getCurrentPosition() {
        return position();
    }

    public void setVideoScalingMode(int videoScalingMode) {
        this.videoScalingMode = videoScalingMode;
    }

    public int getVideoScalingMode() {
        return videoScalingMode;
    }

    public void setVideoSurfaceView(SurfaceView surfaceView) {
        videoOutput = surfaceView;
    }

    public void setVideoTextureView(TextureView textureView) {
        videoOutput = textureView;
    }
}
