/*
 * Shared integer codes for list modes and content types, plus two name strings for the recycle and
 * bookmark stores.
 */
package tw.com.vw.autonet;

public class AutoNetConstants {
	public final static int INDEX = 0;

	public final static int MODE_NORMAL = 0;
	public final static int MODE_RECYCLE = 1;
	public final static int MODE_BOOKMARK = 2;

	public final static int TYPE_1 = 1;
	public final static int TYPE_2 = 2;
	public final static int TYPE_3 = 3;
	public final static int TYPE_4 = 4;
	public final static int TYPE_3_CONTENT = 5;

	public final static String SQL_RECYCLE = "AUTONET_RECYCLE";
	public final static String SQL_BOOKMARK = "AUTONET_BOOKMARK";
}
