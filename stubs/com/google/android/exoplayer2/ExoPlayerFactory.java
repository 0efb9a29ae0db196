// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.ExoPlayerFactory
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    /**
     * Both factories ignore every argument here, whereas ExoPlayer builds the player from them.
     */
    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        return new SimpleExoPlayer();
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, RenderersFactory renderersFactory, TrackSelector trackSelector,
                                                    LoadControl loadControl, DrmSessionManager<FrameworkMediaCrypto> drmSessionManager,
                                                    BandwidthMeter bandwidthMeter) {
        return new SimpleExoPlayer();
    }
}
