package com.obsanix.sjtpsq.app.screencast;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Hands out the ad SDK's manager.
 */
public class TTAdManagerHolder {
    /**
     * Every call asks TTAdSdk again; nothing is cached here.
     */
    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
