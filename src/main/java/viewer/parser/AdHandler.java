/*
 * Parses ad XML into an AutoAD as soon as the handler is constructed, using SAX callbacks that
 * share mCurrentNode. startElement records the latest tag name, and the next characters event
 * consumes it once and then clears it. Each s_no starts a new TYPE_AD EfileObj after adding any
 * pending one, and obj_url and show_url fill that pending entry. A closing AutoNetAD adds the
 * entry and clears it. The title is kept both on the handler and on the AutoAD.
 */
package viewer.parser;

import android.content.Context;
import android.util.Xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import viewer.model.AutoAD;
import viewer.model.EfileObj;

public class AdHandler extends DefaultHandler {
    private AutoAD mAutoAD;
    private Context mContext;
    private String mContentTitle;
    private String mCurrentNode;
    private EfileObj mEfileObj;
    private String mXML;

    public AdHandler() {
    }

    public AdHandler(Context context, String xml) {
        this.mContext = context;
        this.mXML = xml;
        try {
            // A SAXException is only printed, leaving whatever was built before the failure. A
            // NumberFormatException from a non-numeric s_no is not caught here.
            Xml.parse(this.mXML, this);
        } catch (SAXException e) {
            e.printStackTrace();
        }
    }

    public String getContentTitle() {
        return this.mContentTitle;
    }

    public AutoAD getParseredObject() {
        return this.mAutoAD;
    }

    public void startDocument() throws SAXException {
        super.startDocument();
        // A new AutoAD is created at each document start, so getParseredObject reflects only the
        // document just parsed.
        this.mAutoAD = new AutoAD();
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
        if (localName.equals("AutoNetAD")) {
            this.mAutoAD.addEfileObj(this.mEfileObj);
            this.mEfileObj = null;
        }
    }

    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        String text = new String(ch, start, length).trim();
        if (this.mCurrentNode != null) {
            if (this.mCurrentNode.equals("title")) {
                this.mContentTitle = text;
                this.mAutoAD.setTitle(text);
                this.mCurrentNode = null;
                return;
            } else if (!this.mCurrentNode.equals("AutoNetAD")) {
                // The text of ead_h and ead_s is read and dropped.
                if (this.mCurrentNode.equals("ead_h")) {
                    this.mCurrentNode = null;
                    return;
                } else if (this.mCurrentNode.equals("ead_s")) {
                    this.mCurrentNode = null;
                    return;
                } else if (this.mCurrentNode.equals("s_no")) {
                    if (this.mEfileObj != null) {
                        this.mAutoAD.addEfileObj(this.mEfileObj);
                    }
                    this.mEfileObj = new EfileObj();
                    this.mEfileObj.setType(EfileObj.EfileType.TYPE_AD);
                    this.mEfileObj.setS_no(Integer.valueOf(text).intValue());
                    this.mCurrentNode = null;
                    return;
                } else if (this.mCurrentNode.equals("obj_url")) {
                    this.mEfileObj.setObj_url(text);
                    this.mCurrentNode = null;
                    return;
                } else if (this.mCurrentNode.equals("show_url")) {
                    this.mEfileObj.setShow_url(text);
                    this.mCurrentNode = null;
                    return;
                }
            }
        }
        // Text for any other tag, including whitespace right after an AutoNetAD start tag, is
        // ignored and the node is cleared.
        this.mCurrentNode = null;
    }
}
