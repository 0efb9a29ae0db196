// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.source.hls.HlsMediaSource: an HLS stream whose duration is the sum of its playlist's segments
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

public final class HlsMediaSource implements MediaSource {
    private final Uri uri;

    private HlsMediaSource(Uri uri) {
        this.uri = uri;
    }

    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;
        private boolean allowChunklessPreparation;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /**
         * The flag is stored but never read here; in ExoPlayer it lets preparation skip loading
         * media chunks.
         */
        public Factory setAllowChunklessPreparation(boolean allowChunklessPreparation) {
            this.allowChunklessPreparation = allowChunklessPreparation;
            return this;
        }

        public HlsMediaSource createMediaSource(Uri playlistUri) {
            return new HlsMediaSource(playlistUri);
        }
    }

    @Override
    public long loadDurationMs() throws IOException {
        String location = uri.toString();
        String playlist = fetch(location);
        if (playlist.contains("#EXT-X-STREAM-INF")) {
            // a master playlist: the first variant is read
            String[] lines = playlist.split("\\r?\\n");
            for (int i = 0; i < lines.length; i++) {
                // Only the first variant is read, whereas ExoPlayer chooses among variants as it
                // plays.
                if (lines[i].startsWith("#EXT-X-STREAM-INF") && i + 1 < lines.length) {
                    location = URI.create(location).resolve(lines[i + 1].trim()).toString();
                    playlist = fetch(location);
                    break;
                }
            }
        }
        double seconds = 0;
        for (String line : playlist.split("\\r?\\n")) {
            if (line.startsWith("#EXTINF:")) {
                String value = line.substring(8);
                int comma = value.indexOf(',');
                seconds += Double.parseDouble((comma >= 0 ? value.substring(0, comma) : value).trim());
            }
        }
        return (long) (seconds * 1000);
    }

    /**
     * Reads over HttpURLConnection or from a file path, not through the factory's data sources as
     * ExoPlayer does.
     */
    private static String fetch(String location) throws IOException {
        Uri target = Uri.parse(location);
        String scheme = target.getScheme();
        InputStream in;
        HttpURLConnection connection = null;
        if ("http".equals(scheme) || "https".equals(scheme)) {
            connection = (HttpURLConnection) new URL(location).openConnection();
            if (connection.getResponseCode() >= 300) {
                throw new IOException("Response code: " + connection.getResponseCode() + " for " + location);
            }
            in = connection.getInputStream();
        } else {
            in = new FileInputStream(target.getPath());
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            String text = out.toString("UTF-8");
            if (!text.startsWith("#EXTM3U")) {
                throw new IOException("Input does not start with the #EXTM3U header: " + location);
            }
            return text;
        } finally {
            in.close();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
