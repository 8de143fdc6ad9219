/*
 * A list of RegisteredDevice entries and an int enrollThisDevice, both returned by getters exactly
 * as stored.
 */
package com.cynelix.emobile.pojo.h2h;

import java.util.List;

public class H2HRegisteredDevice {
    public List<RegisteredDevice> devices;
    public int enrollThisDevice ;

    public List<RegisteredDevice> getDevices() {
        return devices;
    }

    public int getEnrollThisDevice() {
        return enrollThisDevice;
    }

}
