/*
 * Chains filters: each lifecycle and size call is forwarded to every listed filter in list order,
 * and drawing feeds each filter's output texture into the next. The chain builds no shader program
 * of its own.
 */
package com.pridelix.StreamPusher.filter;

import com.pridelix.StreamPusher.filter.base.BaseFilter;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's list of filters, applied one after another.
 */
public class ColorLutFilter extends BaseFilter {
    private final List<BaseFilter> filters = new ArrayList<BaseFilter>();

    /**
     * Takes an untyped list and keeps only its BaseFilter entries, in order; other entries are
     * skipped silently.
     */
    public ColorLutFilter(List list) {
        for (Object filter : list) {
            if (filter instanceof BaseFilter) {
                filters.add((BaseFilter) filter);
            }
        }
    }

    @Override
    public void init() {
        for (BaseFilter filter : filters) {
            filter.init();
        }
    }

    @Override
    public void destroy() {
        for (BaseFilter filter : filters) {
            filter.destroy();
        }
    }

    /**
     * Initialized when every filter of the list is.
     */
    @Override
    public boolean isInitialized() {
        // An empty list counts as initialized.
        for (BaseFilter filter : filters) {
            if (!filter.isInitialized()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        // Records the size on the chain itself as well as on each member.
        super.onOutputSizeChanged(width, height);
        for (BaseFilter filter : filters) {
            filter.onOutputSizeChanged(width, height);
        }
    }

    @Override
    public void onDisplaySizeChanged(int width, int height) {
        super.onDisplaySizeChanged(width, height);
        for (BaseFilter filter : filters) {
            filter.onDisplaySizeChanged(width, height);
        }
    }

    @Override
    public void setLevel(int level) {
        for (BaseFilter filter : filters) {
            filter.setLevel(level);
        }
    }

    @Override
    public int onDrawFrame(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        int texture = textureId;
        for (BaseFilter filter : filters) {
            // A member that is uninitialized or has no output size passes its input texture on, so
            // the chain skips it; with A then B, B draws A's texture, and an empty list returns
            // textureId.
            texture = filter.onDrawFrame(texture, vertexBuffer, textureBuffer);
        }
        return texture;
    }
}
