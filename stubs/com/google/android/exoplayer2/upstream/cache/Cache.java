// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.upstream.cache.Cache
package com.google.android.exoplayer2.upstream.cache;

public interface Cache {
    void release();
}
