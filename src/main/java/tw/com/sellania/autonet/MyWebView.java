/*
 * WebView that adds canScrollHor, which reports whether the page can still scroll horizontally in
 * a given direction.
 */
package tw.com.sellania.autonet;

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
		final int offset = computeHorizontalScrollOffset();
		final int range = computeHorizontalScrollRange()
				- computeHorizontalScrollExtent();
		if (range == 0)
			return false;
		// A negative direction asks about scrolling back toward offset 0.
		if (direction < 0) {
			return offset > 0;
		} else {
			// range is the largest scroll offset, and the last pixel is excluded: with range 100,
			// offsets up to 98 return true.
			return offset < range - 1;
		}
	}
}
