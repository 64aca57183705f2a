/*
 * Builds one HTML page per image for a WebView and maps a displayed page back to its index. The
 * construct methods point each img at a file under ImageLoaderFileCache.cacheDir, named by the
 * hashCode of the image's URL, and wrap it in a shared head and closing tags with a click handler
 * that calls window.demo.clickOnAndroid(). The parse methods reverse this: they take the page text
 * after "AutoNet/" and strip the known tail markup. So the tail must match exactly what the
 * construct methods emit for the same width, and the cache path must contain "AutoNet/".
 */
package tw.com.sellania.autonet;

import android.util.SparseArray;

public class HTMLMaker {

	/**
	 * Shared prefix of every page. The viewport meta uses device pixels so that the width
	 * attributes match screen pixels.
	 */
	private static final String head = "<html>" + "<style>* {margin:0;padding:0;}</style>"
			+ "<head>"
			+ "<meta name=\"viewport\" content=\"target-densitydpi=device-dpi\"></head>"
			+ "<script language=\"javascript\">function autonet() {}</script>"
			+ "<body>";

	private static final String end = "</a>" + "</body></html>";

	/**
	 * Portrait pages. Width and height are swapped when needed so width is the shorter side:
	 * 1280x800 becomes width 800. objects is read by keys 0 to size-1, so its keys must be
	 * contiguous from 0, and each value must be non-null because its hashCode names the cached
	 * file.
	 */
	public static SparseArray<String> constructPortraitType3(SparseArray<String> objects, int width, int height) {

		int screenWidth = 0;
		
		// 直向時寬度取較短邊
		if(width >= height)
		{
			screenWidth = height;
			height = width;
			width = screenWidth;
		}
		
		SparseArray<String> type3Portrait = new SparseArray<String>();

		for (int i = 0; i < objects.size(); i++) {
			String temp, currentHTM;
			temp = "file://" + ImageLoaderFileCache.cacheDir + "/"
					+ String.valueOf(objects.get(i).hashCode());
			currentHTM = getType3PortHTMLText(temp, width, height);
			type3Portrait.append(i, currentHTM);
		}

		return type3Portrait;
	}

	/**
	 * The image width equals the page width, so one picture fills the portrait screen.
	 */
	private static String getType3PortHTMLText(String target, int width, int height) {
		String body = "<a onClick=\"window.demo.clickOnAndroid()\">"
				+ "<div style=\"width:"
				+ String.valueOf(width)
				+ "\"px;\">"
				+ "<img src="
				+ target
				+ " width="
				+ String.valueOf(width)
				+ ">"
				+ "</div>";
		return head + body + end;
	}

	/**
	 * 
	 * @param objects
	 *            :要轉換的頁面
	 * @param width
	 *            :螢幕寬
	 * @param height
	 *            :螢幕高
	 * @param isAD
	 *            :為true時第一頁及最後一頁也用左右兩張的排版
	 * @return 頁面的HTML集合
	 */
	public static SparseArray<String> constructLandscapeType3(
			SparseArray<Type3ContentLandscapeObject> objects, int width,
			int height, boolean isAD) {
		
		// Width becomes the longer side: 800x1280 gives width 1280 and height 800.
		int screenWidth = 0;
		
		// 橫向時寬度取較長邊
		if(width < height)
		{
			screenWidth = width;
			width = height;
			height = screenWidth;
		}

		SparseArray<String> type3Landscape = new SparseArray<String>();

		for (int i = 0; i < objects.size(); i++) {
			String currentHTM = null;
			// 第一頁及最後一頁只顯示一張圖
			if (!isAD && (i == 0 || i == objects.size() - 1)) {
				// Without ads, the first and last pages show only the left image, centered at half
				// the screen width.
				String temp = "file://" + ImageLoaderFileCache.cacheDir
						+ "/"
						+ String.valueOf(objects.get(i).getObjUrlL().hashCode());

				currentHTM = getType3LandscapeCoverAndTailText(temp, width);
				type3Landscape.append(i, currentHTM);
			} 
			// 其他頁左右各一張
			else {
				String target1, target2;
				target1 = "file://" + ImageLoaderFileCache.cacheDir
						+ "/"
						+ String.valueOf(objects.get(i).getObjUrlL().hashCode());
				// A null right URL becomes an empty target, which getType3LandHTMLText lays out as
				// a one-image spread.
				target2 = objects.get(i).getObjUrlR();
				if (target2 != null){
					target2 = "file://" + ImageLoaderFileCache.cacheDir
							+ "/"
							+ String.valueOf(objects.get(i).getObjUrlR().hashCode());
				} else {
					target2 = "";
				}
				currentHTM = getType3LandHTMLText(target1, target2, width, height);
				type3Landscape.append(i, currentHTM);
			}
		}

		return type3Landscape;
	}

	/** 這是第1 及 最後1頁 */
	private static String getType3LandscapeCoverAndTailText(String target, int width) {
		String body = "<a onClick=\"window.demo.clickOnAndroid()\">"
				+ "<div style=\"width:"
				+ String.valueOf(width)
				+ "px;\">"
				+ "<center>"
				+ "<img src="
				+ target
				+ " width="
				+ String.valueOf(width/2) + " >" 
				+ "</div>";
		return head + body + end;
	}

	/**
	 * Builds a two-column spread, each column half the width (1280 gives 640 px). An empty target1
	 * gives an empty left column, and an empty target2 leaves out the right column and its closing
	 * divs.
	 */
	private static String getType3LandHTMLText(String target1, String target2, int width, int height) {
		String body1 = "", body2 = "";
		if (!target1.equals("")){
			 body1 =  "<a onClick=\"window.demo.clickOnAndroid()\">"
					+ "<div style=\"width:"
					+ String.valueOf(width)
					+ "px;\">"
					+ "<div style=\"width:"
					+ String.valueOf(width / 2) + "px; float:left;\">"
					+ "<img src="
					+ target1
					+ " width="
					+ String.valueOf(width/2) + " float:left;>"
					+ "</div>";
		}else {
			body1 = "<a onClick=\"window.demo.clickOnAndroid()\">"
					+ "<div style=\"width:"
					+ String.valueOf(width)
					+ "px;\">"
					+ "<div style=\"width:"		
					+ String.valueOf(width / 2) + "px; float:left;\">";		}
		
		if (!target2.equals("")){
			body2 = "<div style=\"width:"
					+ String.valueOf(width / 2) + "px; float:left;\">"
					+ "<img src=" + target2 + " width="
					+ String.valueOf(width / 2) + " float:left;>"
					+ "</div>" + "</div>";
		}
		return head + body1 + body2 + end;
	}

	/**
	 * Returns the page text after "AutoNet/" with the portrait tail removed, which is the cached
	 * file name. Width here is the shorter side, matching constructPortraitType3. target must
	 * contain "AutoNet/", or temp[1] does not exist.
	 */
	public static String parseCurrentPagePort(String target, int width, int height) {
		String returnValue ="";
		String [] temp;
		int screenWidth = 0;
		
		if(width >= height)
		{
			screenWidth = height;
		}
		else
			screenWidth = width;
		
		temp = target.split("AutoNet/");
		temp[1] = temp[1].replace(" width="+screenWidth +">" +
				"</div></a></body></html>", "");
		returnValue = temp[1];
		return returnValue;
	}
	
	/**
	 * Landscape version, where the screen width is half the longer side. With one "AutoNet/" it
	 * first strips the cover tail and, if "width" still remains, strips the spread tail instead.
	 * With more than one, it strips the markup that follows the left image.
	 */
	public static String parseCurrentPageLand(String target, int width, int height) {
		String returnValue ="";
		String [] temp;
		
		int screenWidth = 0;
	
		if(width >= height)
		{
			screenWidth = width;
		}
		else
			screenWidth = height;
		
		screenWidth = screenWidth/2;
		temp = target.split("AutoNet/");
		if (temp.length==2)
		{
			returnValue = temp[1].replace(" width="+screenWidth +" ></div>" +
					"</a></body></html>", "");
			if(returnValue.contains("width"))
				returnValue = temp[1].replace(" width="+screenWidth +" float:left;>" +
					"</div></a></body></html>", "");
		}
		else
			returnValue = temp[1].replace(" width="+screenWidth +" float:left;></div>" +
					"<div style=\"width:"+screenWidth+"px; float:left;\">" +
					"<img src=file:///mnt/sdcard/", "");
		return returnValue;
	}
	
	// 找不到時回傳objects.size()
	public static int parseCurrentPagePort(SparseArray<String> objects, String target, int width, int height) {
		int returnValue = objects.size();
		int screenWidth = 0;

		if(width >= height)
		{
			screenWidth = height;
		}
		else
			screenWidth = width;
		
		for(int i = 0; i <objects.size(); i++)
		{
			String tempT;
			tempT = objects.get(i).split("AutoNet/")[1];
			tempT = tempT.replace(" width="+screenWidth +">" +
					"</div></a></body></html>", "");
			if(tempT.equals(target))
			{
				returnValue = i;
				break;
			}
		}
		return returnValue;
	}
	
	// 找不到時回傳objects.size()
	public static int parseCurrentPageLand(SparseArray<String> objects, String target, int width, int height) {
		int returnValue = objects.size();
		int screenWidth = 0;
		
		if(width >= height)
		{
			screenWidth = width;
		}
		else
			screenWidth = height;
		
		screenWidth = screenWidth/2;
		for(int i = 0; i <objects.size(); i++)
		{
			String tempT;
			String [] temp = objects.get(i).split("AutoNet/");
			if (temp.length==2)
			{
				tempT= temp[1].replace(" width="+screenWidth +" ></div>" +
						"</a></body></html>", "");
				if(tempT.equals(target))
				{
					returnValue = i;
					break;
				}
				tempT= temp[1].replace(" width="+screenWidth +" float:left;></div>" +
						"</a></body></html>", "");
				if(tempT.equals(target))
				{
					returnValue = i;
					break;
				}
			}
			else
			{
				tempT= temp[1].replace(" width="+screenWidth +" float:left;></div>" +
						"<div style=\"width:"+screenWidth+"px; float:left;\">" +
						"<img src=file:///mnt/sdcard/", "");
				if(tempT.equals(target))
				{
					returnValue = i;
					break;
				}
				
				// temp[2] is the text after the second "AutoNet/", which holds the right-hand
				// image.
				tempT= temp[2].replace(" width="+screenWidth +" float:left;></div></div>" +
						"</a></body></html>", "");
				if(tempT.equals(target))
				{
					returnValue = i;
					break;
				}
			}
		}
		return returnValue;

	}
}
