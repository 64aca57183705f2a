/*
 * Parses a content XML string with SAX inside the constructor, collecting header fields into a
 * Type3ContentInformationObject, the index cover URL, numbered page image URLs and a tail page
 * URL. When efile_tail closes it builds the portrait list: cover, pages with ad entries mixed in
 * at random gaps, then the tail, plus a parallel list of thumbnail cache paths. Unless the last
 * page's image already decodes from the cache, it starts one thread per uncached entry. Finished
 * downloads are counted under the handler's lock, and reaching the total triggers another
 * last-page check that may broadcast DOWNLOAD_FINISH. getLandscapeObjects pairs portrait entries
 * into spreads and must run before getAdPageLand and both orientation reference methods, which
 * read the state it fills.
 */
package tw.com.sellania.autonet;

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

public class Type3ContentXmlHandler extends DefaultHandler {

	/**
	 * currentPortraitNumber is the key for the next obj_url page. downloadCount and downloadTotal
	 * are only touched while holding this handler's lock. portResultCount is the next free spread
	 * index while getLandscapeObjects runs.
	 */
	private int					currentPortraitNumber, screenWidth, screenHeight, downloadCount, downloadTotal, portResultCount;

	private boolean				hasAd, isType5;

	/**
	 * chars holds the trimmed text of the element being read and is cleared by startElement for
	 * the tags it lists.
	 */
	private String				chars, tailObject, xml, indexCoverObject;

	private GlobalVariable		global;

	private SparseArray<String>	portResult, portratObjects, thumb;

	private ArrayList<Integer>	adPagePort, adPageLand;

	private SparseArray<Type3ContentLandscapeObject>	landResult;

	private Type3ContentInformationObject	informationObject;

	private Context	context;

	private Random	random;

	public Type3ContentXmlHandler(Context context, String xml, GlobalVariable global, int screenWidth, int screenHeight, boolean hasAd, boolean isType5) {

		this.context = context;

		this.xml = xml;

		this.global = global;

		this.screenWidth = screenWidth;

		this.screenHeight = screenHeight;

		this.hasAd = hasAd;

		this.isType5 = isType5;

		random = new Random();

		try {

			// Parsing finishes before the constructor returns, so the getters can be called right
			// after construction; a SAXException is only printed and leaves whatever was parsed so
			// far.
			Xml.parse(xml, this);

		} catch (SAXException e) {

			e.printStackTrace();

		}

	}

	/**
	 * 取得書的封面
	 * 
	 * @return cover
	 */
	public String getCover() {

		String cover = "";

		// 修改路徑，利用 s 的縮圖來取代 m 的 image
		String[] temp = portratObjects.get(0).split("/");

		if (temp[6].startsWith("m")) {

			String edit = temp[6].replace("m", "s");

			cover = portratObjects.get(0).replace(temp[6], edit);

		}

		return cover;

	}

	/**
	 * 建立直式的物件集合
	 */
	private void constructPortraitObject() {

		// Runs when efile_tail closes, so indexCoverObject and every obj_url page must already
		// have been read.
		portResult = new SparseArray<String>();

		adPagePort = new ArrayList<Integer>();

		thumb = new SparseArray<String>();

		// 目前在 portrait 集合中的物件順序
		int count = 0;

		int thumbCount = 0;

		// 首頁
		portResult.append(0, indexCoverObject);

		// Cache path is the cache directory plus the URL's hashCode, the same naming that
		// downloadImage and the existence check use.
		thumb.append(0, ImageLoaderFileCache.cacheDir + "/" + String.valueOf(indexCoverObject.hashCode()));

		count++;

		thumbCount++;

		// 廣告物件的位置
		int adCount = 0;

		// 下一個廣告插入的位置（隨機）
		int adGap = random.nextInt(3);

		for (int i = 0; i < portratObjects.size(); i++) {

			// After an ad, the next gap is i plus 0 to 2; only a gap greater than the current i
			// can match on a later pass.
			if (hasAd && i == adGap) {

				// Ads stop when adObjects is null or all of them are used. adPagePort stores the
				// portResult index of each ad, which getLandscapeObjects uses to mark spreads.
				if (global.adObjects != null && adCount != global.adObjects.size()) {

					portResult.append(count, global.adObjects.get(adCount));

					adPagePort.add(count);

					count++;

					adCount++;

					adGap = i + random.nextInt(3);

				}

			}

			// Ads get no thumb entry, so thumbCount counts only cover, pages and tail, while count
			// also includes ads.
			portResult.append(count, portratObjects.get(i));

			// add into thumb array
			thumb.append(thumbCount, ImageLoaderFileCache.cacheDir + "/" + String.valueOf(portratObjects.get(i).hashCode()));

			count++;

			thumbCount++;

		}

		// add last page e-book html object
		portResult.append(count, tailObject);

		// portratObjects.size() + 1 equals thumbCount here: one for the cover plus one per page.
		thumb.append(portratObjects.size() + 1, ImageLoaderFileCache.cacheDir + "/" + String.valueOf(tailObject.hashCode()));

	}

	/**
	 * 取得目前由 web service 回傳的 type3 物件集合 (portrait)
	 * 
	 * @return SparseArray<String>
	 */
	public SparseArray<String> getPortraitObjects() {

		// The HTML is built again from portResult on each call, scaled for the stored screen size.
		return HTMLMaker.constructPortraitType3(portResult, screenWidth, screenHeight);

	}

	/**
	 * 取得 landscape 的物件集合
	 * 
	 * @return SparseArray<String>
	 */
	public SparseArray<String> getLandscapeObjects() {

		// All landscape state is reset, so repeated calls rebuild the spreads from scratch.
		landResult = new SparseArray<Type3ContentLandscapeObject>();

		adPageLand = new ArrayList<Integer>();

		portResultCount = 0;

		for (int i = 0; i < portResult.size(); i++) {

			boolean isAd = false;

			// The cover always opens its own spread. Outside type 5, the tail also gets a spread
			// of its own.
			if (i == 0) {

				Type3ContentLandscapeObject landObject = new Type3ContentLandscapeObject();

				landObject.setObjUrlL(portResult.get(i));

				landResult.append(portResultCount, landObject);

				portResultCount++;

			} else if (!isType5 && i == portResult.size() - 1) {

				Type3ContentLandscapeObject landObject = new Type3ContentLandscapeObject();

				landObject.setObjUrlL(portResult.get(i));

				landResult.append(portResultCount, landObject);

				portResultCount++;

			} else {

				for (int temp : adPagePort) {

					if (i == temp) {

						isAd = true;

					}

				}

				// Example without type 5: [cover, p0, p1, p2, tail] gives spreads [cover], [p0,
				// p1], [p2], [tail]. With type 5, [cover, p0, p1, tail] gives [cover, p0], [p1,
				// tail], because adjustLandType5 fills the cover's empty right side.
				if (!isType5) {

					adjustLandObject(portResult.get(i), isAd);

				} else {

					adjustLandType5(portResult.get(i), isAd);

				}

			}

		}

		return HTMLMaker.constructLandscapeType3(landResult, screenWidth, screenHeight, isType5);

	}

	/**
	 * Fills the right side of the latest spread if it is empty, otherwise starts a new spread with
	 * this URL on the left.
	 */
	private void adjustLandType5(String url, boolean isAD) {

		if (landResult.get(portResultCount - 1).getObjUrlR() != null) {

			Type3ContentLandscapeObject temp = new Type3ContentLandscapeObject();

			temp.setObjUrlL(url);

			landResult.append(portResultCount, temp);

			portResultCount++;

		} else if (landResult.get(portResultCount - 1).getObjUrlR() == null) {

			landResult.get(portResultCount - 1).setObjUrlR(url);

		}

		if (isAD) {

			// Records the index of the spread now holding the ad, after any new spread has been
			// appended.
			adPageLand.add(portResultCount - 1);

		}

	}

	/**
	 * 調整 landscape 的物件
	 * 
	 * @param url
	 *            landscape URL
	 * @param isAD
	 *            (boolean) 此物件是否為廣告
	 */
	private void adjustLandObject(String url, boolean isAD) {

		// 目前 landscape 集合中只有封面
		if (portResultCount - 1 == 0
				// 或此 landobject 物件已有 ObjUrlR，需要再加入一個 landscape object
			|| landResult.get(portResultCount - 1).getObjUrlR() != null) {

			Type3ContentLandscapeObject temp = new Type3ContentLandscapeObject();

			temp.setObjUrlL(url);

			landResult.append(portResultCount, temp);

			portResultCount++;

		} else {

			// 如果此 landscape object 物件的右頁尚無值
			if (landResult.get(portResultCount - 1).getObjUrlR() == null) {

				landResult.get(portResultCount - 1).setObjUrlR(url);

			}

		}

		if (isAD) {

			adPageLand.add(portResultCount - 1);

		}

	}

	public Type3ContentInformationObject getInformationObject() {

		return informationObject;

	}

	public ArrayList<Integer> getAdPagePort() {

		return adPagePort;

	}

	public ArrayList<Integer> getAdPageLand() {

		return adPageLand;

	}

	public SparseArray<String> getThumb() {

		return thumb;

	}

	/**
	 * 取得 landscape 物件對應 portrait 的值
	 * 
	 * @return SparseIntArray
	 */
	public SparseIntArray getLandOrientationReference() {

		// Maps each spread index to the portrait index of its left page, so getLandscapeObjects
		// must have run. If the URL occurs several times, a later match for the same key replaces
		// the earlier one.
		SparseIntArray reference = new SparseIntArray();

		for (int i = 0; i < landResult.size(); i++) {

			String left = landResult.get(i).getObjUrlL();

			for (int j = 0; j < portResult.size(); j++) {

				if (left.equals(portResult.get(j))) {

					reference.append(i, j);

				}

			}

		}

		return reference;

	}

	/**
	 * 取得 portrait 物件對應 landscape 的值
	 * 
	 * @return SparseIntArray
	 */
	public SparseIntArray getPortOrientationReference() {

		// Maps each portrait index to the spread holding it on either side; a missing right page
		// is compared as "".
		SparseIntArray reference = new SparseIntArray();

		for (int i = 0; i < portResult.size(); i++) {

			for (int j = 0; j < landResult.size(); j++) {

				String left = landResult.get(j).getObjUrlL();

				String right = landResult.get(j).getObjUrlR();

				if (right == null) {

					right = "";

				}

				if (portResult.get(i).equals(left) || portResult.get(i).equals(right)) {

					reference.append(i, j);

				}

			}

		}

		return reference;

	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {

		super.characters(ch, start, length);

		// Text can arrive in several chunks. Each chunk is trimmed before it is appended, so
		// spaces at chunk edges are dropped.
		String temp = new String(ch, start, length);

		temp = temp.trim();

		chars += temp;

	}

	@Override
	public void endDocument() throws SAXException {

		super.endDocument();

	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {

		super.endElement(uri, localName, qName);

		if (localName.equals("AutoWeekObj")) {

			// The whole raw XML string is stored with the information object.
			informationObject.setXml(xml);

		}

		if (localName.equals("book_img")) {

			informationObject.setBookImg(chars);

		}

		if (localName.equals("etitle")) {

			informationObject.setEtitle(ParentActivity.handleCDATA(chars));

		}

		if (localName.equals("book_no")) {

			informationObject.setBookNo(chars);

		}

		if (localName.equals("efile_no")) {

			informationObject.setEfileNo(chars);

		}

		if (localName.equals("efile_title")) {

			informationObject.setEfileTitle(ParentActivity.handleCDATA(chars));

		}

		if (localName.equals("efile_subtitle")) {

			informationObject.setEfileSubtitle(ParentActivity.handleCDATA(chars));

		}

		if (localName.equals("efile_objurl")) {

			indexCoverObject = ParentActivity.changePDFtoJPG(chars);

		}

		if (localName.equals("pdf_count")) {

		}

		if (localName.equals("s_no")) {

		}

		if (localName.equals("obj_url")) {

			// Pages are keyed 0, 1, 2 and so on in document order.
			portratObjects.put(currentPortraitNumber, ParentActivity.changePDFtoJPG(chars));

			currentPortraitNumber++;

		}

		if (localName.equals("h_pdf_count")) {

		}

		if (localName.equals("obj_url_L")) {

		}

		if (localName.equals("obj_url_R")) {

		}

		if (localName.equals("hfile_obj")) {

		}

		if (localName.equals("efile_tail")) {

			tailObject = ParentActivity.changePDFtoJPG(chars);

			// construct portrait array
			constructPortraitObject();

			// When the last page image already decodes, isLast has broadcast DOWNLOAD_FINISH and
			// nothing is downloaded.
			if (!isLast()) {

				// Started and counted under the lock, so no finished download checks a partial
				// total.
				synchronized (this) {

					// Every portResult entry is checked, including cover, ads and tail. If every
					// file exists, downloadTotal stays 0 and no thread starts.
					for (int i = 0; i < portResult.size(); i++) {

						final String temp = portResult.get(i);

						File file = new File(ImageLoaderFileCache.cacheDir, String.valueOf(temp.hashCode()));

						if (!file.exists()) {

							downloadTotal++;

							new Thread() {

								public void run() {

									downloadImage(temp);

								}

							}.start();

						}

					}

				}

			}

		}

	}

	@Override
	public void startDocument() throws SAXException {

		super.startDocument();

		// A fresh page map is made for each parsed document.
		portratObjects = new SparseArray<String>();

	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

		super.startElement(uri, localName, qName, attributes);

		if (localName.equals("AutoWeekObj")) {

			informationObject = new Type3ContentInformationObject();

		}

		if (localName.equals("efile_obj")) {

		}

		if (localName.equals("h_pdf_count")) {

		}

		if (localName.equals("hfile_obj")) {

		}

		if (localName.equals("hs_no")) {

		}

		if (localName.equals("book_img") || localName.equals("etitle") || localName.equals("book_no") || localName.equals("efile_no")
				|| localName.equals("efile_title") || localName.equals("efile_subtitle") || localName.equals("efile_objurl")
				|| localName.equals("pdf_count") || localName.equals("s_no") || localName.equals("obj_url") || localName.equals("h_pdf_count")
				|| localName.equals("obj_url_L") || localName.equals("obj_url_R") || localName.equals("efile_tail")) {

			// Only these tags clear chars; text from any other element is appended to what chars
			// already holds.
			chars = "";

		}

	}

	private void downloadImage(String url) {

		try {

			// The file name matches the hashCode naming used for thumbs and the existence check.
			File file = new File(ImageLoaderFileCache.cacheDir, String.valueOf(url.hashCode()));

			URL imageUrl = new URL(url);

			HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();

			conn.setConnectTimeout(30000);

			conn.setReadTimeout(30000);

			InputStream is = conn.getInputStream();

			// Written under another name first, so a broken download is never taken as cached.
			File part = new File(file.getPath() + ".part");

			OutputStream os = new FileOutputStream(part);

			ImageLoaderUtils.CopyStream(is, os);

			os.close();

			part.renameTo(file);

			// A download that throws never increments downloadCount, so the count does not reach
			// the total and this path sends no broadcast.
			synchronized (this) {

				downloadCount++;

				if (downloadCount == downloadTotal) {

					// The broadcast happens only if the last page decodes; the return value is
					// ignored here.
					isLast();

				}

			}

		} catch (MalformedURLException e) {

			e.printStackTrace();

		} catch (IOException e) {

			e.printStackTrace();

		}

	}

	/**
	 * 判斷最後一頁的圖片是否已下載完成，若是則發送 DOWNLOAD_FINISH 廣播
	 */
	private boolean isLast() {

		boolean isLast = false;

		// 最後一頁圖片的快取檔名
		String path = String.valueOf(portratObjects.get(portratObjects.size() - 1).hashCode());

		File temp = new File(ImageLoaderFileCache.cacheDir, path);

		// 產生 bitmap
		Bitmap bitmap = BitmapFactory.decodeFile(temp.toString());

		if (bitmap != null) {

			Intent intent = new Intent("DOWNLOAD_FINISH");

			context.sendBroadcast(intent);

			isLast = true;

		}

		return isLast;

	}

}
