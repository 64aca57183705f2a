/*
 * Pager adapter over a fixed list of ready-made web views. Views and items are read by the same
 * index, so items must be at least as long as views.
 */
package tw.com.sellania.autonet;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.ArrayList;

import viewer.viewer.WebViewActivity;

/**
 * One web view per news item; a page loads its item's link the first time it is made.
 */
public class Type1ContentViewPagerAdapter extends PagerAdapter {

	private ArrayList<View> views;
	private ArrayList<Type1Object> items;

	public Type1ContentViewPagerAdapter(ArrayList<View> views,
			ArrayList<Type1Object> items) {
		this.views = views;
		this.items = items;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		WebView webView = (WebView) views.get(position);
		container.addView(webView);
		// Only a web view that has never loaded gets its link, so paging back to a page keeps what
		// it already showed.
		if (webView.getUrl() == null) {
			WebViewActivity.show(webView, items.get(position).getLink());
		}
		return webView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view leaves the container but stays in views, so it comes back already loaded.
		container.removeView((View) object);
	}
}
