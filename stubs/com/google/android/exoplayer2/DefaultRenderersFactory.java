// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.DefaultRenderersFactory (a plain holder)
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory implements RenderersFactory {
    private final Context context;

    public DefaultRenderersFactory(Context context) {
        this.context = context;
    }
}
