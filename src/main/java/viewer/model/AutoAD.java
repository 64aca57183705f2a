package viewer.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Parsed ad document: its title and its ad pages in document order.
 */
public class AutoAD {
    private String title;
    private List<EfileObj> EfileObjs = new ArrayList<EfileObj>();

    public void setTitle(String title) {
        this.title = title;
    }

    public List<EfileObj> getEfileObjs() {
        return this.EfileObjs;
    }

    /**
     * Keeps null entries as given; AdHandler adds one for a document without ads.
     */
    public void addEfileObj(EfileObj efileObj) {
        this.EfileObjs.add(efileObj);
    }
}
