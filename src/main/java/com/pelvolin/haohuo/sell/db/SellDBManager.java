/*
 * Reads and writes one consult_max_id value per boid in the jp_xieshang table through the shared
 * JPDBUtils connection. Each call opens the database, does its single query or write and closes it
 * again, all under the instance lock.
 */
package com.pelvolin.haohuo.sell.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvolin.haohuo.db.JPDBUtils;

public class SellDBManager {
    private static SellDBManager instance = null;
    private static JPDBUtils manager = null;
    private SQLiteDatabase db = null;

    public SellDBManager() {
        manager = JPDBUtils.getInstance();
    }

    public static SellDBManager getInstance() {
        if (instance == null || manager == null) {
            instance = new SellDBManager();
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() throws Exception {
        return manager.openDatabase();
    }

    public synchronized void closeDatabase() {
        if (manager != null) manager.closeDatabase();
    }

    /**
     * Returns the consult_max_id stored for boid, or 0 when the database cannot be opened or no
     * row matches; if several rows match, the last one read wins.
     */
    public synchronized int getConsultMaxId(String boid) {
        int consult_max_id = 0;
        try {
            db = openDatabase();
        } catch (Exception e) {
            closeDatabase();
            return consult_max_id;
        }
        Cursor c = db.rawQuery("SELECT consult_max_id FROM jp_xieshang WHERE boid=?", new String[]{boid});
        while (c.moveToNext()) {
            consult_max_id = c.getInt(c.getColumnIndex("consult_max_id"));
        }
        c.close();
        closeDatabase();
        return consult_max_id;
    }

    public synchronized long insertConsult(String boid, int consult_max_id) {
        long row = 0;
        try {
            db = openDatabase();
            ContentValues cv = new ContentValues();
            cv.put("boid", boid);
            cv.put("consult_max_id", consult_max_id);
            // replace writes the row as INSERT OR REPLACE and gives back its row id, or -1 if the
            // write fails; the method returns 0 when opening the database throws.
            row = db.replace("jp_xieshang", null, cv);
            closeDatabase();
        } catch (Exception e) {
            closeDatabase();
        }
        return row;
    }

}
