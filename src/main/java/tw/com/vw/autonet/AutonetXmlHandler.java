/*
 * Parses a channel-list XML string with SAX, building one AutoNetObject per channel element and
 * capturing four background image URLs along the way. Parsing runs inside the constructor, so
 * getObjects and the URL getters return results as soon as construction finishes. startElement
 * clears the text buffer for each known leaf element, and characters appends trimmed text to it.
 * endElement then turns that text into a field on the current object or on the handler, and adds
 * the object to the list when its channel element closes.
 */
package tw.com.vw.autonet;

import android.util.Xml;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import tw.com.sellania.autonet.*;

public class AutonetXmlHandler extends DefaultHandler {
	private ArrayList<AutoNetObject> objects;
	private AutoNetObject object;
	private String chars;
	private String ipad_bg_horizonta_url;
	private String ipad_bg_vertical_url;
	private String iphone_bg_horizonta_url;
	private String iphone_bg_vertical_url;

	public AutonetXmlHandler(String xml) {
		try {
			// Only SAXException is caught here; a NumberFormatException from a non-numeric
			// channel_no, channel_type or sort_no leaves the constructor.
			Xml.parse(xml, this);
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}

	public ArrayList<AutoNetObject> getObjects() {
		return objects;
	}

	public String get_ipad_bg_horizonta_url() {
		return ipad_bg_horizonta_url;
	}

	public String get_ipad_bg_vertical_url() {
		return ipad_bg_vertical_url;
	}

	public String get_iphone_bg_horizonta_url() {
		return iphone_bg_horizonta_url;
	}

	public String get_iphone_bg_vertical_url() {
		return iphone_bg_vertical_url;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// Each chunk is trimmed before it is appended, so text split across several callbacks
		// loses the whitespace at each chunk boundary.
		String temp = new String(ch, start, length);
		temp = temp.trim();
		chars = chars + temp;
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);

		if (localName.equals("channel_no"))
			object.setChannelNo(Integer.parseInt(chars));
		if (localName.equals("title"))
			object.setTitle(ParentActivity.handleCDATA(chars));
		if (localName.equals("channel_type"))
			object.setChannelType(Integer.parseInt(chars));
		if (localName.equals("channel_url"))
			object.setChannelUrl(chars);
		if (localName.equals("channel_img"))
			object.setChannelImg(getRoundImage(chars));
		// Only the exact text N gives false; Y, an empty element or any other value gives true.
		if (localName.equals("change_flag")) {
			if (chars.equals("N")) {
				object.setChangeFlag(false);
			} else {
				object.setChangeFlag(true);
			}
		}
		if (localName.equals("ad_flag")) {
			if (chars.equals("N")) {
				object.setAdFlag(false);
			} else {
				object.setAdFlag(true);
			}
		}
		if (localName.equals("vip")) {
			if (chars.equals("N")) {
				object.setVip(false);
			} else {
				object.setVip(true);
			}
		}
		if (localName.equals("sort_no"))
			object.setSortNo(Integer.parseInt(chars));
		if (localName.equals("ipad_bg_horizonta")) {
			ipad_bg_horizonta_url = chars;
		}
		if (localName.equals("ipad_bg_vertical")) {
			ipad_bg_vertical_url = chars;
		}
		if (localName.equals("iphone_bg_horizonta")) {
			iphone_bg_horizonta_url = chars;
		}
		if (localName.equals("iphone_bg_vertical")) {
			iphone_bg_vertical_url = chars;
		}
		// The filled object is added only when its channel element closes, after all its child
		// fields have been set.
		if (localName.equals("channel")) {
			objects.add(object);
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		objects = new ArrayList<AutoNetObject>();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (localName.equals("channel"))
			object = new AutoNetObject();
		if (localName.equals("channel_no") || localName.equals("title")
				|| localName.equals("channel_type")
				|| localName.equals("channel_url")
				|| localName.equals("channel_img")
				|| localName.equals("change_flag")
				|| localName.equals("ad_flag") || localName.equals("vip")
				|| localName.equals("sort_no")
				|| localName.equals("ipad_bg_horizonta")
				|| localName.equals("ipad_bg_vertical")
				|| localName.equals("iphone_bg_horizonta")
				|| localName.equals("iphone_bg_vertical"))
			chars = "";
	}

	/**
	 * Replaces every occurrence of jpg, so img/a.jpg becomes img/a.png; the match is
	 * case-sensitive, so JPG stays unchanged.
	 */
	private String getRoundImage(String chars) {
		if (chars.contains("jpg"))
			return chars.replace("jpg", "png");
		else
			return chars;
	}
}
