package com.pelvolin.haohuo.goods.manager;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.basic.core.CacheManager;
import com.pelvolin.haohuo.goods.bean.H5ResBean;
import com.pelvolin.haohuo.utils.ConfigPrefs;
import com.pelvolin.haohuo.utils.DownLoadZipTask;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.lib.utils.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;

public class H5ResourceManager {

    public static final String CACHE_DIR_MAGIC = "magic";
    public static final String CACHE_DIR_H5 = "h5";
    /**
     * Set once when the class loads; isValidTime and getExternalCacheDir read it.
     */
    private static Context mContext = AppEngine.getApplication();
    private static final String TAG = "H5ResourceManager";
    private static final String CACHE_KEY = "H5Resource";


    /**
     * 添加H5本地资源
     *
     * @param arrayH5
     */
    public static void downloadH5Resource(JSONArray arrayH5) {

        // A null or empty list clears the cached list and deletes every downloaded resource.
        if (!Utils.isEmpty(arrayH5)) {
            JPLog.i(TAG, "downloadH5Resource# localH5Detail=" + arrayH5.toString());

            ArrayList<H5ResBean> jpH5Bean = new ArrayList<H5ResBean>();
            for (int i = 0; i < arrayH5.length(); i++) {

                H5ResBean bean = new H5ResBean(arrayH5.optJSONObject(i));
                String url = bean.getDlurl();
                // Entries missing a download URL, search text or replace path are dropped and not
                // cached, since lookup and path building need all three.
                if (TextUtils.isEmpty(url) || TextUtils.isEmpty(bean.getSearch()) || TextUtils.isEmpty(bean.getReplace())) {
                    continue;
                }

                boolean exist = checkTargetFile(url, bean.getReplace(),bean.getVersion());
                if (!exist) {
                    JPLog.i(TAG, "searchH5Resource# download=" + url);
                    // The download runs asynchronously while the entry is cached right away, so
                    // searchH5Resource checks the file again before returning a path.
                    new DownLoadZipTask(url, getFileDir(url, bean.getVersion()), null).doExecute();
                }

                jpH5Bean.add(bean);
            }
            // The saved list replaces the previous one entirely.
            CacheManager.save(CACHE_KEY, jpH5Bean);
        } else {
            clearCache();
            JPLog.i(TAG, "downloadH5Resource# localH5Detail is null");
        }
    }


    /**
     * 查询H5资源是否存在，如果存在则返回本地路径
     *
     * @param url
     * @return
     */
    public static String searchH5Resource(String url) {

        JPLog.i(TAG, "searchH5Resource# url=" + url);
        String localUrl = "";
        if (!TextUtils.isEmpty(url) && !url.startsWith("file://")) {

            @SuppressWarnings("unchecked")
            ArrayList<H5ResBean> jpH5Bean = (ArrayList<H5ResBean>) CacheManager.get(CACHE_KEY);
            if (!Utils.isEmpty(jpH5Bean)) {
                // Entries are tried in saved order, and the first whose file exists wins.
                for (H5ResBean item : jpH5Bean) {
                    if (!TextUtils.isEmpty(item.getSearch())
                            && url.contains(item.getSearch())
                            && isValidTime(item.getStarttime(), item.getEndtime())) {

                        String dlUrl = item.getDlurl();
                        if (checkTargetFile(dlUrl, item.getReplace(),item.getVersion())) {

                            localUrl = "file://" + getTargetFilePath(dlUrl, item.getReplace(),item.getVersion());
                            break;
                        }
                    }
                }
            }
        }
        return localUrl;
    }


    /**
     * 处理开始结束时间的判断
     */
    public static boolean isValidTime(long stime, long etime) {
        boolean isValid = true;

        long nows = JPUtils.getInstance().getSystemCurrTimeTypeLong(mContext);

        JPLog.i(TAG, "validTime[" + formatDate(stime) + " - " + formatDate(etime) + "]");

        // Both bounds are inclusive: the window is valid when stime <= now <= etime. formatDate
        // reads stime and etime as epoch milliseconds.
        if (nows < stime || nows > etime) {
            isValid = false;
        }

        return isValid;
    }

    private static String formatDate(long milliseconds) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(milliseconds);
        return sdf.format(curDate);
    }

    /**
     * 获取文件所在的目录
     *
     * @param url
     * @return
     */
    public static String getFileDir(String url, int version) {

        // A download URL whose last segment is "pack.zip" with version 3 gives <app
        // cache>/h5/pack/3. A new version therefore lands in a new folder.
        return getH5CacheDir().getAbsolutePath() + File.separator + getFileName(url) + File.separator + version;
    }

    /**
     * 获取文件的位置
     *
     * @param url
     * @return
     */
    public static String getTargetFilePath(String url, String replace, int version) {

        // replace is appended with no separator, so it needs a leading one to land inside the
        // version folder. For example, "/index.html" gives .../h5/pack/3/index.html.
        return getFileDir(url,version) + replace;
    }


    /**
     * 校验文件
     *
     * @param url
     * @return true, 下载完毕
     * false，没有下载或者不完整
     */
    public static boolean checkTargetFile(String url, String replace, int version) {

        // Only the presence of this one replace file is tested, and searchH5Resource relies on
        // that test.
        String file = getTargetFilePath(url, replace,version);
        boolean exists = false;
        if (TextUtils.isEmpty(file)) {
            exists = false;
        } else {
            File targetFile = new File(file);
            exists = targetFile.exists();
            JPLog.i(TAG, file + "[exists=" + exists + "]");
        }
        return exists;
    }


    /**
     * 获取压缩文件名（不含扩展名）
     *
     * @param url
     * @return
     */
    public static String getFileName(String url) {

        if (TextUtils.isEmpty(url)) {
            return "";
        }

        File file = new File(url);
        // The extension after the last dot of the last path segment is dropped; a segment with
        // no dot is returned whole.
        int dot = file.getName().lastIndexOf(".");
        return dot < 0 ? file.getName() : file.getName().substring(0, dot);
    }

    /**
     * 清除H5缓存数据及本地资源
     */
    public static boolean clearCache() {
        CacheManager.save(CACHE_KEY, null);

        // Returns true only if the h5 folder itself was deleted.
        return deleteCacheFile(getH5CacheDir());

    }

    /**
     * Always the internal cache directory, independent of getCacheDir's external choice.
     */
    private static File getH5CacheDir() {
        return new File(AppEngine.getApplication().getCacheDir(), CACHE_DIR_H5);
    }


    private static boolean deleteCacheFile(File file) {

        JPLog.e(TAG, "delete file=" + file.getAbsolutePath());

        // Children are deleted first because File.delete fails on a non-empty directory. The
        // returned result reflects only the top-level delete.
        if (file.isDirectory()) {
            File[] childs = file.listFiles();

            for (File child : childs) {
                deleteCacheFile(child);
            }
        }
        return file.delete();
    }


    public static File getCacheDir(String dir) {
        File cacheDir = null;
        // External storage is chosen when mounted. getExternalCacheDir never returns null, so the
        // internal fallback is taken only when storage is not mounted.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            cacheDir = getExternalCacheDir(dir);
        }

        if (cacheDir == null) {
            cacheDir = AppEngine.getApplication().getCacheDir();
            String path = cacheDir.getAbsolutePath() + File.separator + dir;
            cacheDir = new File(path);
        }
        return cacheDir;
    }

    public static File getExternalCacheDir(String dir) {

        String cacheDir = "";
        // App client 1 uses the "jiukuaiyou" folder. Every other value uses "pelvolin".
        if (ConfigPrefs.getInstance(mContext).getAppClient() == 1) {//九块邮
            cacheDir = "/sdcard/jiukuaiyou/cache/" + dir;
        } else {
            cacheDir = "/sdcard/pelvolin/cache/" + dir;
        }

        File appLogDir = new File(cacheDir);
        return appLogDir;
    }

}
