package com.melsatec.Models;

/**
 * One saved search text of the host search screen.
 */
public class SearchHistoryInfo {

    /**
     * Null until setContent runs; no constructor sets it.
     */
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
