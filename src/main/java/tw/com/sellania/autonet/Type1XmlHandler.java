/*
 * Parses a feed string with SAX inside its constructor and keeps up to total items as Type1Object
 * values. startElement starts a new object at each item and clears the text buffer at each known
 * field tag; characters appends trimmed text; endElement copies the buffer into the matching field
 * and adds the object when its item closes. A SAXException is printed and the objects read so far
 * are kept.
 */
package tw.com.sellania.autonet;

import android.util.Xml;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Type1XmlHandler extends DefaultHandler {
	private Type1Object object;
	private ArrayList<Type1Object> objects;
	/**
	 * Text of the field being read; each chunk is trimmed before it is appended, so whitespace at
	 * chunk joins is lost.
	 */
	private String chars;
	/**
	 * Item cap from the caller, e.g. 30 pages times 2 gives 60 on phones.
	 */
	private int total;

	public Type1XmlHandler(String xml, int total) {
		this.total = total;
		try {
			Xml.parse(xml, this);
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}

	public ArrayList<Type1Object> getObjects() {
		return objects;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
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
		if (localName.equals("item")) {
			// The check is before adding, so up to total items are kept.
			if (objects.size() < total)
				objects.add(object);
		}
		if (localName.equals("title") && object != null) {
			// Title and description go through ParentActivity.handleCDATA; link, pubDate and
			// author are stored as read.
			object.setTitle(ParentActivity.handleCDATA(chars));
		}
		if (localName.equals("link") && object != null) {
			object.setLink(chars);
		}
		if (localName.equals("news_img")) {
			object.setNewsImg(chars);
		}
		if (localName.equals("description") && object != null) {
			object.setDescription(ParentActivity.handleCDATA(chars));
		}
		if (localName.equals("pubDate") && object != null) {
			object.setPubDate(chars);
		}
		if (localName.equals("author")) {
			object.setAuthor(chars);
		}
		if (localName.equals("sort_no")) {
			// The text must be a plain integer, since Integer.parseInt throws
			// NumberFormatException otherwise and only SAXException is caught.
			object.setSortNo(Integer.parseInt(chars));
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// Created at document start, so each parse begins with an empty list.
		objects = new ArrayList<Type1Object>();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (localName.equals("item")) {
			object = new Type1Object();
		}
		if (localName.equals("title") || localName.equals("link")
				|| localName.equals("news_img")
				|| localName.equals("description")
				|| localName.equals("pubDate") || localName.equals("author")
				|| localName.equals("sort_no"))
			chars = "";
	}
}
