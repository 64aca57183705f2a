/*
 * Fills the pages of a ViewPager from a fixed list of prebuilt page views, using news items taken
 * by index from a SparseArray of item lists. Each page view is a ViewFlipper with a portrait child
 * and a landscape child. instantiateItem fills both children, adds the page to the pager, and
 * shows the child that matches the current orientation. Phones get a two-item layout; tablets go
 * through initWithTab to one of several multi-item layouts. Long titles and descriptions are
 * shortened after layout by one-shot global-layout listeners, and tapping an item frame opens a
 * detail activity for the item stored in that frame's tag.
 */
package tw.com.sellania.autonet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;

/**
 * The adapter is the click listener for every item frame it binds, so onClick has nothing to go on
 * but the clicked view's tag.
 */
public class Type1ViewPagerAdapter extends PagerAdapter implements OnClickListener{
	/**
	 * Holds one prebuilt page view per pager position. getCount, instantiateItem and destroyItem
	 * all index this list by position, and instantiateItem casts each entry to ViewFlipper, so
	 * every entry must be one.
	 */
	private ArrayList<View> objects;
	/**
	 * Item lists are read with valueAt(position), so the page at position p uses the p-th entry in
	 * ascending key order, not the entry whose key is p. It must hold at least as many entries as
	 * objects has views, or valueAt fails for the later pages.
	 */
	private SparseArray<ArrayList<Type1Object>> items;
	/**
	 * context builds and starts the detail Intent in onClick. activity supplies the orientation,
	 * hosts the image loader and applies the screen transition.
	 */
	private Context context;
	private Activity activity;
	/**
	 * Picks between initWithTab and initWithPhone every time a page is instantiated. It is fixed
	 * for the lifetime of the adapter, so all pages share one binder family.
	 */
	private boolean isTablet;
	/**
	 * A single loader shared by every page, so all item images, portrait and landscape, are
	 * requested through the same instance.
	 */
	private ImageLoader loader;
	/**
	 * Per-page style numbers indexed by position. initWithTab reads the entry at position, so on
	 * tablets the list needs an entry for every page position, or get throws
	 * IndexOutOfBoundsException.
	 */
	private ArrayList<Integer> styleReference;

	/**
	 * Keeps the given lists by reference, so later changes the caller makes to objects, items or
	 * styleReference are seen by this adapter. The page count follows objects alone.
	 */
	public Type1ViewPagerAdapter(ArrayList<View> objects,
			SparseArray<ArrayList<Type1Object>> items,
			boolean isTablet, Activity activity, Context context,
			ArrayList<Integer> styleReference) {
		this.objects = objects;
		this.items = items;
		this.isTablet = isTablet;
		this.activity = activity;
		this.context = context;
		this.styleReference = styleReference;
		// Created once here, so pages reuse this loader instead of each building its own from the
		// same activity and context.
		loader = new ImageLoader(activity, context);
	}

	@Override
	public int getCount() {
		// The pager shows exactly as many pages as there are prebuilt views. items is not
		// consulted, so a shorter items array only fails once that page is instantiated.
		return objects.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are keyed by the view itself, because instantiateItem returns the page view as its
		// key object.
		return view == object;
	}
	
	/**
	 * Removes the prebuilt view at position rather than the passed key. The two are the same
	 * object, because instantiateItem returns objects.get(position). The view stays in objects, so
	 * a later instantiateItem for that position re-binds and re-adds the same instance.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {  
        ((ViewPager) container).removeView(objects.get(position));  
	}
	
	/**
	 * POSITION_NONE tells the pager that no existing page keeps its place. Every
	 * notifyDataSetChanged call therefore destroys and re-creates all live pages, which re-runs
	 * the binding code below for each of them.
	 */
	@Override
	public int getItemPosition(Object object){
		return PagerAdapter.POSITION_NONE;
	}

	/**
	 * Binding runs before addView, so text, tags and click listeners are set, and the layout
	 * listeners registered, before the page first gets laid out. When the listeners fire they
	 * measure the text that was just set.
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		if(isTablet){
			initWithTab(position);
		}else{
			initWithPhone(position);
		}
		((ViewPager) container).addView(objects.get(position));
		// Child 0 of the ViewFlipper is the portrait layout and child 1 the landscape one. Any
		// orientation other than portrait, including square or undefined, shows child 1. Both
		// children were bound above, so switching child needs no further data work.
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
    			((ViewFlipper)objects.get(position)).setDisplayedChild(0);
    		else
    			((ViewFlipper)objects.get(position)).setDisplayedChild(1);
		// Returns the page view itself, which is what isViewFromObject compares against and what
		// destroyItem removes.
		return objects.get(position);
	}

	/**
	 * Phone layout: the upper frame shows item 0 and the lower frame shows item 1, each bound
	 * twice, once for the portrait child and once for the landscape child. The page's item list
	 * must hold at least two entries, or get(1) throws IndexOutOfBoundsException. Here textView1
	 * carries author and date and textView2 the title, the opposite of initStyle2And4 and
	 * initStyle5, so the same id means different fields in different layouts.
	 */
	private void initWithPhone(int position) {
		// Fetches this page's item list by index. get(0) then feeds both upper frames and get(1)
		// both lower frames.
		ArrayList<Type1Object> object = items.valueAt(position);
		
		((LinearLayout)objects.get(position).findViewById(R.id.upFrame)).setTag(object.get(0));
		((LinearLayout)objects.get(position).findViewById(R.id.upFrame)).setOnClickListener(this);
		// Portrait and landscape images for item 0 come from the same URL, with one loader call
		// per ImageView.
		loader.DisplayImage(object.get(0).getNewsImg(), activity, (ImageView)objects.get(position).findViewById(R.id.imageView1));
		((TextView)objects.get(position).findViewById(R.id.textView1)).setText(object.get(0).getAuthor()+" "+object.get(0).getPubDate());
		((TextView)objects.get(position).findViewById(R.id.textView2)).setText(object.get(0).getTitle());
		// Line count is only known after the TextView has been measured, so the cut waits for the
		// first global layout instead of happening right after setText.
		final TextView tv2 = (TextView)objects.get(position).findViewById(R.id.textView2);
		ViewTreeObserver vto2 = tv2.getViewTreeObserver();
		vto2.addOnGlobalLayoutListener(new OnGlobalLayoutListener()	{
		    @Override
		    public void onGlobalLayout()
		    {
		        ViewTreeObserver obs = tv2.getViewTreeObserver();
		        // The listener removes itself first, so it runs only once. Without this, the
		        // setText below would cause another layout pass, and the listener would cut the
		        // already shortened text again.
		        obs.removeGlobalOnLayoutListener(this);
		        if(tv2.getLineCount()>2){
		        	// getLineEnd(1) is the character offset just past the second line, so the kept
		        	// text is the first two visible lines.
		        	int lineEndIndex = tv2.getLayout().getLineEnd(1);
					// The last three kept characters are dropped so that the appended "..." takes
					// about the same room. Example: with four lines and getLineEnd(1) returning
					// 40, subSequence(0, 37) keeps 37 characters and the result is 40 characters
					// ending in "...".
					String text = tv2.getText().subSequence(0, lineEndIndex-3) + "...";
					tv2.setText(text);
		        }
		    }
		});
		
		((LinearLayout)objects.get(position).findViewById(R.id.upFrameLand)).setTag(object.get(0));
		((LinearLayout)objects.get(position).findViewById(R.id.upFrameLand)).setOnClickListener(this);
		// The landscape child repeats the upper-frame binding against the Land ids, with the same
		// two-line limit on its title.
		loader.DisplayImage(object.get(0).getNewsImg(), activity, (ImageView)objects.get(position).findViewById(R.id.imageView1Land));
		((TextView)objects.get(position).findViewById(R.id.textView1Land)).setText(object.get(0).getAuthor()+" "+object.get(0).getPubDate());
		((TextView)objects.get(position).findViewById(R.id.textView2Land)).setText(object.get(0).getTitle());
		final TextView tv_textView2Land = (TextView)objects.get(position).findViewById(R.id.textView2Land);
		ViewTreeObserver vto_textView2Land = tv_textView2Land.getViewTreeObserver();
		vto_textView2Land.addOnGlobalLayoutListener(new OnGlobalLayoutListener()	{
		    @Override
		    public void onGlobalLayout()
		    {
		        ViewTreeObserver obs = tv_textView2Land.getViewTreeObserver();
		        obs.removeGlobalOnLayoutListener(this);
		        if(tv_textView2Land.getLineCount()>2){
		        	int lineEndIndex = tv_textView2Land.getLayout().getLineEnd(1);
					String text = tv_textView2Land.getText().subSequence(0, lineEndIndex-3) + "...";
					tv_textView2Land.setText(text);
		        }
		    }
		});
		
		
		((LinearLayout)objects.get(position).findViewById(R.id.downFrame)).setTag(object.get(1));
		((LinearLayout)objects.get(position).findViewById(R.id.downFrame)).setOnClickListener(this);
		// The lower frame uses item 1. Its author and date are not set here but go to textView5
		// further down, after the title and description.
		loader.DisplayImage(object.get(1).getNewsImg(), activity, (ImageView)objects.get(position).findViewById(R.id.imageView2));
		((TextView)objects.get(position).findViewById(R.id.textView3)).setText(object.get(1).getTitle());
		final TextView tv3 = (TextView)objects.get(position).findViewById(R.id.textView3);
		ViewTreeObserver vto3 = tv3.getViewTreeObserver();
		vto3.addOnGlobalLayoutListener(new OnGlobalLayoutListener()	{
		    @Override
		    public void onGlobalLayout()
		    {
		        ViewTreeObserver obs = tv3.getViewTreeObserver();
		        obs.removeGlobalOnLayoutListener(this);
		        // The lower title keeps three lines, so the cut offset comes from getLineEnd(2),
		        // the end of the third line.
		        if(tv3.getLineCount()>3){
		        	int lineEndIndex = tv3.getLayout().getLineEnd(2);
					String text = tv3.getText().subSequence(0, lineEndIndex-3) + "...";
					tv3.setText(text);
		        }
		    }
		});
		
		
		((TextView)objects.get(position).findViewById(R.id.textView4)).setText(object.get(1).getDescription());
		// Item 1's description keeps five lines in portrait, while the landscape copy below keeps
		// only three.
		final TextView tv4 = (TextView)objects.get(position).findViewById(R.id.textView4);
		ViewTreeObserver vto4 = tv4.getViewTreeObserver();
		vto4.addOnGlobalLayoutListener(new OnGlobalLayoutListener()	{
		    @Override
		    public void onGlobalLayout()
		    {
		        ViewTreeObserver obs = tv4.getViewTreeObserver();
		        obs.removeGlobalOnLayoutListener(this);
		        // In every listener in this class the threshold and the line index differ by one:
		        // more than N lines means cutting at getLineEnd(N-1). Changing one without the
		        // other moves the cut to the wrong line.
		        if(tv4.getLineCount()>5){
		        	int lineEndIndex = tv4.getLayout().getLineEnd(4);
					String text = tv4.getText().subSequence(0, lineEndIndex-3) + "...";
					tv4.setText(text);
		        }
		    }
		});
		
		
		((TextView)objects.get(position).findViewById(R.id.textView5)).setText(object.get(1).getAuthor()+" "+object.get(1).getPubDate());
		
		
		((LinearLayout)objects.get(position).findViewById(R.id.downFrameLand)).setTag(object.get(1));
		((LinearLayout)objects.get(position).findViewById(R.id.downFrameLand)).setOnClickListener(this);
		// Landscape lower frame for item 1, filled even while portrait is showing, so a flip to
		// child 1 needs no rebinding.
		loader.DisplayImage(object.get(1).getNewsImg(), activity, (ImageView)objects.get(position).findViewById(R.id.imageView2Land));
		((TextView)objects.get(position).findViewById(R.id.textView3Land)).setText(object.get(1).getTitle());
		final TextView tv_textView3Land = (TextView)objects.get(position).findViewById(R.id.textView3Land);
		ViewTreeObserver vto_textView3Land = tv_textView3Land.getViewTreeObserver();
		vto_textView3Land.addOnGlobalLayoutListener(new OnGlobalLayoutListener()	{
		    @Override
		    public void onGlobalLayout()
		    {
		        ViewTreeObserver obs = tv_textView3Land.getViewTreeObserver();
		        obs.removeGlobalOnLayoutListener(this);
		        if(tv_textView3Land.getLineCount()>3){
		        	int lineEndIndex = tv_textView3Land.getLayout().getLineEnd(2);
					String text = tv_textView3Land.getText().subSequence(0, lineEndIndex-3) + "...";
					tv_textView3Land.setText(text);
		        }
		    }
		});
		
		((TextView)objects.get(position).findViewById(R.id.textView4Land)).setText(object.get(1).getDescription());
		final TextView tv_textView4Land = (TextView)objects.get(position).findViewById(R.id.textView4Land);
		ViewTreeObserver vto_textView4Land = tv_textView4Land.getViewTreeObserver();
		vto_textView4Land.addOnGlobalLayoutListener(new OnGlobalLayoutListener()	{
		    @Override
		    public void onGlobalLayout()
		    {
		        ViewTreeObserver obs = tv_textView4Land.getViewTreeObserver();
		        obs.removeGlobalOnLayoutListener(this);
		        // In landscape, both the title and the description of item 1 are limited to three
		        // lines.
		        if(tv_textView4Land.getLineCount()>3){
		        	int lineEndIndex = tv_textView4Land.getLayout().getLineEnd(2);
					String text = tv_textView4Land.getText().subSequence(0, lineEndIndex-3) + "...";
					tv_textView4Land.setText(text);
		        }
		    }
		});
		
		((TextView)objects.get(position).findViewById(R.id.textView5Land)).setText(object.get(1).getAuthor()+" "+object.get(1).getPubDate());
	}

	/**
	 * Maps a tablet style case to a binder: cases 0 and 2 use initStyle2And4, case 1 uses
	 * initStyle3, and case 3 uses initStyle5. Each binder looks up its own set of ids in the page
	 * view, so a page view must come from the layout that matches the chosen binder.
	 */
	private void initWithTab(int position) {
		// the page style is read but the tablet layout always uses style 5
		styleReference.get(position).intValue();
		// Tablet page views must contain every id that initStyle5 looks up, up to fifthLand and
		// textView15Land. Otherwise findViewById returns null and the following call throws
		// NullPointerException.
		switch(3){
		case 0:
			initStyle2And4(position);
			break;
		case 1:
			initStyle3(position);
			break;
		case 2:
			initStyle2And4(position);
			break;
		case 3:
			initStyle5(position);
			break;
		default:
		
		}
	}

	/**
	 * Three items per page, each bound to a portrait frame (first, second, third) and its Land
	 * twin. It needs at least three entries in the page's item list. Texts are set in full, with
	 * no line cutting. Titles go to textView1, 4 and 7, author and date to textView2, 5 and 8, and
	 * descriptions to textView3, 6 and 9.
	 */
	private void initStyle2And4(int position) {
		// As in the other binders, position picks the item list by order through valueAt, not by
		// key.
		ArrayList<Type1Object> object = items.valueAt(position);
		((LinearLayout)objects.get(position).findViewById(R.id.first)).setTag(object.get(0));
		((LinearLayout)objects.get(position).findViewById(R.id.first)).setOnClickListener(this);
		loader.DisplayImage(object.get(0).getNewsImg(), activity, (ImageView)objects.get(position).findViewById(R.id.imageView1));
		((TextView)objects.get(position).findViewById(R.id.textView1)).setText(object.get(0).getTitle());
		((TextView)objects.get(position).findViewById(R.id.textView2)).setText(object.get(0).getAuthor()+" "+object.get(0).getPubDate());
		((TextView)objects.get(position).findViewById(R.id.textView3)).setText(object.get(0).getDescription());
		
		((LinearLayout)objects.get(position).findViewById(R.id.firstLand)).setTag(object.get(0));
		((LinearLayout)objects.get(position).findViewById(R.id.firstLand)).setOnClickListener(this);
		loader.DisplayImage(object.get(0).getNewsImg(), activity, (ImageView)objects.get(position).findViewById(R.id.imageView1Land));
		((TextView)objects.get(position).findViewById(R.id.textView1Land)).setText(object.get(0).getTitle());
		((TextView)objects.get(position).findViewById(R.id.textView2Land)).setText(object.get(0).getAuthor()+" "+object.get(0).getPubDate());
		((TextView)objects.get(position).findViewById(R.id.textView3Land)).setText(object.get(0).getDescription());
		
		((LinearLayout)objects.get(position).findViewById(R.id.second)).setTag(object.get(1));
		((LinearLayout)objects.get(position).findViewById(R.id.second)).setOnClickListener(this);
		loader.DisplayImage(object.get(1).getNewsImg(), activity, (ImageView)objects.get(position).findViewById(R.id.imageView2));
		((TextView)objects.get(position).findViewById(R.id.textView4)).setText(object.get(1).getTitle());
		((TextView)objects.get(position).findViewById(R.id.textView5)).setText(object.get(1).getAuthor()+" "+object.get(1).getPubDate());
		((TextView)objects.get(position).findViewById(R.id.textView6)).setText(object.get(1).getDescription());
		
		((LinearLayout)objects.get(position).findViewById(R.id.secondLand)).setTag(object.get(1));
		((LinearLayout)objects.get(position).findViewById(R.id.secondLand)).setOnClickListener(this);
		loader.DisplayImage(object.get(1).getNewsImg(), activity, (ImageView)objects.get(position).findViewById(R.id.imageView2Land));
		((TextView)objects.get(position).findViewById(R.id.textView4Land)).setText(object.get(1).getTitle());
		((TextView)objects.get(position).findViewById(R.id.textView5Land)).setText(object.get(1).getAuthor()+" "+object.get(1).getPubDate());
		((TextView)objects.get(position).findViewById(R.id.textView6Land)).setText(object.get(1).getDescription());
		
		
		((LinearLayout)objects.get(position).findViewById(R.id.third)).setTag(object.get(2));
		((LinearLayout)objects.get(position).findViewById(R.id.third)).setOnClickListener(this);
		// The third item uses index 2, so a page with only two items fails here, after the first
		// two frames have already been bound.
		loader.DisplayImage(object.get(2).getNewsImg(), activity, (ImageView)objects.get(position).findViewById(R.id.imageView3));
		((TextView)objects.get(position).findViewById(R.id.textView7)).setText(object.get(2).getTitle());
		((TextView)objects.get(position).findViewById(R.id.textView8)).setText(object.get(2).getAuthor()+" "+object.get(2).getPubDate());
		((TextView)objects.get(position).findViewById(R.id.textView9)).setText(object.get(2).getDescription());
		
		((LinearLayout)objects.get(position).findViewById(R.id.thirdLand)).setTag(object.get(2));
		((LinearLayout)objects.get(position).findViewById(R.id.thirdLand)).setOnClickListener(this);
		loader.DisplayImage(object.get(2).getNewsImg(), activity, (ImageView)objects.get(position).findViewById(R.id.imageView3Land));
		((TextView)objects.get(position).findViewById(R.id.textView7Land)).setText(object.get(2).getTitle());
		((TextView)objects.get(position).findViewById(R.id.textView8Land)).setText(object.get(2).getAuthor()+" "+object.get(2).getPubDate());
		((TextView)objects.get(position).findViewById(R.id.textView9Land)).setText(object.get(2).getDescription());
	}

	/**
	 * Same three-frame structure as initStyle2And4, but it shows no description and no text is
	 * cut. Author and date go to textView1, 3 and 5, and titles to textView2, 4 and 6. It needs
	 * three items per page.
	 */
	private void initStyle3(int position) {
		ArrayList<Type1Object> object = items.valueAt(position);
		
		((LinearLayout)objects.get(position).findViewById(R.id.first)).setTag(object.get(0));
		((LinearLayout)objects.get(position).findViewById(R.id.first)).setOnClickListener(this);
		loader.DisplayImage(object.get(0).getNewsImg(), activity, (ImageView)objects.get(position).findViewById(R.id.imageView1));
		((TextView)objects.get(position).findViewById(R.id.textView1)).setText(object.get(0).getAuthor()+" "+object.get(0).getPubDate()	);
		((TextView)objects.get(position).findViewById(R.id.textView2)).setText(object.get(0).getTitle());
		
		((LinearLayout)objects.get(position).findViewById(R.id.firstLand)).setTag(object.get(0));
		((LinearLayout)objects.get(position).findViewById(R.id.firstLand)).setOnClickListener(this);
		loader.DisplayImage(object.get(0).getNewsImg(), activity, (ImageView)objects.get(position).findViewById(R.id.imageView1Land));
		((TextView)objects.get(position).findViewById(R.id.textView1Land)).setText(object.get(0).getAuthor()+" "+object.get(0).getPubDate());
		((TextView)objects.get(position).findViewById(R.id.textView2Land)).setText(object.get(0).getTitle());
		
		((LinearLayout)objects.get(position).findViewById(R.id.second)).setTag(object.get(1));
		((LinearLayout)objects.get(position).findViewById(R.id.second)).setOnClickListener(this);
		loader.DisplayImage(object.get(1).getNewsImg(), activity, (ImageView)objects.get(position).findViewById(R.id.imageView2));
		((TextView)objects.get(position).findViewById(R.id.textView3)).setText(object.get(1).getAuthor()+" "+object.get(1).getPubDate());
		((TextView)objects.get(position).findViewById(R.id.textView4)).setText(object.get(1).getTitle());
		
		((LinearLayout)objects.get(position).findViewById(R.id.secondLand)).setTag(object.get(1));
		((LinearLayout)objects.get(position).findViewById(R.id.secondLand)).setOnClickListener(this);
		loader.DisplayImage(object.get(1).getNewsImg(), activity, (ImageView)objects.get(position).findViewById(R.id.imageView2Land));
		((TextView)objects.get(position).findViewById(R.id.textView3Land)).setText(object.get(1).getAuthor()+" "+object.get(1).getPubDate());
		((TextView)objects.get(position).findViewById(R.id.textView4Land)).setText(object.get(1).getTitle());
		
		((LinearLayout)objects.get(position).findViewById(R.id.third)).setTag(object.get(2));
		((LinearLayout)objects.get(position).findViewById(R.id.third)).setOnClickListener(this);
		loader.DisplayImage(object.get(2).getNewsImg(), activity, (ImageView)objects.get(position).findViewById(R.id.imageView3));
		((TextView)objects.get(position).findViewById(R.id.textView5)).setText(object.get(2).getAuthor()+" "+object.get(2).getPubDate());
		((TextView)objects.get(position).findViewById(R.id.textView6)).setText(object.get(2).getTitle());
		
		((LinearLayout)objects.get(position).findViewById(R.id.thirdLand)).setTag(object.get(2));
		((LinearLayout)objects.get(position).findViewById(R.id.thirdLand)).setOnClickListener(this);
		loader.DisplayImage(object.get(2).getNewsImg(), activity, (ImageView)objects.get(position).findViewById(R.id.imageView3Land));
		((TextView)objects.get(position).findViewById(R.id.textView5Land)).setText(object.get(2).getAuthor()+" "+object.get(2).getPubDate());
		((TextView)objects.get(position).findViewById(R.id.textView6Land)).setText(object.get(2).getTitle());
		
	}

	/**
	 * Five items per page, each bound to a portrait frame (first to fifth) and its Land twin, so
	 * the page's item list must have at least five entries. Unlike initStyle2And4 and initStyle3,
	 * most titles and descriptions get a one-shot layout listener that shortens them with "..." to
	 * a per-field line limit. Field roles match initStyle2And4: title, then author and date, then
	 * description for each item.
	 */
	private void initStyle5(int position) {
		ArrayList<Type1Object> object = items.valueAt(position);
		
		((LinearLayout)objects.get(position).findViewById(R.id.first)).setTag(object.get(0));
		((LinearLayout)objects.get(position).findViewById(R.id.first)).setOnClickListener(this);
		loader.DisplayImage(object.get(0).getNewsImg(), activity, (ImageView)objects.get(position).findViewById(R.id.imageView1));
		((TextView)objects.get(position).findViewById(R.id.textView1)).setText(object.get(0).getTitle());
		// Item 0's portrait title keeps two lines. The same steps, set the text and then register
		// a self-removing listener, repeat for each field that is cut below.
		final TextView tv1 = (TextView)objects.get(position).findViewById(R.id.textView1);
		ViewTreeObserver vto = tv1.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener()	{
		    @Override
		    public void onGlobalLayout()
		    {
		        ViewTreeObserver obs = tv1.getViewTreeObserver();
		        obs.removeGlobalOnLayoutListener(this);
		        if(tv1.getLineCount()>2){
		        	// Logs the line count and the original text before cutting, and the new text
		        	// after, under an empty tag. This is the only listener that logs.
		        	Log.d("", "Line["+tv1.getLineCount()+"]"+tv1.getText());
		        	int lineEndIndex = tv1.getLayout().getLineEnd(1);
					String text = tv1.getText().subSequence(0, lineEndIndex-3) + "...";
					tv1.setText(text);
					Log.d("", "NewText:"+text);
		        }
		    }
		});
		((TextView)objects.get(position).findViewById(R.id.textView2)).setText(object.get(0).getAuthor()+" "+object.get(0).getPubDate());
		
		((TextView)objects.get(position).findViewById(R.id.textView3)).setText(object.get(0).getDescription());
		// Item 0's description keeps five lines, in this portrait view and in the landscape copy
		// below.
		final TextView tv3 = (TextView)objects.get(position).findViewById(R.id.textView3);
		ViewTreeObserver vto3 = tv3.getViewTreeObserver();
		vto3.addOnGlobalLayoutListener(new OnGlobalLayoutListener()	{
		    @Override
		    public void onGlobalLayout()
		    {
		        ViewTreeObserver obs = tv3.getViewTreeObserver();
		        obs.removeGlobalOnLayoutListener(this);
		        if(tv3.getLineCount()>5){
		        	int lineEndIndex = tv3.getLayout().getLineEnd(4);
					String text = tv3.getText().subSequence(0, lineEndIndex-3) + "...";
					tv3.setText(text);
		        }
		    }
		});
		
		
		((LinearLayout)objects.get(position).findViewById(R.id.firstLand)).setTag(object.get(0));
		((LinearLayout)objects.get(position).findViewById(R.id.firstLand)).setOnClickListener(this);
		// Landscape frame for item 0 is bound on its own, so whichever child the ViewFlipper shows
		// is already filled.
		loader.DisplayImage(object.get(0).getNewsImg(), activity, (ImageView)objects.get(position).findViewById(R.id.imageView1Land));
		((TextView)objects.get(position).findViewById(R.id.textView1Land)).setText(object.get(0).getTitle());
		final TextView textView1Land = (TextView)objects.get(position).findViewById(R.id.textView1Land);
		ViewTreeObserver vto_textView1Land = textView1Land.getViewTreeObserver();
		vto_textView1Land.addOnGlobalLayoutListener(new OnGlobalLayoutListener()	{
		    @Override
		    public void onGlobalLayout()
		    {
		        ViewTreeObserver obs = textView1Land.getViewTreeObserver();
		        obs.removeGlobalOnLayoutListener(this);
		        if(textView1Land.getLineCount()>2){
		        	int lineEndIndex = textView1Land.getLayout().getLineEnd(1);
					String text = textView1Land.getText().subSequence(0, lineEndIndex-3) + "...";
					textView1Land.setText(text);
		        }
		    }
		});
		((TextView)objects.get(position).findViewById(R.id.textView2Land)).setText(object.get(0).getAuthor()+" "+object.get(0).getPubDate());
		((TextView)objects.get(position).findViewById(R.id.textView3Land)).setText(object.get(0).getDescription());
		final TextView tv_textView3Land = (TextView)objects.get(position).findViewById(R.id.textView3Land);
		ViewTreeObserver vto_textView3Land = tv_textView3Land.getViewTreeObserver();
		vto_textView3Land.addOnGlobalLayoutListener(new OnGlobalLayoutListener()	{
		    @Override
		    public void onGlobalLayout()
		    {
		        ViewTreeObserver obs = tv_textView3Land.getViewTreeObserver();
		        obs.removeGlobalOnLayoutListener(this);
		        if(tv_textView3Land.getLineCount()>5){
		        	int lineEndIndex = tv_textView3Land.getLayout().getLineEnd(4);
					String text = tv_textView3Land.getText().subSequence(0, lineEndIndex-3) + "...";
					tv_textView3Land.setText(text);
		        }
		    }
		});
		
		
		((LinearLayout)objects.get(position).findViewById(R.id.second)).setTag(object.get(1));
		((LinearLayout)objects.get(position).findViewById(R.id.second)).setOnClickListener(this);
		// In portrait, item 1 follows item 0: a two-line title and a five-line description.
		loader.DisplayImage(object.get(1).getNewsImg(), activity, (ImageView)objects.get(position).findViewById(R.id.imageView2));
		((TextView)objects.get(position).findViewById(R.id.textView4)).setText(object.get(1).getTitle());
		final TextView tv4 = (TextView)objects.get(position).findViewById(R.id.textView4);
		ViewTreeObserver vto4 = tv4.getViewTreeObserver();
		vto4.addOnGlobalLayoutListener(new OnGlobalLayoutListener()	{
		    @Override
		    public void onGlobalLayout()
		    {
		        ViewTreeObserver obs = tv4.getViewTreeObserver();
		        obs.removeGlobalOnLayoutListener(this);
		        if(tv4.getLineCount()>2){
		        	int lineEndIndex = tv4.getLayout().getLineEnd(1);
					String text = tv4.getText().subSequence(0, lineEndIndex-3) + "...";
					tv4.setText(text);
		        }
		    }
		});
		
		((TextView)objects.get(position).findViewById(R.id.textView5)).setText(object.get(1).getAuthor()+" "+object.get(1).getPubDate());
		((TextView)objects.get(position).findViewById(R.id.textView6)).setText(object.get(1).getDescription());
		final TextView tv6 = (TextView)objects.get(position).findViewById(R.id.textView6);
		ViewTreeObserver vto6 = tv6.getViewTreeObserver();
		vto6.addOnGlobalLayoutListener(new OnGlobalLayoutListener()	{
		    @Override
		    public void onGlobalLayout()
		    {
		        ViewTreeObserver obs = tv6.getViewTreeObserver();
		        obs.removeGlobalOnLayoutListener(this);
		        if(tv6.getLineCount()>5){
		        	int lineEndIndex = tv6.getLayout().getLineEnd(4);
					String text = tv6.getText().subSequence(0, lineEndIndex-3) + "...";
					tv6.setText(text);
		        }
		    }
		});
		
		
		
		
		((LinearLayout)objects.get(position).findViewById(R.id.secondLand)).setTag(object.get(1));
		((LinearLayout)objects.get(position).findViewById(R.id.secondLand)).setOnClickListener(this);
		// The landscape title of item 1 keeps two lines, while its description textView6Land is
		// set without a listener and shown in full.
		loader.DisplayImage(object.get(1).getNewsImg(), activity, (ImageView)objects.get(position).findViewById(R.id.imageView2Land));
		((TextView)objects.get(position).findViewById(R.id.textView4Land)).setText(object.get(1).getTitle());
		final TextView textView4Land = (TextView)objects.get(position).findViewById(R.id.textView4Land);
		ViewTreeObserver vto_textView4Land = textView4Land.getViewTreeObserver();
		vto_textView4Land.addOnGlobalLayoutListener(new OnGlobalLayoutListener()	{
		    @Override
		    public void onGlobalLayout()
		    {
		        ViewTreeObserver obs = textView4Land.getViewTreeObserver();
		        obs.removeGlobalOnLayoutListener(this);
		        if(textView4Land.getLineCount()>2){
		        	int lineEndIndex = textView4Land.getLayout().getLineEnd(1);
					String text = textView4Land.getText().subSequence(0, lineEndIndex-3) + "...";
					textView4Land.setText(text);
		        }
		    }
		});
		((TextView)objects.get(position).findViewById(R.id.textView5Land)).setText(object.get(1).getAuthor()+" "+object.get(1).getPubDate());
		((TextView)objects.get(position).findViewById(R.id.textView6Land)).setText(object.get(1).getDescription());
		
		
		
		
		((LinearLayout)objects.get(position).findViewById(R.id.third)).setTag(object.get(2));
		((LinearLayout)objects.get(position).findViewById(R.id.third)).setOnClickListener(this);
		// From item 2 on, portrait titles are cut to a single line using getLineEnd(0), and
		// descriptions to two lines.
		loader.DisplayImage(object.get(2).getNewsImg(), activity, (ImageView)objects.get(position).findViewById(R.id.imageView3));
		((TextView)objects.get(position).findViewById(R.id.textView7)).setText(object.get(2).getTitle());
		final TextView tv7 = (TextView)objects.get(position).findViewById(R.id.textView7);
		ViewTreeObserver vto7 = tv7.getViewTreeObserver();
		vto7.addOnGlobalLayoutListener(new OnGlobalLayoutListener()	{
		    @Override
		    public void onGlobalLayout()
		    {
		        ViewTreeObserver obs = tv7.getViewTreeObserver();
		        obs.removeGlobalOnLayoutListener(this);
		        // Example: a title that wraps to two lines, with its first line ending at offset
		        // 25, becomes its first 22 characters plus "...".
		        if(tv7.getLineCount()>1){
		        	int lineEndIndex = tv7.getLayout().getLineEnd(0);
					String text = tv7.getText().subSequence(0, lineEndIndex-3) + "...";
					tv7.setText(text);
		        }
		    }
		});
		((TextView)objects.get(position).findViewById(R.id.textView8)).setText(object.get(2).getAuthor()+" "+object.get(2).getPubDate());
		((TextView)objects.get(position).findViewById(R.id.textView9)).setText(object.get(2).getDescription());
		final TextView tv9 = (TextView)objects.get(position).findViewById(R.id.textView9);
		ViewTreeObserver vto9 = tv9.getViewTreeObserver();
		vto9.addOnGlobalLayoutListener(new OnGlobalLayoutListener()	{
		    @Override
		    public void onGlobalLayout()
		    {
		        ViewTreeObserver obs = tv9.getViewTreeObserver();
		        obs.removeGlobalOnLayoutListener(this);
		        if(tv9.getLineCount()>2){
		        	int lineEndIndex = tv9.getLayout().getLineEnd(1);
					String text = tv9.getText().subSequence(0, lineEndIndex-3) + "...";
					tv9.setText(text);
		        }
		    }
		});
		
		
		
		
		((LinearLayout)objects.get(position).findViewById(R.id.thirdLand)).setTag(object.get(2));
		((LinearLayout)objects.get(position).findViewById(R.id.thirdLand)).setOnClickListener(this);
		loader.DisplayImage(object.get(2).getNewsImg(), activity, (ImageView)objects.get(position).findViewById(R.id.imageView3Land));
		((TextView)objects.get(position).findViewById(R.id.textView7Land)).setText(object.get(2).getTitle());
		// The landscape title of item 2 keeps two lines. Its description textView9Land is set
		// without a listener, so it is shown in full.
		final TextView tv_textView7Land = (TextView)objects.get(position).findViewById(R.id.textView7Land);
		ViewTreeObserver vto_textView7Land = tv_textView7Land.getViewTreeObserver();
		vto_textView7Land.addOnGlobalLayoutListener(new OnGlobalLayoutListener()	{
		    @Override
		    public void onGlobalLayout()
		    {
		        ViewTreeObserver obs = tv_textView7Land.getViewTreeObserver();
		        obs.removeGlobalOnLayoutListener(this);
		        if(tv_textView7Land.getLineCount()>2){
		        	int lineEndIndex = tv_textView7Land.getLayout().getLineEnd(1);
					String text = tv_textView7Land.getText().subSequence(0, lineEndIndex-3) + "...";
					tv_textView7Land.setText(text);
		        }
		    }
		});
		((TextView)objects.get(position).findViewById(R.id.textView8Land)).setText(object.get(2).getAuthor()+" "+object.get(2).getPubDate());
		((TextView)objects.get(position).findViewById(R.id.textView9Land)).setText(object.get(2).getDescription());
		
		
		((LinearLayout)objects.get(position).findViewById(R.id.fourth)).setTag(object.get(3));
		((LinearLayout)objects.get(position).findViewById(R.id.fourth)).setOnClickListener(this);
		// Item 3 uses the same portrait limits as item 2: a one-line title and a two-line
		// description.
		loader.DisplayImage(object.get(3).getNewsImg(), activity, (ImageView)objects.get(position).findViewById(R.id.imageView4));
		((TextView)objects.get(position).findViewById(R.id.textView10)).setText(object.get(3).getTitle());
		final TextView tv10 = (TextView)objects.get(position).findViewById(R.id.textView10);
		ViewTreeObserver vto10 = tv10.getViewTreeObserver();
		vto10.addOnGlobalLayoutListener(new OnGlobalLayoutListener()	{
		    @Override
		    public void onGlobalLayout()
		    {
		        ViewTreeObserver obs = tv10.getViewTreeObserver();
		        obs.removeGlobalOnLayoutListener(this);
		        if(tv10.getLineCount()>1){
		        	int lineEndIndex = tv10.getLayout().getLineEnd(0);
					String text = tv10.getText().subSequence(0, lineEndIndex-3) + "...";
					tv10.setText(text);
		        }
		    }
		});
		((TextView)objects.get(position).findViewById(R.id.textView11)).setText(object.get(3).getAuthor()+" "+object.get(3).getPubDate());
		((TextView)objects.get(position).findViewById(R.id.textView12)).setText(object.get(3).getDescription());
		final TextView tv12 = (TextView)objects.get(position).findViewById(R.id.textView12);
		ViewTreeObserver vto12 = tv12.getViewTreeObserver();
		vto12.addOnGlobalLayoutListener(new OnGlobalLayoutListener()	{
		    @Override
		    public void onGlobalLayout()
		    {
		        ViewTreeObserver obs = tv12.getViewTreeObserver();
		        obs.removeGlobalOnLayoutListener(this);
		        if(tv12.getLineCount()>2){
		        	int lineEndIndex = tv12.getLayout().getLineEnd(1);
					String text = tv12.getText().subSequence(0, lineEndIndex-3) + "...";
					tv12.setText(text);
		        }
		    }
		});
		
		
		
		
		((LinearLayout)objects.get(position).findViewById(R.id.fourthLand)).setTag(object.get(3));
		((LinearLayout)objects.get(position).findViewById(R.id.fourthLand)).setOnClickListener(this);
		// The landscape title of item 3 keeps two lines, as for the earlier landscape titles.
		loader.DisplayImage(object.get(3).getNewsImg(), activity, (ImageView)objects.get(position).findViewById(R.id.imageView4Land));
		((TextView)objects.get(position).findViewById(R.id.textView10Land)).setText(object.get(3).getTitle());
		final TextView tv_textView10Land = (TextView)objects.get(position).findViewById(R.id.textView10Land);
		ViewTreeObserver vto_tv_textView10Land = tv_textView10Land.getViewTreeObserver();
		vto_tv_textView10Land.addOnGlobalLayoutListener(new OnGlobalLayoutListener()	{
		    @Override
		    public void onGlobalLayout()
		    {
		        ViewTreeObserver obs = tv_textView10Land.getViewTreeObserver();
		        obs.removeGlobalOnLayoutListener(this);
		        if(tv_textView10Land.getLineCount()>2){
		        	int lineEndIndex = tv_textView10Land.getLayout().getLineEnd(1);
					String text = tv_textView10Land.getText().subSequence(0, lineEndIndex-3) + "...";
					tv_textView10Land.setText(text);
		        }
		    }
		});
		
		
		((TextView)objects.get(position).findViewById(R.id.textView11Land)).setText(object.get(3).getAuthor()+" "+object.get(3).getPubDate());
		((TextView)objects.get(position).findViewById(R.id.textView12Land)).setText(object.get(3).getDescription());
		final TextView tv_textView12Land = (TextView)objects.get(position).findViewById(R.id.textView12Land);
		ViewTreeObserver vto_tv_textView12Land = tv_textView12Land.getViewTreeObserver();
		vto_tv_textView12Land.addOnGlobalLayoutListener(new OnGlobalLayoutListener()	{
		    @Override
		    public void onGlobalLayout()
		    {
		        ViewTreeObserver obs = tv_textView12Land.getViewTreeObserver();
		        obs.removeGlobalOnLayoutListener(this);
		        // Landscape descriptions of items 3 and 4 keep nine lines, cut at getLineEnd(8),
		        // the longest limit in this class.
		        if(tv_textView12Land.getLineCount()>9){
		        	int lineEndIndex = tv_textView12Land.getLayout().getLineEnd(8);
					String text = tv_textView12Land.getText().subSequence(0, lineEndIndex-3) + "...";
					tv_textView12Land.setText(text);
		        }
		    }
		});
		
		
		
		((LinearLayout)objects.get(position).findViewById(R.id.fifth)).setTag(object.get(4));
		((LinearLayout)objects.get(position).findViewById(R.id.fifth)).setOnClickListener(this);
		// Item 4, the fifth entry, repeats item 3's limits in both orientations, so a list of
		// exactly five items is fully used.
		loader.DisplayImage(object.get(4).getNewsImg(), activity, (ImageView)objects.get(position).findViewById(R.id.imageView5));
		((TextView)objects.get(position).findViewById(R.id.textView13)).setText(object.get(4).getTitle());
		final TextView tv13 = (TextView)objects.get(position).findViewById(R.id.textView13);
		ViewTreeObserver vto13 = tv13.getViewTreeObserver();
		vto13.addOnGlobalLayoutListener(new OnGlobalLayoutListener()	{
		    @Override
		    public void onGlobalLayout()
		    {
		        ViewTreeObserver obs = tv13.getViewTreeObserver();
		        obs.removeGlobalOnLayoutListener(this);
		        if(tv13.getLineCount()>1){
		        	int lineEndIndex = tv13.getLayout().getLineEnd(0);
					String text = tv13.getText().subSequence(0, lineEndIndex-3) + "...";
					tv13.setText(text);
		        }
		    }
		});
		((TextView)objects.get(position).findViewById(R.id.textView14)).setText(object.get(4).getAuthor()+" "+object.get(4).getPubDate());
		((TextView)objects.get(position).findViewById(R.id.textView15)).setText(object.get(4).getDescription());
		final TextView tv15 = (TextView)objects.get(position).findViewById(R.id.textView15);
		ViewTreeObserver vto15 = tv15.getViewTreeObserver();
		vto15.addOnGlobalLayoutListener(new OnGlobalLayoutListener()	{
		    @Override
		    public void onGlobalLayout()
		    {
		        ViewTreeObserver obs = tv15.getViewTreeObserver();
		        obs.removeGlobalOnLayoutListener(this);
		        if(tv15.getLineCount()>2){
		        	int lineEndIndex = tv15.getLayout().getLineEnd(1);
					String text = tv15.getText().subSequence(0, lineEndIndex-3) + "...";
					tv15.setText(text);
		        }
		    }
		});
		
		
		
		((LinearLayout)objects.get(position).findViewById(R.id.fifthLand)).setTag(object.get(4));
		((LinearLayout)objects.get(position).findViewById(R.id.fifthLand)).setOnClickListener(this);
		// Landscape frame for item 4, the last one bound. Its two listeners fire on the first
		// layout of that child.
		loader.DisplayImage(object.get(4).getNewsImg(), activity, (ImageView)objects.get(position).findViewById(R.id.imageView5Land));
		((TextView)objects.get(position).findViewById(R.id.textView13Land)).setText(object.get(4).getTitle());
		final TextView tv_textView13Land = (TextView)objects.get(position).findViewById(R.id.textView13Land);
		ViewTreeObserver vto_textView13Land = tv_textView13Land.getViewTreeObserver();
		vto_textView13Land.addOnGlobalLayoutListener(new OnGlobalLayoutListener()	{
		    @Override
		    public void onGlobalLayout()
		    {
		        ViewTreeObserver obs = tv_textView13Land.getViewTreeObserver();
		        obs.removeGlobalOnLayoutListener(this);
		        if(tv_textView13Land.getLineCount()>2){
		        	int lineEndIndex = tv_textView13Land.getLayout().getLineEnd(1);
					String text = tv_textView13Land.getText().subSequence(0, lineEndIndex-3) + "...";
					tv_textView13Land.setText(text);
		        }
		    }
		});
		
		
		((TextView)objects.get(position).findViewById(R.id.textView14Land)).setText(object.get(4).getAuthor()+" "+object.get(4).getPubDate());
		((TextView)objects.get(position).findViewById(R.id.textView15Land)).setText(object.get(4).getDescription());
		final TextView tv_textView15Land = (TextView)objects.get(position).findViewById(R.id.textView15Land);
		ViewTreeObserver vto_textView15Land = tv_textView15Land.getViewTreeObserver();
		vto_textView15Land.addOnGlobalLayoutListener(new OnGlobalLayoutListener()	{
		    @Override
		    public void onGlobalLayout()
		    {
		        ViewTreeObserver obs = tv_textView15Land.getViewTreeObserver();
		        obs.removeGlobalOnLayoutListener(this);
		        if(tv_textView15Land.getLineCount()>9){
		        	int lineEndIndex = tv_textView15Land.getLayout().getLineEnd(8);
					String text = tv_textView15Land.getText().subSequence(0, lineEndIndex-3) + "...";
					tv_textView15Land.setText(text);
		        }
		    }
		});

		
		

	}

	/**
	 * Every frame bound above carries its Type1Object as its tag, and only those frames get this
	 * listener, so the cast depends on that pairing.
	 */
	@Override
	public void onClick(View v) {
		Type1Object object = (Type1Object)v.getTag();
		// The Intent targets the detail activity explicitly and is built from the stored context.
		Intent intent = new Intent(context, Type1ContentActivity.class);
		// The item travels as an Intent extra under the key Type1Content. Type1Object must be
		// Parcelable or Serializable to match a putExtra overload, and the receiving side must
		// read the same key.
		intent.putExtra("Type1Content", object);
		context.startActivity(intent);
		// overridePendingTransition has to follow startActivity directly to apply to this
		// transition. The new screen slides in from the left while the current one slides out to
		// the right.
		activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
	
}
