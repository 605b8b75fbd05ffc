package com.pelvolin.haohuo.basic.core;

import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.basic.core.net.HttpRequest;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.lib.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps values by key, serialized, in memory and in a file under the app's cache dir (named by
 * the key's MD5), so they outlive the process: cached pages stand in for failed requests, and
 * start-up data (splash ads, home logos) is there before the network answers. Each get returns a
 * fresh copy, so callers may change what they get without changing the cache. A value that
 * cannot be serialized is kept in memory only, as the object itself.
 */
public class CacheManager {

    private static final String TAG = "CacheManager";
    private static final String DIR_NAME = "data_cache";

    /** byte[] of a serialized value, or the value itself when it cannot be serialized. */
    private static final Map<String, Object> memory = new HashMap<>();
    private static File cacheDir;

    private CacheManager() {
    }

    public static synchronized void init() {
        cacheDir = new File(AppEngine.getApplication().getCacheDir(), DIR_NAME);
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            JPLog.e(TAG, "init# cannot create " + cacheDir);
        }
    }

    /**
     * Stores value under key; null removes the key.
     */
    public static synchronized void save(String key, Object value) {
        if (value == null) {
            delete(key);
            return;
        }
        File file = file(key);
        byte[] bytes;
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(buffer);
            out.writeObject(value);
            out.close();
            bytes = buffer.toByteArray();
        } catch (Exception e) {
            JPLog.e(TAG, "save# " + key + " kept in memory only", e);
            memory.put(key, value);
            file.delete();
            return;
        }
        memory.put(key, bytes);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(bytes);
        } catch (Exception e) {
            JPLog.e(TAG, "save# " + key, e);
            file.delete();
        } finally {
            close(out);
        }
    }

    /**
     * The value stored under key, from memory or else from its file; null when there is none.
     */
    public static synchronized Object get(String key) {
        Object stored = memory.get(key);
        if (stored != null && !(stored instanceof byte[])) {
            return stored;
        }
        File file = file(key);
        InputStream in = null;
        try {
            if (stored == null) {
                if (!file.exists()) {
                    return null;
                }
                in = new FileInputStream(file);
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, n);
                }
                stored = buffer.toByteArray();
                memory.put(key, stored);
            }
            return new ObjectInputStream(new ByteArrayInputStream((byte[]) stored)).readObject();
        } catch (Exception e) {
            JPLog.e(TAG, "get# " + key, e);
            delete(key);
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * The MapBean stored under key, or null.
     */
    public static MapBean getIfCache(String key) {
        Object value = get(key);
        return value instanceof MapBean ? (MapBean) value : null;
    }

    /**
     * Caches a successful answer (HTTP 200, code "1000") and returns it. Any other answer that
     * reached the server is returned as it is; one that did not (no connection, HTTP error) is
     * replaced by the cached answer when there is one.
     */
    public static MapBean cache(String key, MapBean mapBean) {
        if (mapBean.getHttpCode() == HttpRequest.HTTP_CODE_SUCCESS) {
            if (mapBean.isCodeSuccess()) {
                save(key, mapBean);
            }
            return mapBean;
        }
        MapBean cached = getIfCache(key);
        return cached != null ? cached : mapBean;
    }

    public static synchronized void delete(String key) {
        memory.remove(key);
        file(key).delete();
    }

    /**
     * Deletes file, or a directory with everything in it.
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }

    private static File file(String key) {
        if (cacheDir == null) {
            init();
        }
        return new File(cacheDir, Utils.toMd5(key));
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
            }
        }
    }
}
