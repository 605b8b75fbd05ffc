/*
 * Reads a tree of address rows from the addr table in "address.db" into lists of JPCityBean.
 * Top-level rows are those with addr_pid 1, and the children of any row are fetched by passing its
 * addr_id as the parent. Each query opens a readable database, copies every row, and closes both
 * cursor and database in its finally block. Errors are only printed, and the caller gets whatever
 * rows were read before the failure.
 */
package com.pelvolin.haohuo.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelvolin.haohuo.goods.bean.JPCityBean;

import java.util.ArrayList;
import java.util.List;

public class JPAddDBManager {

    /**
     * Passed to the helper. Because onUpgrade is empty, raising it changes only the stored version
     * number, not any table.
     */
    private static final int DBVERSION = 2;
    private static final String DBNAME = "address.db";
    /**
     * Reassigned by each query and closed before it returns, so no connection stays open between
     * calls.
     */
    private SQLiteDatabase db;
    private SQLiteOpenHelper dbHelper;

    public JPAddDBManager(Context context) {

        // Both callbacks are empty, so the helper only opens the file. If the file is created
        // fresh, no addr table exists, the query throws, and an empty list is returned.
        dbHelper = new SQLiteOpenHelper(context, DBNAME, null, DBVERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {

            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            }
        };
    }

    public List<JPCityBean> queryProvince() {
        List<JPCityBean> provinces = new ArrayList<>();
        Cursor c = null;
        try {
            db = dbHelper.getReadableDatabase();
            // A parent id of 1 marks top-level rows.
            c = db.rawQuery("SELECT addr_id,addr_info,addr_pid FROM addr WHERE addr_pid=1",
                    null);

            // An empty result skips the loop and returns an empty list.
            if (c != null && c.getCount() > 0 && c.moveToFirst()) {
                // Column positions are looked up once, not for every row.
                int addr_id_index = c.getColumnIndex("addr_id");
                int addr_info_index = c.getColumnIndex("addr_info");
                int addr_pid_index = c.getColumnIndex("addr_pid");

                do {
                    JPCityBean provinceBean = new JPCityBean();
                    provinceBean.id = c.getInt(addr_id_index);
                    provinceBean.name = c.getString(addr_info_index);
                    // For these rows fa_id is always 1, because of the WHERE clause.
                    provinceBean.fa_id = c.getInt(addr_pid_index);
                    provinces.add(provinceBean);
                } while (c.moveToNext());

            }
        } catch (Exception e) {
            // No rethrow: the list comes back partially filled or empty.
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
            if (db != null)
                db.close();
        }
        return provinces;
    }

    /**
     * Returns the direct children of fa_id. Passing an id from queryProvince gives rows whose
     * addr_pid equals it, and passing one of those ids goes one level deeper.
     */
    public List<JPCityBean> queryCityAndTown(int fa_id) {
        List<JPCityBean> citys = new ArrayList<>();
        Cursor c = null;
        try {
            db = dbHelper.getReadableDatabase();
            // fa_id is an int, so only a number is concatenated into the SQL.
            c = db.rawQuery("SELECT addr_id,addr_info,addr_pid FROM addr WHERE addr_pid=" + fa_id,
                    null);

            if (c != null && c.getCount() > 0 && c.moveToFirst()) {
                int addr_id_index = c.getColumnIndex("addr_id");
                int addr_info_index = c.getColumnIndex("addr_info");
                int addr_pid_index = c.getColumnIndex("addr_pid");

                do {
                    JPCityBean cityBean = new JPCityBean();
                    cityBean.id = c.getInt(addr_id_index);
                    cityBean.name = c.getString(addr_info_index);
                    cityBean.fa_id = c.getInt(addr_pid_index);
                    citys.add(cityBean);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
            if (db != null)
                db.close();
        }
        return citys;
    }

}
