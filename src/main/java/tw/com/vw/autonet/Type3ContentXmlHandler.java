/*
 * Parses one book's content XML during construction, collecting metadata into a
 * Type3ContentInformationObject and page image URLs into portratObjects. On reaching efile_tail it
 * builds the portrait page order (cover, content pages with randomly placed ads, tail). It then
 * starts background downloads of each page image missing from the file cache. Callers read
 * getPortraitObjects, and must call getLandscapeObjects before either orientation reference
 * method, since landResult is built only there. Download threads share downloadCount and
 * downloadTotal under the handler's own monitor, and finishing is announced by a DOWNLOAD_FINISH
 * broadcast.
 */
package tw.com.vw.autonet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.Xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import tw.com.sellania.autonet.*;

/**
 * xml parser of type3 content, including all web contents of 書籍網頁
 */
public class Type3ContentXmlHandler extends DefaultHandler
{
	private Context	context;
	/**
	 * Text of the element being read; startElement resets it to empty only for its listed tags,
	 * and characters appends to it.
	 */
	private	String chars;
	private String xml;
	/**
	 * Next key for portratObjects, so obj_url entries get keys 0, 1, 2 in document order.
	 */
	private int currentPortraitNumber;
	private Type3ContentInformationObject informationObject;
	private boolean hasAd, isType5;
	private	int screenWidth, screenHeight;
	/**
	 * Finished and started download counts, both read and changed only while holding this
	 * handler's monitor.
	 */
	private int downloadCount, downloadTotal;
	private String indexCoverObject, tailObject;
	private GlobalVariable global;
	/**
	 * Landscape spreads keyed from 0, each with a left page URL and an optional right one.
	 */
	private SparseArray<Type3ContentLandscapeObject> landResult;
	private SparseArray<String> portResult, portratObjects;
	/**
	 * Keys of ad pages: portrait positions in adPagePort, spread indexes in adPageLand.
	 */
	private ArrayList<Integer> adPagePort, adPageLand;
	/**
	 * Next free key in landResult while getLandscapeObjects runs; adjustLand* read the last spread
	 * as portResultCount-1.
	 */
	private int portResultCount;
	/**
	 * Cache file paths keyed by position among cover, content and tail only, never ads.
	 */
	private SparseArray<String> thumb;
	private Random random;
	
	/**
	 * constructor
	 * @param context
	 * @param xml
	 * @param global
	 * @param screenWidth
	 * @param screenHeight
	 * @param hasAd - is ad or not
	 * @param isType5 - is type5 or not
	 */
	public Type3ContentXmlHandler(Context context,String xml, GlobalVariable global, int screenWidth, int screenHeight, 
			boolean hasAd, boolean isType5)
	{
		super();
		this.context = context;
		this.xml = xml;
		this.global = global;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		this.hasAd = hasAd;
		this.isType5 = isType5;
		this.random = new Random();
		try
		{
			// Parsing runs synchronously here, so the getters work once the constructor returns; a
			// SAXException is only printed, leaving fields as far as parsing reached.
			Xml.parse(xml, this);
		} 
		catch (SAXException e)
		{
			e.printStackTrace();
		}	
	}
	
	public String getCover()
	{
		String portResult = "";
		
		// Uses the seventh slash-separated segment of the first content URL, so that URL needs at
		// least seven segments; if the segment starts with "m", every "m" in it becomes "s" and
		// the URL is returned with that segment swapped, otherwise the result is empty.
		String[] temp = portratObjects.get(0).split("/");
		if(temp[6].startsWith("m"))
		{
			String replace = temp[6].replace("m", "s");
			portResult = portratObjects.get(0).replace(temp[6], replace);
		}
		
		return portResult;
	}
	
	
	/**
	 * construct portrait string, combining cover, content and tail
	 */
	private void constructPortraitObject()
	{
		portResult = new SparseArray<String>();
		adPagePort = new ArrayList<>();
		thumb = new SparseArray<>();
		
		
		// count keys portResult including ads; thumbCount keys thumb and skips ads, so the two
		// differ after the first ad.
		int count = 0;
		int thumbCount = 0;
		
		portResult.append(count, indexCoverObject);
		// Thumb paths use the same name as downloadImage, the URL's hashCode, so they point at the
		// cached files.
		thumb.append(thumbCount, ImageLoaderFileCache.cacheDir+"/"+String.valueOf(indexCoverObject.hashCode()));
		count++;
		thumbCount++;
		
		int adCount = 0;
		// The first ad goes before a content page with index 0 to 2.
		int adGap = random.nextInt(3);
		
		for (int i = 0; i < portratObjects.size(); i++) 
		{
			// Example with adGap 1: cover at key 0, page 0 at 1, ad at 2, page 1 at 3; the next
			// gap is 1 plus 0 to 2, and a draw of 0 leaves adGap at an index the loop has passed,
			// so no later ad is placed.
			if(hasAd && i == adGap && global.adObjects != null && adCount != global.adObjects.size())
			{
				portResult.append(count,global.adObjects.get(adCount));
				adPagePort.add(count);
				count++; adCount++;
				adGap = i+ random.nextInt(3);
			}
			portResult.append(count,portratObjects.get(i));
			thumb.append(thumbCount, ImageLoaderFileCache.cacheDir+"/"+String.valueOf(portratObjects.get(i).hashCode()));
			count++;
			thumbCount++;
		}	
		
		
		portResult.append(count,tailObject);
		// The key portratObjects.size()+1 equals thumbCount here, keeping thumb keys contiguous
		// from 0.
		thumb.append(portratObjects.size()+1,ImageLoaderFileCache.cacheDir+"/"+String.valueOf(tailObject.hashCode()));		
		
	}
	
	
	/**
	 * get portrait array
	 * @return array of portrait string
	 */
	public SparseArray<String> getPortraitObjects()
	{
		// Needs the order built at efile_tail; HTMLMaker turns each entry into page HTML for this
		// screen size.
		return HTMLMaker.constructPortraitType3(portResult, screenWidth, screenHeight);
	}
	
	
	public SparseArray<String> getLandscapeObjects()
	{
		landResult = new SparseArray<>();
		adPageLand = new ArrayList<>();
		portResultCount = 0;
		
		// Rebuilt on every call: entry 0 is always a spread of its own, and so is the last entry
		// when not type 5; middle entries are paired by adjustLandObject or adjustLandType5.
		for (int i = 0; i < portResult.size(); i++) 
		{	
			boolean isAd = false;
			if(i == 0)
			{
				Type3ContentLandscapeObject obj = new Type3ContentLandscapeObject();
				obj.setObjUrlL(portResult.get(i));
				landResult.append(portResultCount, obj);
				portResultCount++;
			}
			else if(!isType5 && i == portResult.size()-1)
			{
				Type3ContentLandscapeObject obj = new Type3ContentLandscapeObject();
				obj.setObjUrlL(portResult.get(i));
				landResult.append(portResultCount, obj);
				portResultCount++;
			}
			else
			{			
				// The entry counts as an ad when its portrait key is in adPagePort.
				for (int temp : adPagePort) 
				{
					if(i == temp)
					{
						isAd = true;
					}
				}
				
				if(!isType5)
				{
					adjustLandObject(portResult.get(i), isAd);
				}
				else
				{
					adjustLandType5(portResult.get(i), isAd);
				}
			}	
		}		
		return HTMLMaker.constructLandscapeType3(landResult, screenWidth,screenHeight, isType5);
	}
	
	
	/**
	 * Fills the right side of the last spread if empty, else starts a new one, with no cover
	 * exception: cover,A,B,C,tail gives [cover,A],[B,C],[tail]. An ad records the index of the
	 * spread it lands in.
	 */
	private void adjustLandType5(String url, boolean isAD)
	{
	
		if(landResult.get(portResultCount-1).getObjUrlR() != null)
		{	
			Type3ContentLandscapeObject temp = new Type3ContentLandscapeObject();
			temp.setObjUrlL(url);
			landResult.append(portResultCount, temp);
			portResultCount++;
		}
		else if(landResult.get(portResultCount-1).getObjUrlR() == null)
		{
			landResult.get(portResultCount-1).setObjUrlR(url);
		}

		if(isAD)
		{
			adPageLand.add(portResultCount-1);
		}
	}
	
	
	/**
	 * Never puts a page beside the cover in spread 0: cover,A,B,C,tail gives
	 * [cover],[A,B],[C],[tail], the tail being added by the caller.
	 */
	private void adjustLandObject(String url, boolean isAD)
	{
		if(portResultCount-1 == 0 || landResult.get(portResultCount-1).getObjUrlR() != null)
		{
			Type3ContentLandscapeObject temp = new Type3ContentLandscapeObject();
			temp.setObjUrlL(url);
			landResult.append(portResultCount, temp);
			portResultCount++;
		}
		else
		{
			if(landResult.get(portResultCount-1).getObjUrlR() == null)
			{
				landResult.get(portResultCount-1).setObjUrlR(url);
			}
		}
		
		if(isAD)
		{
			adPageLand.add(portResultCount-1);
		}
	}
	
	
	public Type3ContentInformationObject getInformationObject()
	{
		return informationObject;
	}
	
	public ArrayList<Integer> getAdPagePort()
	{
		return adPagePort;
	}
	
	public ArrayList<Integer> getAdPageLand()
	{
		return adPageLand;
	}
	
	public SparseArray<String> getThumb()
	{
		return thumb;
	}
	
	/**
	 * Maps each spread index to the portrait index of its left page, matched by URL equality.
	 */
	public SparseIntArray getLandOrientationReference()
	{
		SparseIntArray reference = new SparseIntArray();
				
		for (int i = 0; i < landResult.size(); i++) 
		{
			String left = landResult.get(i).getObjUrlL();
			
			for (int j = 0; j < portResult.size(); j++) 
			{
				if(left.equals(portResult.get(j)))
				{
					reference.append(i, j);
				}
			}
		}
		
		return reference;
	}
	
	
	/**
	 * Maps each portrait index to the spread holding that URL on either side; a missing right page
	 * compares as the empty string.
	 */
	public SparseIntArray getPortOrientationReference()
	{
		SparseIntArray reference = new SparseIntArray();
		
		for (int i = 0; i < portResult.size(); i++) 
		{		
			for (int j = 0; j < landResult.size(); j++) 
			{
				String left = landResult.get(j).getObjUrlL();
				String right = landResult.get(j).getObjUrlR();
				
				if(right == null)
				{
					right = "";
				}
				
				if(portResult.get(i).equals(left) || portResult.get(i).equals(right))
				{
					reference.append(i, j);
				}			
			}
		}
		
		return reference;
	}
	
	
	

	@Override
	public void characters(char[] ch, int start, int length)
	throws SAXException
	{
		super.characters(ch, start, length);
		// SAX may deliver one element's text in several chunks, so each trimmed chunk is appended
		// rather than assigned.
		String temp = new String(ch,start,length);
		temp = temp.trim();
		chars = chars + temp;
	}
	
	
	public void endDocument()
	throws SAXException
	{
		super.endDocument();
	}


	public void endElement(String uri, String localName, String qName)
	throws SAXException
	{
		super.endElement(uri, localName, qName);
		
		
		if(localName.equals("AutoWeekObj"))
		{
			// informationObject exists only from the AutoWeekObj start tag, which must come first.
			informationObject.setXml(xml);
		}
		if(localName.equals("book_img"))
		{
			informationObject.setBookImg(chars);
		}
		if(localName.equals("etitle"))
		{
			informationObject.setEtitle(ParentActivity.handleCDATA(chars));
		}
		if(localName.equals("book_no"))
		{
			informationObject.setBookNo(chars);
		}
		if(localName.equals("efile_no"))
		{
			informationObject.setEfileNo(chars);	
		}	
		if(localName.equals("efile_title"))
		{
			informationObject.setEfileTitle(ParentActivity.handleCDATA(chars));
		}
		if(localName.equals("efile_subtitle"))
		{
			informationObject.setEfileSubtitle(ParentActivity.handleCDATA(chars));
		}
		
		
		if(localName.equals("efile_objurl"))
		{
			// efile_objurl is the cover; every page URL passes through changePDFtoJPG before it is
			// stored.
			indexCoverObject = ParentActivity.changePDFtoJPG(chars);
		}
		if(localName.equals("pdf_count"))
		{
		}
		if(localName.equals("s_no"))
		{
		}
		if(localName.equals("obj_url"))
		{
			portratObjects.put(currentPortraitNumber, ParentActivity.changePDFtoJPG(chars));
			currentPortraitNumber++;
		}
		if(localName.equals("h_pdf_count"))
		{
		}
		if(localName.equals("obj_url_L"))
		{
		}
		if(localName.equals("obj_url_R"))
		{
		}
		if(localName.equals("hfile_obj"))
		{
		}
		
		// efile_tail must follow the cover and all obj_url elements, because the page order is
		// built from them right here.
		if(localName.equals("efile_tail"))
		{
			tailObject = ParentActivity.changePDFtoJPG(chars);
			
			constructPortraitObject();
			
			// If the last content page already decodes from the cache, isLast has broadcast and
			// nothing is fetched; otherwise each portrait entry, ads included, whose cache file is
			// missing gets its own thread.
			if(!isLast())
			{
				
				// Started and counted under the lock, so no finished download checks a partial
				// total.
				synchronized (this)
				{
					for (int i = 0; i < portResult.size(); i++) 
					{
						final String temp = portResult.get(i);
					
						File file = new File(ImageLoaderFileCache.cacheDir, String.valueOf(temp.hashCode()));
						if(!file.exists())
						{	
							downloadTotal++;
							new Thread()
							{
								public void run() 
								{
									downloadImage(temp);
								}
							
							}.start();
						}
					}
				}
			}
						
		}
	
	}

	public void startDocument()
	throws SAXException
	{
		super.startDocument();
		// A fresh map per document, so one handler holds one book.
		portratObjects = new SparseArray<>();
	}


	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException
	{
		super.startElement(uri, localName, qName, attributes);	
		
		if(localName.equals("AutoWeekObj"))
		{
			informationObject = new Type3ContentInformationObject();
		}
		if(localName.equals("efile_obj"))
		{
		}
		if(localName.equals("h_pdf_count"))
		{
		}
		if(localName.equals("hfile_obj"))
		{
		}
		if(localName.equals("hs_no"))
		{
		}
		
		if(localName.equals("book_img") || localName.equals("etitle") || localName.equals("book_no") 
				|| localName.equals("efile_no") || localName.equals("efile_title") || localName.equals("efile_subtitle")
				|| localName.equals("efile_objurl") || localName.equals("pdf_count") || localName.equals("s_no")
				|| localName.equals("obj_url") || localName.equals("h_pdf_count") || localName.equals("obj_url_L")
				|| localName.equals("obj_url_R") || localName.equals("efile_tail"))
		{
			// Text of other elements keeps appending to whatever was read last.
			chars ="";
		}	
	}
	
	private void downloadImage(String url)
	{
		try 
		{
			// The file name is the URL's hashCode, matching the existence test in endElement and
			// the thumb paths.
			File file = new File(ImageLoaderFileCache.cacheDir, String.valueOf(url.hashCode()));
			
			URL imageUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			InputStream is = conn.getInputStream();
			
			// Written under another name first, so a broken download is never taken as cached.
			File part = new File(file.getPath() + ".part");
			OutputStream os = new FileOutputStream(part);
			ImageLoaderUtils.CopyStream(is, os);
			
			os.close();
			part.renameTo(file);
			
			// The last of the started downloads to finish runs the completion test.
			synchronized (this)
			{
				// The count rises only after a successful copy and rename; exceptions are printed
				// and not counted.
				downloadCount++;
				if(downloadCount == downloadTotal)
				{	
					// The result is ignored; isLast itself broadcasts when the last content page
					// decodes.
					isLast();
				}
			}
		} 
		catch (MalformedURLException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Finished means the last content page decodes as a bitmap; if so, DOWNLOAD_FINISH is
	 * broadcast.
	 */
	private boolean isLast()
	{

		// Needs at least one obj_url; a missing or partly written file decodes to null.
		String path = String.valueOf(portratObjects.get(portratObjects.size()-1).hashCode());
		File temp = new File(ImageLoaderFileCache.cacheDir, path);
		Bitmap bitmap = BitmapFactory.decodeFile(temp.toString());
		
		if(bitmap != null)
		{
			Intent intent = new Intent("DOWNLOAD_FINISH");
			context.sendBroadcast(intent);
			
			return true;
		}
		
		return false;
	}
	
}
