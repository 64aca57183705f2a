/*
 * Holds one feed item's title and ad flag, both starting as empty strings.
 */
package tw.com.sellania.autonet;

/** item information */

public class ItemInfo {

	public String title = "";
	public String ad_flag = "";
}
