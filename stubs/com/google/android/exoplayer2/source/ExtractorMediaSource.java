// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.source.ExtractorMediaSource: a progressive MP4 file, local or over HTTP, whose duration is read with isoparser
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ExtractorMediaSource implements MediaSource {
    private final Uri uri;

    private ExtractorMediaSource(Uri uri) {
        this.uri = uri;
    }

    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /**
         * The data source factory goes unused here; ExoPlayer reads the media through it.
         */
        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri);
        }
    }

    /**
     * Only MP4 is read, through isoparser, after a remote file is downloaded whole; ExoPlayer's
     * extractors stream many container formats.
     */
    @Override
    public long loadDurationMs() throws IOException {
        String scheme = uri.getScheme();
        boolean remote = "http".equals(scheme) || "https".equals(scheme);
        if (!remote && scheme != null && !"file".equals(scheme)) {
            throw new IOException("Unsupported scheme: " + uri);
        }
        File file = remote ? download() : new File(uri.getPath());
        if (!file.isFile()) {
            throw new IOException("No such file: " + uri);
        }
        try {
            IsoFile iso = new IsoFile(file.getPath());
            try {
                MovieHeaderBox header = iso.getMovieBox().getMovieHeaderBox();
                return header.getDuration() * 1000 / header.getTimescale();
            } finally {
                iso.close();
            }
        } catch (RuntimeException e) {
            throw new IOException("None of the available extractors could read the stream: " + uri, e);
        } finally {
            if (remote) {
                file.delete();
            }
        }
    }

    private File download() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        try {
            if (connection.getResponseCode() >= 300) {
                throw new IOException("Response code: " + connection.getResponseCode() + " for " + uri);
            }
            File file = File.createTempFile("exoplayer", ".mp4");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return file;
        } finally {
            connection.disconnect();
        }
    }
}
