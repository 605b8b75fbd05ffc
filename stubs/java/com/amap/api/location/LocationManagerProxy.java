/*
 * Stand-in for the old AMap location SDK's LocationManagerProxy (the served AMap artifacts lack this
 * 1.x API). There is no AMap location service here: requests are accepted and no location ever
 * arrives.
 */
package com.amap.api.location;

import android.content.Context;

public class LocationManagerProxy {

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
    }

    public void setGpsEnable(boolean enable) {
    }

    public void removeUpdates(AMapLocationListener listener) {
    }

    public void destroy() {
    }
}
