/*
 * SAX handler that parses a feed string during construction into Type1Object items, one per item
 * element, keeping at most `total` of them in document order. startElement starts a new item or
 * clears the text buffer for a known field. characters appends trimmed text to the buffer.
 * endElement copies the buffer into the matching field of the current item, or adds the finished
 * item to the list.
 */
package tw.com.vw.autonet;

import android.util.Xml;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import tw.com.sellania.autonet.*;

public class Type1XmlHandler extends DefaultHandler {

	private ArrayList<Type1Object> objects;
	private Type1Object object;
	private String chars;
	/**
	 * Upper bound on how many items endElement keeps.
	 */
	private int total;
	
	public Type1XmlHandler(String result, int total) {
		this.total = total;
		try {
			// Parsing finishes inside the constructor, so getObjects is ready as soon as
			// construction returns. A SAXException is printed, and the items gathered before it
			// stay in the list.
			Xml.parse(result, this);
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}
	
	public ArrayList<Type1Object> getObjects(){
		return objects;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// Each chunk is trimmed before joining, so text split across several callbacks is
		// concatenated without its edge whitespace.
		String temp = new String(ch, start, length);
		temp = temp.trim();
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
		// Items past the limit are still parsed but not kept; with total 60, a feed of 80 items
		// yields the first 60.
		if(localName.equals("item"))
			if(objects.size() < total)
				objects.add(object);
		if(localName.equals("title"))
			if(object != null)
				object.setTitle(ParentActivity.handleCDATA(chars));
		if(localName.equals("link"))
			if(object != null)
				object.setLink(chars);
		if(localName.equals("news_img"))
			object.setNewsImg(chars);
		if(localName.equals("description"))
			if(object != null)
				object.setDescription(ParentActivity.handleCDATA(chars));
		if(localName.equals("pubDate"))
			if(object != null)
				object.setPubDate(chars);
		if(localName.equals("author"))
			object.setAuthor(chars);
		// Integer.parseInt throws NumberFormatException on a non-numeric value, and the
		// constructor does not catch it.
		if(localName.equals("sort_no"))
			object.setSortNo(Integer.parseInt(chars));
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		objects = new ArrayList<Type1Object>();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if(localName.equals("item"))
			object = new Type1Object();
		// The buffer is reset only at the start of these fields, so each field gets only its own
		// text.
		if(localName.equals("title") || localName.equals("link") ||
		   localName.equals("news_img") || localName.equals("description") ||
		   localName.equals("pubDate") || localName.equals("author") ||
		   localName.equals("sort_no"))
			chars = "";
	}

}
