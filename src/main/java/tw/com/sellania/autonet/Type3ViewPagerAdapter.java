/*
 * Feeds a ViewPager with prebuilt WebViews, one per page, each loading the HTML string at the same
 * index in items whenever it is instantiated. A JavaScript bridge named "demo" lets page script
 * hide or show a layout and a gallery together. getItemPosition always returns POSITION_NONE, so
 * notifyDataSetChanged rebuilds every page.
 */
package tw.com.sellania.autonet;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.RelativeLayout;

import java.util.ArrayList;

@SuppressLint("SetJavaScriptEnabled")
public class Type3ViewPagerAdapter extends PagerAdapter {

	/**
	 * False at start, so the first click hides both views.
	 */
	private boolean				isCollapse;

	/**
	 * Created with the constructing thread's Looper, so posted toggles run on that thread.
	 */
	private Handler				handler;

	/**
	 * Holds only the most recently configured view.
	 */
	private WebView				webView;

	private ArrayList<View>		objects;

	private SparseArray<String>	items;

	private Gallery				gallery;

	private RelativeLayout		layout;

	public Type3ViewPagerAdapter(ArrayList<View> objects, SparseArray<String> items, RelativeLayout layout, Gallery gallery) {

		this.objects = objects;

		this.items = items;

		this.gallery = gallery;

		this.layout = layout;

		handler = new Handler();

	}

	@Override
	public int getCount() {

		return objects.size();

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		return view == object;

	}

	/**
	 * Detaches the view, but it stays in objects and is set up again if the page returns.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {

		((ViewPager) container).removeView(objects.get(position));

	}

	@Override
	public int getItemPosition(Object object) {

		return POSITION_NONE;

	}

	@Override
	public Object instantiateItem(View container, int position) {

		// Settings and content are applied again each time the page is instantiated.
		diplayView(position);

		((ViewPager) container).addView(objects.get(position));

		return objects.get(position);

	}

	public void diplayView(int position) {

		webView = (WebView) objects.get(position);

		webView.getSettings().setJavaScriptEnabled(true);

		webView.getSettings().setBuiltInZoomControls(true);

		webView.getSettings().setSupportZoom(true);

		webView.setVerticalScrollBarEnabled(false);

		webView.setHorizontalScrollBarEnabled(false);

		webView.addJavascriptInterface(new DemoJavaScriptInterface(), "demo");

		// The HTML comes from items by pager position, so items must have an entry for every index
		// in objects.
		webView.loadDataWithBaseURL("", items.get(position), "text/html", "utf-8", null);

	}

	public class DemoJavaScriptInterface {

		DemoJavaScriptInterface() {

		}

		/**
		 * This is not called on the UI thread. Post a runnable to toggle
		 * the layout and gallery visibility on the UI thread.
		 */
		@JavascriptInterface
		public void clickOnAndroid() {

			handler.post(new Runnable() {

				public void run() {

					// Flips both views and the flag in one step so they stay in step.
					if (isCollapse) {

						layout.setVisibility(View.VISIBLE);

						gallery.setVisibility(View.VISIBLE);

						isCollapse = false;

					} else {

						layout.setVisibility(View.GONE);

						gallery.setVisibility(View.GONE);

						isCollapse = true;

					}

				}

			});

		}

	}

}
