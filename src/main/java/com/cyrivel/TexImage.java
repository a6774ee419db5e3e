package com.cyrivel;

import android.content.Context;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;

/**
 * Shows the camera's live preview in a GLSurfaceView, drawn by a TexRenderer through its filter.
 */
public class TexImage {

    private final TexRenderer renderer;
    private GLSurfaceView glSurfaceView;

    public TexImage(final Context context) {
        renderer = new TexRenderer();
    }

    /**
     * Makes the view an OpenGL ES 2.0 surface drawn by this renderer. Must be called before the
     * view is attached.
     */
    public void setSurfaceView(final GLSurfaceView view) {
        glSurfaceView = view;
        // Order matters here. The client version must be set before setRenderer, and setRenderMode
        // only works once setRenderer has started the render thread.
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setRenderer(renderer);
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        glSurfaceView.requestRender();
    }

    /**
     * Frames are turned by degrees clockwise and mirrored as asked; the view redraws continuously
     * until stopPreview. The caller starts the camera's preview itself.
     */
    public void startPreview(final Camera camera, final int degrees, final boolean flipH, final boolean flipV) {
        // Continuous, since onPreviewFrame only queues uploads and never asks for a render.
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        renderer.setUpCamera(camera);
        renderer.setRotation(degrees, flipH, flipV);
    }

    /**
     * Takes the frames off the renderer. The camera may be null when it never opened.
     */
    public void stopPreview(final Camera camera) {
        if (camera != null) {
            // Removing the callback stops frames from being queued on the renderer.
            camera.setPreviewCallback(null);
        }
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }
}
