/*
 * Builds filter objects for the push pipeline. createFilter maps a small integer to either a
 * pass-through BaseFilter or a BeautyFilter with a fixed pair of smoothing and lightening weights.
 * createStyleFilter loads a lookup bitmap and wraps it in a LookupFilter. Both nested filters keep
 * their settings in Java fields and upload them as uniforms in onDrawArraysPre on each draw,
 * scaled by a 0..1 value that setLevel derives from a clamped 0..10 level; LookupFilter also owns
 * a GL texture made in onInit and deleted in destroy.
 */
package com.pridelix.StreamPusher.filter.style;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.pridelix.StreamPusher.filter.base.BaseFilter;
import com.pridelix.StreamPusher.qos.PushUtils;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

import java.io.IOException;
import java.io.InputStream;

/**
 * Makes the built-in filters: the beauty filters of SPManager.FilterType by ordinal, and style
 * filters from a 512x512 colour lookup picture, named by path or by file in the assets folder given
 * to the factory.
 */
public final class StyleFilterFactory {
    private final String assetDir;

    public StyleFilterFactory(String assetDir) {
        this.assetDir = assetDir;
    }

    /**
     * 0 is the plain copy; 1 to 5 are BEAUTYG, BEAUTYG1, BEAUTYB, SKINWHITEN and BEAUTYWHITEN; any
     * other type has no built-in filter and gives null.
     */
    public BaseFilter createFilter(int type, Context context) {
        switch (type) {
            case 0:
                return new BaseFilter();
            case 1:
                // Arguments are (smoothness, whiteness); with the default strength of 0.6 this
                // type draws with smoothness 0.3 and whiteness 0.12.
                return new BeautyFilter(0.5f, 0.2f);
            case 2:
                return new BeautyFilter(0.6f, 0.1f);
            case 3:
                return new BeautyFilter(0.8f, 0.0f);
            case 4:
                return new BeautyFilter(0.0f, 0.5f);
            case 5:
                return new BeautyFilter(0.7f, 0.4f);
            default:
                return null;
        }
    }

    /**
     * Null for an empty name or a picture that can't be read.
     */
    public BaseFilter createStyleFilter(String name, Context context) {
        if (name == null || name.length() == 0) {
            return null;
        }
        Bitmap lookup = null;
        // A leading slash is read as a file path; decodeFile gives null when the file can't be
        // decoded, and then the method returns null.
        if (name.startsWith("/")) {
            lookup = BitmapFactory.decodeFile(name);
        } else if (context != null) {
            // A relative name is opened under assetDir in the app's assets, so with a null context
            // it yields null; the stream is closed in finally whether or not decoding worked.
            InputStream in = null;
            try {
                in = context.getAssets().open(assetDir + "/" + name);
                lookup = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                ALog.e("StyleFilterFactory", "no style " + name + " in " + assetDir);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return lookup == null ? null : new LookupFilter(lookup);
    }

    /**
     * Smooths the skin by averaging neighbours where they are close in colour, and lightens it;
     * the level (0 to 10) scales both.
     */
    static final class BeautyFilter extends BaseFilter {
        /**
         * Takes twelve neighbours, at 2, 4 and 6 texels left, right, up and down. Each one weighs
         * 1 minus four times its colour distance from the centre, clamped, so a neighbour 0.25 or
         * more away counts for nothing and edges stay sharp. The lightening curve log(2x+1)/log(3)
         * keeps 0 and 1 fixed and lifts 0.5 to about 0.63.
         */
        private static final String FRAGMENT_SHADER =
                "precision mediump float;\n"
                        + "varying highp vec2 textureCoordinate;\n"
                        + "uniform sampler2D inputImageTexture;\n"
                        + "uniform vec2 texelSize;\n"
                        + "uniform float smoothness;\n"
                        + "uniform float whiteness;\n"
                        + "void main() {\n"
                        + "  vec4 centre = texture2D(inputImageTexture, textureCoordinate);\n"
                        + "  vec3 sum = centre.rgb;\n"
                        + "  float weight = 1.0;\n"
                        + "  for (int i = 1; i <= 3; i++) {\n"
                        + "    vec2 d = texelSize * float(i) * 2.0;\n"
                        + "    vec3 s[4];\n"
                        + "    s[0] = texture2D(inputImageTexture, textureCoordinate + vec2(d.x, 0.0)).rgb;\n"
                        + "    s[1] = texture2D(inputImageTexture, textureCoordinate - vec2(d.x, 0.0)).rgb;\n"
                        + "    s[2] = texture2D(inputImageTexture, textureCoordinate + vec2(0.0, d.y)).rgb;\n"
                        + "    s[3] = texture2D(inputImageTexture, textureCoordinate - vec2(0.0, d.y)).rgb;\n"
                        + "    for (int j = 0; j < 4; j++) {\n"
                        + "      float w = 1.0 - clamp(distance(s[j], centre.rgb) * 4.0, 0.0, 1.0);\n"
                        + "      sum += s[j] * w;\n"
                        + "      weight += w;\n"
                        + "    }\n"
                        + "  }\n"
                        + "  vec3 smoothed = mix(centre.rgb, sum / weight, smoothness);\n"
                        + "  vec3 lighter = log(smoothed * (3.0 - 1.0) + 1.0) / log(3.0);\n"
                        + "  gl_FragColor = vec4(mix(smoothed, lighter, whiteness), centre.a);\n"
                        + "}\n";

        private final float smoothness;
        private final float whiteness;
        /**
         * Stays 0.6 until setLevel runs; it scales both fixed weights at each draw.
         */
        private float strength = 0.6f;

        BeautyFilter(float smoothness, float whiteness) {
            super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
            this.smoothness = smoothness;
            this.whiteness = whiteness;
        }

        @Override
        public void setLevel(int level) {
            // Clamps, then scales: level 15 gives 1.0, -3 gives 0, and 4 gives 0.4.
            strength = Math.max(0, Math.min(level, 10)) / 10.0f;
        }

        @Override
        protected void onDrawArraysPre() {
            GLES20.glUniform2f(program.getUniformLocation("texelSize"),
                    outputWidth > 0 ? 1.0f / outputWidth : 0, outputHeight > 0 ? 1.0f / outputHeight : 0);
            GLES20.glUniform1f(program.getUniformLocation("smoothness"), smoothness * strength);
            GLES20.glUniform1f(program.getUniformLocation("whiteness"), whiteness * strength);
        }
    }

    /**
     * Maps each colour through a 64x64x64 lookup laid out as 8x8 tiles of 64x64 in a 512x512
     * picture; the level (0 to 10) is how much of the mapped colour is used.
     */
    static final class LookupFilter extends BaseFilter {
        /**
         * For blue 0.5, blue*63 is 31.5: tile 31 sits at column 7, row 3, tile 32 at column 0, row
         * 4, and the two samples are mixed half and half. t maps red and green from the centre of
         * a tile's first texel (0.5/512) to the centre of its last one within the 1/8-wide tile.
         */
        private static final String FRAGMENT_SHADER =
                "precision mediump float;\n"
                        + "varying highp vec2 textureCoordinate;\n"
                        + "uniform sampler2D inputImageTexture;\n"
                        + "uniform sampler2D lookupTexture;\n"
                        + "uniform float intensity;\n"
                        + "void main() {\n"
                        + "  vec4 colour = texture2D(inputImageTexture, textureCoordinate);\n"
                        + "  float blue = colour.b * 63.0;\n"
                        + "  vec2 q1;\n"
                        + "  q1.y = floor(floor(blue) / 8.0);\n"
                        + "  q1.x = floor(blue) - q1.y * 8.0;\n"
                        + "  vec2 q2;\n"
                        + "  q2.y = floor(ceil(blue) / 8.0);\n"
                        + "  q2.x = ceil(blue) - q2.y * 8.0;\n"
                        + "  vec2 t = 0.5 / 512.0 + ((0.125 - 1.0 / 512.0) * colour.rg);\n"
                        + "  vec4 c1 = texture2D(lookupTexture, q1 * 0.125 + t);\n"
                        + "  vec4 c2 = texture2D(lookupTexture, q2 * 0.125 + t);\n"
                        + "  vec4 mapped = mix(c1, c2, fract(blue));\n"
                        + "  gl_FragColor = mix(colour, vec4(mapped.rgb, colour.a), intensity);\n"
                        + "}\n";

        private final Bitmap lookup;
        /**
         * -1 means no texture yet; destroy deletes only a created texture and resets this field,
         * so a second call does nothing.
         */
        private int lookupTexture = -1;
        /**
         * Stays 0.5 until setLevel runs; 0 keeps the input colour and 1 uses only the mapped
         * colour.
         */
        private float intensity = 0.5f;

        LookupFilter(Bitmap lookup) {
            super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
            this.lookup = lookup;
        }

        @Override
        public void setLevel(int level) {
            intensity = Math.max(0, Math.min(level, 10)) / 10.0f;
        }

        @Override
        protected void onInit() {
            lookupTexture = PushUtils.generateTexture(GLES20.GL_TEXTURE_2D);
            // generateTexture leaves the new texture bound, so this upload goes into
            // lookupTexture.
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, lookup, 0);
        }

        @Override
        protected void onDrawArraysPre() {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lookupTexture);
            GLES20.glUniform1i(program.getUniformLocation("lookupTexture"), 3);
            GLES20.glUniform1f(program.getUniformLocation("intensity"), intensity);
            // Makes unit 0 active again so later binds do not replace the lookup on unit 3.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }

        @Override
        public void destroy() {
            super.destroy();
            if (lookupTexture != -1) {
                GLES20.glDeleteTextures(1, new int[]{lookupTexture}, 0);
                lookupTexture = -1;
            }
        }
    }
}
