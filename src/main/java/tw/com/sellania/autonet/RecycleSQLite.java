/*
 * Stores AutoNetObject records in a single SQLite table that shares its name, "AdvertisingData",
 * with the database file. The constructor opens a writable handle kept in db, which every query
 * and write method then uses, so an instance must be built before any call. Rows are read back by
 * column position using the DBFIELDR indices, which follow the column order of the create
 * statement. The three boolean flags are stored as 0 or 1, and any nonzero value reads back as
 * true.
 */
package tw.com.sellania.autonet;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class RecycleSQLite extends SQLiteOpenHelper {
	/**
	 * Opened in the constructor and assigned again in isTargetExist.
	 */
	private SQLiteDatabase db;
	private static final int DATABASE_VERSION = 1; // Database version
	private static final String DATABASE_NAME = "AdvertisingData"; // Database name
	
	/**
	 * Positions match the column order in onCreate, as SELECT * returns it; adding or reordering
	 * columns there means changing these indices and getObject.
	 */
	public class DBFIELDR {
		public static final int ROW_ID = 0;
		public static final int CHANNEL_NO = 1;
		public static final int TITLE = 2;
		public static final int CHANNEL_TYPE = 3;
		public static final int CHANNEL_URL = 4;
		public static final int CHANNEL_IMG = 5;
		public static final int CHANGE_FLAG = 6;
		public static final int AD_FLAG = 7;   
		public static final int VIP = 8; 
		public static final int SORT_NO = 9; 
	} // end of DBFIELDR 

	public RecycleSQLite(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		// Opening the writable database runs onCreate the first time the file does not exist yet.
		db = this.getWritableDatabase();
	} // end of Constructor()

	@Override
	public void onCreate(SQLiteDatabase db) {
		final String DATABASE_CREATE_TABLE = "create table " + DATABASE_NAME
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT," 
			+ "CHANNEL_NO INTEGER,"
			+ "TITLE TEXT NOT NULL,"
			+ "CHANNEL_TYPE INTEGER,"
			+ "CHANNEL_URL TEXT NOT NULL,"
			+ "CHANNEL_IMG TEXT NOT NULL,"
			+ "CHANGE_FLAG INTEGER,"
			+ "AD_FLAG INTEGER,"
			+ "VIP INTEGER,"
			+ "SORT_NO INTEGER);";
		db.execSQL(DATABASE_CREATE_TABLE);
	} //end of onCreate()

	public void closeDB(){
		if(db != null){
			db.close();
		}
	}
	
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops the table and all its rows, then builds an empty one.
		db.execSQL("DROP TABLE IF EXISTS " + DATABASE_NAME);
		onCreate(db);
	}

	public long create(AutoNetObject _object) {
		ContentValues args = createContentValue(_object);
		// SQLiteDatabase.insert returns the new row's _id, or -1 when the insert fails.
		return db.insert(DATABASE_NAME, null, args);
	}

	public void update(int row, AutoNetObject _object) {
		ContentValues args = createContentValue(_object);
		// The int row is turned into the _id condition; if no row has that _id, nothing changes.
		db.update(DATABASE_NAME, args, "_id" + " = " + String.valueOf(row), null);
	}

	private ContentValues createContentValue(AutoNetObject _object) {
		ContentValues args = new ContentValues();
		args.put("CHANNEL_NO", _object.getChannelNo());
		args.put("TITLE", _object.getTitle());
		args.put("CHANNEL_TYPE", _object.getChannelType());
		args.put("CHANNEL_URL", _object.getChannelUrl());
		args.put("CHANNEL_IMG", _object.getChannelImg());
		if(_object.isChangeFlag()){
			args.put("CHANGE_FLAG", 1);
		}else{
			args.put("CHANGE_FLAG", 0);
		}
		if(_object.isAdFlag()){
			args.put("AD_FLAG", 1);
		}else{
			args.put("AD_FLAG", 0);
		}
		if(_object.isVip()){
			args.put("VIP", 1);
		}else{
			args.put("VIP", 0);
		}		
		args.put("SORT_NO", _object.getSortNo());
		return args;
	}

	public void delete(String row) {
		// The row string is bound as a parameter and compared against _id.
		db.execSQL("delete from " + DATABASE_NAME + " where _id" + " = ?", new Object[]{row});
	}

	/**
	 * Scans all rows for an exact URL match. An absent URL or an empty table gives null.
	 */
	public String getRowIDByURL(String URL){
		Cursor cursor = db.rawQuery("SELECT * FROM " + DATABASE_NAME, null);
		cursor.moveToFirst();
		// Stops at the first row whose URL is equal, so with duplicate URLs the earliest row in
		// query order wins; e.g. URLs "a", "b" and lookup "b" return the second row's _id as a
		// string.
		while(!cursor.isAfterLast() && !cursor.getString(DBFIELDR.CHANNEL_URL).equals(URL)){
			cursor.moveToNext();
		}
		return cursor.isAfterLast() ? null : cursor.getString(DBFIELDR.ROW_ID);
	}
	
	/**
	 * Walks the rows until the first matching URL; an empty table skips the loop and gives false.
	 */
	public Boolean isTargetExist(String URL){
		boolean bResult = false;
		db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM " + DATABASE_NAME, null);
		if (cursor != null){
			if(cursor.moveToFirst()){
				do{
					if(cursor.getString(DBFIELDR.CHANNEL_URL).equals(URL)){
						bResult = true;
						break;
					}
				}while(cursor.moveToNext());
			}
		}
		return bResult;
	}
	
	public Cursor getAll() {
		return db.rawQuery("SELECT * FROM " + DATABASE_NAME, null);
	}
	
	/**
	 * Builds one object per row in query order; an empty table gives an empty list.
	 */
	public ArrayList<AutoNetObject> getAllObjects(){
		Cursor cursor = getAll();
		ArrayList<AutoNetObject> objects = new ArrayList<AutoNetObject>();
		if(cursor != null){
			for(boolean hasItem = cursor.moveToFirst(); hasItem; hasItem = cursor.moveToNext()){
				objects.add(getObject(cursor));
			}
		}
		return objects;
	}
	
	public Cursor getItemWithID(String ID){
		// The ID is bound as a parameter, and the returned cursor belongs to the caller.
		return db.rawQuery("SELECT * FROM " + DATABASE_NAME + " where _id=?", new String[]{ID});
	}
	
	/**
	 * The requested columns follow the create table order, so DBFIELDR positions apply; the query
	 * filters by _ID with the given row string.
	 */
	public AutoNetObject get(String row) throws SQLException {
		String columns_name[] = {"_id", "CHANNEL_NO", "TITLE", "CHANNEL_TYPE", "CHANNEL_URL", "CHANNEL_IMG", "CHANGE_FLAG", "AD_FLAG", "VIP", "SORT_NO"};
        Cursor result = db.query(true, DATABASE_NAME, columns_name, "_ID=?", new String[]{row}, null, null, null, null);
        if (result != null) {
           result.moveToFirst();
        }
        return getObject(result);
	}
	
	/**
	 * Reads the cursor's current row without moving it; _id is not copied into the object, and
	 * flag values such as 1 or 2 both give true.
	 */
	private AutoNetObject getObject(Cursor cursor){
		AutoNetObject _object = new AutoNetObject();
		
		_object.setChannelNo(cursor.getInt(DBFIELDR.CHANNEL_NO));
		_object.setTitle(cursor.getString(DBFIELDR.TITLE));
		_object.setChannelType(cursor.getInt(DBFIELDR.CHANNEL_TYPE));
		_object.setChannelUrl(cursor.getString(DBFIELDR.CHANNEL_URL));
		_object.setChannelImg(cursor.getString(DBFIELDR.CHANNEL_IMG));
		if(cursor.getInt(DBFIELDR.CHANGE_FLAG) == 0){
			_object.setChangeFlag(false);
		}else{
			_object.setChangeFlag(true);
		}
		if(cursor.getInt(DBFIELDR.AD_FLAG) == 0){
			_object.setAdFlag(false);
		}else{
			_object.setAdFlag(true);
		}
		if(cursor.getInt(DBFIELDR.VIP) == 0){
			_object.setVip(false);
		}else{
			_object.setVip(true);
		}
		_object.setSortNo(cursor.getInt(DBFIELDR.SORT_NO));
		
		return _object;
	}

}
