/*
 * Holds one item's title and ad flag, both empty strings by default.
 */
package tw.com.vw.autonet;

public class ItemInfo {

	public String title = "";
	public String ad_flag = "";

}
