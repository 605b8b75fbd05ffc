package com.pelvolin.lib.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.pelvolin.haohuo.sell.util.SellUtils;
import com.pelvolin.haohuo.utils.JPUtils;

import java.security.MessageDigest;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通用静态工具方法
 */
public class Utils {

    /** Separates the parts of a WeChat request transaction: type, action, time. */
    private static final String TRANSACTION_SEPARATOR = "_";

    private Utils() {
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 32 lower-case hex digits of the MD5 of the UTF-8 bytes.
     */
    public static String toMd5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean isEmpty(JSONObject json) {
        return json == null || json.length() == 0;
    }

    public static boolean isEmpty(JSONArray array) {
        return array == null || array.length() == 0;
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Hides the middle of a phone number: "13812345678" becomes "138****5678". Text shorter
     * than 7 characters is returned as it is.
     */
    public static String convertHiddenText(String text) {
        if (text == null || text.length() < 7) {
            return text;
        }
        return text.substring(0, 3) + "****" + text.substring(7);
    }

    /**
     * Masks a user name only when it is an 11-digit mobile number; other names are shown as
     * they are.
     */
    public static String phoneNumDim(String name) {
        if (name != null && name.matches("1\\d{10}")) {
            return convertHiddenText(name);
        }
        return name;
    }

    /**
     * 全角转半角: full-width ASCII forms and the ideographic space become their half-width
     * characters.
     */
    public static String toDBC(String input) {
        if (input == null) {
            return "";
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                c[i] = (char) (c[i] - 0xFEE0);
            }
        }
        return new String(c);
    }

    /**
     * Parses a decimal number; anything unparsable gives 0.
     */
    public static long string2Long(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static void copy4Clipboard(Context context, CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void gotoCall(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startServiceOnlinePhone(Context context, String phone) {
        SellUtils.getInstance().startServiceOnlinePhone(context, phone);
    }

    public static String getRandomDigit(int length) {
        return SellUtils.getInstance().getRandomDigit(length);
    }

    public static boolean apkIsInstall(Context context, String packageName) {
        return JPUtils.getInstance().apkIsInstall(context, packageName);
    }

    /**
     * Turns off the over-scroll glow of a list or scroll view.
     */
    public static void setOverScrollMode(View view) {
        if (view != null) {
            view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getVerName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVerCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A manifest meta-data value of any type (a number channel too), as text; null if absent.
     */
    public static String getMetaValue(Context context, String key) {
        Bundle metaData = getMetaData(context);
        Object value = metaData == null ? null : metaData.get(key);
        return value == null ? null : String.valueOf(value);
    }

    /**
     * A manifest meta-data value that is a string; null if absent or not a string.
     */
    public static String getMetaStrValue(Context context, String key) {
        Bundle metaData = getMetaData(context);
        return metaData == null ? null : metaData.getString(key);
    }

    private static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a WeChat request transaction "type_action_time": the type ("0" login, "1" share) and
     * the action come back in the response's transaction and are read with
     * {@link #getTransactionType} and {@link #getTransactionAction}; the time keeps it unique.
     */
    public static String buildTransaction(String type, String action) {
        return type + TRANSACTION_SEPARATOR + action + TRANSACTION_SEPARATOR + System.currentTimeMillis();
    }

    public static String getTransactionType(String transaction) {
        if (TextUtils.isEmpty(transaction) || !transaction.contains(TRANSACTION_SEPARATOR)) {
            return transaction;
        }
        return transaction.substring(0, transaction.indexOf(TRANSACTION_SEPARATOR));
    }

    public static String getTransactionAction(String transaction) {
        if (TextUtils.isEmpty(transaction)) {
            return "";
        }
        int start = transaction.indexOf(TRANSACTION_SEPARATOR);
        int end = transaction.lastIndexOf(TRANSACTION_SEPARATOR);
        return start < end ? transaction.substring(start + 1, end) : "";
    }
}
