/*
 * Stand-in for the old AMap location SDK's AMapLocException: the error of a location result
 * (0 is success).
 */
package com.amap.api.location.core;

public class AMapLocException {

    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }
}
