/*
 * Wraps a discovered jUPnP Device and takes its display name from the device's friendly name.
 */
package com.obsanix.sjtpsq.app.screencast.entity;

import org.jupnp.model.meta.Device;

/**
 * A media renderer found on the network.
 */
public class ClingDevice {
    private final Device device;

    public ClingDevice(Device device) {
        this.device = device;
    }

    public Device getDevice() {
        return device;
    }

    public String getName() {
        return device.getDetails().getFriendlyName();
    }
}
