package tw.com.sellania.autonet;

import viewer.viewer.WebViewActivity;

/**
 * Opens a bookmarked news article, whose link comes in the extra "BOOK_MARK".
 */
public class Type1BookMarkActivity extends WebViewActivity {

	@Override
	protected String getUrlExtra() {
		return "BOOK_MARK";
	}
}
