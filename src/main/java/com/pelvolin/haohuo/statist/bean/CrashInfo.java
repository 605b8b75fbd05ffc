/*
 * Holds the details of one crash as strings set through setters and turns them into a flat JSON
 * object for reporting. Any field left unset becomes an empty string in the output, and the device
 * name is not stored but read from DeviceInfoUtil each time json is called.
 */
package com.pelvolin.haohuo.statist.bean;

import com.pelvolin.lib.utils.DeviceInfoUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装了崩溃日志信息
 */
public class CrashInfo implements Serializable {
    private String time;
    private String osversion;
    private String version;
    private String exceptionName;
    private String exceptionInfo;


    public CrashInfo() {
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setOsversion(String osversion) {
        this.osversion = osversion;
    }

    public void setExceptionName(String exceptionName) {
        this.exceptionName = exceptionName;
    }

    public void setExceptionInfo(String exceptionInfo) {
        this.exceptionInfo = exceptionInfo;
    }

    /**
     * Builds a new object on each call with six crash_ keys; the five stored fields pass through
     * getString so a null field never reaches the JSON.
     */
    public JSONObject json() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("crash_time",getString(time));
        json.put("crash_version",getString(version));
        json.put("crash_osversion",getString(osversion));
        json.put("crash_name",getString(exceptionName));
        json.put("crash_info",getString(exceptionInfo));
        json.put("crash_devicename", DeviceInfoUtil.getDevicename());
        return json;
    }

    /**
     * Maps null to an empty string and returns any other value unchanged, e.g. null gives "" and
     * "7.1" gives "7.1".
     */
    public String getString(String str){
        return str == null ? "" : str;
    }
}
