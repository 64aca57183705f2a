/*
 * A SAX handler that parses an XML string in its constructor and builds a list of IndexObject. A
 * web_list element starts a new object and its end tag adds that object to the list. Each field
 * tag resets a text buffer; characters appends trimmed text to it, and the field's end tag passes
 * it to the matching setter. The title, type and URL fields go through ParentActivity.handleCDATA
 * first. A SAXException is printed and getObjects returns whatever was built before it.
 */
package tw.com.vw.autonet;

import android.util.Xml;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import tw.com.sellania.autonet.*;

public class IndexXmlHandler extends DefaultHandler {

	private ArrayList<IndexObject> objects;
	private IndexObject object;
	/**
	 * Text collected for the current field; it is null until the first field tag.
	 */
	private String chars;

	public IndexXmlHandler(String xml) {
		try {
			Xml.parse(xml, this);
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}

	public ArrayList<IndexObject> getObjects() {
		return objects;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// The list is created here, so every parse starts fresh and getObjects is null if the
		// document never starts.
		objects = new ArrayList<IndexObject>();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// The list_* tags reset the buffer but have no setter in endElement, so their text is not
		// stored.
		if (localName.equals("web_list")) {
			object = new IndexObject();
		}
		// chars is reset at each field tag, so a setter in endElement gets only that field's text.
		if (localName.equals("list_sort") || localName.equals("list_title")
				|| localName.equals("list_subtitle")
				|| localName.equals("list_img") || localName.equals("list_url")
				|| localName.equals("channel_no") || localName.equals("title")
				|| localName.equals("channel_type") || localName.equals("channel_url")
				|| localName.equals("channel_img") || localName.equals("ad_flag")
				|| localName.equals("sort_no")) {
			chars = "";
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// These setters act on the last object created at a web_list tag; a field before any
		// web_list throws on null. The object is added to the list at its web_list end tag.
		if (localName.equals("web_list")) {
			objects.add(object);
		}
		if (localName.equals("channel_no")) {
			object.setChannel_no(chars);
		}
		if (localName.equals("title")) {
			object.setTitle(ParentActivity.handleCDATA(chars));
		}
		if (localName.equals("channel_type")) {
			object.setChannel_type(ParentActivity.handleCDATA(chars));
		}
		if (localName.equals("channel_url")) {
			object.setChannel_url(ParentActivity.handleCDATA(chars));
		}
		if (localName.equals("channel_img")) {
			object.setChannel_img(chars);
		}
		if (localName.equals("ad_flag")) {
			object.setAd_flag(chars);
		}
		if (localName.equals("sort_no")) {
			object.setSort_no(chars);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		String temp = new String(ch, start, length);
		temp = temp.trim();
		// Text can arrive in several chunks, and each chunk is trimmed before appending, so spaces
		// at chunk edges are lost, e.g. "ab " then " cd" gives "abcd".
		chars += temp;
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}
}
