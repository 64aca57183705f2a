/*
 * Mutable value holder for one item of a page, with no logic or checks. Numbers start at zero,
 * play_auto at false and the references at null until a setter runs.
 */
package viewer.model;

import java.util.List;

/**
 * One show item on a page: where it sits, how it plays and the kits it shows.
 */
public class ShowItem {
    /**
     * Null until setKits is called; getKits returns the list itself, so changes made through it
     * change this item.
     */
    private List<Kit> kits;
    /**
     * Has only a setter, so nothing reads it back through this class; the same holds for kit_no.
     */
    private String show_file;
    private int show_type;
    /**
     * Position and size are kept as given, with no check that the width or height is positive.
     */
    private int pixel_x;
    private int pixel_y;
    private int pixel_width;
    private int pixel_height;
    /**
     * A float, so fractions of a second are kept.
     */
    private float play_sec;
    private boolean play_auto;
    /**
     * Both addresses stay null unless they are set.
     */
    private String play_url;
    private String video_img;
    private String kit_no;

    public List<Kit> getKits() {
        return this.kits;
    }

    public void setKits(List<Kit> kits) {
        this.kits = kits;
    }

    public void setShow_file(String show_file) {
        this.show_file = show_file;
    }

    public int getShow_type() {
        return this.show_type;
    }

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }

    public int getPixel_x() {
        return this.pixel_x;
    }

    public void setPixel_x(int pixel_x) {
        this.pixel_x = pixel_x;
    }

    public int getPixel_y() {
        return this.pixel_y;
    }

    public void setPixel_y(int pixel_y) {
        this.pixel_y = pixel_y;
    }

    public int getPixel_width() {
        return this.pixel_width;
    }

    public void setPixel_width(int pixel_width) {
        this.pixel_width = pixel_width;
    }

    public int getPixel_height() {
        return this.pixel_height;
    }

    public void setPixel_height(int pixel_height) {
        this.pixel_height = pixel_height;
    }

    public float getPlay_sec() {
        return this.play_sec;
    }

    public void setPlay_sec(float play_sec) {
        this.play_sec = play_sec;
    }

    public boolean isPlay_auto() {
        return this.play_auto;
    }

    public void setPlay_auto(boolean play_auto) {
        this.play_auto = play_auto;
    }

    public String getPlay_url() {
        return this.play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public String getVideo_img() {
        return this.video_img;
    }

    public void setVideo_img(String video_img) {
        this.video_img = video_img;
    }

    public void setKit_no(String kit_no) {
        this.kit_no = kit_no;
    }
}
