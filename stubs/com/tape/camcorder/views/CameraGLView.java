// Stand-in for com.tape.camcorder's CameraGLView (the camera preview, a device): a plain View that keeps the camera's state
package com.tape.camcorder.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class CameraGLView extends View {
    private boolean paused = true;
    private boolean frontCamera;
    private float focusX = -1f;
    private float focusY = -1f;

    public CameraGLView(Context context) {
        this(context, null);
    }

    public CameraGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }

    public void onResume() {
        paused = false;
    }

    public void onPause() {
        paused = true;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public void focus(float x, float y) {
        focusX = x;
        focusY = y;
    }

    public void focusAt(float x, float y) {
        focus(x, y);
    }
}
