/*
 * Stores bookmark records in one SQLite table, named the same as the database, through a single
 * writable handle that the constructor opens and every method reuses. create and update map a
 * BookMarkObject's fields to columns, storing the ad flag as 1 or 0. getAll and get rebuild
 * objects by reading columns by position through DBFIELD. Lookups by image-cover value scan every
 * row in Java instead of filtering in SQL. A version change drops the table, so stored bookmarks
 * do not survive an upgrade.
 */
package tw.com.vw.autonet;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import tw.com.sellania.autonet.*;

public class BookMarkSQLite extends SQLiteOpenHelper {
	
	/**
	 * Shared handle set in the constructor so query methods can use it at once; closeDB releases
	 * it.
	 */
	private SQLiteDatabase db;	
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "AutoNet";       
                
    public BookMarkSQLite(Context context){          	
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		// Opening for writing runs onCreate when the database file does not exist yet, so the
		// table is there before any other method runs.
		db = this.getWritableDatabase();
	}	
      
    /**
     * Column positions in SELECT * results, following the column order of the create statement;
     * reordering the table's columns means changing these indexes too.
     */
    public class DBFIELD {
		
		public static final int ROW_ID = 0;
		public static final int TYPE = 1;
		public static final int IMAGE_COVER = 2;
		public static final int TITLE = 3;
		public static final int DESCRIPTION = 4;
		public static final int CONTENT_URL = 5;	
		public static final int AD = 6;
		public static final int PAGE = 7;
		
	}   
     
    @Override
	public void onCreate(SQLiteDatabase db) {		
	    final String DATABASE_CREATE_TABLE =
		        "create table " + DATABASE_NAME + " (" +
		        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
		        "TYPE INTEGER," +
		        "IMAGE_COVER TEXT NOT NULL," +
		        "TITLE NOT NULL," +		    	
		        "DESCRIPTION TEXT NOT NULL," +			
		        "CONTENT_URL TEXT NOT NULL," +
		        "AD INTEGER," +		        
		        "PAGE TEXT);";
	    db.execSQL(DATABASE_CREATE_TABLE);    
	}	
	
	public void closeDB(){
		if(db!=null) db.close();
	}	
		
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);	    
	}
		

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    // All rows are discarded, and onCreate then builds an empty table under the new version.
	    db.execSQL("DROP TABLE IF EXISTS " + DATABASE_NAME);
	    onCreate(db);
	}   
	
    /**
     * Returns the id of the new row, or -1 when the insert fails, for example when a NOT NULL
     * column gets a null value.
     */
    public long create(BookMarkObject object) { 
    	long result;
        ContentValues args = new ContentValues();
        args.put("TYPE", object.getType());
        args.put("IMAGE_COVER", object.getImageCover()); 
        args.put("TITLE", object.getTitle());
        args.put("DESCRIPTION", object.getDescription());
        args.put("CONTENT_URL", object.getContentURL()); 
        
        // AD is kept as an integer; readers turn 1 back into true and any other value into false.
        if(object.isAd()) args.put("AD", 1); else args.put("AD", 0);
        args.put("PAGE", object.getReadPage());
        
        result = db.insert(DATABASE_NAME, null, args);

        return result;
    }   

    /**
     * Overwrites every column of the row whose _id equals rowId; when no row matches, nothing
     * changes.
     */
    public void update(int rowId, BookMarkObject object) {
        ContentValues args = new ContentValues();
        args.put("TYPE", object.getType());
        args.put("IMAGE_COVER", object.getImageCover()); 
        args.put("TITLE", object.getTitle());
        args.put("DESCRIPTION", object.getDescription());
        args.put("CONTENT_URL", object.getContentURL()); 
        
        if(object.isAd()) args.put("AD", 1); else args.put("AD", 0);
        args.put("PAGE", object.getReadPage());
        
        db.update(DATABASE_NAME, args, "_id = " + String.valueOf(rowId), null);
                
    }   

    public void delete(String rowId) {
        db.execSQL("delete from " + DATABASE_NAME + " where _id = ?", new Object[] {rowId});
    
    }

    /**
     * Walks the rows in table order and returns the _id of the first row whose IMAGE_COVER equals
     * ImageURL; with covers "a" and "b", searching "b" stops on the second row and returns its id.
     */
    public String getRowIDByImageCover(String ImageURL) {
        Cursor c = db.rawQuery("SELECT * FROM " + DATABASE_NAME, null);
        c.moveToFirst();
        
        // with no matching row the cursor ends past the last row, and null is returned
        while (!c.isAfterLast() && !c.getString(DBFIELD.IMAGE_COVER).equals(ImageURL)) {
            c.moveToNext();
        }
        
        return c.isAfterLast() ? null : c.getString(DBFIELD.ROW_ID);
    }
    
    /**
     * Runs the same scan as getRowIDByImageCover but reports only whether a match exists; on an
     * empty table moveToFirst is false and the result stays false.
     */
    public Boolean isTargetExist(String targetURL){
    	Boolean exist = false;
    	db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM " + DATABASE_NAME, null);
		if(cursor != null && cursor.moveToFirst()){
			do{				
				if(cursor.getString(DBFIELD.IMAGE_COVER).equals(targetURL)) {exist = true;break;}			
			}while(cursor.moveToNext());				
		}
		
		return exist;
    }
        
    /**
     * The caller gets the cursor positioned before the first row and reads it with the DBFIELD
     * indexes.
     */
    public Cursor getAllCursor() {
        return db.rawQuery("SELECT * FROM " + DATABASE_NAME, null);
    }
    
    /**
     * Builds one BookMarkObject per row in table order, and an empty list for an empty table; the
     * _id column is not copied into the objects.
     */
    public ArrayList<BookMarkObject> getAll(){    	
    	Cursor cursor = db.rawQuery("SELECT * FROM " + DATABASE_NAME, null);
    	ArrayList<BookMarkObject> objectList = new ArrayList<BookMarkObject>();
        boolean hasItem = cursor.moveToFirst();
        while(hasItem){
        	BookMarkObject object = new BookMarkObject();        	
        	object.setType(cursor.getInt(DBFIELD.TYPE));
        	object.setImageCover(cursor.getString(DBFIELD.IMAGE_COVER));
        	object.setTitle(cursor.getString(DBFIELD.TITLE));
        	object.setDescription(cursor.getString(DBFIELD.DESCRIPTION));
        	object.setContentURL(cursor.getString(DBFIELD.CONTENT_URL));
        	if(cursor.getInt(DBFIELD.AD) == 1) object.setAd(true); else object.setAd(false);
        	object.setReadPage(cursor.getString(DBFIELD.PAGE));
        	
        	objectList.add(object);
        	hasItem = cursor.moveToNext();
        }	    	
    	return objectList;    	
    }
    
    /**
     * The id is bound as a parameter; the cursor must be moved to its first row before reading.
     */
    public Cursor getItemWithID(String targetID) { 
        return db.rawQuery("SELECT * FROM " + DATABASE_NAME + " where _id=?", new String[] {targetID});
    }

    public BookMarkObject get(String rowId) throws SQLException {
           	
        // The explicit column list keeps the DBFIELD order, so the index reads below stay valid;
        // SQLite column names ignore case, so "_ID" matches _id.
        Cursor cursor = db.query(true, DATABASE_NAME, new String[] {"_id", "TYPE", "IMAGE_COVER", "TITLE", "DESCRIPTION", "CONTENT_URL", "AD","PAGE"},
        		"_ID=?", new String[] {rowId}, null, null, null, null);
        if (cursor != null) {        	
            cursor.moveToFirst();
        }
        // rowId must name an existing row: with no match the cursor has no current row and the
        // reads below throw.
        BookMarkObject object = new BookMarkObject();
        object.setType(cursor.getInt(DBFIELD.TYPE));
    	object.setImageCover(cursor.getString(DBFIELD.IMAGE_COVER));
    	object.setTitle(cursor.getString(DBFIELD.TITLE));
    	object.setDescription(cursor.getString(DBFIELD.DESCRIPTION));
    	object.setContentURL(cursor.getString(DBFIELD.CONTENT_URL));
    	if(cursor.getInt(DBFIELD.AD) == 1) object.setAd(true); else object.setAd(false);
    	object.setReadPage(cursor.getString(DBFIELD.PAGE));        
        
        return object;
    }

}
