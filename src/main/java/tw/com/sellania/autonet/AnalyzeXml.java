/*
 * Collects one ItemInfo per channel element of a SAX stream, setting its title from the title
 * element (through ParentActivity.handleCDATA) and its ad_flag from the ad_flag element. Text is
 * buffered between tags and read at each end tag, and a title or ad_flag outside a channel is
 * dropped.
 */
package tw.com.sellania.autonet;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for main.xml that keeps each channel's title and ad_flag; both lists hold one entry
 * per channel, in document order.
 */
public class AnalyzeXml extends DefaultHandler {

	private List<ItemInfo> list_etitle = new ArrayList<ItemInfo>();
	private List<ItemInfo> list_ad_flag = new ArrayList<ItemInfo>();
	private ItemInfo item;
	/**
	 * Reset at every start tag, so at an end tag it holds only the text read since the last start
	 * tag.
	 */
	private StringBuilder chars = new StringBuilder();

	public List<ItemInfo> GetListEtitle() {
		return list_etitle;
	}

	public List<ItemInfo> GetListAd_Flag() {
		return list_ad_flag;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (localName.equals("channel")) {
			item = new ItemInfo();
		}
		chars.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		chars.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if (item == null) {
			return;
		}
		if (localName.equals("title")) {
			item.title = ParentActivity.handleCDATA(chars.toString().trim());
		}
		if (localName.equals("ad_flag")) {
			item.ad_flag = chars.toString().trim();
		}
		if (localName.equals("channel")) {
			// The same ItemInfo goes into both lists, so a change made through one list shows in
			// the other.
			list_etitle.add(item);
			list_ad_flag.add(item);
			item = null;
		}
	}
}
