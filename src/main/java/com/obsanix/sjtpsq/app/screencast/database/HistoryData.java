/*
 * LitePal model for a cast record: each field maps to a column. Besides name, image, time and
 * address, it keeps the page's pingbi, ggtag, iframe and isllq values as strings. LLHistoryData
 * extends it with a type field and shares these columns.
 */
package com.obsanix.sjtpsq.app.screencast.database;

import org.litepal.crud.DataSupport;

/**
 * 投屏记录: one row for each cast, with the page extras that reopen it in the browser.
 */
public class HistoryData extends DataSupport {
    /**
     * Filled in by LitePal when the row is saved, which is why there is only a getter; it stays 0
     * on an object that was never saved.
     */
    private int id;
    private String name;
    private String img;
    private String time;
    private String url;
    private String pingbi;
    private String ggtag;
    private String iframe;
    private String isllq;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPingbi() {
        return pingbi;
    }

    public void setPingbi(String pingbi) {
        this.pingbi = pingbi;
    }

    public String getGgtag() {
        return ggtag;
    }

    public void setGgtag(String ggtag) {
        this.ggtag = ggtag;
    }

    public String getIframe() {
        return iframe;
    }

    public void setIframe(String iframe) {
        this.iframe = iframe;
    }

    public String getIsllq() {
        return isllq;
    }

    public void setIsllq(String isllq) {
        this.isllq = isllq;
    }
}
