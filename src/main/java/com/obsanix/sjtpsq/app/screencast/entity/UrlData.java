package com.obsanix.sjtpsq.app.screencast.entity;

/**
 * The page the browser last finished loading.
 */
public class UrlData {
    /**
     * Null until the browser sets it.
     */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
