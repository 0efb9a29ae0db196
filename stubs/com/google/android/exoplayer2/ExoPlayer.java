// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.ExoPlayer
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public interface ExoPlayer extends Player {
    void prepare(MediaSource mediaSource);
}
