/*
 * Describes one entry of a book or ad list: its number, object and show URLs, type and show items.
 * AdHandler builds entries marked TYPE_AD and ContentHandler builds TYPE_NORMAL ones, setting s_no
 * first and then the URLs.
 */
package viewer.model;

import java.util.List;

public class EfileObj {
    private List<ShowItem> showItems;
    private int s_no;
    private String obj_url;
    private String show_url;
    /**
     * Null until setType is called; the handlers set it right after creating each entry.
     */
    private EfileType type;

    public enum EfileType {
        TYPE_NORMAL,
        TYPE_AD;
    }

    public List<ShowItem> getShowItems() {
        return this.showItems;
    }

    public void setShowItems(List<ShowItem> showItems) {
        this.showItems = showItems;
    }

    public int getS_no() {
        return this.s_no;
    }

    public void setS_no(int s_no) {
        this.s_no = s_no;
    }

    public String getObj_url() {
        return this.obj_url;
    }

    public void setObj_url(String obj_url) {
        this.obj_url = obj_url;
    }

    public String getShow_url() {
        return this.show_url;
    }

    public void setShow_url(String show_url) {
        this.show_url = show_url;
    }

    public EfileType getType() {
        return this.type;
    }

    public void setType(EfileType efileType) {
        this.type = efileType;
    }
}
