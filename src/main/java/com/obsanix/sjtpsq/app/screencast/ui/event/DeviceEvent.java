/*
 * Event that holds the device passed at construction, with a type field that starts at zero.
 */
package com.obsanix.sjtpsq.app.screencast.ui.event;

import com.obsanix.sjtpsq.app.screencast.entity.ClingDevice;

public class DeviceEvent {
    private int type = 0;
    private ClingDevice clingDevice;

    public DeviceEvent(ClingDevice clingDevice) {
        this.clingDevice = clingDevice;
    }
}
