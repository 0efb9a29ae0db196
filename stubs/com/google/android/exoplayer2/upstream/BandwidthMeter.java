// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.upstream.BandwidthMeter (a plain holder)
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
