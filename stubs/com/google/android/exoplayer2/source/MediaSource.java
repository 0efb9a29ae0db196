// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.source.MediaSource: media the stand-in player can play
package com.google.android.exoplayer2.source;

import java.io.IOException;

/**
 * Declares none of ExoPlayer's prepare or period methods.
 */
public interface MediaSource {
    /** Loads the media far enough to know its duration in milliseconds (the stand-in player calls it off the main thread). */
    long loadDurationMs() throws IOException;
}
