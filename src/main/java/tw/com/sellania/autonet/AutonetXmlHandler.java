/*
 * Parses a channel list XML string with SAX as soon as it is constructed, turning each channel
 * element into an AutoNetObject and capturing four background image URLs. startDocument creates
 * the list, startElement opens a new entry on channel and clears the text buffer on each known
 * field, characters appends trimmed text, and endElement converts the buffer into the matching
 * field or adds the finished channel to the list. Results are read through the getters after
 * construction. A SAXException is printed and swallowed, leaving whatever was parsed so far, or a
 * null list if parsing failed before startDocument.
 */
package tw.com.sellania.autonet;

import android.util.Xml;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AutonetXmlHandler extends DefaultHandler {

	private AutoNetObject object;
	
	private ArrayList<AutoNetObject> objects;

	/**
	 * 各字段值
	 */
	private String chars;
	
	private String ipad_bg_horizonta_url;
	
	private String ipad_bg_vertical_url;
	
	private String iphone_bg_horizonta_url;
	
	private String iphone_bg_vertical_url;
	
	/**
	 * 解析 xml
	 * @param xml
	 */
	public AutonetXmlHandler(String xml) {
		try {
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
		String temp = new String(ch, start, length);
		temp = temp.trim();
		// Appended rather than assigned because SAX may split one text node over several calls;
		// each piece is trimmed on its own.
		chars += temp;
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if (localName.equals("channel_no")) {
			// Empty or non-numeric text throws NumberFormatException, which the constructor's
			// SAXException catch does not handle.
			object.setChannelNo(Integer.parseInt(chars));
		}
		if (localName.equals("title")) {
			object.setTitle(ParentActivity.handleCDATA(chars));
		}
		if (localName.equals("channel_type")) {
			object.setChannelType(Integer.parseInt(chars));
		}
		if (localName.equals("channel_url")) {
			object.setChannelUrl(chars);
		}
		if (localName.equals("channel_img")) {
			object.setChannelImg(getRoundImage(chars));
		}
		if (localName.equals("change_flag")) {
			// Only the exact text N gives false; Y, lowercase n or an empty value all give true.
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
		if (localName.equals("sort_no")) {
			object.setSortNo(Integer.parseInt(chars));
		}
		
		// These four URLs are kept on the handler, not on a channel, and a later element with the
		// same name overwrites an earlier one.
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
		if (localName.equals("channel")) {
			object = new AutoNetObject();
		}
		if (localName.equals("channel_no") ||
				localName.equals("title") ||
				localName.equals("channel_type") ||
				localName.equals("channel_url") ||
				localName.equals("channel_img") ||
				localName.equals("change_flag") ||
				localName.equals("ad_flag") ||
				localName.equals("vip") ||
				localName.equals("sort_no") ||
				localName.equals("ipad_bg_horizonta") ||
				localName.equals("ipad_bg_vertical") ||
				localName.equals("iphone_bg_horizonta") ||
				localName.equals("iphone_bg_vertical")) {
			// The buffer starts null and is reset only here, so text met outside a known field
			// element is appended to whatever it already held.
			chars = "";
		}
	}
	
	/**
	 * Replaces every occurrence of jpg in the string, so a/pic.jpg becomes a/pic.png; a value
	 * without jpg is returned unchanged.
	 */
	private String getRoundImage(String chars) {
		if (chars.contains("jpg")) {
			return chars.replace("jpg", "png");
		} else {
			return chars;
		}
	}

}
