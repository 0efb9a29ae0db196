// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.upstream.DataSource (a plain holder: the stand-in player reads its media itself)
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
    }
}
