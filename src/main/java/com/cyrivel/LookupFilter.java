package com.cyrivel;

import android.graphics.Bitmap;
import android.opengl.GLES20;

/**
 * Colour lookup table: a 512x512 bitmap of 8x8 tiles, 64x64 each. Blue picks the tile (two
 * neighbouring tiles are blended), red and green the place in it. The looked-up colour is mixed
 * with the original by intensity. The table bitmap is not recycled here.
 */
public class LookupFilter extends CyriVel {

    public static final String LOOKUP_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D lookupTexture;\n" +
            "uniform lowp float intensity;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "    highp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    highp float blue = color.b * 63.0;\n" +
            "    highp vec2 tile1;\n" +
            "    tile1.y = floor(floor(blue) / 8.0);\n" +
            "    tile1.x = floor(blue) - tile1.y * 8.0;\n" +
            "    highp vec2 tile2;\n" +
            "    tile2.y = floor(ceil(blue) / 8.0);\n" +
            "    tile2.x = ceil(blue) - tile2.y * 8.0;\n" +
            "    highp vec2 rg = 0.5 / 512.0 + (63.0 / 512.0) * color.rg;\n" +
            "    highp vec4 color1 = texture2D(lookupTexture, tile1 * 0.125 + rg);\n" +
            "    highp vec4 color2 = texture2D(lookupTexture, tile2 * 0.125 + rg);\n" +
            "    highp vec4 mapped = mix(color1, color2, fract(blue));\n" +
            "    gl_FragColor = mix(color, vec4(mapped.rgb, color.a), intensity);\n" +
            "}";

    private int lookupTextureLocation;
    private int intensityLocation;
    /**
     * NO_TEXTURE makes the first loadTexture create the texture. It is reset in onDestroy so that
     * a later init uploads again.
     */
    private int lookupTexture = OpenGLUtils.NO_TEXTURE;
    private Bitmap lut;
    private float intensity;

    public LookupFilter(Bitmap lut, float intensity) {
        super(OpenGLUtils.VERTEX_SHADER, LOOKUP_FRAGMENT_SHADER);
        this.lut = lut;
        this.intensity = intensity;
    }

    @Override
    public void onInit() {
        super.onInit();
        lookupTextureLocation = GLES20.glGetUniformLocation(getProgram(), "lookupTexture");
        intensityLocation = GLES20.glGetUniformLocation(getProgram(), "intensity");
    }

    /**
     * The table is uploaded at the first draw and bound to texture unit 3 for each draw.
     */
    @Override
    public void onInitialized() {
        super.onInitialized();
        setFloat(intensityLocation, intensity);
        runOnDraw(new Runnable() {

            @Override
            public void run() {
                // Unit 3 is made active before the upload, so the bind inside loadTexture lands on
                // unit 3, where onDrawArraysPre also binds the table.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                lookupTexture = OpenGLUtils.loadTexture(lut, lookupTexture, false);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(1, new int[]{lookupTexture}, 0);
        lookupTexture = OpenGLUtils.NO_TEXTURE;
    }

    @Override
    protected void onDrawArraysPre() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lookupTexture);
        // The sampler takes the unit number, 3, not the texture id.
        GLES20.glUniform1i(lookupTextureLocation, 3);
    }
}
