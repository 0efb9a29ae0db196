// Stand-in for com.tape.camcorder's VideoRecorder (the camera's encoder, a device): each recorded segment is a small valid MP4 clip
package com.tape.camcorder.encoder;

import com.tape.camcorder.views.CameraGLView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoRecorder {
    /** The clip written for each segment: 2 s of H.264 video (36x64) with AAC audio (isoparser builds no shorter movie). */
    private static final String CLIP = "/com/tape/camcorder/segment.mp4";

    private final CameraGLView cameraView;
    private String outputPath;
    private boolean recording;

    public VideoRecorder(CameraGLView cameraView) {
        this.cameraView = cameraView;
    }

    public synchronized boolean isRecording() {
        return recording;
    }

    public synchronized void startRecording(int width, int height, String path) {
        if (recording) {
            throw new IllegalStateException("Already recording to " + outputPath);
        }
        outputPath = path;
        recording = true;
    }

    /** Finishes the segment: the MP4 is written at the path given to startRecording, which is returned. */
    public synchronized String stopRecording() {
        if (!recording) {
            throw new IllegalStateException("Not recording");
        }
        recording = false;
        try (InputStream in = VideoRecorder.class.getResourceAsStream(CLIP);
             OutputStream out = new FileOutputStream(outputPath)) {
            if (in == null) {
                throw new IOException("missing " + CLIP);
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not write the recording to " + outputPath, e);
        }
        return outputPath;
    }
}
