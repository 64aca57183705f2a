/*
 * Parses its XML string during construction, so getObjects can be called right after new. Each
 * start tag clears the text buffer, each chunk of text is trimmed and appended, and each end tag
 * inside a web_list sets one field of the current Type4Object.
 */
package tw.com.sellania.autonet;

import android.util.Xml;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that turns each web_list element into a Type4Object; a document without web_list
 * gives an empty list.
 */
public class Type4XmlHandler extends DefaultHandler {

	private String chars;

	private ArrayList<Type4Object> objects = new ArrayList<Type4Object>();

	private Type4Object object;

	public Type4XmlHandler(String xml) {

		try {

			// A SAXException is printed, and the objects parsed before it stay in the list.
			Xml.parse(xml, this);

		} catch (SAXException e) {

			e.printStackTrace();

		}

	}

	public ArrayList<Type4Object> getObjects() {

		return objects;

	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {

		super.characters(ch, start, length);

		// Each chunk is trimmed on its own, so spaces that fall where the parser split the text
		// are lost.
		chars += new String(ch, start, length).trim();

	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {

		super.endElement(uri, localName, qName);

		if (object == null) {

			return;

		}

		if (localName.equals("list_sort")) {

			// Text that is not a whole number throws NumberFormatException, which the catch in the
			// constructor does not cover.
			object.setListSort(Integer.parseInt(chars));

		}

		if (localName.equals("list_title")) {

			object.setListTitle(ParentActivity.handleCDATA(chars));

		}

		if (localName.equals("list_subtitle")) {

			object.setListSubtitle(ParentActivity.handleCDATA(chars));

		}

		if (localName.equals("list_img")) {

			object.setListImg(chars);

		}

		if (localName.equals("list_url")) {

			object.setListUrl(chars);

		}

		if (localName.equals("web_list")) {

			objects.add(object);

			object = null;

		}

	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

		super.startElement(uri, localName, qName, attributes);

		if (localName.equals("web_list")) {

			object = new Type4Object();

		}

		chars = "";

	}

}
