/*
 * Gathers app-wide helpers behind one lazily created shared instance: custom toasts, network-type
 * checks, bitmap scaling with rounded corners, text-length rules that count CJK ideographs double,
 * local-day arithmetic, package checks and launch intents, asset reading, and WebView cookie,
 * header and user-agent building from stored prefs and device info. Most methods keep no state and
 * read settings from ConfigPrefs, UserPrefs, JPApiPrefs or PreferencesManager on each call. The
 * shared state is the browse-record list, which storageBrowsRecord keeps in CacheManager, and the
 * phone-info task, which savePhoneInfoRequest starts only after the previous one finishes.
 * setBrowseTbWebTimes and isOldUser share a per-day visit counter, and setTextSpan relies on
 * getSpanList to find marker positions before it strips the markers.
 */
package com.pelvolin.haohuo.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.util.UserPrefs;
import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.basic.JPAPP;
import com.pelvolin.haohuo.basic.core.CacheManager;
import com.pelvolin.haohuo.basic.core.net.NetEngine;
import com.pelvolin.haohuo.goods.JPWebViewActivity;
import com.pelvolin.haohuo.goods.bean.AdapterGoodsBean;
import com.pelvolin.haohuo.goods.bean.JPGoodsBean3;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.goods.manager.ConfigureManager;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.utils.imageLoader.GlideImageManager;
import com.pelvolin.lib.utils.DeviceInfoUtil;
import com.pelvolin.lib.utils.MyAsyncTask;
import com.pelvolin.lib.utils.NetWorkUtil;
import com.pelvolin.lib.utils.Utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JPUtils {
      /**
       * Log tag passed to JPLog by isFirstToday and diffDay.
       */
      private final String TAG  =   "JPUtils";
      /**
       * Single shared instance, held in a static field and created on the first getInstance call.
       */
      private static JPUtils mJPUtils   =   null;
      /**
       * Offset added to every positive uid before getUnid converts it; changing it changes every
       * id getUnid produces.
       */
      private int base   =   60512868;
      /**
       * Working copy of the browse history; storageBrowsRecord replaces it with the cached list
       * whenever one exists, so its own contents only matter while nothing is cached.
       */
      private List<AdapterGoodsBean>  browsList   =  new ArrayList<AdapterGoodsBean>();
      /**
       * Returns the shared instance, creating it on the first call with no locking.
       */
      public static JPUtils getInstance(){
            if (mJPUtils== null) {
                  mJPUtils =   new JPUtils();
            }
            return  mJPUtils;
      }
      

      /**
       * A uid of zero or below gives the empty string; otherwise the decimal text of base + uid
       * goes to JPConvertUtil with the arguments 10 and 36, and its convert result is returned.
       */
      public String getUnid(int uid){
            if (uid <= 0) return "";
           return new JPConvertUtil(10, 36, Long.toString(base + uid)).convert();
      }
      
      /**
       * Shows the jp_toast layout with only its first text line, building the Toast on the given
       * context itself rather than its application context; empty or null text shows nothing.
       */
      public void showShortAfterFinish(String str,Context mContext){
          if (TextUtils.isEmpty(str))
                return;
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            View mTotalView = inflater
                    .inflate(R.layout.jp_toast, null);
            Toast toast = new Toast(mContext);
            toast.setView(mTotalView);
            TextView tv01 =  ((TextView) mTotalView.findViewById(R.id.jp_toast_text01));
            TextView tv02 =  ((TextView) mTotalView.findViewById(R.id.jp_toast_text02));
            tv02.setVisibility(View.GONE);
            tv01.setText(str);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
      }
      
      /**
       * 显示自定义Toast
       *
       * @param str
       */
      public  void showShort(String str,Context mContext) {
            if(TextUtils.isEmpty(str))
                  return;
           // Duration 0 equals Toast.LENGTH_SHORT.
           showCenterToast(str, null,mContext, 0);
      }
      
      /**
       * 显示自定义Toast
       *
       * @param resourceId
       */
      public  void showShort(int resourceId,Context mContext) {
            if(resourceId == 0)
                  return;
            // Resolves the string and reuses the text overload, so an empty resource string also
            // shows nothing.
            String str = mContext.getString(resourceId);
            showShort(str,mContext);
      }
      
      /**
       * 显示自定义Toast
       *
       * @param str
       */
      public void showLong(String str,Activity activity) {
            // Skips the toast while the activity is finishing; duration 1 equals
            // Toast.LENGTH_LONG, and empty text is dropped inside showCenterToast.
            if(!activity.isFinishing())
           showCenterToast(str, null,activity, 1);
      }
      
      /**
       * 显示自定义Toast
       */
      public void showCenterToast(String str1, String str2,Context mContext, int duration) {
            // Nothing is shown for empty first text; a null second text hides the second line
            // instead of leaving it blank.
            if(TextUtils.isEmpty(str1))
                  return;
            View view = View.inflate(mContext, R.layout.jp_toast, null);
            // The Toast is created on the application context, while the layout is inflated with
            // the caller's context.
            Toast toast = new Toast(mContext.getApplicationContext());
            toast.setView(view);
            TextView tv01 = (TextView) view.findViewById(R.id.jp_toast_text01);
            TextView tv02 = (TextView) view.findViewById(R.id.jp_toast_text02);
            if (str2 != null){
                  tv02.setVisibility(View.VISIBLE);
                  tv02.setText(str2);
            }else{
                  tv02.setVisibility(View.GONE);
            }
            tv01.setText(str1);
            // duration goes straight to Toast, so callers pass 0 for short or 1 for long.
            toast.setDuration(duration);
            toast.show();
      }
      
      /**
       * 显示自定义Toast
       */
      public void showCenterToast(View view,Activity activity, int duration) {
            // A caller-built view is shown only while the activity is not finishing.
            if(!activity.isFinishing()){
                Toast toast = new Toast(activity.getApplicationContext());
                toast.setView(view);
                toast.setDuration(duration);
                toast.show();
            }
      }
      
      // 是否是WiFi连接
      public boolean isWifi(Context mContext) {
            ConnectivityManager conMgr = (ConnectivityManager)
                    mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // True only when an active network exists and its type is Wi-Fi; unlike is2Or3GNet it
            // does not check isConnected.
            NetworkInfo activeNetInfo = conMgr.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                  return true;
            }
            return false;
            
      }
      
      
      /**
       * doc 圆角
       */
      public Bitmap getRoundedCornerBitmap(Bitmap bit, float px, float width, float height){
            // Scales bit to the target width; when height is 0 the width scale is used for both
            // axes, keeping the aspect ratio. Example: a 200x100 bitmap with width 100 and height
            // 0 gives scale 0.5 and a 100x50 result.
            int w = bit.getWidth();
            int h = bit.getHeight();
            
            // 设置想要的大小
            float scaleWidth = width / w;
            float scaleHeight = 0;
            if (height != 0) {
                  // 计算缩放比例
                  scaleHeight = height / h;
            } else {
                  scaleHeight = scaleWidth;
            }
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            Bitmap newbm = Bitmap.createBitmap(bit, 0, 0, w, h, matrix, true);
            
            // A radius of 0 returns the scaled bitmap as is; otherwise it is redrawn into a new
            // ARGB_8888 bitmap of the same size through a rounded-rectangle mask.
            if (px != 0) {
                  // 创建一个与原图片相同大小的位图
                  Bitmap output = Bitmap.createBitmap(newbm.getWidth(), newbm.getHeight(), Bitmap.Config.ARGB_8888);
                  
                  // 创建一个画布
                  Canvas canvas = new Canvas(output);
                  
                  // 创建画笔
                  Paint paint = new Paint();
                  
                  // 为了防止边缘的锯齿，设置此项
                  paint.setAntiAlias(true);
                  
                  // 分别设置矩形属性
                  Rect src = new Rect(0, 0, newbm.getWidth(), newbm.getHeight());
                  Rect dst = src;
                  RectF rectF = new RectF(src);
                  
                  // 画一个圆角矩形
                  canvas.drawARGB(0, 0, 0, 0);
                  // Only the opaque alpha of this colour matters: it marks the area that SRC_IN
                  // keeps.
                  paint.setColor(0xff424242);
                  canvas.drawRoundRect(rectF, px, px, paint);
                  
                  // With SRC_IN the bitmap drawn next survives only where the rounded rectangle
                  // was painted, so the corners outside radius px stay transparent.
                  paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                  
                  // 将原始图片画到空白图片上
                  canvas.drawBitmap(newbm, src, dst, paint);
                  return output;
            } else {
                  return newbm;
            }
      }
      
      // 判断输入的名字长度是否符合规范
      public boolean nameInputLength(String content, int min, int max) {
            // Each character in U+4E00 to U+9FA5 counts 2 and any other UTF-16 unit counts 1; the
            // result is true when the total lies within min..max inclusive. Example: two Latin
            // letters plus one ideograph count 4, so min 2 and max 4 pass.
            int valueLength   =   0;
            String chinese = "[\u4e00-\u9fa5]";
            Pattern p =   Pattern.compile(chinese);
            
            for(int i = 0; i < content.length(); i++) {
                  String temp = content.substring(i, i + 1);
                  if(p.matcher(temp).matches())
                        valueLength += 2;
                  else
                        valueLength += 1;
            }
            return !(valueLength < min || valueLength > max);
      }
      
      // 判断是否为汉字
      public boolean isContainChinese(String content) {
            // Returns true at the first character in U+4E00 to U+9FA5; an empty string gives
            // false.
            boolean valueFlag   =   false;
            String chinese = "[\u4e00-\u9fa5]";
            Pattern p =   Pattern.compile(chinese);
            
            for(int i = 0; i < content.length(); i++) {
                  String temp = content.substring(i, i + 1);
                  if(p.matcher(temp).matches()) {
                        valueFlag = true;
                        break;
                  } else
                        valueFlag = false;
            }
            return valueFlag;
      }
      
      // 获取字符串的字节长度
      public int getNameInputByteLength(String name) {
            int length = 0;
            char[] c_name = name.toCharArray();
            // 判断是否为简体汉字
            for(int i = 0; i < c_name.length; i++) {
                  // This upper bound, 0x9FBB, is wider than the 0x9FA5 used by nameInputLength, so
                  // a few characters count 2 here and 1 there.
                  if(c_name[i] >= 0x4E00 && c_name[i] <= 0x9FBB) {
                        length += 2;
                  } else {
                        length += 1;
                  }
            }
            return length;
      }
      
      /**
       * 获取AppTicks
       *
       * @return
       */
      public String getAppTicks(Context mContext) {
          // When no ticks are stored, a background phone-info request is started, but this call
          // still returns the empty value it read.
          String appticks =  ConfigPrefs.getInstance(mContext).getAppTicks();
           if(TextUtils.isEmpty(appticks)){
                 savePhoneInfoRequest(mContext);
            }
            return appticks;
      }
      
      /**
       * 向服务器发送手机装的应用的信息
       */
      AsyncTask<Void, Void, MapBean> phoneInfoTask;
      /**
       * Builds a comma-separated list of fixed labels, one for each installed package out of a
       * fixed set of five, in the order checked; none installed gives an empty string. A request
       * is sent through ConfigureManager.sendPhoneInfoMgr only when MyAsyncTask.isFinish accepts
       * the previous phoneInfoTask, so overlapping calls do not start a second one.
       */
      public void savePhoneInfoRequest(Context mContext) {
            
            String appInfo = "";
            
            if (apkIsInstall(mContext, "com.taobao.taobao")) {
                  appInfo += "淘宝";
            }
            
            if (apkIsInstall(mContext, "com.tmall.wireless")) {
                  // The empty check decides whether a comma is needed before the label.
                  if ("".equals(appInfo)) {
                        appInfo += "天猫";
                  } else {
                        appInfo += ",天猫";
                  }
            }
            
            if (apkIsInstall(mContext, "com.tuan800.tao800")) {
                  if ("".equals(appInfo)) {
                        appInfo += "折800";
                  } else {
                        appInfo += ",折800";
                  }
                  
            }
            if (apkIsInstall(mContext, "com.pelvolin.ui")) {
                  if ("".equals(appInfo)) {
                        appInfo += "卷皮";
                  } else {
                        appInfo += ",卷皮";
                  }
            }
             if (apkIsInstall(mContext, "com.xiudang.jiukuaiyou.ui")) {
                  if ("".equals(appInfo)) {
                        appInfo += "九块邮";
                  } else {
                        appInfo += ",九块邮";
                  }
            }
            
            if (MyAsyncTask.isFinish(phoneInfoTask))
                  phoneInfoTask = ConfigureManager.sendPhoneInfoMgr("http://api.shop.example/mask/app/ticks", appInfo);
      }
      
      
      private void sendMsg(String url, Handler handler) {
            // Posts url as the obj of a what=1 message to handler.
            Message msg = handler.obtainMessage(1);
            msg.obj = url;
            handler.sendMessage(msg);
      }

      /**
       * 解析返回的json格式，获取返利链接
       *
       * @param json
       * @return
       */
      private String parseRebateLink(JSONObject json) {
            // Each nested level is stored as a JSON string under its key, so it is reparsed from
            // optString; a missing key yields an empty string, which the JSONObject constructor
            // rejects with JSONException, ending in null. A null json also returns null.
            String strUrl = null;
            if (json != null) {
                  try {
                        JSONObject mJSONObject2 = new JSONObject(json.optString("tbk_mobile_items_convert_response"));
                        JSONObject mJSONObject3 = new JSONObject(mJSONObject2.optString("tbk_items"));
                        JSONArray mJSONArray = new JSONArray(mJSONObject3.optString("tbk_item"));
                        if (mJSONArray != null) {
                              // The loop keeps overwriting strUrl, so the click_url of the last
                              // array entry wins.
                              for (int i = 0; i < mJSONArray.length(); i++) {
                                    strUrl = mJSONArray.optJSONObject(i).optString("click_url");
                              }
                        }
                        // An empty URL is turned into null, so callers test only for null.
                        if (strUrl == null || strUrl.length() == 0) {
                              strUrl = null;
                        }
                        
                  } catch (JSONException e) {
                        strUrl = null;
                  }
            }
            return strUrl;
      }
      
      /**
       * 描述：获取当前时间 是否是每一天的第一次更新
       */
      public boolean isFirstToday(long mili) {
            // Both times are shifted by the zone's raw offset, which ignores daylight saving, and
            // divided down to whole days; true when now falls on a later local day than mili.
            // Example with offset 0: mili 86,399,999 is day 0, and any now from 86,400,000 on is
            // day 1, so true.
            long preDay  =  (TimeZone.getDefault().getRawOffset() + mili) / 1000 / 3600 / 24;
            long nowDay  =  (System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / 1000 / 3600 / 24;
            JPLog.i(TAG, "preDay ="+preDay +", nowDay = "+nowDay);
            return nowDay > preDay;
      }
      
      /**
       * 描述：获取日期是星期几（从周一为基准）
       */
      public int getWeekOfDate(long starttime) {
            Calendar cal = Calendar.getInstance();
            Date curDate = new Date(starttime);
            cal.setTime(curDate);
            // DAY_OF_WEEK runs Sunday=1 to Saturday=7, so after subtracting 1 Monday to Friday
            // become 1 to 5.
            int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
            // Saturday (6) and Sunday (0) both become 1, so the result is always 1 to 5.
            if (dayOfWeek > 5 || dayOfWeek <= 0) {
                  dayOfWeek = 1;
            }
            return dayOfWeek;
      }
      
      public long diffDay(long preTime, long nowTime) {
            // Converts both times to local day numbers as isFirstToday does and returns the
            // absolute gap, so argument order does not change the size of the result.
            long preDay  =  (preTime + TimeZone.getDefault().getRawOffset()) / 1000 / 3600 / 24;
            long nowDay  =  (nowTime + TimeZone.getDefault().getRawOffset()) / 1000 / 3600 / 24;
            JPLog.i(TAG, "diffDay preDay ="+preDay +", nowDay = "+nowDay);
            // A preTime in day 0 returns 0 whatever nowTime is; a preTime of 0 lands there for any
            // raw offset under one day, since integer division truncates toward zero.
            if(preDay == 0) return 0;
            return Math.abs(nowDay - preDay);
      }
      
      /**
       * 判断手机是否安装某应用
       *
       * @param packageName
       * @return
       */
      public boolean apkIsInstall(Context mContext, String packageName) {
            
            PackageInfo packageInfo = null;
            
            // getPackageInfo reports an absent package with NameNotFoundException, which just
            // leaves packageInfo null so the method returns false.
            try {
                  packageInfo = mContext.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
            }
            if (packageInfo != null) {
                  return true;
            } else {
                  return false;
            }
      }
      
      /**
       * 打开本地的某个应用程序
       */
      public boolean openApp(Context mContext, String packageName) {
            
            PackageInfo pi = null;
            try {
                  pi = mContext.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                  e.printStackTrace();
            }
            // An absent package shows a toast and returns false before any launch is tried.
            if (pi ==null) {
                  showShort("未检测到应用，请先下载安装", mContext);
                  return false;
            } else {
                  // Looks up launcher activities of that package only and launches the first one
                  // found; a package without any returns false.
                  Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
                  resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                  resolveIntent.setPackage(pi.packageName);
                  List<ResolveInfo> apps = mContext.getPackageManager().queryIntentActivities(resolveIntent, 0);
                  
                  ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next();
                  if (ri != null) {
                        String className = ri.activityInfo.name;
                        System.out.println("className:" + className);
                        
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        // NEW_TASK is needed because starting an activity from a non-Activity
                        // context throws without it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        ComponentName cn = new ComponentName(packageName, className);
                        intent.setComponent(cn);
                        mContext.startActivity(intent);
                        return true;
                  } else {
                        return false;
                  }
            }
      }
      
      /**
       * Reads the whole file into memory in 1 KB chunks and returns its bytes; any read error
       * propagates to the caller.
       */
      public byte[] readStream(String imagepath) throws Exception {
            FileInputStream fs = new FileInputStream(imagepath);
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while (-1 != (len = fs.read(buffer))) {
                  outStream.write(buffer, 0, len);
            }
            outStream.close();
            fs.close();
            return outStream.toByteArray();
      }
      
      public boolean isRoot() {
            boolean bool = false;
            try {
                  // True when an su binary exists at either of two fixed system paths; an
                  // exception during the check leaves the result false.
                  if ((!new File("/system/bin/su").exists()) && (!new File("/system/xbin/su").exists())) {
                        bool = false;
                  } else {
                        bool = true;
                  }
                  JPLog.print("bool = " + bool);
            } catch (Exception e) {
            }
            return bool;
      }
      
      /**
       * 是否是2G或3G网络
       */
      public boolean is2Or3GNet(Context context) {
            boolean netFlag = false;
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            // True for any connected network of mobile type, whatever its generation; Wi-Fi, other
            // types and no connection all give false.
            if (ni != null && ni.isConnected()) {
                  if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
                        netFlag = false;
                  } else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
                        netFlag = true;
                  }
            }
            return netFlag;
      }
      
      /**
       * 是否是老用户
       */
      public boolean isOldUser(Context mContext) {
            boolean u = false;
            JPApiPrefs pref = JPApiPrefs.getInstance(mContext);
            JPLog.print("user browse tbweb times="+pref.getBrowseTbWebTimes());
            // True once the per-day counter exceeds 3, or equals 3 and the last recorded visit was
            // on an earlier local day.
            if((isFirstToday(pref.getBrowseTbWebDate()) && pref.getBrowseTbWebTimes() == 3)
                    || pref.getBrowseTbWebTimes() > 3) {
                u = true;
            }
            JPLog.print("user is old:"+u);
            return u;
      }
    
     /**
      * The counter rises only on the first call of a new local day, and the date is stamped on
      * every call, so it counts days with a visit rather than visits. Example: three calls on one
      * day after a visit on an earlier day raise it by 1.
      */
     public void setBrowseTbWebTimes(Context mContext) {
        JPApiPrefs pref = JPApiPrefs.getInstance(mContext);
        if(isFirstToday(pref.getBrowseTbWebDate())) {
            int count = pref.getBrowseTbWebTimes();
            pref.setBrowseTbWebTimes(++count);
        }
        pref.setBrowseTbWebDate(System.currentTimeMillis());
    }
    
    /**
     * Points at path plus ".apk" under JPAPP.loadApkPath with the package-archive MIME type; the
     * file is not checked for existence.
     */
    public Intent getInstallIntent(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(JPAPP.loadApkPath, path + ".apk");
        intent.setDataAndType(
                Uri.fromFile(file),
                "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
    
    /**
     * Builds the same intent as getInstallIntent and starts it at once; a null activity does
     * nothing.
     */
    public void installApk(Activity activity, String path) {
        if(null == activity)
                return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(JPAPP.loadApkPath, path + ".apk");
        intent.setDataAndType(
                Uri.fromFile(file),
                "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
    
    @TargetApi(9)
    public void setOverScrollMode(AbsListView view) {
        // setOverScrollMode exists from API level 9, so older versions and a null view are
        // skipped.
        if((Build.VERSION.SDK_INT>8)&&(null != view)){
            ((AbsListView)view).setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }
    
    
    @TargetApi(9)
    public void setOverScrollMode(ScrollView view) {
        // Same API-level and null guard as the list overload.
        if((Build.VERSION.SDK_INT>8)&&(null != view)){
            ((ScrollView)view).setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }
      
      /**
       * Returns the asset text with line breaks dropped, because readLine strips terminators
       * before lines are appended; a null context or any read error returns the empty string.
       */
      public String ReadAssetsDate(Context mContext, String fileName, String charsetName) {
            if (mContext!=null) {
                  try {
                        InputStreamReader inputReader = new InputStreamReader(mContext.getAssets().open(fileName), charsetName);
                        BufferedReader bufferReader = new BufferedReader(inputReader);
                        String line = "";
                        StringBuilder stringBuilder = new StringBuilder();
                        while ((line = bufferReader.readLine()) != null)
                              stringBuilder.append(line);
                        bufferReader.close();
                        inputReader.close();
                        return stringBuilder.toString();
                  } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                  } catch (IOException e) {
                        e.printStackTrace();
                  }
            }
            return "";
      }
      
      /**
       * Turns each literal backslash-n pair into a real newline; null or empty input is returned
       * unchanged.
       */
      public String formatWrapString(String str) {
            if (!TextUtils.isEmpty(str)) {
                  str = str.replace("\\n", "\n");
            }
            return str;
      }
      
      /**
       * Returns a directory path on external storage only while it is mounted, else null; the
       * directory is not created here.
       */
      public String getCustomerServicePath() {
            String path = null;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                  path = Environment.getExternalStorageDirectory() + "/pelvolin/app/customerService/";
            }
            return path;
      }
      
      /**
       * 联系客服
       */
      public void startQQChat(Context mContext, String qqnumer) {
            // Opens a chat deep link for the given number only if the chat app's package is
            // installed; if no activity handles the link, a toast reports an outdated client, and
            // a missing package shows a different toast.
            if (getInstance().apkIsInstall(mContext, "com.tencent.mobileqq")) {
                  String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqnumer + "&version=1";
                  try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                  } catch (ActivityNotFoundException e) {
                        JPUtils.getInstance().showShort("你安装手机QQ客户端版本过低", mContext);
                  }
            } else {
                  JPUtils.getInstance().showShort("你没有安装手机QQ客户端", mContext);
            }
      }
      
      /**
       * 在线客服
       */
      public void startServiceOnlineChat(Activity mContext, String onlineServerUrl) {
            // An empty or null onlineServerUrl falls back to a fixed chat page URL; the other
            // arguments go to startWebViewAct unchanged.
            JPWebViewActivity.startWebViewAct(mContext, TextUtils.isEmpty(onlineServerUrl) ?
                    "http://v1.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&configID=YOUR_CONFIG_ID&jid=YOUR_JID&skillId=YOUR_SKILL_ID" : onlineServerUrl, 0, false, -1, "1", "在线客服", false);
      }
      
      public boolean isNumeric(String str) {
            // The pattern allows zero digits, so the empty string counts as numeric; any other
            // character, including a sign or decimal point, gives false.
            Pattern pattern = Pattern.compile("[0-9]*");
            return pattern.matcher(str).matches();
      }

      /**
       * Joins entries as key=value pairs separated by "&" in the map's iteration order, without
       * URL encoding; a null value is written as "null" and an empty map gives an empty string.
       */
      public String treeMapToString(Map<String, Object> params) {
            StringBuilder stringBase = new StringBuilder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                  String key = entry.getKey();
                  Object value = entry.getValue();
                  if (stringBase.length() > 0) {
                        stringBase.append("&");
                  }
                  stringBase.append(key);
                  stringBase.append("=");
                  stringBase.append(value);
            }
            return stringBase.toString();
      }


      public     void             showCodeImage(ImageView image,String url) {
            Map<String, String> mapAll = new HashMap<String, String>();
            // A current-time parameter makes every call produce a different URL, so no earlier
            // response keyed on the URL can be reused.
            mapAll.put("time",""+System.currentTimeMillis());
            String s = NetEngine.makeUrl(url,mapAll,mapAll);
            GlideImageManager.getInstance().displayImage(image.getContext(),s,0,image);
      }
      
      /**
       * 记录浏览记录
       * @param bean
       */
      public void storageBrowsRecord(JPGoodsBean3 bean) {
            // Only beans whose g_type is 1, 2, 3, 4 or 6 and whose block_type is 0 or 4 are
            // recorded; others are ignored.
            String g_type = bean.getG_type();
            String block_type = bean.getBlock_type();
            if("1".equals(g_type)||"2".equals(g_type)||"3".equals(g_type)||"4".equals(g_type)||"6".equals(g_type)){
                  if("0".equals(block_type)||"4".equals(block_type)){
                        AdapterGoodsBean b = new AdapterGoodsBean(bean);
                        // Stock visibility, time left and buy-over state are cleared before the
                        // copy is stored.
                        b.setStockVisible(false);
                        b.getGoods().setTime_left("");
                        b.setBuyOver(false);
                        // The cached list replaces browsList when present, so browsList's own
                        // contents are used only when nothing is cached yet.
                        Object object = CacheManager.get("browseRecord");
                        if (object != null) {
                              browsList = (List<AdapterGoodsBean>) object;
                              // Removing the oldest entry at 50 and then any equal entry before
                              // appending keeps the list at 50 or fewer with the newest item last;
                              // equality comes from AdapterGoodsBean.equals.
                              if (null != browsList && browsList.size() >= 50) {
                                    browsList.remove(0);
                              }
                              browsList.remove(b);
                        }
                        browsList.add(b);
                        CacheManager.save("browseRecord", browsList);
                  }
            }
      }
      
      /**
       * 隐藏输入法键盘
       *
       * @param v
       */
      public void hideSoftInput(View v) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard through the view's window token, only when the input method
            // manager reports itself active.
            if (imm.isActive()) {
                  imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
      }
      
      public Map<String, String> getHttpHeaders(Context mContext, boolean sharesuccess) {
            
            Map<String, String> headers = new HashMap<String, String>();
            // Version headers are the platform or app-name prefix followed directly by the OS
            // release or version name, with no separator.
            headers.put("qm-system-ver", getAppPlatFormParam(mContext)+android.os.Build.VERSION.RELEASE);
            headers.put("qm-app-ver", getAppNameParam(mContext)+Utils.getVerName(mContext));
            headers.put("isinstalltaobao",  Utils.apkIsInstall(mContext, "com.taobao.taobao") ? "1":"0");
            if (sharesuccess) {
                  // The share header is added only when sharesuccess is true; it is never sent as
                  // 0.
                  headers.put("share-result", "1");
            }
            // Common params are added last, so any with the same name overrides the headers above.
            headers.putAll(NetEngine.getCommonParams());
            return headers;
      }
      
      public void setCookie(CookieManager cookieManager, String url, Context mContext) {
            // If url does not parse, domain stays empty and the cookies are still set against the
            // empty string.
            String domain = "";   // 域名;
            try {
                  java.net.URL mUrl = new java.net.URL(url);
                  domain = mUrl.getHost();
            } catch (Exception e) {
                  e.printStackTrace();
            }
            
            if (cookieManager != null) {
                  UserPrefs userPref = UserPrefs.getInstance(mContext);
                  // Each setCookie call carries one name=value pair, so every cookie is set
                  // separately against the same domain.
                  cookieManager.setCookie(domain, "s_uid=" + userPref.getS_Uid() + ";");
                  try {
                        // The user name is URL-encoded as UTF-8; if encoding throws, the raw name
                        // is used instead.
                        cookieManager.setCookie(domain, "s_name=" + URLEncoder.encode(userPref.getUserName(), "utf-8") + ";");
                  } catch (Exception e) {
                        cookieManager.setCookie(domain, "s_name=" + userPref.getUserName() + ";");
                  }
                  cookieManager.setCookie(domain, "s_sign=" + userPref.getSign() + ";");
                  cookieManager.setCookie(domain, "k=" + ConfigPrefs.getInstance(mContext).getAppTicks() + ";");
                  cookieManager.setCookie(domain, "qm_jpid=" + JPStatistical.getInstance().getJPID(mContext) + ";");
                  cookieManager.setCookie(domain, "qm_device_id=" + DeviceInfoUtil.getIMEI(mContext) + ";");
                  cookieManager.setCookie(domain, "qm_system_ver=" + getAppPlatFormParam(mContext)+android.os.Build.VERSION.RELEASE + ";");
                  cookieManager.setCookie(domain, "qm_sys_time=" + getSystemCurrTimeTypeLong(AppEngine.getApplication()) + ";");
                  cookieManager.setCookie(domain, "qm_device_name=" + Build.MODEL + ";");
                  cookieManager.setCookie(domain, "qm_referer=" + UserPrefs.getInstance(mContext).getLoginSource() + ";");
                  cookieManager.setCookie(domain, "qm_app_seesion=" + JPStatistical.getInstance().getSessionId() + ";");
                  cookieManager.setCookie(domain, "qm_app_ver=" + getAppNameParam(mContext)+Utils.getVerName(mContext) + ";");
                  cookieManager.setCookie(domain, "qm_goods_utype=" + PreferencesManager.getString("goods_utype", "") + ";");
                  cookieManager.setCookie(domain, "qm_user_group=" + PreferencesManager.getString("user_group", "") + ";");
                  cookieManager.setCookie(domain, "qm_user_feature=" + PreferencesManager.getString("feature", "") + ";");
                  String utm = getUTM(mContext);
                  cookieManager.setCookie(domain, "utm=" + utm + ";");
                  cookieManager.setCookie(domain, "app_network=" + NetWorkUtil.getNetworkClass(mContext) +";");
                  cookieManager.setCookie(domain, "size="+ DeviceInfoUtil.getWidth(mContext) + "x"+
                          DeviceInfoUtil.getHeight(mContext) +";");
                  boolean isHasTaobao = false;
                  if(null != mContext)
                        isHasTaobao = Utils.apkIsInstall(mContext, "com.taobao.taobao");
                  cookieManager.setCookie(domain, "isinstalltaobao=" + (isHasTaobao?1:0) +";");
                  boolean isHasWeixin = false;
                  if(null != mContext)
                        isHasWeixin = Utils.apkIsInstall(mContext, "com.tencent.mm");
                  cookieManager.setCookie(domain, "isinstallwx=" + (isHasWeixin?1:0) +";");
            }
            
            // CookieSyncManager.getInstance throws IllegalStateException unless createInstance was
            // called earlier; sync runs even when cookieManager is null.
            CookieSyncManager.getInstance().sync();
            if (cookieManager != null) {
                  JPLog.i("", "setCookie = " + cookieManager.getCookie(domain));
            }
      }
      
      /**
       * 显示输入法键盘
       *
       * @param v
       */
      public void showSoftInput(View v) {
            v.requestFocus();
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
      }
      
      /**
       * 获取APP唯一码, 优先IMEI,IMSI,AppTicks,JPid
       * @return
       */
      public String getDeviceToken(Context mContext) {
            
            String app_name   =  getAppNameParam(mContext);
            String imei  =  DeviceInfoUtil.getIMEI(mContext);
            String imsi   =   DeviceInfoUtil.getIMSI(mContext);
            String appTicks   =   ConfigPrefs.getInstance(mContext).getAppTicks();
            
            String deviceToken = "";
            // Picks the first usable value of IMEI, IMSI, stored ticks and finally the JPID,
            // treating empty and "0" as unusable, and prefixes it with the app name and "_".
            // Example: empty IMEI, IMSI "0" and ticks "k1" with a client other than 1 give
            // "hh_k1".
            if(!TextUtils.isEmpty(imei)&&!"0".equals(imei))
                  deviceToken = app_name+"_"+imei;
            else if(!TextUtils.isEmpty(imsi)&&!"0".equals(imsi))
                  deviceToken = app_name+ "_"+imsi;
            else if(!TextUtils.isEmpty(appTicks)&&!"0".equals(appTicks))
                  deviceToken = app_name+"_"+appTicks;
            else
                  deviceToken = app_name+"_"+JPStatistical.getInstance().getJPID(mContext);
            
            return deviceToken;
      }

    public String getAppNameParam(Context context) {
        // Client value 1 selects "jiu"; every other value gives "hh".
        int client = ConfigPrefs.getInstance(context).getAppClient();
        String app_name   =  "hh";
        if(client ==  1) {
            app_name   =  "jiu";
        }
        return app_name;
    }

    public String getAppPlatFormParam(Context context) {
        // Platform value 1 selects "AndroidPad"; any other value gives "Android".
        int platform = ConfigPrefs.getInstance(context).getAppPlatform();
        String string = "Android";
        if(platform == 1) {
            string   =  "AndroidPad";
        }
        return string;
    }

    public String getAppName(Context context) {
        String verName = context.getResources().getText(
                R.string.app_name).toString();;
        return verName;
    }
    
    /*
    * 拼接WebView的自定义User-Agent
    * */
    public String getCustomUserAgent(Context mContext) {
        // Six fields joined by ";": app name, version name, device name, platform, OS version and
        // the JP_CHANNEL meta value.
        return getAppNameParam(mContext) + ";" + Utils.getVerName(mContext)
                + ";" + DeviceInfoUtil.getDevicename() + ";"
                + getAppPlatFormParam(mContext) + ";" + DeviceInfoUtil.getOsversion()+ ";"+getInstance().getUTM(mContext);
    }
     /**
      * Character range for one coloured span, start inclusive and end exclusive as setSpan uses
      * it; timerSpan true picks the theme colour, false the grey one.
      */
     static class SpanBean {
            
           
            SpanBean(int start,int end){
                  this.start =  start;
                  this.end =  end;
            }
            public boolean timerSpan   =  true;
            public int  start;
            public int end;
            
            public void setTimerSpan(boolean timer) {
                  this.timerSpan = timer;
            }
      }
      /**
       * 设置特定颜色的文字
       */
      public SpannableString setTextSpan(Context mContext, String content) {
            // Span positions are computed on the marked text first, then all "|||" and "*" markers
            // are removed so the positions match the stripped string. Example: "ab|||c*de*" gives
            // a grey span over "ab" and a theme span over "de" in "abcde".
            List<SpanBean> sbs = getSpanList(content);
            content   =  content.replaceAll("\\|\\|\\|", "");
            content   = content.replaceAll("\\*","");
            SpannableString mSpan = new SpannableString(content);
            if (null != sbs && sbs.size() > 0)
                  for (int i = 0; i < sbs.size(); i++) {
                        SpanBean sb = sbs.get(i);
                        // timerSpan 用主题色，否则用灰色
                        if(sb.timerSpan) {
                              mSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.common_app)), sb.start, sb.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                              mSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.common_grey_4a)), sb.start, sb.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                  }
            return mSpan;
      }
      
      public List<SpanBean> getSpanList(String content) {
            List<SpanBean> sbs = new ArrayList<SpanBean>();
            // Only the first "|||" is recorded, as a grey span from 0 up to it, and every "|||" is
            // then removed before "*" markers are scanned.
            if (content.contains("|||")) {
                  int index = content.indexOf("|||");
                  SpanBean b = new SpanBean(0,index);
                  b.setTimerSpan(false);
                  sbs.add(b);
                  content = content.replaceAll("\\|\\|\\|", "");
            }
            int flag  = 0;
            int startIndex =-1;
            int endIndex = -1;
            // index always points into the partly stripped content; each found "*" is removed
            // right away, so the next search starts at the same index and every recorded position
            // already excludes earlier markers.
            int index  =   0;
            // rest 为尚未处理的剩余文本
            String rest = content;
            while (rest.contains("*")) {
                  index   = content.indexOf("*",index);
                  // Markers at even flag counts open a span and odd ones close it; a final
                  // unpaired "*" opens a span that is never added.
                  if(flag%2==0){
                        startIndex  =   index;
                  }
                  else{
                        endIndex =   index;
                        if(startIndex!=-1&&endIndex!=-1) {
                              SpanBean b = new SpanBean(startIndex,endIndex);
                              sbs.add(b);
                        }
                  }
                  flag++;
                  content = content.replaceFirst("\\*","");
                  rest = content.substring(index);
            }
            return sbs;
      }
    public String getUTM(Context context){
        // Reads the JP_CHANNEL value from the app's manifest meta-data.
        String utm = Utils.getMetaValue(context, "JP_CHANNEL");
        return utm;
    }
      public String getChannel(Context context) {
            // Reads a separate channel meta-data key through the string variant of the Utils meta
            // reader.
            String channel = Utils.getMetaStrValue(context, "UMENG_CHANNEL");
            return channel;
      }
      
      public boolean isOfficialVersion(Context mContext) {
            return ConfigPrefs.getInstance(mContext).isOfficialVersion();
      }
      
      public String getToSwitchParams(Context mContext) {
            //0卷皮;1：九块邮（应用市场版本）;2：九块邮（官网）
            String to = "0";
            // Client 1 maps to "1" for the official build and "2" otherwise; any other client
            // gives "0".
            if(ConfigPrefs.getInstance(mContext).getAppClient() ==  1) {
                  to = isOfficialVersion(mContext) ? "1":"2";
            }
            return to;
      }
      
      /**
       * 获取服务器端的系统时间 毫秒
       */
      public String getSystemCurrentTime(Context context) {
           return String.valueOf(getSystemCurrTimeTypeLong(context));
      }
      
      /**
       * 系统当前时间需要初始化
       * @param context
       * @return
       */
      public long  getSystemCurrTimeTypeLong(Context context) {
            // Adds the stored delta to the device clock to approximate server time; with a delta
            // of 0 this is just the local clock. Example: local 1,000,000 and delta -500 give
            // 999,500.
            long  mDetaTime   =   ConfigPrefs.getInstance(context).getDeltatime();
           return System.currentTimeMillis() + mDetaTime;
      }
      
      public boolean getTaobaoCart(Context mContext) {
            // True only when the stored flag equals 1.
            int taobaocart = ConfigPrefs.getInstance(mContext.getApplicationContext()).getTaobaoCart();
            return taobaocart==1;
      }


}
