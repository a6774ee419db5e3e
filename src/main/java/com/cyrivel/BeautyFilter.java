package com.cyrivel;

import android.opengl.GLES20;

/**
 * Skin smoothing: each pixel is averaged with 32 neighbours on four rings, weighted by how close
 * their colours are, so edges stay sharp. The result is mixed in on skin tones only (the YCbCr box
 * of Helpers.isSkinColor, with soft borders) by level / 30.
 */
public class BeautyFilter extends CyriVel {

    public static final String BEAUTY_FRAGMENT_SHADER = "precision highp float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform vec2 singleStepOffset;\n" +
            "uniform float strength;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 centre = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec3 sum = centre.rgb;\n" +
            "    float total = 1.0;\n" +
            "    for (int r = 1; r <= 4; r++) {\n" +
            "        for (int a = 0; a < 8; a++) {\n" +
            "            float angle = float(a) * 0.7854 + float(r) * 0.3927;\n" +
            "            vec2 offset = vec2(cos(angle), sin(angle)) * float(r * 2) * singleStepOffset;\n" +
            "            vec3 c = texture2D(inputImageTexture, textureCoordinate + offset).rgb;\n" +
            "            vec3 d = c - centre.rgb;\n" +
            "            float w = exp(-dot(d, d) * 60.0);\n" +
            "            sum += c * w;\n" +
            "            total += w;\n" +
            "        }\n" +
            "    }\n" +
            "    float cb = 0.5 - 0.148 * centre.r - 0.291 * centre.g + 0.439 * centre.b;\n" +
            "    float cr = 0.5 + 0.439 * centre.r - 0.368 * centre.g - 0.071 * centre.b;\n" +
            "    float skin = smoothstep(0.28, 0.32, cb) * (1.0 - smoothstep(0.48, 0.52, cb))\n" +
            "            * smoothstep(0.50, 0.54, cr) * (1.0 - smoothstep(0.66, 0.70, cr));\n" +
            "    gl_FragColor = vec4(mix(centre.rgb, sum / total, strength * skin), centre.a);\n" +
            "}";

    private int strengthLocation;
    private int singleStepOffsetLocation;
    private float strength;

    public BeautyFilter(int level) {
        super(OpenGLUtils.VERTEX_SHADER, BEAUTY_FRAGMENT_SHADER);
        // Level 30 gives strength 1, the full smoothed colour on skin; level 15 mixes in half of
        // it.
        strength = level / 30.0f;
    }

    @Override
    public void onInit() {
        super.onInit();
        strengthLocation = GLES20.glGetUniformLocation(getProgram(), "strength");
        singleStepOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepOffset");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setFloat(strengthLocation, strength);
    }

    /**
     * The rings are spaced in pixels of a 480-pixel short side, so a large photo is smoothed as
     * much as a small one.
     */
    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
        // Example: a 1080x1920 output has scale 2.25, so one step is 2.25 pixels and the rings
        // reach 18 pixels. Outputs under 480 keep scale 1.
        float scale = Math.max(1.0f, Math.min(width, height) / 480.0f);
        setFloatVec2(singleStepOffsetLocation, new float[]{scale / width, scale / height});
    }
}
