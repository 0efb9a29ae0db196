// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor (a plain holder)
package com.google.android.exoplayer2.upstream.cache;

public final class LeastRecentlyUsedCacheEvictor implements CacheEvictor {
    private final long maxBytes;

    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
        this.maxBytes = maxBytes;
    }
}
