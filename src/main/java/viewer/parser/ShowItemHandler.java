/*
 * Parses show-item XML into a list of ShowItem objects, each carrying the kits listed after it.
 * mShowItem and mKitList hold the item being built and its kits. The text of each show_no stores
 * the pending item with its kits and starts a new one, and endDocument stores the last item. A kit
 * starts at each kit_sno and is added to mKitList at the closing kit tag. mCurrentNode marks which
 * tag's text comes next and is cleared after one text event, except for the URL tags.
 */
package viewer.parser;

import android.util.Xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import viewer.model.Kit;
import viewer.model.ShowItem;

public class ShowItemHandler extends DefaultHandler {
    private String mCurrentNode;
    private Kit mKit;
    /**
     * Handed to each stored ShowItem and then replaced, so every item owns its own list.
     */
    private List<Kit> mKitList = new ArrayList();
    private ShowItem mShowItem;
    private List<ShowItem> mShowItemList;
    private String mXML;

    /**
     * Leaves mShowItemList null and parses nothing; only the string constructor creates the list
     * and runs the parse.
     */
    public ShowItemHandler() {
    }

    public ShowItemHandler(String xml) {
        this.mXML = xml;
        this.mShowItemList = new ArrayList();
        try {
            // A SAXException is printed and parsing stops, keeping the items stored so far. A
            // NumberFormatException from the numeric fields is not caught.
            Xml.parse(this.mXML, this);
        } catch (SAXException e) {
            e.printStackTrace();
        }
    }

    public List<ShowItem> getShowItems() {
        return this.mShowItemList;
    }

    public void startDocument() throws SAXException {
        super.startDocument();
    }

    public void endDocument() throws SAXException {
        super.endDocument();
        // The last item has no show_no after it, so it is stored here.
        storeShowItem();
    }

    /**
     * Stores the pending item, if any, with the kits gathered since it began.
     */
    private void storeShowItem() {
        if (this.mShowItem != null) {
            this.mShowItem.setKits(this.mKitList);
            this.mShowItemList.add(this.mShowItem);
            this.mShowItem = null;
            this.mKitList = new ArrayList();
        }
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.mCurrentNode = localName;
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if (localName.equals("kit")) {
            this.mKitList.add(this.mKit);
            this.mKit = null;
        }
        // kit_url and play_url stay current across text chunks, so they are cleared only here.
        if (localName.equals("kit_url") || localName.equals("play_url")) {
            this.mCurrentNode = null;
        }
    }

    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        String text = new String(ch, start, length).trim();
        if (this.mCurrentNode != null) {
            // The show_no value itself is not kept; its text event only marks where a new item
            // begins.
            if (this.mCurrentNode.equals("show_no")) {
                storeShowItem();
                this.mShowItem = new ShowItem();
            } else if (this.mCurrentNode.equals("show_file")) {
                this.mShowItem.setShow_file(text);
            } else if (this.mCurrentNode.equals("show_type")) {
                // show_type and the pixel fields must be plain integers and play_sec a decimal
                // number, or a NumberFormatException ends the parse.
                this.mShowItem.setShow_type(Integer.valueOf(text).intValue());
            } else if (this.mCurrentNode.equals("pixel_x")) {
                this.mShowItem.setPixel_x(Integer.valueOf(text).intValue());
            } else if (this.mCurrentNode.equals("pixel_y")) {
                this.mShowItem.setPixel_y(Integer.valueOf(text).intValue());
            } else if (this.mCurrentNode.equals("pixel_width")) {
                this.mShowItem.setPixel_width(Integer.valueOf(text).intValue());
            } else if (this.mCurrentNode.equals("pixel_height")) {
                this.mShowItem.setPixel_height(Integer.valueOf(text).intValue());
            } else if (this.mCurrentNode.equals("play_sec")) {
                this.mShowItem.setPlay_sec(Float.valueOf(text).floatValue());
            } else if (this.mCurrentNode.equals("play_auto")) {
                // Only the exact text Y sets play_auto; anything else, including a lowercase y,
                // means false.
                this.mShowItem.setPlay_auto(text.equals("Y"));
            } else if (this.mCurrentNode.equals("play_url")) {
                // Like kit_url, the URL may arrive in several chunks, joined until endElement.
                String play_url = this.mShowItem.getPlay_url();
                this.mShowItem.setPlay_url(play_url == null ? text : play_url + text);
                return;
            } else if (this.mCurrentNode.equals("video_img")) {
                this.mShowItem.setVideo_img(text);
            } else if (this.mCurrentNode.equals("kit_no")) {
                this.mShowItem.setKit_no(text);
            } else if (this.mCurrentNode.equals("kit_sno")) {
                // This is non-null only when a second kit_sno comes before the kit end tag,
                // because a closed kit was already added and set to null.
                if (this.mKit != null) {
                    this.mKitList.add(this.mKit);
                }
                this.mKit = new Kit();
                this.mKit.setKit_sno(text);
            } else if (this.mCurrentNode.equals("kit_url")) {
                // The URL may arrive in several chunks, so the node stays current until endElement
                String kit_url = this.mKit.getKit_url();
                if (kit_url != null) {
                    this.mKit.setKit_url(kit_url + text);
                    return;
                } else {
                    this.mKit.setKit_url(text);
                    return;
                }
            }
            // Every other tag, matched or not, is consumed by one text event, so a second chunk
            // for the same element is ignored.
            this.mCurrentNode = null;
        }
    }
}
