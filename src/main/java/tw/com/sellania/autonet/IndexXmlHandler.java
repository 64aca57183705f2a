/*
 * SAX handler that parses an XML string during construction into a list of IndexObject.
 * startDocument creates the list, each web_list start tag begins a new object, field start tags
 * clear the text buffer and characters appends trimmed text to it. Each field end tag copies the
 * buffer into the current object, passing title, channel_type and channel_url through handleCDATA,
 * and the web_list end tag appends the object.
 */
package tw.com.sellania.autonet;

import android.util.Xml;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class IndexXmlHandler extends DefaultHandler {

	// //////////////////////getter setter
	private ArrayList<IndexObject> objects;
	/**
	 * Current entry: set at each web_list start tag and added to objects at its end tag.
	 */
	private IndexObject object;
	private String chars;

	public ArrayList<IndexObject> getObjects() {
		return objects;
	}

	/**
	 * Parsing happens in the constructor, so getObjects is ready when it returns; a SAXException
	 * is only printed, leaving the objects gathered up to that point.
	 */
	public IndexXmlHandler(String xml) {
		try {
			Xml.parse(xml, IndexXmlHandler.this);
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}

	// //////////////////start tag
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (localName.equals("web_list"))
			object = new IndexObject();
		// chars is reset at each field tag, so a field holds only its own text.
		if (localName.equals("list_sort") || localName.equals("list_title")
				|| localName.equals("list_subtitle") || localName.equals("list_img")
				|| localName.equals("list_url")
				|| localName.equals("channel_no") || localName.equals("title")
				|| localName.equals("channel_type") || localName.equals("channel_url")
				|| localName.equals("channel_img") || localName.equals("ad_flag")
				|| localName.equals("sort_no")) {
			chars = "";
		}
	}

	// //////////////////end tag
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		if (localName.equals("web_list"))
			objects.add(object);
		if (localName.equals("channel_no"))
			object.setChannel_no(chars);
		if (localName.equals("title")) {
			object.setTitle(ParentActivity.handleCDATA(chars));
		}
		if (localName.equals("channel_type"))
			object.setChannel_type(ParentActivity.handleCDATA(chars));

		if (localName.equals("channel_url")) {
			object.setChannel_url(ParentActivity.handleCDATA(chars));
		}

		if (localName.equals("channel_img")) {
			object.setChannel_img(chars);
		}
		if (localName.equals("ad_flag"))
			object.setAd_flag(chars);
		if (localName.equals("sort_no"))
			object.setSort_no(chars);
	}

	/** 取出檔頭 */
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		objects = new ArrayList<IndexObject>();
	}

	/** 取出檔尾 */
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		String temp = new String(ch, start, length);
		// Text may arrive in several chunks, and each is trimmed before it is appended, so "A "
		// followed by "B" gives "AB".
		temp = temp.trim();
		chars += temp;
	}

}
