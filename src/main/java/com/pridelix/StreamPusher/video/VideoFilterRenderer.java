/*
 * Renders a camera texture through a two-stage GL chain: a TextureInputFilter first draws the
 * input with its texture matrix, optionally mirrored, into a texture, then the current style
 * filter, if any, draws that texture and its result is returned. switchFilter picks the style
 * filter by type from the factory, the custom filter or the LUT list filter, falls back to type 0,
 * and sizes it with the display and output sizes last stored by setSize, which are 0 before any
 * call. setSize re-initializes the current filter whenever any size changes, and release destroys
 * every filter and buffer.
 */
package com.pridelix.StreamPusher.video;

import android.content.Context;
import android.opengl.Matrix;

import com.pridelix.StreamPusher.filter.ColorLutFilter;
import com.pridelix.StreamPusher.filter.base.BaseFilter;
import com.pridelix.StreamPusher.filter.base.GlGeometry;
import com.pridelix.StreamPusher.filter.base.Rotation;
import com.pridelix.StreamPusher.filter.base.TextureInputFilter;
import com.pridelix.StreamPusher.filter.style.StyleFilterFactory;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

/**
 * 视频滤镜效果渲染
 */
public final class VideoFilterRenderer
{
    private BaseFilter currentFilter = null;

    // 自定义Filter
    private BaseFilter customFilter = null;

    // LUT颜色列表Filter
    private BaseFilter listFilter = null;

    // 滤镜工厂类
    private StyleFilterFactory filterFactory = null;

    // 当前滤镜类型
    private int filterType = 0;

    private int displayWidth = 0;

    private int displayHeight = 0;

    private int outputWidth = 0;

    private int outputHeight = 0;

    // 纹理绘制
    private TextureInputFilter glFilter = null;

    /**
     * Direct buffers in native byte order, 4 bytes per float, as GL vertex attribute arrays
     * expect; both are rewound to position 0 after filling.
     */
    private FloatBuffer vertexBuffer;

    private FloatBuffer textureBuffer;

    /**
     * 构造函数
     */
    public VideoFilterRenderer(VideoEncodeConfig config)
    {
        glFilter = new TextureInputFilter();

        filterFactory = new StyleFilterFactory("wsfilter");

        //GL顶点和纹理坐标缓存
        vertexBuffer = ByteBuffer.allocateDirect(GlGeometry.VERTEX_COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vertexBuffer.put(GlGeometry.VERTEX_COORDS).position(0);

        textureBuffer = ByteBuffer.allocateDirect(GlGeometry.TEXTURE_COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        textureBuffer.put(GlGeometry.getTextureCoords(Rotation.NORMAL, false, true))
                .position(0);

    }

    /**
     * 切换Filter
     * @param filterType filter的ID
     * @param context Android app context
     * @return 不等于0 表示失败
     */
    public int switchFilter(int filterType, Context context)
    {
        int result = 0;

        this.filterType = filterType;

        // The previous filter is destroyed before the new one is chosen.
        if (currentFilter != null)
        {
            currentFilter.destroy();
            currentFilter = null;
        }

        glFilter.onOutputSizeChanged(outputWidth, outputHeight);

        // Type 6 (FilterType.CUSTOMIZE) selects the custom filter and type 7 (CUSTOMIZEGROUP) the
        // LUT list filter; if either was never set, the fallback below applies.
        if (this.filterType == 6)
        {
            currentFilter = customFilter;
        }
        else if (this.filterType == 7)
        {
            currentFilter = listFilter;
        }
        else
        {
            currentFilter = filterFactory.createFilter(this.filterType, context);
        }

        // 无可用滤镜时回退到类型0
        if (currentFilter == null)
        {
            // The stored type is reset too, so getFilterType reports 0 after a fallback.
            this.filterType = 0;
            currentFilter = filterFactory.createFilter(this.filterType, context);
        }

        // Only if even type 0 could not be created does the renderer run without a style filter;
        // drawFrame then returns the input stage's texture.
        if (currentFilter != null)
        {
            //初始化Filter
            currentFilter.init();

            //设置显示尺寸
            currentFilter.onDisplaySizeChanged(displayWidth, displayHeight);

            //设置输出尺寸
            currentFilter.onOutputSizeChanged(outputWidth, outputHeight);
        }

        glFilter.onDisplaySizeChanged(displayWidth, displayHeight);

        // -1 means the filter exists but init did not leave it initialized; a missing filter still
        // returns 0.
        if (currentFilter != null && !currentFilter.isInitialized())
        {
            result = -1;
        }

        return result;
    }

    /**
     * 画面绘制方法
     * @param textureId 纹理 ID
     * @param mirrored 是否镜像
     * @param mtx 坐标系矩阵
     * @return 输出纹理ID
     */
    public int drawFrame(int textureId, boolean mirrored, float[] mtx)
    {
        int result = textureId;

        // Cloned so the caller's matrix stays untouched.
        float[] matrix = mtx.clone();
        if (mirrored)
        {
            // Translating to the center, scaling y by -1 and translating back maps y to 1 - y:
            // 0.25 becomes 0.75 and 0 becomes 1, a mirror about y = 0.5.
            Matrix.translateM(matrix, 0, 0.5f, 0.5f, 0);
            Matrix.scaleM(matrix, 0, 1, -1, 1);
            Matrix.translateM(matrix, 0, -0.5f, -0.5f, 0);
        }

        glFilter.setTextureMatrix(matrix);

        //渲染输入纹理
        textureId = glFilter.drawToTexture(textureId);

        result = textureId;

        // Without a style filter the input stage's texture is returned.
        if (currentFilter != null)
        {
            result = currentFilter.onDrawFrame(textureId, vertexBuffer,
                    textureBuffer);
        }

        return result;
    }

    /**
     * 初始化
     */
    public void init()
    {
        // Initializes only the input stage; style filters are initialized in switchFilter and
        // setSize.
        glFilter.init();
    }


    /**
     * 设置滤镜强度
     * @param level 滤镜强度
     */
    public void setFilterLevel(int level)
    {
        if (currentFilter != null)
        {
            currentFilter.setLevel(level);
        }
    }

    /**
     * 设置显示尺寸
     * @param width 预览视频显示宽
     * @param height 预览视频显示高
     * @param outputWidth 输出视频宽
     * @param outputHeight 输出视频高
     */
    public void setSize(int width, int height, int outputWidth,
                        int outputHeight)
    {
        // Nothing happens when all four sizes are unchanged, so repeated calls with the same sizes
        // skip re-initializing the filter.
        if (displayWidth != width || displayHeight != height ||
                this.outputWidth != outputWidth || this.outputHeight != outputHeight)
        {
            displayWidth = width;
            displayHeight = height;
            this.outputWidth = outputWidth;
            this.outputHeight = outputHeight;

            glFilter.onOutputSizeChanged(this.outputWidth, this.outputHeight);

            if (currentFilter != null)
            {
                // The current filter is re-initialized before it receives the new sizes.
                currentFilter.init();
                currentFilter.onDisplaySizeChanged(displayWidth, displayHeight);
                currentFilter.onOutputSizeChanged(this.outputWidth, this.outputHeight);
            }

            glFilter.onDisplaySizeChanged(displayWidth, displayHeight);
        }
    }

    /**
     * 设置自定义Filter。
     * @param filter 用户自定义滤镜
     */
    public void setCustomFilter(BaseFilter filter)
    {
        // Takes effect on the next switchFilter to type 6; the current filter is not swapped here.
        customFilter = filter;
    }

    /**
     * 设置LUT颜色列表Filter。
     * @param listFilterList 滤镜
     */
    public void setFilterList(List listFilterList)
    {
        // A null list is ignored and keeps any earlier LUT filter; a new one takes effect on the
        // next switchFilter to type 7.
        if (listFilterList != null)
        {
            listFilter = new ColorLutFilter(listFilterList);
        }
    }

    /**
     * 获取当前Filter类型
     * @return 滤镜
     */
    public int getFilterType()
    {
        return filterType;
    }

    /**
     * 释放滤镜操作
     */
    public synchronized void release()
    {
        // Each member is destroyed once and set to null, so a second release does nothing.
        if (glFilter != null)
        {
            glFilter.destroy();
            glFilter = null;
        }

        if (currentFilter != null)
        {
            currentFilter.destroy();
            currentFilter = null;
        }
        if (customFilter != null)
        {
            customFilter.destroy();
            customFilter = null;
        }

        if (listFilter != null)
        {
            listFilter.destroy();
            listFilter = null;
        }

        if (vertexBuffer != null)
        {
            vertexBuffer.clear();
            vertexBuffer = null;
        }

        if (textureBuffer != null)
        {
            textureBuffer.clear();
            textureBuffer = null;
        }

        filterFactory = null;

    }
}
