// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.upstream.cache.CacheEvictor (a plain holder)
package com.google.android.exoplayer2.upstream.cache;

public interface CacheEvictor {
}
