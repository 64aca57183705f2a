/*
 * Holds one book's fields and its ordered list of EfileObj entries while ContentHandler fills them
 * from XML. Each parsed element goes to one setter, and entries are appended in document order
 * through addEfileObj.
 */
package viewer.model;

import java.util.ArrayList;
import java.util.List;

public class AutoObj {
    private String book_img;
    private String etitle;
    private String book_no;
    private String efile_no;
    private String efile_title;
    private String efile_subtitle;
    private String efile_objurl;
    private String efile_help;
    /**
     * Stays 0 when no pdf_count element is parsed.
     */
    private int pdf_count;
    private String efile_tail;
    /**
     * Starts as an empty list so addEfileObj works on a fresh object. The getter hands out this
     * same list, so changes made through it show here.
     */
    private List<EfileObj> EfileObjs = new ArrayList();

    public String getBook_img() {
        return this.book_img;
    }

    public void setBook_img(String book_img) {
        this.book_img = book_img;
    }

    public String getEtitle() {
        return this.etitle;
    }

    public void setEtitle(String etitle) {
        this.etitle = etitle;
    }

    public String getBook_no() {
        return this.book_no;
    }

    public void setBook_no(String book_no) {
        this.book_no = book_no;
    }

    public String getEfile_no() {
        return this.efile_no;
    }

    public void setEfile_no(String efile_no) {
        this.efile_no = efile_no;
    }

    public String getEfile_title() {
        return this.efile_title;
    }

    public void setEfile_title(String efile_title) {
        this.efile_title = efile_title;
    }

    public String getEfile_subtitle() {
        return this.efile_subtitle;
    }

    public void setEfile_subtitle(String efile_subtitle) {
        this.efile_subtitle = efile_subtitle;
    }

    public String getEfile_objurl() {
        return this.efile_objurl;
    }

    public void setEfile_objurl(String efile_objurl) {
        this.efile_objurl = efile_objurl;
    }

    public String getEfile_help() {
        return this.efile_help;
    }

    public void setEfile_help(String efile_help) {
        this.efile_help = efile_help;
    }

    public int getPdf_count() {
        return this.pdf_count;
    }

    public void setPdf_count(int pdf_count) {
        this.pdf_count = pdf_count;
    }

    public List<EfileObj> getEfileObjs() {
        return this.EfileObjs;
    }

    /**
     * Replaces the list rather than copying it. Passing null makes later addEfileObj calls do
     * nothing and makes getEfileObjs return null.
     */
    public void setEfileObjs(List<EfileObj> efileObjs) {
        this.EfileObjs = efileObjs;
    }

    public String getEfile_tail() {
        return this.efile_tail;
    }

    public void setEfile_tail(String efile_tail) {
        this.efile_tail = efile_tail;
    }

    /**
     * Adds entries in call order and accepts null entries. The check only guards a list that was
     * set to null through setEfileObjs.
     */
    public void addEfileObj(EfileObj efileObj) {
        if (this.EfileObjs != null) {
            this.EfileObjs.add(efileObj);
        }
    }
}
