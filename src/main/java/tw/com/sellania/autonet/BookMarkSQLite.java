/*
 * Stores bookmarks in a single SQLite table named AutoNet, the same name as the database. The
 * constructor opens a writable connection kept in db, which the queries and writes use until
 * closeDB. Rows are written from BookMarkObject fields, with the ad flag stored as 1 or 0 and the
 * read page as text. They are read back by column position through DBFIELD, either as a raw cursor
 * for the list adapter, as a list of objects, or as one object by _id. A row is located from its
 * cover image by scanning the whole table.
 */
package tw.com.sellania.autonet;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class BookMarkSQLite extends SQLiteOpenHelper {
	/**
	 * Column positions in CREATE TABLE order; every SELECT * read here relies on them, so
	 * reordering the columns shifts every read.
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

	private SQLiteDatabase db;
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "AutoNet";

	public BookMarkSQLite(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		// Opening here triggers onCreate on first use, so the table exists before any other method
		// runs.
		db = getWritableDatabase();
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {

		// TITLE has no declared type; IMAGE_COVER, TITLE, DESCRIPTION and CONTENT_URL reject null,
		// so an insert with any of them null fails and db.insert returns -1.
		String DATABASE_CREATE_TABLE = "create table "
				+ DATABASE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
						"TYPE INTEGER," +
						"IMAGE_COVER TEXT NOT NULL," +
						"TITLE NOT NULL," +
						"DESCRIPTION TEXT NOT NULL," +
						"CONTENT_URL TEXT NOT NULL," +
						"AD INTEGER," +
						"PAGE TEXT);";
		
		db.execSQL(DATABASE_CREATE_TABLE);
	}
	
	public void closeDB() {
		if (db != null) {
			db.close();
		}
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops all bookmarks and recreates an empty table.
		db.execSQL("DROP TABLE IF EXISTS " + DATABASE_NAME);
		onCreate(db);
	}

	public long create(BookMarkObject object) {
		ContentValues args = new ContentValues();
		args.put("TYPE", object.getType());
		args.put("IMAGE_COVER", object.getImageCover());
		args.put("TITLE", object.getTitle());
		args.put("DESCRIPTION", object.getDescription());
		args.put("CONTENT_URL", object.getContentURL());
		if (object.isAd()) {
			args.put("AD", 1);
		} else {
			args.put("AD", 0);
		}
		args.put("PAGE", object.getReadPage());
		return db.insert(DATABASE_NAME, null, args);
	}

	public void update(int rowId, BookMarkObject object) {
		ContentValues args = new ContentValues();
		args.put("TYPE", object.getType());
		args.put("IMAGE_COVER", object.getImageCover());
		args.put("TITLE", object.getTitle());
		args.put("DESCRIPTION", object.getDescription());
		args.put("CONTENT_URL", object.getContentURL());
		if (object.isAd()) {
			args.put("AD", 1);
		} else {
			args.put("AD", 0);
		}
		args.put("PAGE", object.getReadPage());
		db.update(DATABASE_NAME, args, "_id = " + String.valueOf(rowId), null);
	}

	public void delete(String rowId) {
		db.execSQL("delete from "+DATABASE_NAME+" where _id = " + rowId);
	}
	
	/**
	 * Linear scan from the first row; the first row the cursor returns whose cover equals the
	 * argument wins.
	 */
	public String getRowIDByImageCover(String imageCover) {
		Cursor c = db.rawQuery("SELECT * FROM " + DATABASE_NAME, null);
		c.moveToFirst();
		// With no match or an empty table the cursor ends past the last row, and null is returned.
		while (!c.isAfterLast() && !c.getString(DBFIELD.IMAGE_COVER).equals(imageCover)) {
			c.moveToNext();
		}
		
		return c.isAfterLast() ? null : c.getString(DBFIELD.ROW_ID);
	}
	
	public Boolean isTargetExist(String imageCover) {
		boolean isTargetExist = false;
		// Replaces the shared db field with a fresh writable handle before scanning.
		db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM " + DATABASE_NAME, null);
		if (null != cursor && cursor.moveToFirst()) {
			do {
				if (cursor.getString(DBFIELD.IMAGE_COVER).equals(imageCover)) {
					isTargetExist = true;
					break;
				}
			} while (cursor.moveToNext());
		}
		return isTargetExist;
	}
	
	public Cursor getAllCursor() {
		// The cursor belongs to the caller; BookMarkActivity hands it to the adapter, which closes
		// it on the next changeCursor.
		return db.rawQuery("SELECT * FROM " + DATABASE_NAME, null);
	}

	public ArrayList<BookMarkObject> getAll() {
		Cursor cursor = db.rawQuery("SELECT * FROM " + DATABASE_NAME, null);
		ArrayList<BookMarkObject> objects = new ArrayList<BookMarkObject>();
		BookMarkObject object;
		
		// An empty table makes moveToFirst false, so an empty list is returned.
		boolean hasItem = cursor.moveToFirst();
		while (hasItem) {
			object = new BookMarkObject();
			object.setType(cursor.getInt(DBFIELD.TYPE));
			object.setImageCover(cursor.getString(DBFIELD.IMAGE_COVER));
			object.setTitle(cursor.getString(DBFIELD.TITLE));
			object.setDescription(cursor.getString(DBFIELD.DESCRIPTION));
			object.setContentURL(cursor.getString(DBFIELD.CONTENT_URL));
			// Any stored value other than 1 reads as not an ad.
			if (cursor.getInt(DBFIELD.AD) == 1) {
				object.setAd(true);
			} else {
				object.setAd(false);
			}

			object.setReadPage(cursor.getString(DBFIELD.PAGE));
			objects.add(object);
			hasItem = cursor.moveToNext();
		}
		
		return objects;
	}
	
	public Cursor getItemWithID(String targetID) {
		return db.rawQuery("SELECT * FROM " + DATABASE_NAME + " where _id=" + targetID, null);
	}
	
	public BookMarkObject get(String rowId) throws SQLException {
		// The projection follows the create table column order, so DBFIELD positions apply.
		Cursor cursor = db.query(true, DATABASE_NAME,
				new String[] { "_id", "TYPE", "IMAGE_COVER",
						"TITLE", "DESCRIPTION", "CONTENT_URL",
						"AD", "PAGE" }, "_ID=" + rowId, null,
				null, null, null, null);
		// If no row has this _id, moveToFirst fails and the getInt below throws.
		if (cursor != null) {
			cursor.moveToFirst();
		}
		BookMarkObject object = new BookMarkObject();
		object.setType(cursor.getInt(DBFIELD.TYPE));
		object.setImageCover(cursor.getString(DBFIELD.IMAGE_COVER));
		object.setTitle(cursor.getString(DBFIELD.TITLE));
		object.setDescription(cursor.getString(DBFIELD.DESCRIPTION));
		object.setContentURL(cursor.getString(DBFIELD.CONTENT_URL));
		if (cursor.getInt(DBFIELD.AD) == 1) {
			object.setAd(true);
		} else {
			object.setAd(false);
		}

		object.setReadPage(cursor.getString(DBFIELD.PAGE));
		return object;
	}
}
