package tw.com.vw.autonet;

import android.util.SparseArray;
import tw.com.sellania.autonet.*;

public class HTMLMaker {

	/**
	 * The device-dpi viewport makes CSS pixels equal device pixels, so widths computed from the
	 * screen size fit exactly.
	 */
	private final static String head = "<html>" +
			"<style>* {margin:0;padding:0;}</style>" +
			"<head><meta name=\"viewport\" content=\"target-densitydpi=device-dpi\"></head>" +
			"<script language=\"javascript\">" +
			"function autonet() {}" +
			"</script>" +
			"<body>";

	/**
	 * Closes the anchor opened in every page body.
	 */
	private final static String end = "</a></body></html>";
	
	/**
	 * orientation and width are the two screen sides in either order: 1920 and 1080 give
	 * screen_width 1920 and screen_height 1080. Entries are read with get(i), so keys must run
	 * from 0 to size - 1.
	 */
	public static SparseArray<String> constructPortraitType3(SparseArray<String> objects, int orientation, int width){
    	int screen_height = 0;
    	int screen_width = 0;
    	if(orientation >= width){
    		screen_height = width;
    		screen_width = orientation;
    	}else{
    		screen_height = orientation;
    		screen_width = width;
    	}
    	
		SparseArray<String> type3Portrait = new SparseArray<String>();
		
		for(int i = 0; i < objects.size(); i++){
			// The hashCode of the URL string matches the disk cache's file name.
			String temp = "file://" + ImageLoaderFileCache.cacheDir + "/" +  String.valueOf(objects.get(i).hashCode());
					
			String currentHTM = getType3PortHTMLText(temp,
										screen_height,screen_width);
			type3Portrait.append(i, currentHTM);			
		}
		
		return type3Portrait;
	}
	
	private static String getType3PortHTMLText(String image, int width, int height){		
		// The parameter receives the shorter screen side, and parseCurrentPagePort strips "
		// width=" plus that same value, so both must change together. The anchor calls
		// window.demo.clickOnAndroid(), so the WebView must expose an interface named demo.
		String body ="<a onClick=\"window.demo.clickOnAndroid()\">" +
				"<div style=\"width:" + String.valueOf(width) + "\"px;\">" +					
				"<img src="+ image + " width=" + String.valueOf(width)+ ">" +					
				"</div>";
		
		String html =head + body + end;
		return html;
	}
	
	public static SparseArray<String> constructLandscapeType3(SparseArray<Type3ContentLandscapeObject> objects,
			int orientation , int width, boolean isType5){
				
    	int screen_width = 0;
    	int screen_height = 0;
    	if(orientation >= width){
    		screen_width = orientation;
    		screen_height = width;
    	}else{    		
    		screen_width = width;
    		screen_height = orientation;
    	}
    	    	
		SparseArray<String> type3Landscape = new SparseArray<String>();
		
		for(int i = 0; i < objects.size(); i++){			
			String currentHTM;
			
			// With 5 entries and isType5 false, entries 0 and 4 become single cover and tail
			// pages, and entries 1 to 3 become pairs.
			if(!isType5 && (i == 0 || i == (objects.size() - 1))){		
				String temp = "file://" + ImageLoaderFileCache.cacheDir + "/" + String.valueOf(objects.get(i).getObjUrlL().hashCode());
				currentHTM = getType3LandscapeCoverAndTailText(temp, screen_width);				
				
			}else{
				
				String image1 = "file://" + ImageLoaderFileCache.cacheDir + "/" +  String.valueOf(objects.get(i).getObjUrlL().hashCode());				
				// A missing right image becomes an empty string, and the page then leaves out the
				// right half.
				String image2 = objects.get(i).getObjUrlR();
				if(image2 != null){
					image2 = "file://" + ImageLoaderFileCache.cacheDir + "/" +  String.valueOf(objects.get(i).getObjUrlR().hashCode());
				}else{					
					image2 = "";
				}

				currentHTM = getType3LandHTMLText(	image1 , image2, 
													screen_width , screen_height);

			}				
			type3Landscape.append(i, currentHTM);			
		}
		
		return type3Landscape;
	}	
		
	/**
	 * Each image takes half the width; with width 1920, both columns are 960 px and floated left.
	 */
	private static String getType3LandHTMLText(String image1, String image2, int width, int height){
		
		String body1 = "";
		String body2 = "";
		
		if(!image1.equals("")){
			body1 ="<a onClick=\"window.demo.clickOnAndroid()\">" +
					"<div style=\"width:" + String.valueOf(width) + "px;\">" +
					"<div style=\"width:" + String.valueOf(width/2) + "px; float:left;\">" +
					"<img src=" + image1 + " width=" + String.valueOf(width/2) + " float:left;>" +
					"</div>";			
		}else{			
			// Keeps an empty left column so any right image still sits in the right half.
			body1 ="<a onClick=\"window.demo.clickOnAndroid()\">" +
					"<div style=\"width:" + String.valueOf(width) + "px;\">" +
					"<div style=\"width:" + String.valueOf(width/2) + "px; float:left;\">" +
							"</div>";	
		}
		
		
		// The right half is added only when a second image exists.
		if(!image2.equals("")){
			body2 = "<div style=\"width:" + String.valueOf(width/2) + "px; float:left;\">" +					
					"<img src=" + image2 + " width=" + String.valueOf(width/2) + " float:left;>" +
					"</div>" +
					"</div>";
			
		}
		
		String html = head + body1 + body2 + end;
		return html;
	}	
	
	/**
	 * The single image is centred at half the screen width; parseCurrentPageLand expects the "
	 * width=N >" form written here.
	 */
	private static String getType3LandscapeCoverAndTailText(String image1, int width){
		String body ="<a onClick=\"window.demo.clickOnAndroid()\">" +
				"<div style=\"width:" + String.valueOf(width) + "px;\">" +				
				"<center><img src=" + image1 + " width=" + String.valueOf(width/2) + " >" +				
				"</div>";
		
		String html =head + body + end;
		return html;
	}	
	
	/**
	 * Returns the text after "AutoNet/" minus the portrait tail: "...AutoNet/a/b.jpg
	 * width=1080></div></a></body></html>" gives "a/b.jpg". target must contain "AutoNet/", or
	 * temp[1] throws.
	 */
	public static String parseCurrentPagePort(String target, int orientation , int width){
		
		int screen_height = 0;
    	if(orientation >= width){
    		screen_height = width;
    	}else{
    		screen_height = orientation;
    	}		    	
    	    		
    	String[] temp = target.split("AutoNet/"); // hard code
    	temp[1] = temp[1].replace( " width=" + screen_height + "></div></a></body></html>", "");		
		
    	return temp[1];
	}	
	
	/**
	 * screen_width is half the longer side, the width used for landscape images; 1920 and 1080
	 * give 960.
	 */
	public static String parseCurrentPageLand(String target, int orientation , int width){
    	int screen_width = 0;
    	if(orientation >= width){
    		screen_width = orientation/2;
    	}else{    		
    		screen_width = width/2;
    	}		    	
    	
    	String[] temp = target.split("AutoNet/"); // hard code
    	String result, resultT;
    	
    	// A single "AutoNet/" marks a page with one image: either a cover or tail page ending "
    	// width=960 ></div>..." or a pair page with only a left image ending " width=960
    	// float:left;></div>...".
    	if(temp.length == 2){ 
    		result = temp[1].replace( " width=" + screen_width + " ></div></a></body></html>", "");
    		resultT = temp[1].replace( " width=" + screen_width + " float:left;></div></a></body></html>", "");
        	
        	// The cover tail was not found, so the form with float:left is used instead.
        	if(result.contains("width")) // layout is incomplete
        		result = resultT;        	

    	}else{
    		temp[1] = temp[1].replace( " width=" + screen_width + " float:left;></div><div style=\"width:"+ screen_width +"px; float:left;\">" +
    							"<img src=file:///mnt/sdcard/" , "");

    		result = temp[1];
    	}
    	
	    return result;
	}
	
	/**
	 * Returns the index of the first page whose stripped portrait path equals target, or
	 * array.size() when none does: with 3 pages and a match in page 1, the result is 1.
	 */
	public static int parseCurrentPagePort(SparseArray<String> array, String target, int orientation ,int width){
		
		int screen_height = 0;
    	if(orientation >= width){
    		screen_height = width;
    	}else{
    		screen_height= orientation;
    	}		    	    		
		
    	String tempT;
    	int i;
    	     
		int count = 0;
		for(i = 0; i < array.size(); i++){
			String[] temp = array.get(i).split("AutoNet/");			

			tempT = temp[1].replace( " width=" + screen_height + "></div></a></body></html>", "");
			if(tempT.equals(target)){
				break;
			}
			count++;
		}
		
		return count;		
	}	
	
	/**
	 * Matches target against either image of a page: the whole remainder with either tail on
	 * one-image pages, or the left (temp[1]) and right (temp[2]) paths on two-image pages. With no
	 * match the result is array.size().
	 */
	public static int parseCurrentPageLand(SparseArray<String> array , String target ,int orientation , int width){
		
    	int screen_width = 0;
    	if(orientation >= width){
    		screen_width = orientation/2;
    	}else{    		
    		screen_width = width/2;
    	}	
		
		String[] temp;
		String tempT, tempA;
     
		int count = 0;
		for(int i = 0; i < array.size(); i++){
			temp = array.get(i).split("AutoNet/");			
			
			if(temp.length == 2){ 
				tempT = temp[1].replace( " width=" + screen_width + " ></div></a></body></html>", "");
				
				if( tempT.equals(target) ||
				 temp[1].replace( " width=" + screen_width + " float:left;></div></a></body></html>", "").equals(target)){ 
					break;
				}
			}else{
				tempT = temp[1].replace( " width=" + screen_width + " float:left;></div><div style=\"width:"+ screen_width +"px; float:left;\">" +
									"<img src=file:///mnt/sdcard/" , "");
				tempA = temp[2].replace( " width=" + screen_width + " float:left;></div></div></a></body></html>", "");
				
				if( tempT.equals(target) || tempA.equals(target)){ 
						break;
				}
			}
			count++;
		}
		
		return count;		
	}	
}
