/*
 * Stand-in for the UMeng social SDK (com.umeng.socialize), which no registry serves.
 * A web page to share: its link, title and description.
 */
package com.umeng.socialize.media;

public class UMWeb {
    private final String url;
    private String title;
    private String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
