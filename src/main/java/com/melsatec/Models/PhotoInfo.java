/*
 * Holds one post image's URL; Serializable so it can travel inside a serialized DynamicItem.
 */
package com.melsatec.Models;

import java.io.Serializable;

/**
 * One image of a post.
 */
public class PhotoInfo implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
