/*
 * Holds connection values under short field names; getDeviceId returns devid, getUserType returns
 * ut and getDeviceType returns dt, while to, from, apu and cts (as getCTS) keep their own names.
 * Unlike its neighbours it is not Parcelable.
 */
package com.cynelix.emobile.pojo.h2h;

public class H2HConnectionData {

    public long cts;
    public String devid;
    public int to;
    public int from;
    public int ut;
    public String apu;
    public String dt;

    public long getCTS() {
        return cts;
    }

    public String getDeviceId() {
        return devid;
    }

    public int getTo() {
        return to;
    }

    public int getFrom() {
        return from;
    }

    public int getUserType() {
        return ut;
    }

    public String getApu() {
        return apu;
    }

    public String getDeviceType() {
        return dt;
    }
}
