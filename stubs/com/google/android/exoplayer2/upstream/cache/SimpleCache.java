// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.upstream.cache.SimpleCache (a plain holder of its folder)
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

public final class SimpleCache implements Cache {
    private final File cacheDir;
    private final CacheEvictor evictor;
    private boolean released;

    public SimpleCache(File cacheDir, CacheEvictor evictor) {
        this.cacheDir = cacheDir;
        this.evictor = evictor;
        cacheDir.mkdirs();
    }

    @Override
    public synchronized void release() {
        released = true;
    }
}
