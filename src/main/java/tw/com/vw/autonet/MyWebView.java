/*
 * A WebView that adds canScrollHor, which reports whether the page can still scroll horizontally
 * in a given direction.
 */
package tw.com.vw.autonet;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MyWebView extends WebView {

	public MyWebView(Context context) {
		super(context);
	}

	public MyWebView(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public boolean canScrollHor(int direction) {
		int offset = computeHorizontalScrollOffset();
		// range is the content width beyond the visible extent. With range 100, a negative
		// direction is true while offset > 0 and a positive one while offset < 99.
		int range = computeHorizontalScrollRange()
				- computeHorizontalScrollExtent();
		if (range == 0)
			return false;
		if (direction < 0) {
			return offset > 0;
		} else {
			return offset < range - 1;
		}
	}

}
