/*
 * Parses book XML into an AutoObj during construction, using SAX callbacks that share
 * mCurrentNode: startElement records the tag, characters stores its text and endElement clears it.
 * Each book-level tag sets one AutoObj field. Within the entry list, s_no opens a new TYPE_NORMAL
 * EfileObj, obj_url and show_url fill it, and a closing efile_obj appends it. The title goes only
 * to the handler, not to the AutoObj.
 */
package viewer.parser;

import android.content.Context;
import android.util.Xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import viewer.model.AutoObj;
import viewer.model.EfileObj;

public class ContentHandler extends DefaultHandler {
    private AutoObj mAutoObj;
    private Context mContext;
    private String mContentTitle;
    private String mCurrentNode;
    private EfileObj mEfileObj;
    private String mXML;

    public ContentHandler() {
    }

    public ContentHandler(Context context, String xml) {
        this.mContext = context;
        this.mXML = xml;
        try {
            // A SAXException is printed and swallowed, so getParseredObject may return a partly
            // filled AutoObj. A NumberFormatException from pdf_count or s_no is not caught here.
            Xml.parse(this.mXML, this);
        } catch (SAXException e) {
            e.printStackTrace();
        }
    }

    public String getContentTitle() {
        return this.mContentTitle;
    }

    public AutoObj getParseredObject() {
        return this.mAutoObj;
    }

    public void startDocument() throws SAXException {
        super.startDocument();
        // A fresh AutoObj is created at each document start, which also gives it an empty entry
        // list.
        this.mAutoObj = new AutoObj();
    }

    public void endDocument() throws SAXException {
        super.endDocument();
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        this.mCurrentNode = localName;
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Clearing on every end tag stops URL joining at the close. It also means whitespace
        // between a closing tag and the next opening tag is never read.
        this.mCurrentNode = null;
        // Each closing efile_obj adds the current entry and clears it, so the next s_no does not
        // add it again.
        if (localName.equals("efile_obj")) {
            this.mAutoObj.addEfileObj(this.mEfileObj);
            this.mEfileObj = null;
        }
    }

    /**
     * Only the first text event after an element start is used, and the node is then cleared;
     * obj_url and show_url join all their text events up to the end tag.
     */
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // Each chunk is trimmed before use, so whitespace at chunk edges inside a URL is lost when
        // the chunks are joined.
        String text = new String(ch, start, length).trim();
        if (this.mCurrentNode != null) {
            if (this.mCurrentNode.equals("title")) {
                this.mContentTitle = text;
                this.mCurrentNode = null;
            } else if (!this.mCurrentNode.equals("AutoWeekObj")) {
                if (this.mCurrentNode.equals("book_img")) {
                    this.mAutoObj.setBook_img(text);
                    this.mCurrentNode = null;
                } else if (this.mCurrentNode.equals("etitle")) {
                    this.mAutoObj.setEtitle(text);
                    this.mCurrentNode = null;
                } else if (this.mCurrentNode.equals("book_no")) {
                    this.mAutoObj.setBook_no(text);
                    this.mCurrentNode = null;
                } else if (this.mCurrentNode.equals("efile_no")) {
                    this.mAutoObj.setEfile_no(text);
                    this.mCurrentNode = null;
                } else if (this.mCurrentNode.equals("efile_title")) {
                    this.mAutoObj.setEfile_title(text);
                    this.mCurrentNode = null;
                } else if (this.mCurrentNode.equals("efile_subtitle")) {
                    this.mAutoObj.setEfile_subtitle(text);
                    this.mCurrentNode = null;
                } else if (this.mCurrentNode.equals("efile_objurl")) {
                    this.mAutoObj.setEfile_objurl(text);
                    this.mCurrentNode = null;
                } else if (this.mCurrentNode.equals("efile_help")) {
                    this.mAutoObj.setEfile_help(text);
                    this.mCurrentNode = null;
                } else if (this.mCurrentNode.equals("pdf_count")) {
                    // pdf_count must be a plain integer; empty or other text throws
                    // NumberFormatException out of the parse.
                    this.mAutoObj.setPdf_count(Integer.valueOf(text).intValue());
                    this.mCurrentNode = null;
                } else if (!this.mCurrentNode.equals("efile_obj")) {
                    if (this.mCurrentNode.equals("efile_tail")) {
                        this.mAutoObj.setEfile_tail(text);
                        this.mCurrentNode = null;
                        return;
                    } else if (this.mCurrentNode.equals("s_no")) {
                        // A pending entry here means no efile_obj end tag came since the last
                        // s_no, so it is added before being replaced.
                        if (this.mEfileObj != null) {
                            this.mAutoObj.addEfileObj(this.mEfileObj);
                        }
                        this.mEfileObj = new EfileObj();
                        this.mEfileObj.setType(EfileObj.EfileType.TYPE_NORMAL);
                        this.mEfileObj.setS_no(Integer.valueOf(text).intValue());
                        this.mCurrentNode = null;
                        return;
                    } else if (this.mCurrentNode.equals("obj_url")) {
                        // Relies on s_no coming before obj_url and show_url in each entry. A URL
                        // arrives in several chunks around an escaped ampersand.
                        String url = this.mEfileObj.getObj_url();
                        // Example: a value written as a.jpg?x=1&amp;y=2 may arrive as a.jpg?x=1,
                        // then &, then y=2, which join to a.jpg?x=1&y=2.
                        this.mEfileObj.setObj_url(url == null ? text : url + text);
                        return;
                    } else if (this.mCurrentNode.equals("show_url")) {
                        String url = this.mEfileObj.getShow_url();
                        this.mEfileObj.setShow_url(url == null ? text : url + text);
                        return;
                    }
                }
            }
        }
        // Unmatched tags and the container tags end up here, with the node cleared.
        this.mCurrentNode = null;
    }
}
