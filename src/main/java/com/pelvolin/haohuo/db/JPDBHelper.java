/*
 * Defines the schema of a SQLite database and hands out one shared helper for it. onCreate builds
 * eight tables with CREATE TABLE IF NOT EXISTS. onUpgrade is empty, so a version change leaves
 * existing tables as they are, and tables added to onCreate later never reach a database that
 * already exists. getInstance builds the helper lazily with double-checked locking.
 */
package com.pelvolin.haohuo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class JPDBHelper extends SQLiteOpenHelper {


    public static final String TABLE_LOCAL_NOTI = "localnoti";
    /**
     * Private here, but JPDBManager writes this table name literally as "jumpgid", so the two must
     * change together.
     */
    private static final String TABLE_JUMPGID = "jumpgid";
    private static final String TABLE_NOTIGOODS = "notigoods";
    private static final String TABLE_NEWFAC = "newfac";
    public static final String TABLE_APP_RECOMMEND = "recommend";
    public static final String TABLE_XIESHANG = "jp_xieshang";
    public static final String TABLE_LIST_CACHE = "list_cache";
    public static final String TABLE_JPSTATISTICAL = "jpstatistical";

    /**
     * volatile lets the unlocked null check see only a fully constructed helper.
     */
    private static volatile JPDBHelper instance = null;

    /**
     * Name and version take effect only on the first call, and later arguments are ignored.
     */
    public static JPDBHelper getInstance(Context context, String DBNAME, int DBVERSION) {
        if (instance == null) {
            synchronized (JPDBHelper.class) {
                if (instance == null) {
                    instance = new JPDBHelper(context, DBNAME, DBVERSION);
                }
            }
        }
        return instance;

    }

    /**
     * Public, so calling it directly creates a helper separate from the shared instance.
     */
    public JPDBHelper(Context context, String DBNAME, int DBVERSION) {
        super(context, DBNAME, null, DBVERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // SQLite uses declared types such as int(10) or varchar(1000) only as type-affinity hints,
        // and it does not enforce their lengths.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_JUMPGID + " (gid int(10), date INTEGER(15))");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NOTIGOODS + " (goods_id int(10),is_rebate int(1),brand_id int(10),title varchar(1000),pic_url varchar(500),oprice varchar(10),cprice varchar(10),start_time INTEGER(15),end_time INTEGER(15),status int(1)," +
                "tao_url varchar(300),goods_tag int(1),goods_type int(1),tao_type int(1),tao_id varchar(15),share_url varchar(300),free_post int(1))");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NEWFAC + " (facname varchar(10), status int(1))");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_LOCAL_NOTI +
                " (id varchar(10), s_uid varchar(20), content varchar(20), link varchar(100), date INTEGER(15))");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_APP_RECOMMEND + " (appid varchar(10), displayname varchar(50), pkgname varchar(50), point INTEGER(5))");
        // create_time is filled with the current timestamp when an insert leaves it out, and id is
        // assigned automatically.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_LIST_CACHE +
                " (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, url varchar(200), dataversion varchar(50), pass_time INTEGER(15), json_data varchar(3000), create_time TIMESTAMP DEFAULT CURRENT_TIMESTAMP)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_JPSTATISTICAL +
                " (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, status integer , data integer, statistical_log text)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_XIESHANG + " (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, boid INTEGER, consult_max_id INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
