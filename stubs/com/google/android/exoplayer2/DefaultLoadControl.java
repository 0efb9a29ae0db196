// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.DefaultLoadControl (a plain holder)
package com.google.android.exoplayer2;

public class DefaultLoadControl implements LoadControl {
    public DefaultLoadControl() {
    }
}
