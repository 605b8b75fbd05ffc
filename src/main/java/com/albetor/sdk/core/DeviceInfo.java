/*
 * Holds a process-wide snapshot of device identifiers, OS, network and screen data, read from
 * DeviceUtils and Build. getInstance returns null until initialize has run. Later initialize calls
 * return the first snapshot and ignore their context. The constructor does the work of refresh
 * followed by refreshDisplay, and it also makes the carrier non-null. Values therefore reflect the
 * first initialization unless those private methods run again.
 */
package com.albetor.sdk.core;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.albetor.sdk.util.DeviceUtils;

public final class DeviceInfo {
    /**
     * Set once by initialize or initializeForced; the null check and assignment there are not
     * synchronized.
     */
    private static DeviceInfo instance;
    private String carrier;
    private String deviceId;
    private String macAddress;
    private String manufacturer;
    private String model;
    private String networkName;
    private String osName;
    private String osVersion;
    private String primaryId;
    private String secondaryId;
    private String serialId;
    private int screenHeight;
    private int screenWidth;

    private String ipAddress;
    private String networkType;

    private DeviceInfo(Context context) {
        super();
        this.primaryId = DeviceUtils.getPrimaryId(context);
        // secondaryId starts equal to primaryId and changes only through setSecondaryId or
        // refresh.
        this.secondaryId = this.primaryId;
        this.deviceId = DeviceUtils.getDeviceId(context);
        this.serialId = DeviceUtils.getSerialId(context);
        this.macAddress = DeviceUtils.getMacAddress(context);
        this.networkName = DeviceUtils.getNetworkName(context);
        this.carrier = DeviceUtils.getCarrier(context);
        this.osName = "android";
        this.osVersion = Build.VERSION.RELEASE;
        this.model = Build.MODEL;
        this.manufacturer = Build.MANUFACTURER;
        this.ipAddress = DeviceUtils.getIpAddress(context);
        this.networkType = DeviceUtils.getNetworkType(context);
        // Null metrics give a 0 by 0 screen, which getScreenSize renders as "0*0".
        DisplayMetrics metrics = DeviceUtils.getDisplayMetrics(context);
        if(metrics != null) {
            this.screenWidth = metrics.widthPixels;
            this.screenHeight = metrics.heightPixels;
        }
        else {
            this.screenWidth = 0;
            this.screenHeight = 0;
        }

        // The carrier is read a second time here and null becomes "", so getCarrier is non-null
        // after construction. refresh sets it without this check.
        this.carrier = DeviceUtils.getCarrier(context);
        if(this.carrier == null) {
            this.carrier = "";
        }
    }

    public static DeviceInfo getInstance() {
        return instance;
    }

    /**
     * Returns the existing instance without touching the new context once one exists.
     */
    public static DeviceInfo initialize(Context context) {
        if(instance == null) {
            instance = new DeviceInfo(context);
        }

        return instance;
    }

    /**
     * The force flag is not read, so this behaves exactly like initialize.
     */
    private static DeviceInfo initializeForced(Context context, boolean force) {
        if(instance == null) {
            instance = new DeviceInfo(context);
        }

        return instance;
    }

    /**
     * Resets secondaryId to the new primaryId, which discards any value given through
     * setSecondaryId.
     */
    private void refresh(Context context) {
        this.primaryId = DeviceUtils.getPrimaryId(context);
        this.secondaryId = this.primaryId;
        this.deviceId = DeviceUtils.getDeviceId(context);
        this.serialId = DeviceUtils.getSerialId(context);
        this.macAddress = DeviceUtils.getMacAddress(context);
        this.networkName = DeviceUtils.getNetworkName(context);
        this.carrier = DeviceUtils.getCarrier(context);
    }

    private void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    /**
     * Re-reads the OS, IP, network type and screen size, using the same 0 by 0 fallback as the
     * constructor.
     */
    private void refreshDisplay(Context context) {
        this.osName = "android";
        this.osVersion = Build.VERSION.RELEASE;
        this.model = Build.MODEL;
        this.manufacturer = Build.MANUFACTURER;
        this.ipAddress = DeviceUtils.getIpAddress(context);
        this.networkType = DeviceUtils.getNetworkType(context);
        DisplayMetrics metrics = DeviceUtils.getDisplayMetrics(context);
        if(metrics != null) {
            this.screenWidth = metrics.widthPixels;
            this.screenHeight = metrics.heightPixels;
        }
        else {
            this.screenWidth = 0;
            this.screenHeight = 0;
        }
    }

    private String getSerialId() {
        return this.serialId;
    }

    public final String getModel() {
        return this.model;
    }

    public final String getManufacturer() {
        return this.manufacturer;
    }

    /**
     * For example, with a release of "13" this gives "android/13".
     */
    public final String getOsString() {
        StringBuilder builder = new StringBuilder();
        builder.append(this.osName).append("/");
        return builder.append(this.osVersion).toString();
    }

    public final String getIpAddress() {
        return this.ipAddress;
    }

    public final String getNetworkType() {
        return this.networkType;
    }

    /**
     * Width comes first: 1080 and 2400 give "1080*2400".
     */
    public final String getScreenSize() {
        return this.screenWidth + "*" + this.screenHeight;
    }

    public final int getScreenWidth() {
        return this.screenWidth;
    }

    public final int getScreenHeight() {
        return this.screenHeight;
    }

    public final String getNetworkName() {
        return this.networkName;
    }

    public final String getDeviceId() {
        return this.deviceId;
    }

    public final String getSecondaryId() {
        return this.secondaryId;
    }

    /**
     * Replaces only the secondary id; primaryId is unchanged.
     */
    public final void setSecondaryId(String secondaryId) {
        this.secondaryId = secondaryId;
    }

    public final String getPrimaryId() {
        return this.primaryId;
    }

    public final String getMacAddress() {
        return this.macAddress;
    }

    public final String getCarrier() {
        return this.carrier;
    }
}
