/*
 * Shared constants: content type codes stored in bookmark rows and channel entries, screen mode
 * codes, two table name strings, and INDEX, a zero offset added to BookMarkSQLite.DBFIELD
 * positions whenever a cursor column is read.
 */
package tw.com.sellania.autonet;

public class AutoNetConstants {

	public static final int INDEX = 0;
	
	public static final String SQL_BOOKMARK = "AUTONET_BOOKMARK";
	
	public static final String SQL_RECYCLE = "AUTONET_RECYCLE";
	
	/**
	 * 圖片
	 */
	public static final int TYPE_1 = 1;
	
	/**
	 * 影音
	 */
	public static final int TYPE_2 = 2;
	
	/**
	 * iOS檔案
	 */
	public static final int TYPE_3 = 3;
	
	/**
	 * iOS檔案
	 */
	public static final int TYPE_3_CONTENT = 5;
	
	/**
	 * 純文字
	 */
	public static final int TYPE_4 = 4;
	
	/**
	 * 停留在 Index
	 */
	public static final int MODE_NORMAL = 0;
	
	/**
	 * Recycle
	 */
	public static final int MODE_RECYCLE = 1;
	
	/**
	 * To BookMarkActivity
	 */
	public static final int MODE_BOOKMARK = 2;
	
}
