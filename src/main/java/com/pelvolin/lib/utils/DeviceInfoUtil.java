/*
 * Static helpers read facts about the device from the Android platform: OS release, model,
 * telephony ids, MAC address, network type, the cached network location, installed user apps and
 * screen metrics. Most of them return strings and fall back to a marker value instead of null: ""
 * for a null context in several methods, "0" for missing telephony ids, and DEFAULT_MAC_INFO for a
 * missing MAC. getDeviceId combines the MAC, device id and SIM serial into one UUID string. No
 * mutable state is shared; the only static field is the DEFAULT_MAC_INFO constant.
 */
package com.pelvolin.lib.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 封装了手机的基本信息
 */
public class DeviceInfoUtil {

    /**
     * Private, so the class is used only through its static methods.
     */
    private DeviceInfoUtil() {

    }

    /**
     * 获得系统版本
     * @return
     */
    public static String getOsversion(){
        // A null or empty release string is mapped to "" so callers never get null.
        return TextUtils.isEmpty(Build.VERSION.RELEASE)?"":Build.VERSION.RELEASE;
    }

    /**
     * 获得设备型号
     * @return
     */
    public static String getDevicename(){
        return TextUtils.isEmpty(Build.MODEL)?"":Build.MODEL;
    }

    /**
     * 获取手机或者pad的唯一标示 IMEI(international mobile equipment identity)
     * @param mContext
     * @return
     */
    public static String getIMEI(Context mContext) {

        // A null context gives "" here, while getMobileDeviceId gives "0" for a non-null context
        // whose id is missing or malformed.
        return mContext == null ? "" :getMobileDeviceId(mContext);
    }

    /**
     * 获取pad的唯一标示
     * @param mContext
     * @return
     */
    public static String getPadDeviceId(Context mContext){
        // The context is not null-checked, so a null context throws NullPointerException.
        String android_id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return android_id;
    }
    /**
     * 获取手机的唯一标示
     * @param mContext
     * @return
     */
    public static String getMobileDeviceId(Context mContext){
        // Starts as "", so a null context returns "" rather than "0".
        String did = "";
        if (mContext != null) {
            try {
                TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                // Without phone permission this call can throw SecurityException; the catch below
                // turns that, or any other exception, into "0".
                did = tm.getDeviceId();
                if(TextUtils.isEmpty(did)){
                    did = "0";
                }else{
                    // Only ids of exactly 14 or 15 decimal digits are kept. For example,
                    // "12345678901234" passes, while "A1234567890123" contains a letter, fails
                    // both patterns and becomes "0".
                    Pattern imei_15 = Pattern.compile("^\\d{15}$");
                    Pattern imei_14 = Pattern.compile("^\\d{14}$");
                    if(!imei_15.matcher(did).matches() && !imei_14.matcher(did).matches()){
                        did = "0";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "0";
            }
        }
        return did;
    }

    /**
     * 获得手机的SIM卡序列号
     * @param mContext
     * @return 拿到了返回实际数据，否则空字符串
     */
    public static String getIMSI(Context mContext) {

        String s = "";
        if (mContext != null) {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            // The serial is read twice, and null or empty becomes "". Unlike getMobileDeviceId,
            // nothing is caught here, so a SecurityException reaches the caller.
            s = TextUtils.isEmpty(tm.getSimSerialNumber())?"":tm.getSimSerialNumber();
        }

        return s;
    }







    /**
     * 获得手机的MAC地址, 若获取不到，则返回0:0:0:0:0:0
     * @return
     */
    public static String getMacAddress(Context context) {
        String s = "";
        if (context != null) {
            // API 23 and later read the MAC from sysfs; older versions ask WifiManager.
            if (Build.VERSION.SDK_INT >= 23){
                s = getMacAddressOnAndroid6();
            }else {
                s = getMacAddressOnDefault(context);
            }
            // An empty result from either path is replaced by DEFAULT_MAC_INFO, so a non-null
            // context never yields "".
            if (TextUtils.isEmpty(s)){
                s = DEFAULT_MAC_INFO;
            }
        }
        return s;
    }

    /**
     * 获取手机的MAC地址
     */
    public static String getMacAddressOnDefault(Context context) {
        String macAddr = "";

        // Any exception from the connection info leaves "", which getMacAddress then replaces with
        // DEFAULT_MAC_INFO.
        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiMgr != null) {
            try {
                if (null != wifiMgr.getConnectionInfo() && null != wifiMgr.getConnectionInfo().getMacAddress()) {
                    macAddr = wifiMgr.getConnectionInfo().getMacAddress();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return macAddr ;
    }

    /**
     * Android 6 及以上从 wlan0 读取 MAC 地址，读不到时改读 eth0
     */
    private static String getMacAddressOnAndroid6() {
        Process pp = null;
        String str = "";
        String macSerial = "";
        LineNumberReader input = null;
        try {
            // Runs cat through a shell process and keeps only the first line of its output,
            // trimmed.
            pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");

            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);
            // The loop ends after the first non-null line or at end of stream, whichever comes
            // first.
            while (null != str) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The finally block closes the reader and the process's other streams and destroys the
            // process, whether or not the read succeeded.
            if (input != null){
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (pp != null){
                try {
                    pp.getErrorStream().close();
                    pp.getOutputStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                pp.destroy();
            }
        }
        // If wlan0 gave nothing, the eth0 file is read directly, lowercased and cut to 17
        // characters, which is six two-digit hex groups plus five colons. Content shorter than 17
        // characters makes substring throw; that is caught and leaves "".
        if ((macSerial == null) || "".equals(macSerial)) {
            try {
                macSerial = loadFileAsString("/sys/class/net/eth0/address").toLowerCase().substring(0, 17);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return macSerial;
    }

    private static String loadFileAsString(String fileName) throws Exception {
        FileReader reader = new FileReader(fileName);
        String text = loadReaderAsString(reader);
        reader.close();
        return text;
    }

    /**
     * Reads in 4096-char chunks until read returns -1. Only readLength chars are appended each
     * time, so leftovers from an earlier, longer chunk are never copied.
     */
    private static String loadReaderAsString(Reader reader) throws Exception {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        int readLength = reader.read(buffer);
        while (readLength >= 0) {
            builder.append(buffer, 0, readLength);
            readLength = reader.read(buffer);
        }
        return builder.toString();
    }

    /**
     * 获得sim卡运营商的名字
     * @param mContext
     * @return 拿到了返回实际数据，否则空字符串
     */
    public static String getSimOperatorName(Context mContext) {
        String s = "";
        if(mContext == null) {
            return s;
        }
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // A null or empty operator name leaves "".
        if (!TextUtils.isEmpty(tm.getSimOperatorName())) {
            try {
                s = tm.getSimOperatorName();
            } catch (Exception e) {
                e.printStackTrace();
                s = "";
            }
        }
        return s;
    }

    /**
     * 获得当前用户的网络接入状态, 由此来判别用户目前的网络环境是 无网络／2g、2.5g／wifi／3g／4g
     * @param context
     * @return
     */
    public static String getNetType(Context context) {
        String s = "";
        if (context == null) {
            return s;
        }

        // Only a connected active network is classified. No active network, a disconnected one, or
        // a type other than Wi-Fi or mobile (for example Ethernet) gives "".
        ConnectivityManager mConnectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = mConnectivity.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            if ( info.getType() == ConnectivityManager.TYPE_WIFI) {
                s = "wifi";
            }
            else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // GPRS, EDGE, CDMA, 1xRTT and iDEN count as "2g". Every other mobile subtype,
                // including an unknown one, is reported as "3G/4G".
                if (info.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS ||
                        info.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE ||
                        info.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA ||
                        info.getSubtype() == TelephonyManager.NETWORK_TYPE_1xRTT ||
                        info.getSubtype() == TelephonyManager.NETWORK_TYPE_IDEN) {
                    s = "2g";
                } else {
                    s = "3G/4G";
                }

            }
        }
        return s;
    }

    /**
     * 获得地理位置经度信息
     * @param context
     * @return
     */
    public static String getLocationInfo(Context context) {
        String msg = "";
        if (context == null) {
            return msg;
        }

        try {
            LocationManager locManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Only the network provider's cached fix is read and no new update is requested, so ""
            // comes back when nothing is cached. A SecurityException for missing location
            // permission, or any other exception, also leaves "".
            Location loc = locManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (loc != null)
                msg = String.valueOf(loc.getLongitude());

        } catch (SecurityException se){
            //没有位置权限抛出的异常
        } catch (Exception ex) {
            //其他异常
        }
        return msg;
    }

    /**
     * 获得地址位置纬度信息
     * @param context
     * @return
     */
    public static String getLocationLatitude(Context context) {
        String msg = "";
        if (context == null) {
            return msg;
        }

        try {
            LocationManager locManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // This is the same lookup as getLocationInfo but returns the latitude, and every
            // exception is swallowed.
            Location loc = locManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (loc != null)
                msg = String.valueOf(loc.getLatitude());
        } catch (Exception ex) {

        }
        return msg;
    }

    /**
     * Each of three sources becomes "0" when missing: the MAC (also when it equals
     * DEFAULT_MAC_INFO), the device id and the SIM serial. A null context ends up "0", because
     * getMacAddress returns "" and each NullPointerException from getSystemService is caught.
     */
    public static String getDeviceId(Context context) {
        String deviceUuid = "0";
        String wifiMac = DeviceInfoUtil.getMacAddress(context);
        if (TextUtils.isEmpty(wifiMac) || DeviceInfoUtil.DEFAULT_MAC_INFO.equals(wifiMac)){
            wifiMac = "0";
        }
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
        }catch (Exception e){

        }
        if (TextUtils.isEmpty(imei)){
            imei = "0";
        }
        String iccid = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            iccid = tm.getSimSerialNumber();
        }catch (Exception e){

        }
        if (TextUtils.isEmpty(iccid)){
            iccid = "0";
        }
        // The UUID is built only when at least one source is known. Otherwise "0" is returned.
        if ("0".equals(wifiMac) && "0".equals(imei) && "0".equals(iccid)){
            deviceUuid = "0";
        }else {
            try {
                // The high 64 bits are the MAC string's sign-extended hash. The low 64 bits hold
                // the device id hash in the upper half and the serial hash in the lower half. The
                // 0xffffffffL mask stops a negative serial hash from overwriting the upper half: a
                // hash of -1 contributes 0x00000000FFFFFFFF, not all ones.
                UUID deviceId = new UUID(wifiMac.hashCode(),((long)imei.hashCode() << 32) | (iccid.hashCode() & 0xffffffffL));
                deviceUuid = deviceId.toString();
            }catch (Exception e){

            }
        }
        return deviceUuid;
    }


    /**
     * 获取手机上安装的app
     * @param mContext
     * @return
     */
    public static String getInstallAppList(Context mContext) {
        // Builds one JSON object per accepted package, holding its name, first-install time and
        // last-update time. Packages whose put fails are skipped, and the context is not
        // null-checked.
        List<PackageInfo> pakageinfos = mContext.getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        JSONArray array = new JSONArray();
        for (PackageInfo packageInfo : pakageinfos) {
            if (filterApp(packageInfo.applicationInfo)) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("packagename", packageInfo.packageName);
                    json.put("firstinstall", packageInfo.firstInstallTime);
                    json.put("lastupdate", packageInfo.lastUpdateTime);
                    array.put(json);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return array.toString();
    }

    /**
     * Accepts updated system apps and every non-system app; system apps that were never updated
     * are rejected.
     */
    private static boolean filterApp(ApplicationInfo info) {
        if ((info.flags & android.content.pm.ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
            return true;
        } else if ((info.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) == 0) {
            return true;
        }
        return false;
    }

    /**
     * 获得手机的屏幕宽度
     * @param context
     * @return
     */
    public static int getWidth(Context context){
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Returns the smaller dimension regardless of orientation, so a 1920x1080 landscape screen
        // reports 1080.
        return dm.widthPixels > dm.heightPixels? dm.heightPixels:dm.widthPixels;
    }

    /**
     * 获得手机的屏幕高度
     * @param context
     * @return
     */
    public static int getHeight(Context context){
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Returns the larger dimension regardless of orientation, so the same screen reports 1920
        // in portrait or landscape.
        return dm.widthPixels > dm.heightPixels? dm.widthPixels:dm.heightPixels;
    }

    /**
     * 获得手机的分辨率
     * @param context
     * @return
     */
    public static String getMobileResolution(Context context){
        int height = getHeight(context);
        int width = getWidth(context);
        // Height comes first, for example "1920x1080".
        return height+"x"+width;
    }

    /**
     * 获得手机通知栏高度
     * @return
     */
    public static int getStatusBarHeight(Context context){
        int result = 0;
        // Looks up the platform dimen by name; the result stays 0 when the resource id is not
        // found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 默认的手机MAC地址
     */
    private static final String DEFAULT_MAC_INFO = "0:0:0:0:0:0";
}
