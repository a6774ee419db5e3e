package com.cyrivel;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.nio.IntBuffer;

/**
 * Shader, program and texture helpers for the filters. All calls need a current context.
 */
public class OpenGLUtils {

    /**
     * Marker for no texture yet; both loadTexture overloads create a texture when given it.
     */
    public static final int NO_TEXTURE = -1;

    /**
     * The pass-through vertex shader of CyriVel, for filters that only change the fragment shader.
     */
    public static final String VERTEX_SHADER = "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";

    /**
     * Uploads the bitmap into a new texture, or into usedTexId when it is not NO_TEXTURE and the
     * size is the same. Returns the texture id.
     */
    public static int loadTexture(final Bitmap img, final int usedTexId, final boolean recycle) {
        int texture = usedTexId;
        if (usedTexId == NO_TEXTURE) {
            texture = newTexture();
            // texImage2D takes the size and format from the bitmap.
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, img, 0);
        } else {
            // A sub-image upload keeps the texture's size, so the image must not exceed it. The
            // texture is left bound after either branch.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, usedTexId);
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, img);
        }
        if (recycle) {
            img.recycle();
        }
        return texture;
    }

    /**
     * The same for RGBA pixels packed one per int (red in the low byte), as camera frames are.
     */
    public static int loadTexture(final IntBuffer data, final int width, final int height, final int usedTexId) {
        int texture = usedTexId;
        if (usedTexId == NO_TEXTURE) {
            texture = newTexture();
            // The buffer must hold width * height ints for the sizes given.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, data);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, usedTexId);
            GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, width, height,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, data);
        }
        return texture;
    }

    private static int newTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        // Linear filters without mipmaps. The default minification filter uses mipmaps, and a
        // texture that has none would sample as incomplete.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        // Clamping is needed for textures whose sides are not powers of two.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textures[0];
    }

    private static int loadShader(final String source, final int type) {
        int[] compiled = new int[1];
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // On failure the shader is deleted and 0 is returned, which loadProgram checks.
        if (compiled[0] == 0) {
            Log.e("OpenGLUtils", "Compilation failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /**
     * Compiles both shaders and links them. Returns the program id, or 0 on failure. The shaders
     * are deleted once linked, as the program keeps what it needs.
     */
    public static int loadProgram(final String vertex, final String fragment) {
        int vertexShader = loadShader(vertex, GLES20.GL_VERTEX_SHADER);
        if (vertexShader == 0) {
            return 0;
        }
        int fragmentShader = loadShader(fragment, GLES20.GL_FRAGMENT_SHADER);
        if (fragmentShader == 0) {
            // The vertex shader is already compiled, so it is deleted here as well.
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }
        int[] link = new int[1];
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, link, 0);
        // Attached shaders are only flagged for deletion; they are freed together with the
        // program.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        // Link status is GL_TRUE (1) or GL_FALSE (0).
        if (link[0] <= 0) {
            Log.e("OpenGLUtils", "Linking failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }
}
