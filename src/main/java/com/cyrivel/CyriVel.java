/*
 * Wraps one OpenGL ES 2.0 shader program that draws a texture onto a four-vertex quad, and
 * supplies a default pair of shaders that pass the texture through unchanged. Callers run
 * initialize on the thread that holds a current GL context, which compiles the program and looks
 * up its attribute and uniform handles, and then call onDraw once per frame. Subclasses can hook
 * onInit, onInitialized, onDrawArraysPre, onDrawArraysAfter and onDestroy. The uniform setters do
 * not call GL directly. They queue Runnables on a shared list that onDraw drains after binding the
 * program, so they can be called before the program exists or from another thread.
 */
package com.cyrivel;

import android.content.Context;
import android.opengl.GLES20;

import java.io.InputStream;
import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.Scanner;

public class CyriVel {


    protected String name = "NONE";


    /**
     * Program handle from OpenGLUtils.loadProgram, set in onInit. It stays 0 until then, and
     * destroy deletes it.
     */
    protected int program;

    /**
     * These handles are looked up by name in onInit, so custom shaders must declare
     * "inputImageTexture", "position" and "inputTextureCoordinate" for onDraw to feed them.
     */
    protected int textureHandle;
    protected int positionHandle;
    protected int textureCoordHandle;


    private int outputWidth;
    private int outputHeight;


    private String vertexShader;
    private String fragmentShader;

    private boolean initialized;

    /**
     * The default vertex shader copies the position and the xy of the texture coordinate. The
     * fragment shader outputs the sampled texel as it is.
     */
    public CyriVel() {
        this("attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        " \n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}",

                "varying highp vec2 textureCoordinate;\n" +
                        " \n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "}"
        );
    }

    public CyriVel(String vertexShader, String fragmentShader) {
        setShaders(vertexShader, fragmentShader);
    }

    /**
     * GL calls deferred to the next onDraw. The list's own monitor guards every access to it.
     */
    private LinkedList<Runnable> runnableQueue;

    /**
     * Creates a new queue, so any tasks still pending from an earlier call are dropped. The new
     * sources only take effect at the next onInit.
     */
    public void setShaders(String vs, String fs) {


        runnableQueue = new LinkedList<Runnable>();

        vertexShader = vs;
        fragmentShader = fs;
    }

    /**
     * onInit builds the program, and only then is the object flagged as initialized and
     * onInitialized called. An override of onInit that skips super leaves every handle at 0.
     */
    public final void initialize() {

        onInit();

        initialized = true;

        onInitialized();
    }

    public void onInit() {

        // Must run on the thread whose GL context is current. Otherwise the program and handle
        // calls have no context to act on.
        program = OpenGLUtils.loadProgram(vertexShader, fragmentShader);
        positionHandle = GLES20.glGetAttribLocation(program, "position");
        textureHandle = GLES20.glGetUniformLocation(program, "inputImageTexture");
        textureCoordHandle = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        initialized = true;
    }

    public void onInitialized() {

    }

    public final void destroy() {
        initialized = false;
        GLES20.glDeleteProgram(program);
        onDestroy();
    }

    public void onDestroy() {

    }

    public void onOutputSizeChanged(final int width, final int height) {
        outputWidth = width;
        outputHeight = height;
    }

    /**
     * cubeBuffer and textureBuffer each need at least 8 floats (4 vertices × 2 components). Both
     * are rewound to position 0 before use, so callers need not reset them.
     */
    public void onDraw(final int textureId, final FloatBuffer cubeBuffer, final FloatBuffer textureBuffer) {
        GLES20.glUseProgram(program);

        // Queued uniform calls run after glUseProgram, so they apply to this program rather than
        // whatever was bound before. They run even when the object is not yet initialized.
        runPendingOnDrawTasks();

        if (!initialized) {
            return;
        }

        cubeBuffer.position(0);

        // Each vertex takes 2 floats with stride 0, meaning tightly packed. For example, floats
        // 0–1 are vertex 0 and floats 6–7 are vertex 3.
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(positionHandle);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(textureCoordHandle, 2, GLES20.GL_FLOAT, false, 0,
                textureBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordHandle);
        // A textureId of -1 skips binding and leaves whatever texture is already bound on the
        // active unit.
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            // Points the sampler uniform at texture unit 0, the unit activated just above.
            GLES20.glUniform1i(textureHandle, 0);

        }
        onDrawArraysPre();
        // Four vertices in a triangle strip make two triangles, (0,1,2) and (1,2,3), which cover
        // the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(textureCoordHandle);
        onDrawArraysAfter();
        // Unbinding texture 2D leaves no texture bound for GL code that runs after this filter.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

    }

    protected void onDrawArraysPre() {

    }

    protected void onDrawArraysAfter() {

    }

    protected void runPendingOnDrawTasks() {
        // Tasks run while the lock is held. A runOnDraw call from another thread therefore waits
        // until the queue is drained, and a task queued during the drain is run in the same loop.
        synchronized (runnableQueue) {
            while (!runnableQueue.isEmpty()) {
                runnableQueue.removeFirst().run();
            }
        }
    }

    public int getProgram() {
        return program;
    }

    /**
     * The captured location and value are applied at the next onDraw. A value set twice before a
     * draw runs both calls in order, so the last one wins.
     */
    protected void setFloat(final int location, final float floatValue) {

        runOnDraw(new Runnable() {

            @Override
            public void run() {

                GLES20.glUniform1f(location, floatValue);
            }
        });
    }

    protected void setFloatVec2(final int location, final float[] arrayValue) {

        runOnDraw(new Runnable() {

            @Override
            public void run() {

                // With count 1, glUniform2fv reads the first 2 floats of the wrapped array. The
                // array is captured by reference, so changes to it before the draw are seen.
                GLES20.glUniform2fv(location, 1, FloatBuffer.wrap(arrayValue));
            }
        });
    }

    protected void setFloatVec4(final int location, final float[] arrayValue) {

        runOnDraw(new Runnable() {

            @Override
            public void run() {

                // Reads the first 4 floats of the array for a single vec4 uniform.
                GLES20.glUniform4fv(location, 1, FloatBuffer.wrap(arrayValue));
            }
        });
    }

    protected void runOnDraw(final Runnable runnable) {
        synchronized (runnableQueue) {
            runnableQueue.addLast(runnable);
        }
    }

    /**
     * Reads a whole asset file as text. Any failure, such as a missing file, prints the stack
     * trace and returns "".
     */
    public static String loadShader(String file, Context context) {
        String result = "";
        try {
            InputStream is = context.getAssets().open(file);

            result = convertStreamToString(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }

        return result;
    }

    public static String convertStreamToString(InputStream is) {
        // The delimiter "\\A" matches only the start of input, so next() returns the whole stream
        // as one token. An empty stream has no token and yields "".
        Scanner s = new Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

}
