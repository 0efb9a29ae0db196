// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.drm.DrmSessionManager (a plain holder: no protected content here)
package com.google.android.exoplayer2.drm;

public interface DrmSessionManager<T> {
}
