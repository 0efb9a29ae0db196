// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.RenderersFactory (a plain holder: the stand-in player renders nothing)
package com.google.android.exoplayer2;

public interface RenderersFactory {
}
