package com.pridelix.StreamPusher.sdk;

import com.pridelix.StreamPusher.filter.base.BaseFilter;

/**
 * 自定义视频滤镜: a GLES 2 filter of the app's own shaders. The vertex shader gets the attributes
 * position and inputTextureCoordinate, the fragment shader the sampler inputImageTexture; use
 * with SPManager.setFilter and SPManager.switchFilter(FilterType.CUSTOMIZE), or in a list with
 * FilterType.CUSTOMIZEGROUP.
 */
public class SPVideoFilter extends BaseFilter {
    /**
     * Without shaders, the filter runs what BaseFilter's default constructor sets up.
     */
    public SPVideoFilter() {
        super();
    }

    /**
     * The shader sources must use the names given above for the filter to bind them.
     */
    public SPVideoFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }
}
