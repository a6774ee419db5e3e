package com.cyrivel;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws one texture, a bitmap or the latest camera frame, through a CyriVel filter over the whole
 * surface, cropped to keep the image's aspect. Setters queue their GL work for the next frame, so
 * they can be called from any thread.
 */
public class TexRenderer implements GLSurfaceView.Renderer, Camera.PreviewCallback {

    /**
     * Full clip space as a triangle strip: bottom-left, bottom-right, top-left, top-right.
     */
    static final float CUBE[] = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    private CyriVel filter;
    private int glTextureId = OpenGLUtils.NO_TEXTURE;
    private final FloatBuffer cubeBuffer;
    private final FloatBuffer textureBuffer;
    private IntBuffer glRgbBuffer;
    private Camera.Size previewSize;

    private int outputWidth;
    private int outputHeight;
    private int imageWidth;
    private int imageHeight;

    private int rotation;
    private boolean flipHorizontal;
    private boolean flipVertical;

    private final LinkedList<Runnable> runOnDraw = new LinkedList<Runnable>();

    public TexRenderer() {
        filter = new CyriVel();
        // Direct buffers in native order, because GL reads vertex data from native memory.
        cubeBuffer = ByteBuffer.allocateDirect(CUBE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        cubeBuffer.put(CUBE).position(0);
        textureBuffer = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // The sizes are still 0 here, so there is no cropping and the full texture is used.
        adjustImageScaling();
    }

    @Override
    public void onSurfaceCreated(final GL10 unused, final EGLConfig config) {
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        filter.initialize();
    }

    @Override
    public void onSurfaceChanged(final GL10 gl, final int width, final int height) {
        outputWidth = width;
        outputHeight = height;
        GLES20.glViewport(0, 0, width, height);
        // The program is made current first, since uniform calls go to the program in use.
        GLES20.glUseProgram(filter.getProgram());
        filter.onOutputSizeChanged(width, height);
        adjustImageScaling();
    }

    @Override
    public void onDrawFrame(final GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Every queued task runs in order on the GL thread before the draw. The lock is held
        // throughout, so setters on other threads wait, and a task queued by another task still
        // runs in this frame.
        synchronized (runOnDraw) {
            while (!runOnDraw.isEmpty()) {
                runOnDraw.removeFirst().run();
            }
        }
        filter.onDraw(glTextureId, cubeBuffer, textureBuffer);
    }

    /**
     * Camera frames come in NV21. Each is turned into RGBA and uploaded at the next draw; frames
     * that arrive while one is still queued are dropped.
     */
    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        // Needs setUpCamera to have run first. The size is read once so that the buffer, the task
        // and the texture all use the same one.
        final Camera.Size size = previewSize;
        if (glRgbBuffer == null) {
            glRgbBuffer = IntBuffer.allocate(size.width * size.height);
        }
        // Kept in a local because setUpCamera may null the field before the task runs.
        final IntBuffer rgbBuffer = glRgbBuffer;
        synchronized (runOnDraw) {
            // Any queued task, not just a frame, causes this frame to be dropped.
            if (!runOnDraw.isEmpty()) {
                return;
            }
        }
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // A new preview size needs a new texture, since the old one is only updated.
                if (imageWidth != size.width || imageHeight != size.height) {
                    GLES20.glDeleteTextures(1, new int[]{glTextureId}, 0);
                    glTextureId = OpenGLUtils.NO_TEXTURE;
                    imageWidth = size.width;
                    imageHeight = size.height;
                    adjustImageScaling();
                }
                nv21ToRgba(data, size.width, size.height, rgbBuffer.array());
                glTextureId = OpenGLUtils.loadTexture(rgbBuffer, size.width, size.height, glTextureId);
            }
        });
    }

    /**
     * Integer BT.601 conversion. Each int holds R in the low byte, so in memory it reads RGBA.
     */
    private static void nv21ToRgba(byte[] yuv, int width, int height, int[] out) {
        int frameSize = width * height;
        for (int j = 0; j < height; j++) {
            // NV21 is a Y plane of width*height bytes followed by V,U pairs at half resolution in
            // both directions. Each row of pairs is width bytes long and serves two image rows.
            int uvRow = frameSize + (j >> 1) * width;
            for (int i = 0; i < width; i++) {
                int y = Math.max((yuv[j * width + i] & 0xff) - 16, 0) * 1192;
                // i & ~1 picks the pair's even byte, V, and the byte after it, U, which two
                // neighbouring pixels share.
                int v = (yuv[uvRow + (i & ~1)] & 0xff) - 128;
                int u = (yuv[uvRow + (i & ~1) + 1] & 0xff) - 128;
                // Fixed point times 1024 (1192 is about 1.164). Clamping to 262143 = 2^18 - 1
                // keeps the shifted value in 0..255. Example: Y 235 with U and V at 128 gives 219
                // * 1192 = 261048, so 254 in each channel.
                int r = Math.min(Math.max(y + 1634 * v, 0), 262143) >> 10;
                int g = Math.min(Math.max(y - 833 * v - 400 * u, 0), 262143) >> 10;
                int b = Math.min(Math.max(y + 2066 * u, 0), 262143) >> 10;
                // Alpha 255 goes in the top byte.
                out[j * width + i] = 0xff000000 | (b << 16) | (g << 8) | r;
            }
        }
    }

    /**
     * Sends the camera's frames here. The camera needs a preview target to run, so it gets an
     * unused SurfaceTexture; the frames themselves come through onPreviewFrame.
     */
    public void setUpCamera(final Camera camera) {
        previewSize = camera.getParameters().getPreviewSize();
        glRgbBuffer = null;
        try {
            camera.setPreviewTexture(new SurfaceTexture(0));
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.setPreviewCallback(this);
    }

    public void setFilter(final CyriVel filter) {
        runOnDraw(new Runnable() {

            @Override
            public void run() {
                // The old filter is destroyed before the new one is built. The output size is
                // passed on because onSurfaceChanged will not run again for the new filter.
                final CyriVel oldFilter = TexRenderer.this.filter;
                TexRenderer.this.filter = filter;
                if (oldFilter != null) {
                    oldFilter.destroy();
                }
                TexRenderer.this.filter.initialize();
                GLES20.glUseProgram(TexRenderer.this.filter.getProgram());
                TexRenderer.this.filter.onOutputSizeChanged(outputWidth, outputHeight);
            }
        });
    }

    /**
     * The bitmap is uploaded at the next draw; with recycle set it is recycled right after.
     */
    public void setBitmap(final Bitmap bitmap, final boolean recycle) {
        runOnDraw(new Runnable() {

            @Override
            public void run() {
                imageWidth = bitmap.getWidth();
                imageHeight = bitmap.getHeight();
                glTextureId = OpenGLUtils.loadTexture(bitmap, glTextureId, recycle);
                adjustImageScaling();
            }
        });
    }

    /**
     * Queues deleting the texture and destroying the filter; they happen at the next draw.
     */
    public void release() {
        runOnDraw(new Runnable() {

            @Override
            public void run() {
                GLES20.glDeleteTextures(1, new int[]{glTextureId}, 0);
                glTextureId = OpenGLUtils.NO_TEXTURE;
                filter.destroy();
            }
        });
    }

    /**
     * Degrees are clockwise, in steps of 90. The flips mirror the result on screen.
     */
    public void setRotation(final int degrees, final boolean flipHorizontal, final boolean flipVertical) {
        rotation = degrees;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
        adjustImageScaling();
    }

    /**
     * Texture corners in the order bottom-left, bottom-right, top-right, top-left of the screen,
     * so a turn by 90 degrees is a shift by one. Texture rows run top-down like the bitmap's, and
     * the coordinates are moved in from the edges the image overhangs the surface by.
     */
    private void adjustImageScaling() {
        // For a turn of 90 or 270 degrees, the image is fitted against the surface with its sides
        // swapped.
        float width = outputWidth;
        float height = outputHeight;
        if (rotation % 180 != 0) {
            width = outputHeight;
            height = outputWidth;
        }
        float distHorizontal = 0;
        float distVertical = 0;
        if (imageWidth > 0 && imageHeight > 0 && width > 0 && height > 0) {
            // Fill, not fit: the larger scale covers the surface and the overhang is cropped
            // evenly. Example: a surface of 1920x1080 after swapping and an image of 640x480 give
            // ratio 3, distHorizontal 0 and distVertical (1 - 1080/1440)/2 = 0.125, so an eighth
            // of the rows is cut at each edge.
            float ratio = Math.max(width / imageWidth, height / imageHeight);
            distHorizontal = (1 - width / (imageWidth * ratio)) / 2;
            distVertical = (1 - height / (imageHeight * ratio)) / 2;
        }
        float[] corners = {0, 1, 1, 1, 1, 0, 0, 0};
        int[] order = {0, 1, 3, 2};
        float[] coords = new float[8];
        for (int i = 0; i < 4; i++) {
            // Bit 0 of the strip index picks left or right and bit 1 picks bottom or top, so XOR
            // mirrors them.
            int vertex = i ^ (flipHorizontal ? 1 : 0) ^ (flipVertical ? 2 : 0);
            // Needs degrees >= 0; a turn of 270 shifts by three corners.
            int corner = (order[vertex] + rotation / 90) % 4;
            coords[i * 2] = corners[corner * 2] == 0 ? distHorizontal : 1 - distHorizontal;
            coords[i * 2 + 1] = corners[corner * 2 + 1] == 0 ? distVertical : 1 - distVertical;
        }
        // clear resets position and limit before the eight floats are written.
        textureBuffer.clear();
        textureBuffer.put(coords).position(0);
    }

    protected void runOnDraw(final Runnable runnable) {
        synchronized (runOnDraw) {
            runOnDraw.addLast(runnable);
        }
    }
}
