// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection (a plain holder)
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public class AdaptiveTrackSelection implements TrackSelection {
    public static final class Factory implements TrackSelection.Factory {
        private final BandwidthMeter bandwidthMeter;

        public Factory() {
            this(null);
        }

        /**
         * Only stored; ExoPlayer adapts track choice with it.
         */
        public Factory(BandwidthMeter bandwidthMeter) {
            this.bandwidthMeter = bandwidthMeter;
        }
    }
}
