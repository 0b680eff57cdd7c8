/*
 * Wraps at most one style filter, built by name from a StyleFilterFactory, and draws textures
 * through it using fixed vertex and texture-coordinate buffers. The last display and output sizes
 * are cached so setFilter can pass them to a new filter; setSizes re-initialises the current
 * filter only when a size actually changes. While no filter exists, drawFrame returns the input
 * texture unchanged. release destroys the filter and drops the buffers and the factory.
 */
package com.pridelix.StreamPusher.video;

import android.content.Context;

import com.pridelix.StreamPusher.filter.base.Rotation;
import com.pridelix.StreamPusher.filter.base.BaseFilter;
import com.pridelix.StreamPusher.filter.base.GlGeometry;
import com.pridelix.StreamPusher.filter.style.StyleFilterFactory;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class FilterPipeline {
    private BaseFilter filter = null;
    private StyleFilterFactory filterFactory = null;
    private String filterName = null;
    private int displayWidth = 0;
    private int displayHeight = 0;
    private int outputWidth = 0;
    private int outputHeight = 0;
    /**
     * Stored for getLevel and forwarded only to the filter that exists at the time setLevel is
     * called.
     */
    private int level = 5;
    private FloatBuffer cubeBuffer;
    private FloatBuffer textureBuffer;

    public FilterPipeline(VideoEncodeConfig videoEncodeConfig) {
        this.filterFactory = new StyleFilterFactory("wsfilter");
        // Direct buffers in native byte order at 4 bytes per float, as GL vertex attribute arrays
        // need. position(0) rewinds after put so drawing reads from the first coordinate.
        this.cubeBuffer = ByteBuffer.allocateDirect(GlGeometry.VERTEX_COORDS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.cubeBuffer.put(GlGeometry.VERTEX_COORDS).position(0);
        this.textureBuffer = ByteBuffer.allocateDirect(GlGeometry.TEXTURE_COORDS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.textureBuffer.put(GlGeometry.getTextureCoords(Rotation.NORMAL, false, true)).position(0);
    }

    /**
     * Returns whatever id the filter's onDrawFrame gives back, or the input id itself when there
     * is no filter.
     */
    public final int drawFrame(int textureId) {
        return this.filter != null ? this.filter.onDrawFrame(textureId, this.cubeBuffer, this.textureBuffer) : textureId;
    }

    public final int setFilter(String name, Context context) {
        int result = 0;
        // A repeated non-null name does no work and returns 0; for example, setFilter("x") twice
        // leaves the filter untouched on the second call. A null name always rebuilds.
        if (name == null || !name.equals(this.filterName)) {
            this.filterName = name;
            // The old filter is destroyed before the factory is asked for a new one, so two
            // filters are never alive at once.
            if (this.filter != null) {
                this.filter.destroy();
                this.filter = null;
            }
            this.filter = this.filterFactory.createStyleFilter(name, context);
            if (this.filter != null) {
                this.filter.init();
                this.filter.onDisplaySizeChanged(this.displayWidth, this.displayHeight);
                this.filter.onOutputSizeChanged(this.outputWidth, this.outputHeight);
            }
            // Returns 0 when the factory gave null or the new filter initialised; returns -1 only
            // when a filter was made but isInitialized is still false after init.
            if (this.filter == null || this.filter.isInitialized()) {
                result = 0;
            } else {
                result = -1;
            }
        }
        return result;
    }

    public final String getFilterName() {
        return this.filterName;
    }

    /**
     * Any change re-runs init on the current filter, then sends display size before output size,
     * the same order setFilter uses.
     */
    public final void setSizes(int displayWidth, int displayHeight, int outputWidth, int outputHeight) {
        if (this.displayWidth != displayWidth || this.displayHeight != displayHeight || this.outputWidth != outputWidth || this.outputHeight != outputHeight) {
            this.displayWidth = displayWidth;
            this.displayHeight = displayHeight;
            this.outputWidth = outputWidth;
            this.outputHeight = outputHeight;
            if (this.filter != null) {
                this.filter.init();
                this.filter.onDisplaySizeChanged(this.displayWidth, this.displayHeight);
                this.filter.onOutputSizeChanged(this.outputWidth, this.outputHeight);
            }
        }
    }

    public final synchronized void release() {
        if (this.filter != null) {
            this.filter.destroy();
            this.filter = null;
        }
        if (this.cubeBuffer != null) {
            this.cubeBuffer.clear();
            this.cubeBuffer = null;
        }
        if (this.textureBuffer != null) {
            this.textureBuffer.clear();
            this.textureBuffer = null;
        }
        this.filterFactory = null;
    }

    public final void setLevel(int level) {
        this.level = level;
        if (this.filter != null) {
            this.filter.setLevel(level);
        }
    }

    public final int getLevel() {
        return this.level;
    }
}
