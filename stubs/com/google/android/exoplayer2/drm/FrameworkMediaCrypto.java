// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.drm.FrameworkMediaCrypto (a plain holder)
package com.google.android.exoplayer2.drm;

public final class FrameworkMediaCrypto {
    private FrameworkMediaCrypto() {
    }
}
