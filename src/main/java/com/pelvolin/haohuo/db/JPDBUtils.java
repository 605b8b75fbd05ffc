/*
 * Wraps one SQLite database behind a process-wide singleton that caches JSON responses by URL in
 * list_cache, logs statistics rows in jpstatistical, and keeps names with a clicked status in
 * newfac. initializeInstance must run before getInstance. Every data method is synchronized, calls
 * openDatabase first and closeDatabase before returning, so the shared open counter decides when
 * the connection is really opened and closed. When opening throws, each data method releases its
 * count and returns an empty value: 0, "", false or an empty map.
 */
package com.pelvolin.haohuo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvolin.haohuo.statist.bean.StatistBean;
import com.pelvolin.haohuo.utils.JPLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class JPDBUtils {

	private static final String TAG = "JPDBUtils";
	private JPDBHelper dbHelper ;  
    /**
     * Shared by all methods; closeDatabase sets it to null when the last open is released.
     */
    private SQLiteDatabase db ;   
  
    
    private static JPDBUtils instance;  
    /**
     * Counts opens not yet closed; insertNewFac calling updateNewFac raises it to 2, so the inner
     * close leaves the connection open.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();  
    
    /* 
     * 构造方法 
     * @param context 
     * @param dbName 
     * @param dbVersion 
     */  
    public JPDBUtils(Context context, String dbName, int dbVersion) {  
    	dbHelper = JPDBHelper.getInstance(context,dbName,dbVersion);  
    }  
    
    /* 
     * 初始化方法 
     */  
    public static synchronized void initializeInstance(Context context, String dbName, int dbVersion) {  
        // Only the first call creates the instance; later name or version arguments are ignored.
        if (instance == null) {  
            instance = new JPDBUtils(context,dbName,dbVersion);  
        }  
    }  
    
    /* 
    * 获得实例方法 
    * @return 
    */  
   public static synchronized JPDBUtils getInstance() {  
       if (instance == null) {  
           throw new IllegalStateException(JPDBUtils.class.getSimpleName() +  
                   " is not initialized, call initializeInstance(..) method first.");  
       }   
       return instance;  
   }   
   
   
   /*  
    * 打开数据库 
    */  
   public synchronized SQLiteDatabase openDatabase() throws Exception{  
       // Opens a writable database on the first open (counter becomes 1) or when the cached one is
       // null or closed. The counter rises even if getWritableDatabase throws, which is why
       // callers call closeDatabase in their catch blocks.
       if(mOpenCounter.incrementAndGet() == 1 || db == null || !db.isOpen()) {
    	   if(db != null){
    		   JPLog.i("", "open new database isOpen=" + db.isOpen());
    	   }
           // 无打开的数据库，打开一个新的数据库  
    	   db = dbHelper.getWritableDatabase();
       }   
       return db;  
   }   
   
   
   /*  
   * 关闭数据库 
   */  
  public synchronized void closeDatabase() {
	  // Open, open, close leaves 1 and keeps the connection; the final close reaches 0, closes it
	  // and clears db.
	  int value = mOpenCounter.decrementAndGet();
      if(value == 0 && db != null) { 
          db.close(); 
          db = null;
      }  
  }
  
  
  
  

	/** 
	 * 存储json数据
	 * @param url
	 * @param json
	 * @param pass_time 每次插入更新pass_time的值
	 * @return
	 */
	public synchronized long insertCacheData(String url,String json,long pass_time) {
		// Stores the data version "0".
		return insertCacheData(url, "0", json, pass_time);
	}
	
	/**
	 * Updates the row for this url if one exists, otherwise inserts one, returning the updated row
	 * count or the new row id (-1 from insert on failure).
	 */
	public synchronized long insertCacheData(String url,String dataversion,String json,long pass_time) {
		long row = 0;
		
		try {
			db = openDatabase();
		} catch (Exception e) {
			closeDatabase();
			return row;
		}
		
		Cursor cursor = db.rawQuery("select * from list_cache where url=?", new String[] { url });
		
		ContentValues cv = new ContentValues();
		cv.put("url", url);
		cv.put("dataversion", dataversion);
		cv.put("json_data", json);
		// Stores an absolute expiry: with pass_time 60000 the entry stays fresh until one minute
		// after this call.
		cv.put("pass_time", System.currentTimeMillis() + pass_time);

		if (cursor.moveToNext()) {
			JPLog.i(TAG, "DB update");
			row = db.update("list_cache", cv, "url = ?", new String[] { url});
		} else {
			JPLog.i(TAG, "DB insert");
			row = db.insert("list_cache", null, cv);
		}
		cursor.close();
		closeDatabase();
		
		return row;
	}
	
	/**
	 * 根据时间查询缓存信息
	 * @param uri
	 * @return
	 */
	public synchronized String queryCacheJsonByPassTime(String uri) {
		try {
			db = openDatabase();
		} catch (Exception e) {
			closeDatabase();
			return "";
		}
		// Matches only entries whose expiry is later than now, returning json_data or "" when the
		// entry is missing or expired.
		Cursor cursor = db.rawQuery("select * from list_cache where url=? and pass_time>?",
									new String[] { uri, String.valueOf(System.currentTimeMillis()) });
		String json = "";
		if (cursor.moveToNext()) {
			json = cursor.getString(cursor.getColumnIndex("json_data"));
		}
		cursor.close();
		closeDatabase();
		
		return json;
	}
	
	/**
	 * 查询缓存
	 * @param uri
	 * @return
	 */
	public synchronized String queryCacheJson(String uri) {
		try {
			db = openDatabase();
		} catch (Exception e) {
			closeDatabase();
			return "";
		}
		// Ignores expiry, so an expired entry is still returned.
		Cursor cursor = db.rawQuery("select * from list_cache where url=?",
				new String[] { uri });
		String json = "";
		if (cursor.moveToNext()) {
			json = cursor.getString(cursor.getColumnIndex("json_data"));
		}
		cursor.close();
		closeDatabase();
		
		return json;
	}
	
	public synchronized String queryCacheDataversion(String uri) {
		try {
			db = openDatabase();
		} catch (Exception e) {
			closeDatabase();
			return "";
		}
		Cursor cursor = db.rawQuery("select * from list_cache where url=?",
				new String[] { uri });
		String dataversion = "";
		if (cursor.moveToNext()) {
			// Holds the version saved with the url by insertCacheData.
			dataversion = cursor.getString(cursor.getColumnIndex("dataversion"));
		}
		cursor.close();
		closeDatabase();
		
		return dataversion;
	}
	
	public synchronized boolean insertStatist(long time,int status,String statistical_log) {
		boolean flag = false;
		try {
			db = openDatabase();
		} catch (Exception e) {
			closeDatabase();
			return flag;
		}
		ContentValues cv = new ContentValues();
		cv.put("data", time);
		cv.put("status", status);
		cv.put("statistical_log", statistical_log);
		long row = db.insert("jpstatistical", null, cv);
		closeDatabase();
		// True only for a positive row id.
		flag = row > 0 ? true : false;
		return flag;
	}

	/**
	 * 按status分类数据
	 * @param sql
	 * @return
	 */
	public synchronized Map<Integer,List<StatistBean>> queryStatisticalLog(String sql){

		// Each status maps to its rows in cursor order, so the ORDER BY of the given SQL is kept
		// within each list.
		Map<Integer,List<StatistBean>> map = new HashMap<>();

		try {
			db = openDatabase();
		} catch (Exception e) {
			closeDatabase();
			return map;
		}
		// Runs the SQL as given, expecting the id, status, data and statistical_log columns, such
		// as the queries from getBaseStatist and getExposureStatist.
		Cursor c = db.rawQuery(sql, null);

		if(c!=null && c.getCount()>0){
			if (c.moveToFirst()){

				int id_index = c.getColumnIndex("id");
				int status_index = c.getColumnIndex("status");
				int data_index = c.getColumnIndex("data");
				int statistical_log_index = c.getColumnIndex("statistical_log");

				do{
					// 添加每个实体
					StatistBean statist = new StatistBean();
					statist.setId(c.getInt(id_index));
					statist.setStatus(c.getInt(status_index));
					statist.setData(c.getLong(data_index));
					statist.setStatistical_log(c.getString(statistical_log_index));
					int status = statist.getStatus();
					if (map.containsKey(status)) {
						JPLog.i("", "add status=" + status);
						map.get(status).add(statist);
					} else {
						JPLog.i("", "new status=" + status);
						List<StatistBean> list = new ArrayList<>();
						list.add(statist);
						map.put(status, list);
					}


				}while (c.moveToNext());
			}
		}


		c.close();

		closeDatabase();
		return map;

	}

	public String getBaseStatist(int step) {
		String sql = "SELECT * FROM jpstatistical where status in (1, 2, 3) order by id desc limit ";

		// Step 20 gives "... order by id desc limit 20", the newest rows of statuses 1 to 3.
		sql = sql + step;
		return sql;
	}

	public String getExposureStatist(int step) {
		String sql = "SELECT * FROM jpstatistical where status in (4, 5) order by id desc limit ";

		// Same shape as getBaseStatist, for statuses 4 and 5.
		sql = sql + step;
		return sql;
	}

	/**
	 * 删除统计数据,删除条件 status == statusTag and data < time;
	 * @param statusTag
	 * @param time
	 * @return
	 */
	public synchronized int deleteAllStatistLog(int statusTag,long time) {
		int row = 0 ;
		try {
			db = openDatabase();
		} catch (Exception e) {
			closeDatabase();
			return row;
		}
		// With statusTag 4 and time T, removes status 4 rows whose data is below T; returns the
		// count deleted.
		row = db.delete("jpstatistical", "status = ?  and data < ?", new String[] {String.valueOf(statusTag),String.valueOf(time)});
		closeDatabase();
		return row;
	}

	/**
	 * 清空过期log
	 * @param time
		* @return
		*/
	public synchronized int deleteStatistLogByTime(long time) {
		int row = 0 ;
		try {
			db = openDatabase();
		} catch (Exception e) {
			closeDatabase();
			return row;
		}
		// Removes rows of every status whose data is below time.
		row = db.delete("jpstatistical", "data < ?", new String[] {String.valueOf(time)});
		closeDatabase();
		return row;
	}
	
	public synchronized int deleteStatistById(int id) {
		int row = 0 ;
		try {
			db = openDatabase();
		} catch (Exception e) {
			closeDatabase();
			return row;
		}
		row = db.delete("jpstatistical", "id = ?", new String[] {String.valueOf(id)});
		closeDatabase();
		return row;
	}

	
	/* -----------------------------------新的渠道---------------------------------------*/
	
	public synchronized long insertNewFac(String facname) {
		long row = 0;
		try {
			db = openDatabase();
		} catch (Exception e) {
			closeDatabase();
			return row;
		}
		// An existing name is reset to status 0 through updateNewFac, so the result is then an
		// updated row count rather than a row id.
		Cursor cursor = db.rawQuery("select * from newfac where facname=?", new String[] { facname });
		if (cursor.moveToNext()) {
			row = updateNewFac(facname,0);
		} else {
			ContentValues cv = new ContentValues();
			cv.put("facname", facname);
			cv.put("status", 0);
			row = db.insert("newfac", null, cv);
		}
		cursor.close();
		closeDatabase();
		return row;
	}
	
	public synchronized long updateNewFac(String facname,int status) {
		int row = 0;
		try {
			db = openDatabase();
		} catch (Exception e) {
			closeDatabase();
			return row;
		}
		ContentValues cv = new ContentValues();
		cv.put("facname", facname);
		cv.put("status", status);
		row = db.update("newfac", cv, "facname = ?",
				new String[] { facname });
		closeDatabase();
		return row;
	}
	
	public synchronized boolean searchFac(String facname) {
		Cursor cursor = null; 
		boolean flag = false;
		try {
			db = openDatabase(); 
			cursor = db.rawQuery("select * from newfac where facname=?", new String[] { facname });
			// Any matching row gives true; exceptions are printed and leave false.
			if(cursor.getCount()>0){
				flag = true;
			}else{
				flag = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			closeDatabase(); 
		}
		return flag;
	}
	
	public synchronized boolean isClicked(String facname) {
		boolean flag = false;
		try {
			db = openDatabase();
		} catch (Exception e) {
			closeDatabase();
			return flag;
		}
		Cursor cursor = db.rawQuery("select * from newfac where facname=?", new String[] { facname });
		// With duplicate names the last row's status decides; no row gives false.
		while(cursor.moveToNext()){
			int status = cursor.getInt(cursor.getColumnIndex("status"));
			flag = (status!=0);
		}
		cursor.close();
		closeDatabase();
		return flag;
	}
	
	public synchronized boolean hasFacNotClicked() {
		boolean flag = false;
		try {
			db = openDatabase();
		} catch (Exception e) {
			closeDatabase();
			return flag;
		}
		// True when at least one row still has status 0, the value insertNewFac writes.
		Cursor cursor = db.rawQuery("select * from newfac where status=?", new String[] { "0" });
		if (cursor.getCount() > 0) {
			flag = true;
		} else {
			flag = false;
		}
		cursor.close();
		closeDatabase();
		return flag;
	}
	
	 public synchronized int delete(String facName){
			int row = 0 ;
			try {
				db = openDatabase();
			} catch (Exception e) {
				closeDatabase();
				return row;
			}
			row = db.delete("newfac", "facName=?", new String[] {facName});
			closeDatabase();
			return row;
	}
}
