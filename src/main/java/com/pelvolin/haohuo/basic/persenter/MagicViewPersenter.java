/*
 * Manages one server-configured animated view whose content is a zip unpacked into a per-URL cache
 * folder containing index.html. putData parses the config into a MapBean, then uses cached files
 * or downloads the zip with DownLoadZipTask. Once the files exist, display_type 2 marks the
 * content as a pending ad item for canShowAdMagicView and showAdMagicView, while any other type is
 * shown directly on the MagicView after its delay. putView and putData can arrive in either order,
 * so both paths check the data and the file. Show counts per URL live in preferences, and
 * clearCache resets them and deletes the cache except the current target folder.
 */
package com.pelvolin.haohuo.basic.persenter;

import android.text.TextUtils;

import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.basic.view.MagicView;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.goods.manager.H5ResourceManager;
import com.pelvolin.haohuo.utils.DownLoadZipTask;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.utils.PreferencesManager;
import com.pelvolin.lib.utils.MyAsyncTask;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class MagicViewPersenter {

    private String cacheDir;
    /**
     * Set by initCacheDir to the magic cache dir plus the URL's file name without its extension;
     * cleared when putData receives null.
     */
    private String cacheTargetDir;
    private String cacheTargetFile;
    private MapBean mapBean;
    /**
     * Set by showViewByType for type 2 and consumed by canShowAdMagicView.
     */
    private boolean canShowAdItem;
    private MagicView mMagicView;

    /**
     * Preference key for the URL whose show count is tracked under KEY_ANIMATE_TIMES.
     */
    private static final String KEY_ANIMATE_URL = "key_animate_url";
    public static final String KEY_ANIMATE_TIMES = "key_animate_times";
    public static final String TAG = "MagicViewTag";

    private static MagicViewPersenter INSTANCE = new MagicViewPersenter();
    private MyAsyncTask.CallBack<Boolean> mCallback;

    public MagicViewPersenter() {

    }

    public static MagicViewPersenter getInstance() {
        return INSTANCE;
    }

    /**
     * A null config drops the data and paths, resets the preferences and deletes the cache;
     * otherwise, missing fields get the org.json opt defaults (0, "" or NaN).
     */
    public void putData(JSONObject jsonObject) {
        if (jsonObject == null) {
            JPLog.e(TAG, "max_animate is null");
            mapBean = null;
            canShowAdItem = false;
            cacheTargetDir = null;
            cacheTargetFile = null;
            clearCache();
        } else {
            JPLog.i(TAG, "max_animate=" + jsonObject.toString());
            JPLog.i(TAG, "put Data!");
            mapBean = new MapBean();
            mapBean.putInt("display_type", jsonObject.optInt("display_type"));
            mapBean.putString("ad_img_url", jsonObject.optString("ad_img_url"));
            mapBean.putInt("ad_display_index", jsonObject.optInt("ad_display_index"));
            mapBean.putFloat("ad_img_whr", (float)jsonObject.optDouble("ad_img_whr"));
            mapBean.putString("ad_tab_item", jsonObject.optString("ad_tab_item"));

            mapBean.putFloat("width", (float) jsonObject.optDouble("width"));
            mapBean.putFloat("height", (float) jsonObject.optDouble("height"));
            mapBean.putFloat("pos_x", (float) jsonObject.optDouble("pos_x"));
            mapBean.putFloat("pos_y", (float) jsonObject.optDouble("pos_y"));
            mapBean.putString("url", jsonObject.optString("url"));
            mapBean.putInt("delay", jsonObject.optInt("delay"));
            mapBean.putInt("times", jsonObject.optInt("times"));

            mapBean.putLong("show_time", jsonObject.optLong("show_time"));
            downLoadAndShowView(mapBean.getString("url"), mapBean.getInt("display_type"));
        }
    }

    /**
     * When the files are already on disk and data is present, dispatches now; otherwise a later
     * download callback dispatches once this view is set.
     */
    public void putView(MagicView magicView) {
        mMagicView = magicView;
        JPLog.i(TAG, "put MagicView!");
        if (checkTargetFile() && mapBean != null) {
            showViewByType(mapBean.getInt("display_type"));
        } else {
            JPLog.e(TAG, "File not found, load failed! or mapbean is null");
        }
    }

    /**
     * Drops the view and data but keeps the cache paths and files on disk.
     */
    public void removeView() {
        mMagicView = null;
        mapBean = null;
        canShowAdItem = false;
    }

    public String getCacheTargetFilePath() {
        return cacheTargetFile;
    }

    public int getDisplayIndex(){
        return mapBean != null ? mapBean.getInt("ad_display_index") : -1;
    }

    public String getAdImageUrl() {
        return mapBean != null ? mapBean.getString("ad_img_url") : null;
    }

    public String getTabName() {
        return mapBean != null ? mapBean.getString("ad_tab_item") : null;
    }

    public float getImageRatio() {
        return mapBean != null ?  mapBean.getFloat("ad_img_whr") : -1;
    }

    /**
     * Returns true at most once per type-2 dispatch because it clears the flag; short-circuiting
     * skips the time and count checks while the flag is false.
     */
    public boolean canShowAdMagicView() {
        boolean shown = canShowAdItem && checkShowTime() && checkShowTimes();
        if (shown) {
            canShowAdItem = false;
        }
        return shown;
    }

    /**
     * Does not check the time or count itself; canShowAdMagicView performs those checks.
     */
    public void showAdMagicView() {
        if( mapBean == null ) {
            JPLog.e(TAG,"Data is null!");
            return;
        }
        if( mMagicView == null) {
            JPLog.e(TAG,"MagicView is null!");
            return;
        }

        JPLog.d(TAG,"ad magicview is show!");
        mMagicView.setViewInfo(mapBean);
    }

    private void downLoadAndShowView(String url, final int displayType) {
        if (TextUtils.isEmpty(url)) {
            JPLog.e(TAG, "download url is null!");
            clearCache();
        } else {
            initCacheDir(url);

            if (checkTargetFile()) {
                JPLog.i(TAG, "load from cache...");
                showViewByType(displayType);
            } else {
                JPLog.i(TAG, "load from network...");
                mCallback = new MyAsyncTask.CallBack<Boolean>() {

                    @Override
                    public void callBack(Boolean response) {
                        // Ignores the Boolean result and relies on whether index.html now exists.
                        if (checkTargetFile()) {
                            showViewByType(displayType);
                        }
                    }
                };
                new DownLoadZipTask(url, cacheTargetDir, mCallback).doExecute();
            }
        }
    }

    private void initCacheDir(String url) {
        cacheDir = H5ResourceManager.getCacheDir("magic").getAbsolutePath();
        JPLog.i(TAG, "cacheDir = " + cacheDir);
        // For example, ".../anim.zip" gives target dir ".../magic/anim" and target file
        // ".../magic/anim/index.html".
        String targetDir = getFileName(url);
        cacheTargetDir = cacheDir + File.separator + targetDir;
        cacheTargetFile = cacheTargetDir + File.separator + "index.html";
        JPLog.i(TAG, "targetDir = " + cacheTargetDir + ", targetFile = " + cacheTargetFile);
    }

    private boolean checkShowTime() {
        // show_time arrives in seconds and is compared in milliseconds; for example, 5 becomes
        // 5000. The formatted string is used only in the log.
        long show_time = mapBean.getLong("show_time") * 1000;
        long current_time = JPUtils.getInstance().getSystemCurrTimeTypeLong(AppEngine.getApplication());

        String showTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(show_time));
        if (current_time < show_time) {
            JPLog.e(TAG, "There is no time to show. showTime=" + showTime);
            return false;
        }
        return true;
    }

    /**
     * An empty URL clears the cache and blocks the show. A URL different from the stored one is
     * saved with count 1 and shown. A repeated URL shows while times exceeds the stored count; for
     * example, times 3 with a stored count of 1 shows.
     */
    private boolean checkShowTimes() {
        boolean isShow = false;
        String url = mapBean.getString("url", "");
        int times = mapBean.getInt("times");
        String cache_key = PreferencesManager.getString(KEY_ANIMATE_URL, "");
        int cache_times = PreferencesManager.getInt(KEY_ANIMATE_TIMES, 0);

        if (!TextUtils.isEmpty(url)) {
            if (!url.equals(cache_key)) {
                if (!TextUtils.isEmpty(cache_key)) {
                    // Deletes files from an earlier URL (the new target dir is kept), and the
                    // preference values reset by clearCache are overwritten on the next two lines.
                    clearCache();
                }
                PreferencesManager.putString(KEY_ANIMATE_URL, url);
                PreferencesManager.putInt(KEY_ANIMATE_TIMES, 1);
                isShow = true;
                JPLog.i(TAG, "show new content. url="+url);
            } else if (times > cache_times) {
                isShow = true;
                JPLog.i(TAG, "show old content. cache_times="+cache_times);
            } else {
                JPLog.e(TAG, "show overtimes! times="+times);
            }
        } else {
            boolean success = clearCache();
            JPLog.e(TAG, "no content no show! clearCache="+ success);
        }

        return isShow;
    }

    /**
     * Takes the last path segment and drops the text after its final dot; for example, "a/b/c.zip"
     * gives "c".
     */
    private String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        File file = new File(url);
        String name = file.getName();
        int dotIndex = name.lastIndexOf(".");
        // 没有扩展名时使用完整文件名
        String fileName = dotIndex >= 0 ? name.substring(0, dotIndex) : name;
        return fileName;
    }

    private boolean checkTargetFile() {
        // A null or empty path means no target has been set, so nothing is treated as cached.
        if (TextUtils.isEmpty(cacheTargetFile)) {
            return false;
        }
        File file = new File(cacheTargetFile);
        return file.exists();
    }

    private void showViewByType(int type) {
        // type == 2 作为广告位显示, 其他类型直接显示
        if( type == 2) {
            // Not shown here; the caller later shows it through canShowAdMagicView and
            // showAdMagicView.
            canShowAdItem = true;
            JPLog.d(TAG,"show view type:2 广告");
        } else {
            JPLog.d(TAG,"show view type:1 自然显示");
            showMagicView();
        }
    }
    private void showMagicView() {
        if( mapBean == null ) {
            JPLog.e(TAG,"Data is null!");
            return;
        }
        if( mMagicView == null ) {
            JPLog.e(TAG,"MagicView is null!");
            return;
        }
        // The time is checked first, so checkShowTimes does not store a new URL before the show
        // time has passed.
        if (!checkShowTime() || !checkShowTimes()) {
            return;
        }

        int delay = mapBean.getInt("delay");
        JPLog.i(TAG,"MagicView delay " + delay +" display!");

        if (delay > 0) {
            // The delay is in milliseconds; the runnable checks the view and data again because
            // removeView may have cleared them in the meantime.
            mMagicView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mMagicView != null && mapBean != null) {
                        mMagicView.setViewInfo(mapBean);
                    }
                }
            },delay);
        } else {
            mMagicView.setViewInfo(mapBean);
        }
    }

    /**
     * Returns the result of deleting the magic directory itself, which fails whenever the kept
     * target folder still sits inside it.
     */
    public boolean clearCache() {
        PreferencesManager.putString(KEY_ANIMATE_URL,"");
        PreferencesManager.putInt(KEY_ANIMATE_TIMES, 0);
        return deleteCacheFile(H5ResourceManager.getCacheDir("magic"));
    }

    private boolean deleteCacheFile(File file) {
        boolean result = false;
        // The current target folder and everything under it are skipped, matched by its exact
        // absolute path; when cacheTargetDir is null, everything is deleted.
        if (!file.getAbsolutePath().equals(cacheTargetDir)) {
            JPLog.e(TAG, "delete file=" + file.getAbsolutePath());
            if (file.isDirectory()) {
                File[] childs = file.listFiles();
                for (File child : childs) {
                    deleteCacheFile(child);
                }

            }
            result = file.delete();
        }
        return result;
    }
}
