/*
 * Keeps one SQLite database for the app: a download table with one row per game plus small tables
 * for a time-windowed logo image, pending updates, shortcuts, favorites and free-install game
 * records. A process-wide DatabaseHelper singleton creates the schema and migrates older versions,
 * and each DBService instance holds that helper and caches an SQLiteDatabase handle. Callers must
 * call open() or openByRead() before any other method, because every query and update uses the
 * cached db field directly. Methods that return a Cursor leave closing it to the caller, while the
 * boolean, String and bean lookups close their own cursors. Row states are stored as the text
 * codes of the DOWNSTATE_ and INSTALL_ constants.
 */
package com.branovex.tv.services;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.branovex.tv.beans.FreeInstallbean;
import com.branovex.tv.configs.Const;
import com.branovex.tv.utils.L;
import com.branovex.tv.utils.common.PreferenceUtil;

import java.io.File;

public class DBService {
    private static final String LOG_TAG = "DBService";
    /**
     * Open helper shared by every DBService, so all instances work through the same
     * SQLiteOpenHelper and the same underlying connection.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper{  
    	/**
    	 * Built on the first getInstance call; destoryInstance closes it but keeps the reference,
    	 * so later getInstance calls return this same helper, which opens the database again on
    	 * the next getWritableDatabase or getReadableDatabase call.
    	 */
    	private static DatabaseHelper mInstance;
    	/**
    	 * Last Context passed to getInstance; onUpgrade reads it for preferences and the content
    	 * resolver, and it is already set because getInstance assigns it before any database is
    	 * requested.
    	 */
    	private static Context context;
    	
        /**
         * Synchronized so concurrent first callers build only one helper; the helper keeps the
         * first caller's context, while the static context field is overwritten on every call.
         */
        public static synchronized DatabaseHelper getInstance(Context context) {
        	if (mInstance == null)
        		mInstance = new DatabaseHelper(context);
        	DatabaseHelper.context = context;
        	return mInstance;
        }
        
        public static synchronized void destoryInstance() {
        	if (mInstance != null)
        		mInstance.close();
        }

        /**
         * All construction in this file goes through getInstance; SQLiteOpenHelper does not open
         * the file until a database is first requested.
         */
        DatabaseHelper(Context context) {  
            super(context, DATABASE_NAME, null, DATABASE_VERSION);  
        }  
          
        @Override  
        public void onCreate(SQLiteDatabase db) {  
            db.execSQL(DATABASE_CREATE);
            db.execSQL(IMAGE_CREATE);
            db.execSQL(UPDATE_GAME_CREATE);
            db.execSQL(SHOTCUT_CREATE);
            db.execSQL(COLLECT_GAME_CREATE);
            db.execSQL(FREE_INSTASLL_TABLE_CREATE);
        }

        @Override  
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {   
        	L.d(LOG_TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        	// Exactly one of the branches for old versions 6, 8, 13 and 14 keeps existing data;
        	// any other old version falls to the final else, which drops the download table, and
        	// the range checks further down then run in every case.
        	if(oldVersion==6) {
        		// The ALTERs for version 6 sit in a try, so if one fails (for example on a column
        		// that already exists) the rest of this block is skipped and logged, and
        		// IMAGE_CREATE after the catch still runs.
        		try {
        			db.execSQL("ALTER TABLE " + DATABASE_TABLE + " add column version integer;");  
        			db.execSQL("ALTER TABLE " + DATABASE_TABLE + " add column localversion integer;");  
        			db.execSQL("ALTER TABLE " + DATABASE_TABLE + " add column install text;");  
        			db.execSQL("ALTER TABLE " + DATABASE_TABLE + " add column picpath text;");
        			db.execSQL("ALTER TABLE " + DATABASE_TABLE + " add column sortname text;");
        			db.execSQL("ALTER TABLE " + DATABASE_TABLE + " add column cancelupdatetime text;");
        			db.execSQL("ALTER TABLE " + DATABASE_TABLE + " add column " + KEY_APPID + " text;");
        			// Rows in state "3" get version 1, local version 1000 and install "1"; since 1
        			// > 1000 is false, getUpdateGame does not report them, and all rows in any
        			// other state are then deleted.
        			db.execSQL("UPDATE " + DATABASE_TABLE + " set " + KEY_VERSION + "=1," + KEY_LOACL_VERSION + "=1000," + KEY_INSTALL + "='1' where " + KEY_STATE+"='3'" );
        			db.execSQL("DELETE from " + DATABASE_TABLE + " where " + KEY_STATE + "!='3'");
        		} catch (Exception e) {
        			L.e(e);
        		}
        		db.execSQL(IMAGE_CREATE);
        	} else if (oldVersion == 8) {
        		// Same steps as version 6 but without the picpath column and without a try, so a
        		// failing ALTER here propagates out of onUpgrade.
        		db.execSQL("ALTER TABLE " + DATABASE_TABLE + " add column version integer;");
    			db.execSQL("ALTER TABLE " + DATABASE_TABLE + " add column localversion integer;");
    			db.execSQL("ALTER TABLE " + DATABASE_TABLE + " add column install text;");
    			db.execSQL("ALTER TABLE " + DATABASE_TABLE + " add column sortname text;");
    			db.execSQL("ALTER TABLE " + DATABASE_TABLE + " add column cancelupdatetime text;");
    			db.execSQL("ALTER TABLE " + DATABASE_TABLE + " add column " + KEY_APPID + " text;");
    			db.execSQL("UPDATE " + DATABASE_TABLE + " set " + KEY_VERSION + "=1," + KEY_LOACL_VERSION + "=1000," + KEY_INSTALL + "='1' where " + KEY_STATE + "='3'" );
    			db.execSQL("DELETE from " + DATABASE_TABLE + " where " + KEY_STATE + "!='3'");
    			db.execSQL(IMAGE_CREATE);
        	} else if (oldVersion == 13) {
        		// Adds only the appid column; DATABASE_CREATE after it changes nothing for the
        		// existing download table because of "if not exists".
        		db.execSQL("ALTER TABLE " + DATABASE_TABLE + " add column " + KEY_APPID + " text;");
        		db.execSQL(DATABASE_CREATE);
        	} else if (oldVersion == 14) {
        		//数据库版本升级 的时候，把已安装的记录都更新为TCL
        		if("tcl".equals(PreferenceUtil.getEnName(context).toLowerCase())){

            		// For version 14 the download data moves to the table behind
            		// Const.CONTENT_URI; when the preference enterprise name matches this branch's
            		// value case-insensitively, qualifying rows are copied there as new provider
            		// rows and the download table is left as it is.
            		Cursor oldCursor = null;
            		try {
            			//TCL 取出原来表中的数据
            			oldCursor = db.query(true, DATABASE_TABLE, null, null, null, null, null, null, null);
            			if (oldCursor != null && oldCursor.getCount() > 0) {
            				L.d(LOG_TAG, "TCl原来有记录 "+oldCursor.getCount());
            				oldCursor.moveToFirst();
            				do {
            					String oldState = oldCursor.getString(oldCursor.getColumnIndex(DBService.KEY_STATE));
                				String oldInstallState = oldCursor.getString(oldCursor.getColumnIndex(DBService.KEY_INSTALL));
                				L.d(LOG_TAG, "TCl原来KEY_STATE "+oldState);
                				L.d(LOG_TAG, "TCl原来KEY_INSTALL "+oldInstallState);
                				// Only rows in state "3" with install "1" are copied; a null state
                				// makes equals throw, and the catch below logs it and ends the
                				// loop at that row.
                				if(oldState.equals(DBService.DOWNSTATE_INSTALLED)&&oldInstallState.equals(DBService.INSTALL_INSTALL)){
                					//TCL 把旧记录插入到 get统计的表中
                					ContentValues values = new  ContentValues();
                					values.put("icon_path", oldCursor.getString(oldCursor.getColumnIndex(KEY_PICPATH)));
                					values.put("bak", oldCursor.getString(oldCursor.getColumnIndex(KEY_PACKAGENAME)));
                					values.put("s_name", oldCursor.getString(oldCursor.getColumnIndex(KEY_GAMENAME)));
                					values.put("sort", oldCursor.getString(oldCursor.getColumnIndex(KEY_SORT_NAME)));
                					values.put("k_name", oldCursor.getString(oldCursor.getColumnIndex(KEY_SERVICEID)));
                					//TCL 安装状态记录为已安装
                					values.put("state", Integer.valueOf(1141));
                					
                					// Each copied row is inserted with provider state 1141, the
                					// same value the other branch writes for installed records.
                					context.getContentResolver().insert(Const.CONTENT_URI,values);
                					L.d(LOG_TAG, "TCL数据库升级，插入数据 gameid = " +values.get("k_name"));
                				}
            				} while (oldCursor.moveToNext());
            			}
            		} catch (Exception e) {
            			L.e(e);
            		} finally {
            			if (oldCursor != null) {
            				oldCursor.close();
            			}
            		}
            	
            	
        		} else{
        			// get 更新已安装状态为已安装
        			ContentValues values = new  ContentValues();
					// In the other case, provider rows whose state is 3 are first switched to
					// 1141; then each provider row is filled in from the matching download row,
					// and finally the download table is emptied.
					values.put("state", Integer.valueOf(1141));
					int i = context.getContentResolver().update(Const.CONTENT_URI, values, "state="+DBService.DOWNSTATE_INSTALLED,null);
					L.d(LOG_TAG, "更新就数据库已安装状态记录为" +i);
					
					//将数据填进get统计表
					String picPath;
	            	String packageName;
	            	String gameName;
	            	String sortName;
	            	String gameId;
					// Walks every provider row, takes its k_name and looks up download rows whose
					// serviceid equals it, then writes picpath, packagename, gamename and sortname
					// back into that provider row.
					Cursor cursor = context.getContentResolver().query(Const.CONTENT_URI, 
							null , null, null, null);
					if (cursor != null && cursor.getCount() > 0) {
						cursor.moveToFirst();
						Cursor oldCursor;
						do {
							//获取仓库游戏的id
							gameId = cursor.getString(cursor.getColumnIndex("k_name"));
							//取出旧数据库的数据
							oldCursor=db.query(true, DATABASE_TABLE, colums,
									KEY_SERVICEID + "=\"" + gameId + "\"", null, null, null, null, null);
							// When several download rows share a serviceid, only the first one
							// supplies the values.
							if (oldCursor != null && oldCursor.getCount() > 0) {
								oldCursor.moveToFirst();
				            	
				            	picPath = oldCursor.getString(oldCursor.getColumnIndex(KEY_PICPATH));
				            	packageName = oldCursor.getString(oldCursor.getColumnIndex(KEY_PACKAGENAME));
				            	gameName = oldCursor.getString(oldCursor.getColumnIndex(KEY_GAMENAME));
				            	sortName = oldCursor.getString(oldCursor.getColumnIndex(KEY_SORT_NAME));
				            	
				            	//用旧数据更新get统计表
								ContentValues values2 = new  ContentValues();
								values2.put("icon_path", picPath);
								values2.put("bak", packageName);
								values2.put("s_name", gameName);
								values2.put("sort", sortName);
								context.getContentResolver().update(Const.CONTENT_URI, values2
										, "k_name=" + gameId, null);
			            	}
							
							// A new cursor is opened on each pass, so each one is closed inside
							// the loop before the next query.
							if (oldCursor != null) {
								oldCursor.close();
							}
		            	} while (cursor.moveToNext());
						if (oldCursor != null) {
							oldCursor.close();
						}
					}
					// After the provider cursor is closed, every row of the download table is
					// deleted and the count is logged; the table itself remains.
					if (cursor != null) {
						cursor.close();
					}
					
                	//去掉数据库！
					int count = db.delete(DATABASE_TABLE, null, null);
					L.d(LOG_TAG, "删除旧数据库"+count+"条记录");
        			
        		}
        		
            	
        		
        	} else {
        		// Any other old version loses all download rows; onCreate then recreates that
        		// table and creates the other tables only where they are missing.
        		db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);  
        		onCreate(db);  
        	}
        	// These range checks run after whichever branch ran above, so an old version gets
        	// every later step in one pass; a version-17 database, for example, gets both
        	// update_game columns, the favorites and update tables, and the free-install table.
        	if (oldVersion <= 16) {
        		db.execSQL(SHOTCUT_CREATE);
        	}
        	if (oldVersion <= 17) {
        		// The ALTERs are wrapped because the column may already exist (for example after
        		// the else branch ran onCreate) or the table may not exist yet; both failures are
        		// ignored and the later CREATE steps still run.
        		try {
        			db.execSQL("ALTER TABLE " + UPDATEGAME_TABLE + " add column "  + KEY_VERSION_NAME + " text;");
        		} catch (Exception e) {
        		}
        	}
        	if (oldVersion <= 19) {
        		try {
        			db.execSQL("ALTER TABLE " + UPDATEGAME_TABLE + " add column "  + KEY_IS_FREE_INSTALL + " text;");
        		} catch (Exception e) {
        		}
        	}
        	if (oldVersion <= 18) {
        		db.execSQL(COLLECT_GAME_CREATE);
        		db.execSQL(UPDATE_GAME_CREATE);
        	}
        	// DATABASE_VERSION is 21 and onUpgrade only sees older versions, so this step runs on
        	// every upgrade; "if not exists" makes it harmless when the table is present.
        	if (oldVersion <= 21){
        		db.execSQL(FREE_INSTASLL_TABLE_CREATE);
        	}
        }  
    }
    
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored version, so each
     * schema change needs a matching step there.
     */
    private static final int DATABASE_VERSION = 21;
    private static final String DATABASE_NAME = "egamefortv";
    /**
     * One row per game download: ids, name, package, sizes, the state and install text codes,
     * server and local versions, and the time an update was dismissed.
     */
    public static final String DATABASE_TABLE = "download";
    private static final String IMAGE_TABLE = "logo_image"; 
    private static final String UPDATEGAME_TABLE = "update_game";    
    private static final String SHOTCUT_TABLE = "shotcut";
    
    public static final String SHOTCUT_PACKAGENAME = "shotcut_packagename";
    public static final String SHOTCUT_NAME = "shotcut_name";
    public static final String SHOTCUT_ICON_PATH = "shotcut_icon_path";
    public static final String SHOTCUT_TIME = "shotcut_time";
    
    //收藏游戏的表名
    public static final String COLLECT_GAME_TABLE = "COLLECT_TABLE";
    /**
     * Favorites table; it has no unique constraint, and gameid is text, so delGameByGameId and
     * queryCollectList match it as a string.
     */
    private static final String COLLECT_GAME_CREATE = "create table if not exists  " + COLLECT_GAME_TABLE + "(_id integer primary key autoincrement, "
	+ "gameid text, " + "gamename text," + "detailurl text,"  //收藏游戏详情地址的key
	+ "iconurl text," + "packagename text );";  //收藏游戏icon地址的key
    
    public static final String KEY_COLLECT_GAME_ID = "gameid";
    public static final String KEY_COLLECT_GAME_NAME = "gamename";
    public static final String KEY_COLLECT_DETAIL_URL = "detailurl";
    public static final String KEY_COLLECT_ICON_URL = "iconurl";
    public static final String KEY_COLLECT_PACKAGE_NAME = "packagename";
    
    public static final String KEY_SORT_NAME = "sortname";
    public static final String KEY_CANCEL_UPDATE_TIME = "cancelupdatetime";
    
    public static final String KEY_ID = "_id";
    public static final String KEY_CPID = "cpid";
    public static final String KEY_CPCODE = "cpcode";
    public static final String KEY_SERVICEID = "serviceid";
    public static final String KEY_SERVICECODE = "servicecode";
    public static final String KEY_GAMENAME = "gamename";
    public static final String KEY_PACKAGENAME = "packagename";
    public static final String KEY_DOWNSIZE = "downsize";
    public static final String KEY_TOTALSIZE = "totalsize";
    public static final String KEY_CHANNELID = "channelid";
    public static final String KEY_STATE_HINT = "hint";
    public static final String KEY_STATE = "state";
    public static final String KEY_PICPATH = "picpath";
    public static final String KEY_VERSION = "version";
    public static final String KEY_LOACL_VERSION = "localversion";
    public static final String KEY_INSTALL = "install";
    public static final String KEY_APPID = "appid";
    
    /**
     * Only version and localversion are integers, which getUpdateGame compares; sizes and
     * cancelupdatetime are text, and the arithmetic on cancelupdatetime relies on SQLite turning
     * numeric text into a number.
     */
    private static final String DATABASE_CREATE ="create table if not exists " + DATABASE_TABLE + " (_id integer primary key autoincrement, " +
    		"cpid text, cpcode text, serviceid text, servicecode text, gamename text, packagename text," +
    		"downsize text, totalsize text,channelid text,hint text,state text,version integer,localversion integer,sortname text,cancelupdatetime text,install text,picpath text,appid text );";  
    
    /**
     * Written to the state column as text, so every query below compares them as quoted strings.
     */
    public static final String DOWNSTATE_FINISH = "0";
    public static final String DOWNSTATE_DOWNLOAD = "1";
    public static final String DOWNSTATE_BREAK = "2";
    public static final String DOWNSTATE_INSTALLED = "3";
    public static final String DOWNSTATE_PAUSE = "4";
    
    public static final String DOWNSTATE_TCL = "5";
    
    public static final String INSTALL_INSTALL = "1";
    public static final String INSTALL_NOTINSTALL = "0";
    public static final String INSTALL_UNINSTALL = "-1";
    
    public static final String KEY_IS_FREE_INSTALL="key_is_free_install";
    
    private static final String IMAGE_DATA = "imagedata";
    private static final String BEGIN_TIME = "begintime";
    private static final String END_TIME = "endtime";
    /**
     * Logo image with a millisecond validity window compared against System.currentTimeMillis;
     * insertImage leaves at most one row.
     */
    private static final String IMAGE_CREATE = "create table if not exists " + IMAGE_TABLE + "(_id integer primary key autoincrement, "
		+ "imagedata text, begintime bigint, endtime bigint );";
    
    public static final String SHOTCUT_CREATE = "create table if not exists shotcut(_id integer primary key autoincrement, "
		+ "shotcut_packagename text, shotcut_name text, shotcut_icon_path text, shotcut_time bigint );";
    
    private static final String UPDATE_GAME_CREATE = "create table if not exists " + UPDATEGAME_TABLE + "(_id integer primary key autoincrement, "
			+ "serviceid text, gamename text,totalsize text,picpath text,packagename text,version integer,detail_url text,download_url text" +
					",key_is_free_install text,version_name text );";
	/**
	 * db stays null until open() or openByRead() runs, and it is reused until it is no longer
	 * open.
	 */
	private DatabaseHelper helper;
    private SQLiteDatabase db;  
    private final Context context;  
    
    /**
     * Projection for most download-table queries; onUpgrade also uses it for the version-14 lookup
     * by serviceid.
     */
    private static final String[] colums = { 
    							KEY_ID,	
    							KEY_CPID,
        						KEY_CPCODE,
        						KEY_SERVICEID,
        						KEY_SERVICECODE,
        						KEY_GAMENAME,
        						KEY_PACKAGENAME,
        						KEY_DOWNSIZE,
        						KEY_TOTALSIZE,
        						KEY_STATE,
        						KEY_CHANNELID,
        						KEY_STATE_HINT,
        						KEY_PICPATH,
        						KEY_INSTALL,
        						KEY_VERSION,
        						KEY_LOACL_VERSION,
        						KEY_SORT_NAME,
        						KEY_CANCEL_UPDATE_TIME,
        						KEY_APPID
		};
    
    public static final String KEY_DOWN_URL = "download_url";
    public static final String KEY_DETAIL_URL = "detail_url";
    public static final String KEY_VERSION_NAME="version_name";
    /**
     * Projection for update_game; it includes the version_name and key_is_free_install columns
     * that the upgrade steps add.
     */
    private static final String[] updateGame_colums = { KEY_ID,
															KEY_SERVICEID,
															KEY_GAMENAME,
															KEY_TOTALSIZE,
															KEY_PICPATH,
															KEY_PACKAGENAME,
															KEY_VERSION,
															KEY_DETAIL_URL,
															KEY_DOWN_URL,
															KEY_IS_FREE_INSTALL,
															KEY_VERSION_NAME };
    
    /**
     * Only gets the shared helper; no database is opened until open() or openByRead().
     */
    public DBService(Context ctx){  
    	context = ctx;
    	helper = DatabaseHelper.getInstance(ctx); 
    }  
      
    /**
     * Keeps the cached handle while it is open; once it has been closed, for example through
     * destoryInstance, a writable handle is fetched again.
     */
    public DBService open() throws SQLException {  
    	if (db == null || !db.isOpen())
    		db = helper.getWritableDatabase();  
        return this;  
    }  
      
    /**
     * Like open() but goes through getReadableDatabase; a cached handle that is still open is kept
     * whether it was opened for reading or writing.
     */
    public DBService openByRead() throws SQLException {  
    	if (db == null || !db.isOpen())
    		db = helper.getReadableDatabase();  
        return this;  
    }  
      
    public SQLiteDatabase getDb(){
    	return db;
    }
    public void close() {
    }  
      
	/**
	 * Returns distinct download rows for this serviceid, already moved to the first row, so
	 * callers still check for an empty result and must close the cursor; a null argument becomes
	 * the text "null" through String.valueOf.
	 */
	public Cursor getGameByServiceId(String serviceid) {
		
        Cursor cursor = db.query(true, DATABASE_TABLE, colums, 
        		KEY_SERVICEID + "=?", new String[]{String.valueOf(serviceid)}, null, null, null ,null);  
        if(cursor!=null)	
        	cursor.moveToFirst();
        return cursor;  
    	
	}
	
/**
 * Same as getGameByServiceId but matches the appid column; the cursor is likewise positioned on
 * the first row.
 */
public Cursor getGameByAppId(String appid) {
    	
		L.d(LOG_TAG, "appid:"+appid);
        Cursor cursor = db.query(true, DATABASE_TABLE, colums, 
        		KEY_APPID + "=?", new String[]{String.valueOf(appid)}, null, null, null ,null);  
        if(cursor!=null)	
        	cursor.moveToFirst();
        return cursor;  
    	
	}

/**
 * Matches the _id primary key rather than serviceid, so at most one row comes back, positioned on
 * the first row.
 */
public Cursor getGameByGameId(String gameId) {
	
	L.d(LOG_TAG, "gameId:"+gameId);
    Cursor cursor = db.query(true, DATABASE_TABLE, colums, 
    		KEY_ID + "=?", new String[]{String.valueOf(gameId)}, null, null, null ,null);  
    if(cursor!=null)	
    	cursor.moveToFirst();
    return cursor;  
	
}

	/**
	 * Builds the path as the USB path from preferences plus "/" plus the id and ".apk"; the result
	 * of File.delete is ignored, so the success log appears even when no file existed, and
	 * exceptions are swallowed.
	 */
	public void delScardapkfileByServiceId(int serviceid) {
		try {
			File file = new File(PreferenceUtil.getUsbPath(context) + "/" + serviceid + ".apk");
			file.delete();
			L.d(LOG_TAG, "删除临时apk文件成功");
		} catch (Exception e) {
		}
	}
	/**
	 * insert() stores "1" as a placeholder package name, so this returns only rows whose package
	 * name has since been set; the cursor is not moved.
	 */
	public Cursor getGameHasPackageName() {
		Cursor cursor = db.query(true, DATABASE_TABLE, colums, 
        		KEY_PACKAGENAME + "!=\""+"1"+"\"" , null, null, null, null ,null);  
            return cursor; 
	}
	/**
	 * Installed rows (state "3" and install "1"), highest _id first; calling getCount for the log
	 * forces the query to run here.
	 */
	public Cursor getGameInstalledTest(){	
		
		Cursor cursor = db.query(true, DATABASE_TABLE, colums, 
        		KEY_STATE + "=\"" + DOWNSTATE_INSTALLED + "\" and "+KEY_INSTALL+"=\"" +INSTALL_INSTALL+"\"", null, null, null, KEY_ID +" desc",null);
		
		L.d("getGameInstalledTest", "cursor:"+cursor.getCount());
		
            return cursor;      	
	}
	/**
	 * Rows that are in neither state "3" nor state "5" and whose install flag is "0", highest _id
	 * first.
	 */
	public Cursor getNotInstalledGame(){	
		
		Cursor cursor = db.query(true, DATABASE_TABLE, colums, 
        		KEY_STATE + "!=\"" + DOWNSTATE_INSTALLED+"\" and "+ KEY_STATE + ""+"!=\""+  ""  +DOWNSTATE_TCL + "\" and " +KEY_INSTALL+ "=\"" +INSTALL_NOTINSTALL  +"\"", null, null, null, KEY_ID +" DESC ",null);
		
		
            return cursor;      	
	}
	public Cursor getUpdateGame(){		
		// Installed rows whose server version exceeds the local one and whose dismissal time is
		// more than 604800000 ms (7 days) old; the current time goes into the SQL text at call
		// time, and with cancelupdatetime "0" from insert() a now of 1,700,000,000,000 easily
		// passes.
		Cursor cursor = db.query(true, DATABASE_TABLE, colums, 
        		KEY_VERSION +">"+KEY_LOACL_VERSION+ " and " +"("+System.currentTimeMillis()+" - " +KEY_CANCEL_UPDATE_TIME+") > 604800000"+ " and "+KEY_INSTALL+ "=\"" +INSTALL_INSTALL  +"\"", null, null, null, KEY_ID +" DESC ",null);
            return cursor;      	
	}
	
	/** The update_game rows, newest first. */
	public Cursor getUpdateGameList() {
		// Because _id is in the projection, the distinct flag never merges two rows.
		return db.query(true, UPDATEGAME_TABLE, updateGame_colums, null, null, null, null, KEY_ID + " DESC ", null);
	}

	public Cursor getNeedUpdateGame() {
		
		// Same update filter as getUpdateGame, but rows in state "0" or "1" are also left out.
		Cursor cursor = db.query(true, DATABASE_TABLE, colums, 
        		KEY_VERSION +">"+KEY_LOACL_VERSION+ " and " +"("+System.currentTimeMillis()+" - " +KEY_CANCEL_UPDATE_TIME+") > 604800000"
        		+ " and "+KEY_INSTALL+ "=\"" +INSTALL_INSTALL  +"\" and "
        		+KEY_STATE + "!=\"" + DOWNSTATE_FINISH +"\" and "
	        	 +KEY_STATE + "!=\"" + DOWNSTATE_DOWNLOAD+"\"", null, null, null, KEY_ID +" DESC ",null);
	            return cursor;      
	}
	
	
	public Cursor getGameByPackageName(String packageName) {
		

		// The cursor is returned unpositioned, unlike the serviceid, appid and _id lookups, so the
		// caller must move it before reading.
		Cursor cursor = db.query(true, DATABASE_TABLE, colums, 
        		KEY_PACKAGENAME + "=?", new String[]{String.valueOf(packageName)}, null, null, null ,null);  
            return cursor; 
	}
	
	
	
	/**
	 * Takes a numeric id and compares it as quoted text with serviceid; unlike the no-argument
	 * version it ignores the install flag and excludes only state "3".
	 */
	public Cursor getNotInstalledGame(int serviceid) {
		
		Cursor cursor = db.query(true, DATABASE_TABLE, colums, 
        		KEY_STATE + "!=\"" + DOWNSTATE_INSTALLED + "\" and "+KEY_SERVICEID+"=\"" +serviceid+"\"", null, null, null, null ,null);  
            return cursor;    
	}
	
	public Cursor getDowloadingGame() {
		// Rows in state "1"; updateDownloadingData moves exactly these rows to state "2".
		Cursor cursor = db.query(true, DATABASE_TABLE, colums, 
        		KEY_STATE + "=\"" + DOWNSTATE_DOWNLOAD + "\"", null, null, null, null ,null); 
		return cursor;
	}
	
	/**
	 * Returns every row whose _id is greater than id, in no set order; no limit is passed to the
	 * query.
	 */
	public Cursor getAtMostFiveGames(int id){
		Cursor cursor = db.query(true, DATABASE_TABLE, colums, 
        		KEY_ID + ">"+id, null, null, null, null ,null); 
		return cursor;
	}
	
	/**
	 * New download row in state "1" with install "0": gameid goes into serviceid, package name "1"
	 * is a placeholder, the size starts at "0" of "100", both versions are 0 and the dismissal
	 * time is "0"; returns the new row id, or -1 if the insert fails.
	 */
	public long insert(String gameid, String cpid,  String cpCode, String serviceCode,
			String gameName,  String channelCode, String picPath,String sortName,String appId) {
		ContentValues cv = new ContentValues();
			cv.put(KEY_SERVICEID, gameid);
			cv.put(KEY_CPID, cpid);
			cv.put(KEY_CPCODE, cpCode);
		    cv.put(KEY_SERVICECODE, serviceCode);
		    cv.put(KEY_GAMENAME, gameName);
		    cv.put(KEY_CHANNELID, channelCode);
		    cv.put(KEY_PACKAGENAME, "1");
		    cv.put(KEY_DOWNSIZE, "0");
		    cv.put(KEY_TOTALSIZE, "100");
		    cv.put(KEY_STATE,DOWNSTATE_DOWNLOAD);
		    cv.put(KEY_PICPATH,picPath);
		    cv.put(KEY_VERSION,0);
		    cv.put(KEY_LOACL_VERSION,0);
		    cv.put(KEY_INSTALL,INSTALL_NOTINSTALL);
		    cv.put(KEY_SORT_NAME, sortName);
		    cv.put(KEY_CANCEL_UPDATE_TIME, "0");
		    cv.put(KEY_APPID, appId);
		    return db.insert(DATABASE_TABLE, null, cv);
	}
	/**
	 * 插入收藏游戏数据
	 * @param gameid
	 * @param gamename
	 * @param detailUrl
	 * @param iconUrl
	 * @param packagename
	 * @return
	 */
	public long insert(String gameid, String gamename, String detailUrl, String iconUrl ,String packagename){
		// There is no duplicate check, so inserting the same gameid twice gives two favorite rows.
		ContentValues cv = new ContentValues();
			cv.put(KEY_COLLECT_GAME_ID, gameid);
			cv.put(KEY_COLLECT_GAME_NAME, gamename);
			cv.put(KEY_COLLECT_DETAIL_URL, detailUrl);
			cv.put(KEY_COLLECT_ICON_URL, iconUrl);
			cv.put(KEY_COLLECT_PACKAGE_NAME, packagename);
			return db.insert(COLLECT_GAME_TABLE, null, cv);
	}
	
	/**
	 * Deletes from the favorites table, not the download table, matching the int as quoted text
	 * against gameid; returns the deleted count, or -1 if delete threw.
	 */
	public int delGameByGameId(int gameid) {  
    	L.d(LOG_TAG, "删除这条记录 gameid = " + gameid);
    	int count = -1;
    	try {
    		count = db.delete(COLLECT_GAME_TABLE, KEY_COLLECT_GAME_ID + "='" + gameid + "'", null);
    	} catch (Exception e) {
    		L.e(e);
    	}
        return count;  
    } 
	
	/**
	 * A null or empty argument returns all favorites; otherwise the argument is matched against
	 * gameid.
	 */
	public Cursor queryCollectList(String packagename){
		Cursor cursor = db.query(COLLECT_GAME_TABLE, null, 
				TextUtils.isEmpty(packagename) ? null : KEY_COLLECT_GAME_ID + "=?",
				TextUtils.isEmpty(packagename) ? null : new String[]{packagename}, null, null, null);
		L.d("快捷的查询数据num="+cursor.getCount());
		return cursor;
	}
	
	/**
	 * 插入免安装游戏记录
	 * @param gameid
	 * @param packagename
	 * @param versionName
	 * @param path
	 * @return
	 */
	public long insertFreeInstall(String gameid, String packagename, String versionName, String path){
		// Adds a row without checking for an existing one; queryFreeInstallList(String) is the
		// lookup for whether a package is already recorded.
		ContentValues cv = new ContentValues();
			cv.put(FREE_INSTASLL_ID, gameid);
			cv.put(FREE_INSTASLL_PACKAGE_NAME, packagename);
			cv.put(FREE_INSTASLL_VERSION, versionName);
			cv.put(FREE_INSTASLL_PATH, path);
			return db.insert(FREE_INSTASLL_TABLE, null, cv);
	}
	
	/**
	 * Matches the int as quoted text against free_instasll_id; returns the deleted count, or -1 if
	 * the delete threw.
	 */
	public int delFreeGameByGameId(int gameid) {  
    	L.d(LOG_TAG, "删除这条记录 gameid = " + gameid);
    	int count = -1;
    	try {
    		count = db.delete(FREE_INSTASLL_TABLE, FREE_INSTASLL_ID + "='" + gameid + "'", null);
    	} catch (Exception e) {
    		L.e(e);
    	}
        return count;  
    } 
	
	
	/**
	 * Removes every free-install row; returns what delete reports, or -1 if it threw.
	 */
	public int deleteFreeInstallAllData(){
		int count = -1;
    	try {
    		count = db.delete(FREE_INSTASLL_TABLE, null, null);
    	} catch (Exception e) {
    		L.e(e);
    	}
        return count; 
		
	}
	/**
	 * True when at least one free-install row has this package name; the cursor is closed before
	 * returning in both cases.
	 */
	public boolean queryFreeInstallList(String packagename){
		Cursor cursor = db.query(FREE_INSTASLL_TABLE, null, 
				 FREE_INSTASLL_PACKAGE_NAME + "=?", new String[]{String.valueOf(packagename)}, null, null, null);
		if(cursor!=null){
			if(cursor.getCount()>0){//表示已经下载过该应用
				cursor.close();
				return true;
			} else{
				cursor.close();
			}
		} 
		
		return false;
	}
	
	/**
	 * 按包名查询免安装游戏信息
	 * @param packagename
	 * @return
	 */
	public FreeInstallbean queryFreeInstallCursor(String packagename){

		// Never returns null: with no match the bean comes back without any setter called, and
		// with several matches only the first row is used.
		Cursor cursor = db.query(FREE_INSTASLL_TABLE, null, 
				 FREE_INSTASLL_PACKAGE_NAME + "=?", new String[]{String.valueOf(packagename)}, null, null, null);
		FreeInstallbean free = new FreeInstallbean();
		if(cursor.getCount()>0){
			if(cursor.moveToFirst()){
			  free.setPackageName(cursor.getString(cursor.getColumnIndex(FREE_INSTASLL_PACKAGE_NAME)));
			  free.setVersonCode(cursor.getString(cursor.getColumnIndex(FREE_INSTASLL_VERSION)));
			  free.setApkPath(cursor.getString(cursor.getColumnIndex(FREE_INSTASLL_PATH)));
			}
		} 
		
		cursor.close();
		return free;
	}
	
	
	/**
	 * All free-install rows; getCount in the log runs the query here, and the caller closes the
	 * cursor.
	 */
	public Cursor queryFreeInstallList(){
		Cursor cursor = db.query(FREE_INSTASLL_TABLE, null, 
				 null, null, null, null, null);
		L.d("成功下载免安装的数目"+cursor.getCount());
		
		return cursor;
	}
	
	/**
	 * True only when at least one row with this package name was deleted.
	 */
	public boolean deletFreeInstall(String packagename){
		int deletCount = db.delete(FREE_INSTASLL_TABLE, FREE_INSTASLL_PACKAGE_NAME+"=?", new String[]{String.valueOf(packagename)});
		return deletCount>0;
	}
	
	/**
	 * These are compile-time constants, so onCreate and onUpgrade can use them even though they
	 * are declared after the helper.
	 */
	private static final String FREE_INSTASLL_TABLE = "free_instasll_table";
	private static final String FREE_INSTASLL_TABLE_CREATE = "create table if not exists " + FREE_INSTASLL_TABLE + "(_id integer primary key autoincrement, "
	+ "free_instasll_id text, free_instasll_package_name text, free_instasll_version text, free_instasll_path text );";
	private static final String FREE_INSTASLL_ID = "free_instasll_id";
	private static final String FREE_INSTASLL_PACKAGE_NAME = "free_instasll_package_name";
	private static final String FREE_INSTASLL_VERSION = "free_instasll_version";
	private static final String FREE_INSTASLL_PATH = "free_instasll_path";
	
    /**
     * 更新数据库版本信息
     * @param serviceid
     * @param version
     */
	public void updateVersion(String serviceid, String version) {
		// The version string goes into the integer version column, where SQLite stores numeric
		// text as an integer, which getUpdateGame then compares with localversion.
		ContentValues cv = new ContentValues();
		cv.put(KEY_VERSION, version);
		db.update(DATABASE_TABLE, cv, KEY_SERVICEID + "=?", new String[]{String.valueOf(serviceid)});
	}
	/**
	 * These single-column setters update every row with this serviceid; an id that matches nothing
	 * changes nothing and raises no error.
	 */
	public void updateDownSize(String serviceid, String downsize) {
		ContentValues cv = new ContentValues();	
		cv.put(KEY_DOWNSIZE, downsize);
		db.update(DATABASE_TABLE, cv, KEY_SERVICEID + "=?", new String[]{String.valueOf(serviceid)});
	}
	public void updateTotalSize(String serviceid, String totalsize) {
		ContentValues cv = new ContentValues();
		cv.put(KEY_TOTALSIZE, totalsize);
		db.update(DATABASE_TABLE, cv, KEY_SERVICEID + "=?", new String[]{String.valueOf(serviceid)});
	}
	public void updateDownloadHint(String serviceid, String hint) {
		ContentValues cv = new ContentValues();	
		cv.put(KEY_STATE_HINT, hint);
		db.update(DATABASE_TABLE, cv, KEY_SERVICEID + "=?", new String[]{String.valueOf(serviceid)});
	}
	/**
	 * Generic setter: key must be a download-table column such as KEY_STATE; the number of rows
	 * changed is logged.
	 */
	public void updateData(String serviceid, String key , String value) {
		
		ContentValues cv = new ContentValues();	
		cv.put(key, value);
		L.d(LOG_TAG, "updateData key = " + key + " , value = " + value);
		int update=db.update(DATABASE_TABLE, cv, KEY_SERVICEID + "=?", new String[]{String.valueOf(serviceid)});
		L.d("updateData", "update:"+update);
	}
	
	/**
	 * Sets any column, not only state, on every row with this appid.
	 */
	public void updateStateByAppid(String appId, String key , String value) {
		
		ContentValues cv = new ContentValues();	
		cv.put(key, value);
		L.d(LOG_TAG, "updateData key = " + key + " , value = " + value);
		db.update(DATABASE_TABLE, cv, KEY_APPID + "=?", new String[]{String.valueOf(appId)});
	}

	/**
	 * Like updateData, but rows are selected by package name.
	 */
	public void updateDataByPackageName(String packageName, String key , String value) {
		ContentValues cv = new ContentValues();
		cv.put(key, value);
		// packageName goes into the selection args without String.valueOf, so a null here is not
		// turned into the text "null" as in the other selectors.
		db.update(DATABASE_TABLE, cv, KEY_PACKAGENAME + "=?", new String[]{packageName});
	}
    /**
     * 根据appid获取游戏的serverid
     * @param appid
     */
	public String getServeridByAppid(String appid) {
		ContentValues cv = new ContentValues();	
		cv.put(KEY_STATE, DOWNSTATE_BREAK);		
		// Returns the serviceid of the first row with this appid, or an empty string when nothing
		// matches or the cursor is null; the cursor is closed here.
		Cursor cursor = db.query(true, DATABASE_TABLE, new String[]{KEY_SERVICEID}, 
				KEY_APPID + "=?", new String[]{String.valueOf(appid)}, null, null, null ,null);
		String serverid="";
		if (cursor != null) {	
			if (cursor.getCount() > 0&&cursor.moveToFirst()) {			
				serverid = cursor.getString(cursor.getColumnIndex(KEY_SERVICEID));
			}
			cursor.close();
		}
		return serverid;
	}
	public void updateDownloadingData() {		
		// Moves every row in state "1" to state "2" in one statement.
		ContentValues cv = new ContentValues();	
		cv.put(KEY_STATE, DOWNSTATE_BREAK);		
		db.update(DATABASE_TABLE, cv, KEY_STATE+"=\"1\"", null);		
	}
	
	public Cursor getAllGame() {
		
		// Not distinct, and the projection leaves out the version, install, sortname, cancel time,
		// hint and appid columns, so getColumnIndex for those returns -1 on this cursor.
		Cursor c = db.query(DATABASE_TABLE, new String[]{
				KEY_ID,	
				KEY_CPID,
				KEY_CPCODE,
				KEY_SERVICEID,
				KEY_SERVICECODE,
				KEY_GAMENAME,
				KEY_PACKAGENAME,
				KEY_DOWNSIZE,
				KEY_TOTALSIZE,
				KEY_CHANNELID,
				KEY_STATE,
				KEY_PICPATH
		}, null, null, null, null, KEY_ID +" DESC");
		return c;
	}
	
	/**
	 * Deletes download rows whose serviceid text equals the int and logs any exception; the apk
	 * file is left alone, since delScardapkfileByServiceId handles it separately.
	 */
	public void delGameByServiceId(int serviceid) {  
		L.d(LOG_TAG, "删除这条记录 serviceid = " + serviceid);
		try {
			db.delete(DATABASE_TABLE, KEY_SERVICEID + "='" + serviceid + "'", null);
		} catch (Exception e) {
			L.e(e);
		}
    } 
	
	/**
	 * Returns the image whose window holds now (begintime <= now < endtime), or "" if none does;
	 * with begin 1000 and end 2000, a now of 2000 finds nothing.
	 */
	public String getImage() {
		String imageData = "";
		long nowTime = System.currentTimeMillis();
		Cursor cursor = db.query(true, IMAGE_TABLE, new String[]{IMAGE_DATA},
				BEGIN_TIME + " <= " + nowTime + " AND " + END_TIME + " > " + nowTime, null, null, null, null ,null);
		if (cursor != null) {	
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				imageData = cursor.getString(cursor.getColumnIndex(IMAGE_DATA));
			}
			cursor.close();
		}
		return imageData;
	}
	
	/**
	 * True only when a row has exactly these two bounds, which lets callers skip insertImage for
	 * an image they already stored.
	 */
	public boolean checkImage(long beginTime, long endTime) {
		boolean result = false;
		Cursor cursor = db.query(true, IMAGE_TABLE, new String[]{KEY_ID},
				BEGIN_TIME + " = " + beginTime + " AND " + END_TIME + " = " + endTime, null, null, null, null ,null);
		if (cursor != null) {	
			if (cursor.getCount() > 0) {
				result = true;
			}
			cursor.close();
		}
		return result;
	}
	
	/**
	 * Clears the table first, so at most one image row exists afterwards; returns the new row id.
	 */
	public long insertImage(long beginTime, long endTime, String imageData) {
		db.delete(IMAGE_TABLE, null, null);
		ContentValues cv = new ContentValues();
		cv.put(BEGIN_TIME, beginTime);
		cv.put(END_TIME, endTime);
		cv.put(IMAGE_DATA, imageData);
	    return db.insert(IMAGE_TABLE, null, cv);
	}
	
	//快捷查询插入
	public void insertShotCutGame(String packageName,String icon_path,String name, long time){
		// Inserts only for a non-empty package name that no shortcut row has yet, so repeated
		// calls keep one row per package, and an existing row is not refreshed (updateShotCutData
		// does that).
		if(!TextUtils.isEmpty(packageName)){
			Cursor cursor = queryShotCutGameByPackagename(packageName);
			if(cursor !=null && cursor.getCount()<=0){
				ContentValues cv = new ContentValues();
				cv.put(SHOTCUT_PACKAGENAME, packageName);
				cv.put(SHOTCUT_ICON_PATH, icon_path);
				cv.put(SHOTCUT_NAME, name);
				cv.put(SHOTCUT_TIME, time);
				db.insert(SHOTCUT_TABLE, null, cv);
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		L.d("快捷插入数据package="+packageName);
	}
	public Cursor queryShotCutGameByPackagename(String packageName){
		// The caller must close this cursor; insertShotCutGame closes the one it gets.
		return  db.query(SHOTCUT_TABLE, null, SHOTCUT_PACKAGENAME+"=?", new String[]{String.valueOf(packageName)}, null, null, null);
	}
	public void deteleShotCutGame(String packageName){
		db.delete(SHOTCUT_TABLE, SHOTCUT_PACKAGENAME+"=?", new String[]{String.valueOf(packageName)});
		L.d("快捷删除数据package="+packageName);
	}
	public Cursor queryShotCutCursor(){
		// Returns all shortcut rows in no set order; getCount in the log runs the query here.
		Cursor cursor = db.query(SHOTCUT_TABLE, null, null, null, null, null, null);
		L.d("快捷的查询数据num="+cursor.getCount());
		return cursor;
	}
	
	public void updateShotCutData(String old_packageName,String packageName,String icon_path,String name, long time) {
		// Rewrites the row found by old_packageName, including its package name, so the row can
		// move to a new package; a row that already holds the new name is not merged.
		ContentValues cv = new ContentValues();	
		cv.put(SHOTCUT_PACKAGENAME, packageName);
		cv.put(SHOTCUT_ICON_PATH, icon_path);
		cv.put(SHOTCUT_NAME, name);
		cv.put(SHOTCUT_TIME, time);
		db.update(SHOTCUT_TABLE, cv, SHOTCUT_PACKAGENAME + "=?", new String[]{String.valueOf(old_packageName)});
		L.d("快捷的更新数据packageName="+packageName);
	}
	
}
