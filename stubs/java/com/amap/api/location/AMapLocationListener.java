/*
 * Stand-in for the old AMap location SDK's AMapLocationListener: an Android LocationListener that
 * also receives AMap's own location results.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}
