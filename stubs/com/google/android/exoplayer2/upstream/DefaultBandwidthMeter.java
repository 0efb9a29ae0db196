// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.upstream.DefaultBandwidthMeter (a plain holder)
package com.google.android.exoplayer2.upstream;

import android.content.Context;

/**
 * Measures nothing, unlike ExoPlayer's bandwidth estimate.
 */
public final class DefaultBandwidthMeter implements BandwidthMeter {
    public DefaultBandwidthMeter() {
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        public DefaultBandwidthMeter build() {
            return new DefaultBandwidthMeter();
        }
    }
}
