/*
 * Feeds a ViewPager with WebViews it is given, loading each page's HTML from items by the same
 * position when the page is instantiated. A JavaScript bridge named demo lets page scripts toggle
 * the surrounding layout and gallery between visible and gone. The collapsed state is shared by
 * all pages, so a tap on any page flips it for the whole screen.
 */
package tw.com.vw.autonet;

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

/**
 * adapter for Type3ContentActivity
 */
@SuppressLint("SetJavaScriptEnabled")
public class Type3ViewPagerAdapter extends PagerAdapter
{
	private WebView webView;
	private RelativeLayout layout;
	private boolean isCollapse;
	private SparseArray<String> items;
	private ArrayList<View> objects;
	private Gallery gallery;
	private Handler handler;
	
	public Type3ViewPagerAdapter(ArrayList<View> objects, SparseArray<String> items, RelativeLayout layout, Gallery gallery)
	{
		super();
		this.objects = objects;
		this.items = items;
		this.gallery = gallery;
		this.layout = layout;
		// Bound to the constructing thread's looper, so posted runnables run there, normally the
		// UI thread.
		this.handler = new Handler();
	}
	
	@Override
	public int getCount()
	{
		return objects.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{	
		return view == object;
	}
	
	@Override
	 public void destroyItem(View container, int position, Object object) 
	{
		((ViewPager)container).removeView(objects.get(position));
	}
	
	@Override
	public int getItemPosition (Object object)
	{
		// Makes the pager treat every page as changed on notifyDataSetChanged, so all pages are
		// rebuilt.
		return POSITION_NONE;
	}
	

	@Override
	public Object instantiateItem(View container, int position)
	{
		
		// HTML is reloaded each time a page is instantiated, even for a WebView shown before.
		diplayView(position);
		
		((ViewPager) container).addView(objects.get(position));
		   
		return objects.get(position);
	}
	
	public void diplayView(int position)
	{
		webView = (WebView) objects.get(position);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.addJavascriptInterface(new DemoJavaScriptInterface(), "demo");
		// The base URL is empty; objects and items must share positions.
		webView.loadDataWithBaseURL("",items.get(position), "text/html", "utf-8", null);
	}
	
	/**
	 * java script interface
	 * handle javascript calling
	 */
	public class DemoJavaScriptInterface 
    {      
        DemoJavaScriptInterface() 
        {       	
        	
        }

        @JavascriptInterface
        public void clickOnAndroid() 
        {
            // Bridge calls arrive on a WebView background thread, so the view changes are posted
            // to the handler.
            handler.post(new Runnable() 
            {
                public void run() 
                {   
                	// One click hides both views, the next shows them again.
                	if(isCollapse)
                	{
                		layout.setVisibility(View.VISIBLE);
                		gallery.setVisibility(View.VISIBLE);
						isCollapse = false;
                	}
                	else
                	{
                		layout.setVisibility(View.GONE);
                		gallery.setVisibility(View.GONE);
						isCollapse = true;
                	}         	
                }
            });
        }
    }
}
