/*
 * Plain holder of one bookmark's values, with one getter and setter per field and no checks, so
 * each string may be null.
 */
package tw.com.sellania.autonet;

/**
 * One stored bookmark; BookMarkSQLite maps each field to its column.
 */
public class BookMarkObject {

	/**
	 * 1 for a news article, 3 or 5 for a magazine page.
	 */
	private int type;

	private String imageCover;

	private String title;

	private String description;

	private String contentURL;

	/**
	 * Stored as given; the marks in BookMarkActivityTest never set it, so they keep the default
	 * false.
	 */
	private boolean ad;

	/**
	 * Kept as text rather than a number; the test stores "3" for a magazine mark and null for a
	 * news article.
	 */
	private String readPage;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getImageCover() {
		return imageCover;
	}

	public void setImageCover(String imageCover) {
		this.imageCover = imageCover;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getContentURL() {
		return contentURL;
	}

	public void setContentURL(String contentURL) {
		this.contentURL = contentURL;
	}

	public boolean isAd() {
		return ad;
	}

	public void setAd(boolean ad) {
		this.ad = ad;
	}

	public String getReadPage() {
		return readPage;
	}

	public void setReadPage(String readPage) {
		this.readPage = readPage;
	}
}
