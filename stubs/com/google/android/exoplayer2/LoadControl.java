// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.LoadControl (a plain holder: the stand-in player buffers nothing)
package com.google.android.exoplayer2;

public interface LoadControl {
}
