/*
 * Renders off screen into an EGL pbuffer surface of a fixed size and reads the result back into
 * Android Bitmaps. The constructor sets up the display, a config, an ES 2 context and the pbuffer,
 * makes them current on the calling thread, and records that thread's name. setRenderer,
 * copyToBitmap and capture check that the calling thread has the same name before they touch GL,
 * and otherwise only log. A GLSurfaceView.Renderer does the drawing. Each read calls its
 * onDrawFrame twice, then glReadPixels, then flips the rows, because GL's origin is bottom-left
 * while Bitmap rows start at the top. release tears down the surface, context and display.
 */
package com.cyrivel;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public class PixelBuffer {

    EGL10 egl;
    EGLContext eglContext;
    EGLDisplay eglDisplay;
    EGLConfig eglConfig;
    EGLSurface eglSurface;
    GL10 gl;

    /**
     * Name of the thread that made the context current. The thread checks compare names, not
     * Thread objects.
     */
    String ownerThreadName;

    int width, height;

    GLSurfaceView.Renderer renderer = null;

    /**
     * Receives the major and minor EGL version from eglInitialize.
     */
    private final int[] eglVersion;

    EGLConfig[] configs;

    public PixelBuffer(int width, int height) {

        this.width = width;
        this.height = height;

        eglVersion = new int[2];

        // Pbuffer size attributes, ending with EGL_NONE as EGL attribute lists require.
        int[] attribList = {
                EGL10.EGL_WIDTH, this.width,
                EGL10.EGL_HEIGHT, this.height,
                EGL10.EGL_NONE
        };

        egl = (EGL10) EGLContext.getEGL();

        eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        // The display must be initialized before chooseConfig can query it. The config must exist
        // before the context and surface can be created from it.
        egl.eglInitialize(eglDisplay, eglVersion);

        eglConfig = chooseConfig(); // Choosing a config is a little more
        // complicated

        int[] attrib_list = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
        eglContext = egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);

        /* This is where the PBuffer gets created */
        eglSurface = egl.eglCreatePbufferSurface(eglDisplay, eglConfig, attribList);

        // Binds the pbuffer as both the draw and read surface on this thread. All later GL calls
        // must come from this thread.
        egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);

        gl = (GL10) eglContext.getGL();
        ownerThreadName = Thread.currentThread().getName();
    }

    /**
     * On the owning thread, the renderer immediately receives onSurfaceCreated and then
     * onSurfaceChanged with the pbuffer size. On any other thread it is still stored, but it never
     * gets those calls.
     */
    public void setRenderer(GLSurfaceView.Renderer renderer) {

        this.renderer = renderer;

        if (Thread.currentThread().getName().equals(ownerThreadName)) {
            this.renderer.onSurfaceCreated(gl, eglConfig);
            this.renderer.onSurfaceChanged(gl, width, height);
        } else {
            Log.e("PixelBuffer", "setRenderer: This thread does not own the OpenGL context.");
        }
    }

    public void copyToBitmap(Bitmap bitmap) {

        try {
            if (this.renderer == null) {
                Log.e("PixelBuffer", "Renderer was not set.");

            } else if (!Thread.currentThread().getName().equals(ownerThreadName)) {
                Log.e("PixelBuffer", "This thread does not own the OpenGL context.");
            } else {
                // The bitmap must match the pbuffer size exactly. Any other size only logs, and
                // the bitmap is left untouched.
                if (bitmap.getWidth() == width &&
                        bitmap.getHeight() == height) {
                    renderer.onDrawFrame(gl);
                    renderer.onDrawFrame(gl);
                    // One int per pixel holds the four RGBA bytes that glReadPixels writes.
                    IntBuffer buffer =
                            IntBuffer.allocate(this.width * this.height);
                    gl.glReadPixels(0, 0, this.width, this.height,
                            GLES20.GL_RGBA,
                            GLES20.GL_UNSIGNED_BYTE,
                            buffer);
                    // Flip image
                    for (int y = 0; y < this.height / 2; y++) {
                        for (int x = 0; x < this.width; x++) {
                            int temp = buffer.get(y * this.width + x);
                            buffer.put(y * this.width + x,
                                    buffer.get((this.height - y - 1) *
                                            this.width + x));
                            buffer.put((this.height - y - 1) *
                                    this.width + x, temp);
                        }
                    }

                    bitmap.copyPixelsFromBuffer(buffer);
                } else {
                    Log.e("PixelBuffer", "Invalid bitmap!");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no renderer is set or when called off the owning thread. Otherwise it
     * draws and returns a new bitmap the size of the pbuffer.
     */
    public Bitmap capture() {
        if (this.renderer == null) {
            Log.e("PixelBuffer", "Renderer was not set.");
            return null;
        }

        if (!Thread.currentThread().getName().equals(ownerThreadName)) {
            Log.e("PixelBuffer", "This thread does not own the OpenGL context.");
            return null;
        }

        renderer.onDrawFrame(gl);
        renderer.onDrawFrame(gl);
        return readBitmap();
    }

    /**
     * Unlike copyToBitmap, this copies into a second buffer. Source row i lands at row height-1-i,
     * so every row is moved, the middle one included.
     */
    private Bitmap readBitmap() {

        IntBuffer ib = IntBuffer.allocate(this.width * this.height);
        IntBuffer ibt = IntBuffer.allocate(this.width * this.height);
        gl.glReadPixels(0, 0, this.width, this.height, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, ib);

        // Copy rows in reverse order to flip the image vertically
        for (int i = 0; i < this.height; i++) {
            for (int j = 0; j < this.width; j++) {
                ibt.put(j + (this.height - i - 1) * this.width, ib.get(i * this.width + j));
            }
        }

        Bitmap bmp = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
        bmp.copyPixelsFromBuffer(ibt);
        return bmp;
    }

    /**
     * Draws two more frames through the renderer before unbinding, so setRenderer must have run
     * first. After this the display is terminated and the object cannot render again.
     */
    public void release() {
        renderer.onDrawFrame(gl);
        renderer.onDrawFrame(gl);
        egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE,
                EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl.eglDestroySurface(eglDisplay, eglSurface);
        egl.eglDestroyContext(eglDisplay, eglContext);
        egl.eglTerminate(eglDisplay);
    }


    /**
     * Asks for 8 bits each of red, green, blue and alpha, no depth or stencil buffer, and ES 2
     * support.
     */
    private EGLConfig chooseConfig() {
        int[] attribList = new int[]{
                EGL10.EGL_DEPTH_SIZE, 0,
                EGL10.EGL_STENCIL_SIZE, 0,
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL10.EGL_NONE
        };

        // Get the number of minimally matching EGL configurations
        int[] num_config = new int[1];
        // The first call passes a null array only to learn how many configs match. The second call
        // fills an array of exactly that size.
        egl.eglChooseConfig(eglDisplay, attribList, null, 0, num_config);

        int numConfigs = num_config[0];

        // Allocate then read the array of minimally matching EGL configs
        configs = new EGLConfig[numConfigs];
        egl.eglChooseConfig(eglDisplay, attribList, configs, numConfigs, num_config);
        // Returns the first config in the order eglChooseConfig gives.
        return configs[0]; // Best match is probably the first one
    }

}
