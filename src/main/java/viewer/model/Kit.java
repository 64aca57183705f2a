/*
 * Pairs a kit's serial string with its URL. ShowItemHandler creates one per kit_sno and joins its
 * URL from text chunks.
 */
package viewer.model;

public class Kit {
    private String kit_sno;
    private String kit_url;

    public String getKit_sno() {
        return this.kit_sno;
    }

    public void setKit_sno(String kit_sno) {
        this.kit_sno = kit_sno;
    }

    public String getKit_url() {
        return this.kit_url;
    }

    public void setKit_url(String kit_url) {
        this.kit_url = kit_url;
    }
}
