package com.obsanix.sjtpsq.app.screencast.database;

/**
 * 浏览记录 (type 1) and 收藏 (type 12) of the browser, with the same page extras as a cast row.
 */
public class LLHistoryData extends HistoryData {
    /**
     * 0 until set, which is neither 1 nor 12.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
