/*
 * Stores and queries three kinds of local records: jump timestamps keyed by goods id (jumpgid),
 * local notifications (localnoti) and recommended apps (recommend). It does this through one
 * process-wide instance whose public operations are all synchronized. Each operation opens the
 * database via JPDBUtils, runs its statement, and closes it before returning. If opening fails,
 * the method returns 0, false or an empty list instead. Some operations call others while holding
 * the lock (insertJumpInfo calls updataJumpInfo; getJumpTick calls isPost, which may call
 * deleteJumpINfo), and each inner call opens and closes on its own.
 */
package com.pelvolin.haohuo.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvolin.haohuo.goods.bean.JPRecommendApp;
import com.pelvolin.haohuo.goods.bean.NotiListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知数据库操作类
 */
public class JPDBManager {

    /**
     * volatile lets the unlocked null check in getInstance see only a fully built instance.
     */
    private static volatile JPDBManager instance = null;
    /**
     * Static, but assigned in the private constructor, so it is set once, when the singleton is
     * created.
     */
    private static JPDBUtils manager;
    /**
     * Overwritten on every open, so it only ever refers to the database used by the current call.
     */
    private SQLiteDatabase db;

    private JPDBManager() {
        manager = JPDBUtils.getInstance();
    }

    public static JPDBManager getInstance() {
        if (instance == null) {
            synchronized (JPDBManager.class) {
                if (instance == null) {
                    instance = new JPDBManager();
                }
            }
        }
        return instance;
    }

    /**
     * Any exception from JPDBUtils propagates; every caller catches it and returns its default
     * value.
     */
    public synchronized SQLiteDatabase openDatabase() throws Exception {
        return manager.openDatabase();
    }

    public synchronized void closeDatabase() {
        manager.closeDatabase();
    }

    /**
     * Acts as an upsert. It returns the new row id when inserting, or -1 if the insert fails. When
     * gid already exists, it returns the number of rows updated.
     */
    public synchronized long insertJumpInfo(String gid, long date) {
        long bool = 0;
        try {
            db = openDatabase();
        } catch (Exception e) {
            closeDatabase();
            return bool;
        }

        Cursor cursor = db
                .rawQuery("select * from jumpgid where gid=?", new String[]{gid});
        // On a fresh cursor, moveToNext is true only if at least one row matched.
        if (cursor.moveToNext()) {
            bool = updataJumpInfo(gid, date);
        } else {
            ContentValues cv = new ContentValues();
            cv.put("gid", gid);
            cv.put("date", date);
            bool = db.insert("jumpgid", null, cv);
        }

        cursor.close();
        closeDatabase();

        return bool;
    }

    public synchronized int updataJumpInfo(String gid, long date) {
        int bool = 0;
        try {
            db = openDatabase();
        } catch (Exception e) {
            closeDatabase();
            return bool;
        }
        ContentValues cv = new ContentValues();
        cv.put("gid", gid);
        cv.put("date", date);
        // Every row with this gid gets the new date, and the count of changed rows is returned.
        bool = db.update("jumpgid", cv, "gid = ?", new String[]{gid});

        closeDatabase();
        return bool;
    }

    /**
     * True only if gid has a jump record dated on the current day; an older record is deleted and
     * false is returned.
     */
    public synchronized boolean isPost(String gid) {
        try {
            db = openDatabase();
        } catch (Exception e) {
            closeDatabase();
            return false;
        }
        Cursor c = db.rawQuery("SELECT * FROM jumpgid where gid=?",
                new String[]{gid});
        // No record for gid means false.
        if (c.getCount() == 0) {
            c.close();
            closeDatabase();
            return false;
        }
        while (c.moveToNext()) {
            // Rows whose date is 0 are skipped; the first nonzero date decides the result.
            Long dateStr = c.getLong(c.getColumnIndex("date"));
            if (dateStr != null && dateStr != 0) {
                c.close();
                closeDatabase();
                // an entry from an earlier day has expired
                if ((System.currentTimeMillis() / 1000 / 3600 / 24) > (dateStr / 1000 / 3600 / 24)) {
                    // The cursor and database were closed above, so the delete opens its own
                    // connection.
                    deleteJumpINfo(gid);
                    return false;
                } else {
                    return true;
                }
            }
        }
        c.close();
        closeDatabase();
        // Reached only when every matching row has a zero date, which counts as still valid.
        return true;
    }

    /**
     * Returns 0 when isPost reports no valid record; in that case isPost may already have deleted
     * an expired row.
     */
    public synchronized Long getJumpTick(String gid) {
        Long dateStr = 0L;
        if (!isPost(gid)) {
            return dateStr;
        }
        try {
            db = openDatabase();
        } catch (Exception e) {
            closeDatabase();
            return dateStr;
        }
        Cursor c = db.rawQuery("SELECT * FROM jumpgid where gid=?",
                new String[]{gid});
        // If several rows share the gid, the last one read wins.
        while (c.moveToNext()) {
            dateStr = c.getLong(c.getColumnIndex("date"));
        }
        c.close();
        closeDatabase();
        return dateStr;
    }

    public synchronized int deleteJumpINfo(String gid) {
        int bool = 0;
        try {
            db = openDatabase();
        } catch (Exception e) {
            closeDatabase();
            return bool;
        }
        bool = db.delete("jumpgid", "gid=?", new String[]{gid});
        closeDatabase();
        return bool;
    }

    /**
     * Removes every jump row older than time, which must use the same unit as the stored dates;
     * returns the count removed.
     */
    public synchronized int deleteJumpInfo(long time) {
        int bool = 0;
        try {
            db = openDatabase();
        } catch (Exception e) {
            closeDatabase();
            return bool;
        }
        bool = db.delete("jumpgid", "date<?",
                new String[]{Long.toString(time)});
        closeDatabase();
        return bool;
    }

    /**
     * Notifications are deduplicated on noti.extend, stored as id. Returns -1 if one already
     * exists, otherwise the insert's row id.
     */
    public synchronized long insertNoti(NotiListBean noti) {
        long bool = 0;
        try {
            db = openDatabase();
        } catch (Exception e) {
            closeDatabase();
            return bool;
        }

        Cursor cursor = db.rawQuery(
                "select * from " + JPDBHelper.TABLE_LOCAL_NOTI + " where id=?",
                new String[]{noti.extend});
        if (cursor.moveToNext()) {
            bool = -1;
        } else {
            ContentValues cv = new ContentValues();
            cv.put("s_uid", noti.uid);
            cv.put("id", noti.extend);
            cv.put("content", noti.content);
            cv.put("link", noti.link);
            cv.put("date", noti.datetime);
            bool = db.insert(JPDBHelper.TABLE_LOCAL_NOTI, null, cv);
        }

        cursor.close();
        closeDatabase();

        return bool;
    }

    public synchronized int deleteNoti(NotiListBean noti) {
        int bool = 0;
        try {
            db = openDatabase();
        } catch (Exception e) {
            closeDatabase();
            return bool;
        }

        bool = db.delete(JPDBHelper.TABLE_LOCAL_NOTI, "id=?",
                new String[]{noti.extend});
        closeDatabase();
        return bool;
    }

    /**
     * Deletes notifications whose date is strictly less than time.
     */
    public synchronized int deleteNativeNotiByTime(long time) {
        int bool = 0;
        try {
            db = openDatabase();
        } catch (Exception e) {
            closeDatabase();
            return bool;
        }
        bool = db.delete(JPDBHelper.TABLE_LOCAL_NOTI, "date<?",
                new String[]{Long.toString(time)});

        closeDatabase();
        return bool;
    }

    /**
     * Counts notifications whose date equals starttime exactly (not a range) and that belong to
     * s_uid.
     */
    public synchronized int getNotiCountByStartTime(long starttime, String s_uid) {
        int pageCount = 0;
        try {
            db = openDatabase();
        } catch (Exception e) {
            closeDatabase();
            return pageCount;
        }
        Cursor c = db.rawQuery("SELECT * FROM " + JPDBHelper.TABLE_LOCAL_NOTI + " WHERE date=? and s_uid=?", new String[]{Long.toString(starttime), s_uid});
        pageCount = c.getCount();
        c.close();
        closeDatabase();
        return pageCount;
    }

    /**
     * Returns every recommended app; an empty table gives an empty list.
     */
    public synchronized List<JPRecommendApp> getRecommendApps() {
        List<JPRecommendApp> mlistData = new ArrayList<>();
        try {
            db = openDatabase();
        } catch (Exception e) {
            closeDatabase();
            return mlistData;
        }

        Cursor c = db.rawQuery("SELECT * FROM " + JPDBHelper.TABLE_APP_RECOMMEND, null);

        if (c != null && c.getCount() > 0
                && c.moveToFirst()) {
            int id_index = c.getColumnIndex("appid");
            int id_index2 = c.getColumnIndex("pkgname");
            int id_index3 = c.getColumnIndex("point");
            int id_index4 = c.getColumnIndex("displayname");
            do {
                JPRecommendApp apps = new JPRecommendApp();
                apps.setAppid(c.getString(id_index));
                apps.setPkgname(c.getString(id_index2));
                apps.setPoint(c.getInt(id_index3));
                apps.setDisplayname(c.getString(id_index4));

                mlistData.add(apps);

            } while (c.moveToNext());
        }
        c.close();
        closeDatabase();
        return mlistData;
    }

    /**
     * Returns -1 without writing when the appid is already stored, otherwise the new row id.
     */
    public synchronized long addRecommendApp(JPRecommendApp app) {
        long bool = 0;
        try {
            db = openDatabase();
        } catch (Exception e) {
            closeDatabase();
            return bool;
        }
        Cursor cursor = db
                .rawQuery("select * from " + JPDBHelper.TABLE_APP_RECOMMEND + " where appid=?", new String[]{app.getAppid()});
        if (cursor.moveToNext()) {
            bool = -1;
        } else {
            ContentValues cv = new ContentValues();
            cv.put("appid", app.getAppid());
            cv.put("pkgname", app.getPkgname());
            cv.put("point", app.getPoint());
            cv.put("displayname", app.getDisplayname());
            bool = db.insert(JPDBHelper.TABLE_APP_RECOMMEND, null, cv);
        }

        cursor.close();
        closeDatabase();

        return bool;
    }

    /**
     * Deletes by appid alone and returns the number of rows removed.
     */
    public synchronized int deleteRecommendApp(JPRecommendApp app) {
        int bool = 0;
        try {
            db = openDatabase();
        } catch (Exception e) {
            closeDatabase();
            return bool;
        }
        bool = db.delete(JPDBHelper.TABLE_APP_RECOMMEND, "appid=?",
                new String[]{app.getAppid()});
        closeDatabase();
        return bool;
    }

}
