// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.source.ConcatenatingMediaSource: media sources played one after the other
package com.google.android.exoplayer2.source;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Each source is kept in a plain list; loadDurationMs below exists only in this stub, not in
 * ExoPlayer.
 */
public final class ConcatenatingMediaSource implements MediaSource {
    private final List<MediaSource> sources = new ArrayList<>();

    public ConcatenatingMediaSource(MediaSource... mediaSources) {
        sources.addAll(Arrays.asList(mediaSources));
    }

    public synchronized void addMediaSource(MediaSource mediaSource) {
        sources.add(mediaSource);
    }

    public synchronized void addMediaSources(Collection<MediaSource> mediaSources) {
        sources.addAll(mediaSources);
    }

    public synchronized int getSize() {
        return sources.size();
    }

    public synchronized MediaSource getMediaSource(int index) {
        return sources.get(index);
    }

    @Override
    public long loadDurationMs() throws IOException {
        long total = 0;
        for (int i = 0; i < getSize(); i++) {
            total += getMediaSource(i).loadDurationMs();
        }
        return total;
    }
}
