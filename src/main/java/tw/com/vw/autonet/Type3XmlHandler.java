/*
 * Parses the type 3 index XML during construction into a banner object (title, image, note, book
 * number) and a list of Type3Object entries, one per ebook element, in document order. Results are
 * read through the getters after the constructor returns, and a SAXException is only printed.
 */
package tw.com.vw.autonet;

import android.util.Xml;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import tw.com.sellania.autonet.*;

/**
 * xml parser of type3 main index page
 */
public class Type3XmlHandler extends DefaultHandler
{
	private	String chars;
	private ArrayList<Type3Object> objects;
	private Type3Object object;
	private Type3BannerObject bannerObject;
	
	
	
	/**
	 * constructor
	 * @param xml - string representation of xml
	 */
	public Type3XmlHandler(String xml)
	{
		super();
	     try 
	     {
	    	 Xml.parse(xml, this);
		} 
	     catch (SAXException e)
	     {
			e.printStackTrace();
		}
	}
	
	public ArrayList<Type3Object> getObjects()
	{
		return objects;
	}
	
	public Type3BannerObject getBannerObject()
	{
		return bannerObject;
	}
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		super.characters(ch, start, length);
		String temp = new String(ch,start,length);
		temp = temp.trim();
		// SAX may split one element's text into chunks, so each trimmed chunk is appended.
		chars = chars + temp;
	}
	
	
	public void endDocument()throws SAXException
	{
		super.endDocument();
	}


	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		super.endElement(uri, localName, qName);
		
		
		if(localName.equals("title"))
		{
			// Banner fields go to the latest banner, made at document start and again at each
			// channel start.
			bannerObject.setTitle(ParentActivity.handleCDATA(chars));
		}
		
		if(localName.equals("book_img"))
		{
			bannerObject.setBookImg(chars);
		}
		
		if(localName.equals("ebook_note"))
		{
			bannerObject.setEbookNote(chars);
		}
		
		if(localName.equals("book_no"))
		{
			bannerObject.setBookNo(chars);
		}
		
		
		
		if(localName.equals("ebook"))
		{
			// The entry is added when ebook closes, after its child fields have been set.
			objects.add(object);
		}
		
		if(localName.equals("efile_sort"))
		{
			// parseInt throws NumberFormatException on text that is not a decimal integer, which
			// the constructor's catch does not cover.
			object.setEfileSort(Integer.parseInt(chars));
		}
		
		if(localName.equals("efile_no"))
		{
			object.setEfileNo(chars);
		}
		
		if(localName.equals("efile_title"))
		{
			object.setEfileTitle(ParentActivity.handleCDATA(chars));
		}
		
		if(localName.equals("efile_subtitle"))
		{
			object.setEfileSubtitle(ParentActivity.handleCDATA(chars));
		}
		
		if(localName.equals("efile_url"))
		{
			object.setEfileUrl(chars);
		}
		
		if(localName.equals("efile_img"))
		{
			object.setEfileImg(chars);
		}	
	}

	public void startDocument()
	throws SAXException
	{
		super.startDocument();
		// Made per parse, so getObjects is non-null even for an index with no ebook.
		objects = new ArrayList<>();
		bannerObject = new Type3BannerObject();
	}


	public void startElement(String uri, String localName, String qName, Attributes attributes)
	throws SAXException
	{
		super.startElement(uri, localName, qName, attributes);	
	
		
		if(localName.equals("channel"))
		{
			bannerObject = new Type3BannerObject();
		}
		
		if(localName.equals("ebook"))
		{
			object = new Type3Object();
		}
	
		
		if(localName.equals("title") || localName.equals("book_img") || localName.equals("ebook_note") 
				|| localName.equals("book_no") || localName.equals("efile_sort") || localName.equals("efile_no") 
				|| localName.equals("efile_title") || localName.equals("efile_subtitle")
				|| localName.equals("efile_url") || localName.equals("efile_img"))
		{
			// Only these tags reset the buffer before their text arrives.
			chars ="";
		}	
	}
	
}
