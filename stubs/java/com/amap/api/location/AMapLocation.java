/*
 * Stand-in for the old AMap location SDK's AMapLocation: a location result with its error and place
 * names. The LocationManagerProxy stand-in never produces one.
 */
package com.amap.api.location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation {

    private AMapLocException aMapException = new AMapLocException();
    private String province;
    private String city;
    private String district;

    public AMapLocException getAMapException() {
        return aMapException;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
