// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.trackselection.TrackSelection (a plain holder)
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {
    interface Factory {
    }
}
