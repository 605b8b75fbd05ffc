/*
 * Reads the distribution channel name and channel ID encoded in an entry name under META-INF
 * inside the installed APK. Each getter returns its cached value if set. Otherwise it scans the
 * APK through setChannelInfoFromApk, which fills both fields together, and falls back to the
 * caller's default when the scan finds nothing usable. A failed scan caches nothing, so every
 * later call scans the APK again.
 */
package com.pelvolin.haohuo.utils;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.pelvolin.haohuo.basic.AppEngine;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 获取一些固定信息
 */
public class ChannelUtil {

    public static String DEFULT_CHANNEL = "apptest";
    public static String DEFULT_ID = "103524";
    private static String mChannel = "";
    private static String mChannelId = "";

    public static String getChannel() {
        return getChannel(DEFULT_CHANNEL);
    }

    public static String getChannel(String defaultChannel) {
        if (!TextUtils.isEmpty(mChannel)) {
            return mChannel;
        }
        setChannelInfoFromApk("jpchannel");
        if (!TextUtils.isEmpty(mChannel)) {
            return mChannel;
        }
        return defaultChannel;
    }

    public static String getChannelId(String defaultChannelId) {
        if (!TextUtils.isEmpty(mChannelId)) {
            return mChannelId;
        }
        setChannelInfoFromApk("jpchannel");
        if (!TextUtils.isEmpty(mChannelId)) {
            return mChannelId;
        }
        return defaultChannelId;
    }

    // 从 APK 中 META-INF 下的渠道文件名读取渠道信息，格式为 xxx&渠道&渠道ID
    private static void setChannelInfoFromApk(String channel_id) {
        ApplicationInfo appinfo = AppEngine.getApplication().getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        String key = "META-INF/" + channel_id;
        String ret = "";
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith(key)) {
                    ret = entryName;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The zip is closed on every path, including when reading the entries fails.
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String[] split = ret.split("&");
        if (split.length > 2) {
            mChannel = split[1];
            mChannelId = split[2];
        }
    }
}
