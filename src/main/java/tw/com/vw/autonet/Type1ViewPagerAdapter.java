/*
 * Fills the pages of a ViewPager with news teasers, where each page is a prebuilt ViewFlipper
 * holding a portrait layout and a landscape layout. Both layouts are bound to the same entries.
 * instantiateItem picks a phone or tablet filler for the page, adds the page view from objects to
 * the pager, then shows the flipper child that matches the current screen orientation. Page i
 * takes its entries from items.valueAt(i), so items must line up with objects in order and count.
 * Every filler tags a clickable frame with its Type1Object and registers this adapter as the
 * listener, so onClick can read the tag back and open Type1ContentActivity. Long titles and
 * descriptions are shortened once, after their first layout, by one-shot global layout listeners
 * that cut the text at a fixed line and append "...".
 */
package tw.com.vw.autonet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import tw.com.sellania.autonet.*;

/**
 * The Class Type1ViewPagerAdapter.
 */
public class Type1ViewPagerAdapter extends PagerAdapter implements OnClickListener {
	
	/** The objects. */
	private ArrayList<View> objects;
	
	/** The items. */
	private SparseArray<ArrayList<Type1Object>> items;
	
	/** The is tablet. */
	private boolean isTablet;
	
	/** The activity. */
	private Activity activity;
	
	/** The loader. */
	private ImageLoader loader;
	
	/** The context. */
	private Context context;
	
	/** The style reference. */
	private ArrayList<Integer> styleReference;
	
	/**
	 * Instantiates a new type1 view pager adapter.
	 *
	 * @param objects the objects
	 * @param items the items
	 * @param isTablet the is tablet
	 * @param activity the activity
	 * @param context the context
	 * @param styleReference the style reference
	 */
	public Type1ViewPagerAdapter(ArrayList<View> objects, 
										SparseArray<ArrayList<Type1Object>> items, boolean isTablet, 
										Activity activity, Context context, ArrayList<Integer> styleReference) {
		// The two lists are stored by reference, not copied, so the caller and the adapter share
		// them; edits the caller makes show up on the next instantiateItem after
		// notifyDataSetChanged.
		this.objects = objects;
		this.items = items;
		this.isTablet = isTablet;
		this.activity = activity;
		this.context = context;
		this.styleReference = styleReference;
		// One ImageLoader is built per adapter and shared by every page and both orientations, so
		// all DisplayImage calls below go through the same instance.
		loader = new ImageLoader(activity, context);
	}
	
	/**
	 * Page count comes from the prebuilt views, not from items, so items is expected to hold at
	 * least as many entries as objects; otherwise valueAt in the fillers is asked for an index it
	 * does not have.
	 */
	@Override
	public int getCount() {
		return objects.size();
	}
	
	/**
	 * instantiateItem returns the page view itself as the page key, so plain reference equality is
	 * enough to match a view to its key.
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	/**
	 * Removes the view looked up by position, which is the same view instantiateItem returned for
	 * that position. The view stays in objects, so it can be added to the pager again later.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(objects.get(position));
	}
	
	/**
	 * POSITION_NONE makes ViewPager treat every current page as gone when notifyDataSetChanged is
	 * called. It then destroys and re-instantiates the pages, which re-runs the fillers with the
	 * current data.
	 */
	@Override 
	public int getItemPosition(Object object) { 
	    return POSITION_NONE; 
	}
	
	/**
	 * Each call re-fills the page from scratch. A page scrolled away and back gets its text,
	 * images, tags, click listeners and trimming listeners set again.
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		// The filler runs before addView, so text and listeners are in place before the page is
		// attached, and the trimming listeners fire on the layout that follows attachment.
		if(isTablet) {
			initWithTab(position);
		} else {
			initWithPhone(position);
		}
		
		((ViewPager) container).addView(objects.get(position));
		// 1 is Configuration.ORIENTATION_PORTRAIT. Any other value, such as landscape or
		// undefined, selects child 1. Child 0 holds the portrait views and child 1 the views with
		// the Land suffix, and both are always filled, so the switch only changes which one is
		// visible.
		if(activity.getResources().getConfiguration().orientation == 1) { // Portrait 
			((ViewFlipper) objects.get(position)).setDisplayedChild(0);
		} else { 	// Landscape
			((ViewFlipper) objects.get(position)).setDisplayedChild(1);
		}
		
		// The returned view is the key that ViewPager later hands back to isViewFromObject and
		// destroyItem.
		return objects.get(position);
	}
	
	/**
	 * Inits the with phone.
	 *
	 * @param position the position
	 */
	private void initWithPhone(int position) {
		// valueAt indexes the SparseArray by position in ascending key order, not by key, so page
		// i shows the list stored under the i-th smallest key. Phone pages read entries 0 and 1,
		// so a list with fewer than two throws IndexOutOfBoundsException.
		ArrayList<Type1Object> object = items.valueAt(position);  // Get current newsObject
		
		// Portrait
		((LinearLayout)objects.get(position).findViewById(R.id.upFrame)).setTag(object.get(0));
		((LinearLayout)objects.get(position).findViewById(R.id.upFrame)).setOnClickListener(this);
		
		// Entry 0 fills the upper frame. Its image, author with date, and title are bound here for
		// portrait and again below for the Land views, so the page looks the same whichever
		// flipper child is shown.
		loader.DisplayImage(object.get(0).getNewsImg(), activity, (ImageView) objects.get(position).findViewById(R.id.imageView1));
		((TextView) objects.get(position).findViewById(R.id.textView1)).setText(object.get(0).getAuthor() + " " + object.get(0).getPubDate());

		((TextView) objects.get(position).findViewById(R.id.textView2)).setText(object.get(0).getTitle());
	    // A TextView only knows its line count after layout, so trimming waits for a global layout
	    // callback instead of measuring the text here. The portrait title is limited to two lines.
	    final TextView tv2 = (TextView) objects.get(position).findViewById(R.id.textView2);
		ViewTreeObserver vto2 = tv2.getViewTreeObserver(); 
		vto2.addOnGlobalLayoutListener(new OnGlobalLayoutListener() { 
		    @SuppressWarnings("deprecation")
			@Override 
		    public void onGlobalLayout() { 
		        // The listener is removed before the text changes. setText causes a new layout,
		        // and a listener left attached would run again on the already trimmed text.
		        ViewTreeObserver obs = tv2.getViewTreeObserver(); 
		        obs.removeGlobalOnLayoutListener(this); 
		        if(tv2.getLineCount() > 2) {
		        	// getLineEnd(1) is the character offset just past the second visible line,
		        	// which is where the kept text has to stop.
		        	int lineEndIndex = tv2.getLayout().getLineEnd(1);
				    // Three characters are dropped so the "..." fits where they were. For example,
				    // if the second line ends at offset 48, characters 0 to 44 are kept and "..."
				    // brings the length back to 48. This relies on the second line ending at
				    // offset 3 or later, since a smaller offset gives subSequence a negative end.
				    String text = tv2.getText().subSequence(0, lineEndIndex-3)+"...";
				    tv2.setText(text);
		        }
		    } 
		});
		// Land
		((LinearLayout)objects.get(position).findViewById(R.id.upFrameLand)).setTag(object.get(0));
		((LinearLayout)objects.get(position).findViewById(R.id.upFrameLand)).setOnClickListener(this);
		
		// The landscape upper frame repeats entry 0 on the Land views, with its own click tag, so
		// a tap in either orientation opens the same item.
		loader.DisplayImage(object.get(0).getNewsImg(), activity, (ImageView) objects.get(position).findViewById(R.id.imageView1Land));
		((TextView) objects.get(position).findViewById(R.id.textView1Land)).setText(object.get(0).getAuthor() + " " + object.get(0).getPubDate());
		
		((TextView) objects.get(position).findViewById(R.id.textView2Land)).setText(object.get(0).getTitle());
	    final TextView tv_textView2Land = (TextView) objects.get(position).findViewById(R.id.textView2Land);
		ViewTreeObserver vto_textView2Land = tv_textView2Land.getViewTreeObserver(); 
		// The landscape title uses the same two-line rule as the portrait title, with a separate
		// one-shot listener because it is a separate TextView.
		vto_textView2Land.addOnGlobalLayoutListener(new OnGlobalLayoutListener() { 
		    @SuppressWarnings("deprecation")
			@Override 
		    public void onGlobalLayout() { 
		        ViewTreeObserver obs = tv_textView2Land.getViewTreeObserver(); 
		        obs.removeGlobalOnLayoutListener(this); 
		        if(tv_textView2Land.getLineCount() > 2) {
		        	// As above, the cut falls at the end of the second line, minus three
		        	// characters for the ellipsis.
		        	int lineEndIndex = tv_textView2Land.getLayout().getLineEnd(1);
				    String text = tv_textView2Land.getText().subSequence(0, lineEndIndex-3)+"...";
				    tv_textView2Land.setText(text);
		        }
		    } 
		});
		
		((LinearLayout)objects.get(position).findViewById(R.id.downFrame)).setTag(object.get(1));
		((LinearLayout)objects.get(position).findViewById(R.id.downFrame)).setOnClickListener(this);
		
		// Entry 1 fills the lower frame. It shows its title and description in separate views,
		// unlike the upper frame, which shows only a title.
		loader.DisplayImage(object.get(1).getNewsImg(), activity, (ImageView) objects.get(position).findViewById(R.id.imageView2));
		((TextView) objects.get(position).findViewById(R.id.textView3)).setText(object.get(1).getTitle());
		final TextView tv3 = (TextView) objects.get(position).findViewById(R.id.textView3);
		ViewTreeObserver vto3 = tv3.getViewTreeObserver(); 
		// The lower portrait title may use up to three lines before it is cut.
		vto3.addOnGlobalLayoutListener(new OnGlobalLayoutListener() { 
		    @SuppressWarnings("deprecation")
			@Override 
		    public void onGlobalLayout() { 
		        ViewTreeObserver obs = tv3.getViewTreeObserver(); 
		        obs.removeGlobalOnLayoutListener(this); 
		        if(tv3.getLineCount() > 3) {
		        	// getLineEnd(2) is the end of the third line. For example, an end offset of 70
		        	// keeps 67 characters and then adds "...".
		        	int lineEndIndex = tv3.getLayout().getLineEnd(2);
				    String text = tv3.getText().subSequence(0, lineEndIndex-3)+"...";
				    tv3.setText(text);
		        }
		        
		    } 
		});
		((TextView) objects.get(position).findViewById(R.id.textView4)).setText(object.get(1).getDescription());
		final TextView tv4 = (TextView) objects.get(position).findViewById(R.id.textView4);
		ViewTreeObserver vto4 = tv4.getViewTreeObserver(); 
		// The lower portrait description may use up to five lines.
		vto4.addOnGlobalLayoutListener(new OnGlobalLayoutListener() { 
		    @SuppressWarnings("deprecation")
			@Override 
		    public void onGlobalLayout() { 
		        ViewTreeObserver obs = tv4.getViewTreeObserver(); 
		        obs.removeGlobalOnLayoutListener(this); 
		        if(tv4.getLineCount()>5) {
		        	// getLineEnd(4) marks the end of the fifth line, the last line kept.
		        	int lineEndIndex = tv4.getLayout().getLineEnd(4);
				    String text = tv4.getText().subSequence(0, lineEndIndex-3)+"...";
				    tv4.setText(text);
		        }
		    } 
		});
		((TextView) objects.get(position).findViewById(R.id.textView5)).setText(object.get(1).getAuthor() + " " + object.get(1).getPubDate());
		
		((LinearLayout)objects.get(position).findViewById(R.id.downFrameLand)).setTag(object.get(1));
		((LinearLayout)objects.get(position).findViewById(R.id.downFrameLand)).setOnClickListener(this);
		
		// The landscape lower frame repeats entry 1 on the Land views, with the same click tag.
		loader.DisplayImage(object.get(1).getNewsImg(), activity, (ImageView) objects.get(position).findViewById(R.id.imageView2Land));
		((TextView) objects.get(position).findViewById(R.id.textView3Land)).setText(object.get(1).getTitle());
		final TextView tv_textView3Land = (TextView) objects.get(position).findViewById(R.id.textView3Land);
		ViewTreeObserver vto_textView3Land = tv_textView3Land.getViewTreeObserver(); 
		// The landscape lower title keeps the portrait limit of three lines.
		vto_textView3Land.addOnGlobalLayoutListener(new OnGlobalLayoutListener() { 
		    @SuppressWarnings("deprecation")
			@Override 
		    public void onGlobalLayout() { 
		        ViewTreeObserver obs = tv_textView3Land.getViewTreeObserver(); 
		        obs.removeGlobalOnLayoutListener(this); 
		        if(tv_textView3Land.getLineCount() > 3) {
		        	int lineEndIndex = tv_textView3Land.getLayout().getLineEnd(2);
				    String text = tv_textView3Land.getText().subSequence(0, lineEndIndex-3)+"...";
				    tv_textView3Land.setText(text);
		        }
		    } 
		});
		((TextView) objects.get(position).findViewById(R.id.textView4Land)).setText(object.get(1).getDescription());
		final TextView tv_textView4Land = (TextView) objects.get(position).findViewById(R.id.textView4Land);
		ViewTreeObserver vto_textView4Land = tv_textView4Land.getViewTreeObserver(); 
		// The landscape lower description is cut to three lines, two fewer than the portrait
		// description.
		vto_textView4Land.addOnGlobalLayoutListener(new OnGlobalLayoutListener() { 
		    @SuppressWarnings("deprecation")
			@Override 
		    public void onGlobalLayout() { 
		        ViewTreeObserver obs = tv_textView4Land.getViewTreeObserver(); 
		        obs.removeGlobalOnLayoutListener(this); 
		        if(tv_textView4Land.getLineCount()>3) {
		        	// getLineEnd(2) ends the third line, so a five-line description becomes three
		        	// lines ending in "...".
		        	int lineEndIndex = tv_textView4Land.getLayout().getLineEnd(2);
				    String text = tv_textView4Land.getText().subSequence(0, lineEndIndex-3)+"...";
				    tv_textView4Land.setText(text);
		        }
		    } 
		});
		((TextView) objects.get(position).findViewById(R.id.textView5Land)).setText(object.get(1).getAuthor() + " " + object.get(1).getPubDate());
	}
	
	/**
	 * Inits the with tab.
	 *
	 * @param position the position
	 */
	private void initWithTab(int position) {
		int style = styleReference.get(position);
		switch(3) {
			// Cases 0 and 2 share initStyle2And4, which reads three entries. Case 1 uses
			// initStyle3, which also reads three entries. Case 3 uses initStyle5, which reads
			// five. The entry list for the page must be at least that long.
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
		}
		
	}
	
	/**
	 * Inits the style2 and style4.
	 *
	 * @param position the position
	 */
	private void initStyle2And4(int position) {
		// Binds three entries, each to a portrait frame and a landscape frame, with title, author
		// with date, and description. No trimming listeners are added here, so text length is left
		// to the layouts.
		ArrayList<Type1Object> object = items.valueAt(position);  		// is 3 object
		
		// First
		// Portrait
		((LinearLayout)objects.get(position).findViewById(R.id.first)).setTag(object.get(0));
		((LinearLayout)objects.get(position).findViewById(R.id.first)).setOnClickListener(this);
		
		// For each entry, the image goes through the shared loader, while the text views are
		// filled directly from the entry's getters.
		loader.DisplayImage(object.get(0).getNewsImg(), activity, (ImageView) objects.get(position).findViewById(R.id.imageView1));
		((TextView) objects.get(position).findViewById(R.id.textView1)).setText(object.get(0).getTitle());
		((TextView) objects.get(position).findViewById(R.id.textView2)).setText(object.get(0).getAuthor() + " " + object.get(0).getPubDate());
		((TextView) objects.get(position).findViewById(R.id.textView3)).setText(object.get(0).getDescription());
		
		// Landscape
		((LinearLayout)objects.get(position).findViewById(R.id.firstLand)).setTag(object.get(0));
		((LinearLayout)objects.get(position).findViewById(R.id.firstLand)).setOnClickListener(this);
		
		// The landscape copy of the first entry uses the same field order as portrait: title, then
		// author with date, then description.
		loader.DisplayImage(object.get(0).getNewsImg(), activity, (ImageView) objects.get(position).findViewById(R.id.imageView1Land));
		((TextView) objects.get(position).findViewById(R.id.textView1Land)).setText(object.get(0).getTitle());
		((TextView) objects.get(position).findViewById(R.id.textView2Land)).setText(object.get(0).getAuthor() + " " + object.get(0).getPubDate());
		((TextView) objects.get(position).findViewById(R.id.textView3Land)).setText(object.get(0).getDescription());
		
		// Second
		// Portrait
		((LinearLayout)objects.get(position).findViewById(R.id.second)).setTag(object.get(1));
		((LinearLayout)objects.get(position).findViewById(R.id.second)).setOnClickListener(this);
		
		// The second entry uses textView4 to textView6 and imageView2, continuing the numbering
		// used by the first entry.
		loader.DisplayImage(object.get(1).getNewsImg(), activity, (ImageView) objects.get(position).findViewById(R.id.imageView2));
		((TextView) objects.get(position).findViewById(R.id.textView4)).setText(object.get(1).getTitle());
		((TextView) objects.get(position).findViewById(R.id.textView5)).setText(object.get(1).getAuthor() + " " + object.get(1).getPubDate());
		((TextView) objects.get(position).findViewById(R.id.textView6)).setText(object.get(1).getDescription());
		
		// Landscape
		((LinearLayout)objects.get(position).findViewById(R.id.secondLand)).setTag(object.get(1));
		((LinearLayout)objects.get(position).findViewById(R.id.secondLand)).setOnClickListener(this);
		
		// The landscape second entry mirrors the portrait binding on the Land ids.
		loader.DisplayImage(object.get(1).getNewsImg(), activity, (ImageView) objects.get(position).findViewById(R.id.imageView2Land));
		((TextView) objects.get(position).findViewById(R.id.textView4Land)).setText(object.get(1).getTitle());
		((TextView) objects.get(position).findViewById(R.id.textView5Land)).setText(object.get(1).getAuthor() + " " + object.get(1).getPubDate());
		((TextView) objects.get(position).findViewById(R.id.textView6Land)).setText(object.get(1).getDescription());
		
		// Third
		// Portrait
		((LinearLayout)objects.get(position).findViewById(R.id.third)).setTag(object.get(2));
		((LinearLayout)objects.get(position).findViewById(R.id.third)).setOnClickListener(this);
		
		// The third entry takes textView7 to textView9 and imageView3. This is the last index
		// read, so the list needs at least three entries.
		loader.DisplayImage(object.get(2).getNewsImg(), activity, (ImageView) objects.get(position).findViewById(R.id.imageView3));
		((TextView) objects.get(position).findViewById(R.id.textView7)).setText(object.get(2).getTitle());
		((TextView) objects.get(position).findViewById(R.id.textView8)).setText(object.get(2).getAuthor() + " " + object.get(2).getPubDate());
		((TextView) objects.get(position).findViewById(R.id.textView9)).setText(object.get(2).getDescription());
		
		// Landscape
		((LinearLayout)objects.get(position).findViewById(R.id.thirdLand)).setTag(object.get(2));
		((LinearLayout)objects.get(position).findViewById(R.id.thirdLand)).setOnClickListener(this);
		
		// The landscape third entry mirrors portrait. After this line both flipper children carry
		// all three entries.
		loader.DisplayImage(object.get(2).getNewsImg(), activity, (ImageView) objects.get(position).findViewById(R.id.imageView3Land));
		((TextView) objects.get(position).findViewById(R.id.textView7Land)).setText(object.get(2).getTitle());
		((TextView) objects.get(position).findViewById(R.id.textView8Land)).setText(object.get(2).getAuthor() + " " + object.get(2).getPubDate());
		((TextView) objects.get(position).findViewById(R.id.textView9Land)).setText(object.get(2).getDescription());
	}
	
	/**
	 * Inits the style3.
	 *
	 * @param position the position
	 */
	private void initStyle3(int position) {
		// Binds three entries like initStyle2And4 but without descriptions. Each text pair puts
		// author with date first and title second, so textView1 here holds author and date rather
		// than a title.
		ArrayList<Type1Object> object = items.valueAt(position);  		// is 3 object
		
		// First
		// Portrait
		((LinearLayout)objects.get(position).findViewById(R.id.first)).setTag(object.get(0));
		((LinearLayout)objects.get(position).findViewById(R.id.first)).setOnClickListener(this);
		
		// Entry 0 gets imageView1, with author and date in textView1 and the title in textView2.
		loader.DisplayImage(object.get(0).getNewsImg(), activity, (ImageView) objects.get(position).findViewById(R.id.imageView1));
		((TextView) objects.get(position).findViewById(R.id.textView1)).setText(object.get(0).getAuthor() + " " + object.get(0).getPubDate());
		((TextView) objects.get(position).findViewById(R.id.textView2)).setText(object.get(0).getTitle());
		
		// Landscape
		((LinearLayout)objects.get(position).findViewById(R.id.firstLand)).setTag(object.get(0));
		((LinearLayout)objects.get(position).findViewById(R.id.firstLand)).setOnClickListener(this);
		
		// The landscape first entry mirrors portrait on the Land ids, in the same
		// author-then-title order.
		loader.DisplayImage(object.get(0).getNewsImg(), activity, (ImageView) objects.get(position).findViewById(R.id.imageView1Land));
		((TextView) objects.get(position).findViewById(R.id.textView1Land)).setText(object.get(0).getAuthor() + " " + object.get(0).getPubDate());
		((TextView) objects.get(position).findViewById(R.id.textView2Land)).setText(object.get(0).getTitle());
		
		// Second
		// Portrait
		((LinearLayout)objects.get(position).findViewById(R.id.second)).setTag(object.get(1));
		((LinearLayout)objects.get(position).findViewById(R.id.second)).setOnClickListener(this);
		
		// Entry 1 uses textView3 and textView4, two views per entry, so the numbering advances by
		// two, not three.
		loader.DisplayImage(object.get(1).getNewsImg(), activity, (ImageView) objects.get(position).findViewById(R.id.imageView2));
		((TextView) objects.get(position).findViewById(R.id.textView3)).setText(object.get(1).getAuthor() + " " + object.get(1).getPubDate());
		((TextView) objects.get(position).findViewById(R.id.textView4)).setText(object.get(1).getTitle());
		
		// Landscape
		((LinearLayout)objects.get(position).findViewById(R.id.secondLand)).setTag(object.get(1));
		((LinearLayout)objects.get(position).findViewById(R.id.secondLand)).setOnClickListener(this);
		
		// The landscape second entry mirrors portrait.
		loader.DisplayImage(object.get(1).getNewsImg(), activity, (ImageView) objects.get(position).findViewById(R.id.imageView2Land));
		((TextView) objects.get(position).findViewById(R.id.textView3Land)).setText(object.get(1).getAuthor() + " " + object.get(1).getPubDate());
		((TextView) objects.get(position).findViewById(R.id.textView4Land)).setText(object.get(1).getTitle());
		
		// Third
		// Portrait
		((LinearLayout)objects.get(position).findViewById(R.id.third)).setTag(object.get(2));
		((LinearLayout)objects.get(position).findViewById(R.id.third)).setOnClickListener(this);
		
		// Entry 2 uses textView5 and textView6. No text in this style is trimmed.
		loader.DisplayImage(object.get(2).getNewsImg(), activity, (ImageView) objects.get(position).findViewById(R.id.imageView3));
		((TextView) objects.get(position).findViewById(R.id.textView5)).setText(object.get(2).getAuthor() + " " + object.get(2).getPubDate());
		((TextView) objects.get(position).findViewById(R.id.textView6)).setText(object.get(2).getTitle());
		
		// Landscape
		((LinearLayout)objects.get(position).findViewById(R.id.thirdLand)).setTag(object.get(2));
		((LinearLayout)objects.get(position).findViewById(R.id.thirdLand)).setOnClickListener(this);
		
		// The landscape third entry completes both flipper children with the same three entries.
		loader.DisplayImage(object.get(2).getNewsImg(), activity, (ImageView) objects.get(position).findViewById(R.id.imageView3Land));
		((TextView) objects.get(position).findViewById(R.id.textView5Land)).setText(object.get(2).getAuthor() + " " + object.get(2).getPubDate());
		((TextView) objects.get(position).findViewById(R.id.textView6Land)).setText(object.get(2).getTitle());
		
	}
	
	/**
	 * Inits the style5.
	 *
	 * @param position the position
	 */
	private void initStyle5(int position) {
		// Binds five entries, each in portrait and landscape, with title, author with date, and
		// description. Most titles and descriptions get a one-shot trimming listener, and the line
		// limits differ by slot and orientation.
		ArrayList<Type1Object> object = items.valueAt(position);  		// is 5 object
		
		// First
		// Portrait
		((LinearLayout)objects.get(position).findViewById(R.id.first)).setTag(object.get(0));
		((LinearLayout)objects.get(position).findViewById(R.id.first)).setOnClickListener(this);
		
		// Entry 0 is the first slot, and its image loads asynchronously through the shared loader
		// while the text is set right away.
		loader.DisplayImage(object.get(0).getNewsImg(), activity, (ImageView) objects.get(position).findViewById(R.id.imageView1));
		((TextView) objects.get(position).findViewById(R.id.textView1)).setText(object.get(0).getTitle());

	    final TextView tv1 = (TextView) objects.get(position).findViewById(R.id.textView1);
		ViewTreeObserver vto = tv1.getViewTreeObserver(); 
		// The first portrait title is cut to two lines. This listener also logs the line count and
		// the trimmed text, which helps when checking the limits on a device.
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() { 
			
		    @SuppressWarnings("deprecation")
			@Override 
		    public void onGlobalLayout() { 
		        ViewTreeObserver obs = tv1.getViewTreeObserver(); 
		        obs.removeGlobalOnLayoutListener(this); 
		        if(tv1.getLineCount() > 2) {
		        	Log.d("", "Line["+tv1.getLineCount()+"]"+tv1.getText());
		        	// The cut falls at the end of the second line, and three characters are
		        	// dropped to make room for the ellipsis.
		        	int lineEndIndex = tv1.getLayout().getLineEnd(1);
				    String text = tv1.getText().subSequence(0, lineEndIndex-3)+"...";
				    tv1.setText(text);
				    Log.d("", "NewText:"+text);
		        }
		    }
		});
		((TextView) objects.get(position).findViewById(R.id.textView2)).setText(object.get(0).getAuthor() + " " + object.get(0).getPubDate());
		((TextView) objects.get(position).findViewById(R.id.textView3)).setText(object.get(0).getDescription());
		final TextView tv3 = (TextView) objects.get(position).findViewById(R.id.textView3);
		ViewTreeObserver vto3 = tv3.getViewTreeObserver(); 
		// The first portrait description may use up to five lines.
		vto3.addOnGlobalLayoutListener(new OnGlobalLayoutListener() { 
		    @SuppressWarnings("deprecation")
			@Override 
		    public void onGlobalLayout() { 
		        ViewTreeObserver obs = tv3.getViewTreeObserver(); 
		        obs.removeGlobalOnLayoutListener(this); 
		        if(tv3.getLineCount() > 5) {
		        	// getLineEnd(4) ends the fifth line. For example, an offset of 210 keeps 207
		        	// characters plus "...".
		        	int lineEndIndex = tv3.getLayout().getLineEnd(4);
				    String text = tv3.getText().subSequence(0, lineEndIndex-3)+"...";
				    tv3.setText(text);
		        }
		    } 
		});
		
		// Landscape
		((LinearLayout)objects.get(position).findViewById(R.id.firstLand)).setTag(object.get(0));
		((LinearLayout)objects.get(position).findViewById(R.id.firstLand)).setOnClickListener(this);
		
		loader.DisplayImage(object.get(0).getNewsImg(), activity, (ImageView) objects.get(position).findViewById(R.id.imageView1Land));
		((TextView) objects.get(position).findViewById(R.id.textView1Land)).setText(object.get(0).getTitle());
	    // The landscape first title uses the same two-line limit as portrait.
	    final TextView textView1Land = (TextView) objects.get(position).findViewById(R.id.textView1Land);
		ViewTreeObserver vto_textView1Land = textView1Land.getViewTreeObserver(); 
		vto_textView1Land.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
		    @SuppressWarnings("deprecation")
			@Override 
		    public void onGlobalLayout() { 
		        ViewTreeObserver obs = textView1Land.getViewTreeObserver(); 
		        obs.removeGlobalOnLayoutListener(this); 
		        if(textView1Land.getLineCount() > 2) {
		        	int lineEndIndex = textView1Land.getLayout().getLineEnd(1);
				    String text = textView1Land.getText().subSequence(0, lineEndIndex-3)+"...";
				    textView1Land.setText(text);
		        }
		    } 
		});
		((TextView) objects.get(position).findViewById(R.id.textView2Land)).setText(object.get(0).getAuthor() + " " + object.get(0).getPubDate());
		((TextView) objects.get(position).findViewById(R.id.textView3Land)).setText(object.get(0).getDescription());
		final TextView tv_textView3Land = (TextView) objects.get(position).findViewById(R.id.textView3Land);
		ViewTreeObserver vto_textView3Land = tv_textView3Land.getViewTreeObserver(); 
		// The landscape first description also keeps five lines, so the first slot trims the same
		// way in both orientations.
		vto_textView3Land.addOnGlobalLayoutListener(new OnGlobalLayoutListener() { 
		    @SuppressWarnings("deprecation")
			@Override 
		    public void onGlobalLayout() { 
		        ViewTreeObserver obs = tv_textView3Land.getViewTreeObserver(); 
		        obs.removeGlobalOnLayoutListener(this); 
		        if(tv_textView3Land.getLineCount() > 5) {
		        	int lineEndIndex = tv_textView3Land.getLayout().getLineEnd(4);
				    String text = tv_textView3Land.getText().subSequence(0, lineEndIndex-3)+"...";
				    tv_textView3Land.setText(text);
		        }
		    } 
		});
		
		// Second
		// Portrait
		((LinearLayout)objects.get(position).findViewById(R.id.second)).setTag(object.get(1));
		((LinearLayout)objects.get(position).findViewById(R.id.second)).setOnClickListener(this);
		
		// Entry 1 fills the second slot, with its title in textView4.
		loader.DisplayImage(object.get(1).getNewsImg(), activity, (ImageView) objects.get(position).findViewById(R.id.imageView2));
		((TextView) objects.get(position).findViewById(R.id.textView4)).setText(object.get(1).getTitle());
		final TextView tv4 = (TextView) objects.get(position).findViewById(R.id.textView4);
		ViewTreeObserver vto4 = tv4.getViewTreeObserver(); 
		// The second portrait title is cut to two lines.
		vto4.addOnGlobalLayoutListener(new OnGlobalLayoutListener() { 
		    @SuppressWarnings("deprecation")
			@Override 
		    public void onGlobalLayout() { 
		        ViewTreeObserver obs = tv4.getViewTreeObserver(); 
		        obs.removeGlobalOnLayoutListener(this); 
		        if(tv4.getLineCount() > 2) {
		        	int lineEndIndex = tv4.getLayout().getLineEnd(1);
				    String text = tv4.getText().subSequence(0, lineEndIndex-3)+"...";
				    tv4.setText(text);
		        }
		    } 
		});
		((TextView) objects.get(position).findViewById(R.id.textView5)).setText(object.get(1).getAuthor() + " " + object.get(1).getPubDate());
		((TextView) objects.get(position).findViewById(R.id.textView6)).setText(object.get(1).getDescription());
		final TextView tv6 = (TextView) objects.get(position).findViewById(R.id.textView6);
		ViewTreeObserver vto6 = tv6.getViewTreeObserver(); 
		// The second portrait description keeps up to five lines, the same as the first slot.
		vto6.addOnGlobalLayoutListener(new OnGlobalLayoutListener() { 
		    @SuppressWarnings("deprecation")
			@Override 
		    public void onGlobalLayout() { 
		        ViewTreeObserver obs = tv6.getViewTreeObserver(); 
		        obs.removeGlobalOnLayoutListener(this); 
		        if(tv6.getLineCount() > 5) {
		        	int lineEndIndex = tv6.getLayout().getLineEnd(4);
				    String text = tv6.getText().subSequence(0, lineEndIndex-3)+"...";
				    tv6.setText(text);
		        }
		    } 
		});
		
		// Landscape
		((LinearLayout)objects.get(position).findViewById(R.id.secondLand)).setTag(object.get(1));
		((LinearLayout)objects.get(position).findViewById(R.id.secondLand)).setOnClickListener(this);
		
		// The landscape second slot repeats entry 1 on the Land views.
		loader.DisplayImage(object.get(1).getNewsImg(), activity, (ImageView) objects.get(position).findViewById(R.id.imageView2Land));
		((TextView) objects.get(position).findViewById(R.id.textView4Land)).setText(object.get(1).getTitle());
		final TextView textView4Land = (TextView) objects.get(position).findViewById(R.id.textView4Land);
		ViewTreeObserver vto_textView4Land = textView4Land.getViewTreeObserver(); 
		// The landscape second title keeps two lines. The landscape second description gets no
		// listener here, so it is shown at full length.
		vto_textView4Land.addOnGlobalLayoutListener(new OnGlobalLayoutListener() { 
		    @SuppressWarnings("deprecation")
			@Override 
		    public void onGlobalLayout() { 
		        ViewTreeObserver obs = textView4Land.getViewTreeObserver(); 
		        obs.removeGlobalOnLayoutListener(this); 
		        if(textView4Land.getLineCount() > 2) {
		        	int lineEndIndex = textView4Land.getLayout().getLineEnd(1);
				    String text = textView4Land.getText().subSequence(0, lineEndIndex-3)+"...";
				    textView4Land.setText(text);
		        }
		    } 
		});
		((TextView) objects.get(position).findViewById(R.id.textView5Land)).setText(object.get(1).getAuthor() + " " + object.get(1).getPubDate());
		((TextView) objects.get(position).findViewById(R.id.textView6Land)).setText(object.get(1).getDescription());
		
		// Third
		// Portrait
		((LinearLayout)objects.get(position).findViewById(R.id.third)).setTag(object.get(2));
		((LinearLayout)objects.get(position).findViewById(R.id.third)).setOnClickListener(this);
		
		// Entry 2 fills the third slot. From here on, portrait limits are tighter than in the
		// first two slots.
		loader.DisplayImage(object.get(2).getNewsImg(), activity, (ImageView) objects.get(position).findViewById(R.id.imageView3));
		((TextView) objects.get(position).findViewById(R.id.textView7)).setText(object.get(2).getTitle());
		final TextView tv7 = (TextView) objects.get(position).findViewById(R.id.textView7);
		ViewTreeObserver vto7 = tv7.getViewTreeObserver(); 
		// The third portrait title may use only one line, so the listener triggers as soon as the
		// text wraps.
		vto7.addOnGlobalLayoutListener(new OnGlobalLayoutListener() { 
		    @SuppressWarnings("deprecation")
			@Override 
		    public void onGlobalLayout() { 
		        ViewTreeObserver obs = tv7.getViewTreeObserver(); 
		        obs.removeGlobalOnLayoutListener(this); 
		        if(tv7.getLineCount() > 1) {
		        	// getLineEnd(0) is the end of the first line. For example, a first line ending
		        	// at offset 25 becomes 22 characters plus "...".
		        	int lineEndIndex = tv7.getLayout().getLineEnd(0);
				    String text = tv7.getText().subSequence(0, lineEndIndex-3)+"...";
				    tv7.setText(text);
		        }
		    } 
		});
		((TextView) objects.get(position).findViewById(R.id.textView8)).setText(object.get(2).getAuthor() + " " + object.get(2).getPubDate());
		((TextView) objects.get(position).findViewById(R.id.textView9)).setText(object.get(2).getDescription());
		final TextView tv9 = (TextView) objects.get(position).findViewById(R.id.textView9);
		ViewTreeObserver vto9 = tv9.getViewTreeObserver(); 
		// The third portrait description is limited to two lines.
		vto9.addOnGlobalLayoutListener(new OnGlobalLayoutListener() { 
		    @SuppressWarnings("deprecation")
			@Override 
		    public void onGlobalLayout() { 
		        ViewTreeObserver obs = tv9.getViewTreeObserver(); 
		        obs.removeGlobalOnLayoutListener(this); 
		        if(tv9.getLineCount() > 2) {
		        	int lineEndIndex = tv9.getLayout().getLineEnd(1);
				    String text = tv9.getText().subSequence(0, lineEndIndex-3)+"...";
				    tv9.setText(text);
		        }
		    } 
		});
		
		// Landscape
		((LinearLayout)objects.get(position).findViewById(R.id.thirdLand)).setTag(object.get(2));
		((LinearLayout)objects.get(position).findViewById(R.id.thirdLand)).setOnClickListener(this);
		
		loader.DisplayImage(object.get(2).getNewsImg(), activity, (ImageView) objects.get(position).findViewById(R.id.imageView3Land));
		((TextView) objects.get(position).findViewById(R.id.textView7Land)).setText(object.get(2).getTitle());
	    // The landscape third title keeps two lines, one more than in portrait. textView9Land
	    // below gets no listener, so that description is shown in full.
	    final TextView tv_textView7Land = (TextView) objects.get(position).findViewById(R.id.textView7Land);
		ViewTreeObserver vto_textView7Land = tv_textView7Land.getViewTreeObserver(); 
		vto_textView7Land.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
		    @SuppressWarnings("deprecation")
			@Override 
		    public void onGlobalLayout() { 
		        ViewTreeObserver obs = tv_textView7Land.getViewTreeObserver(); 
		        obs.removeGlobalOnLayoutListener(this); 
		        if(tv_textView7Land.getLineCount() > 2) {
		        	int lineEndIndex = tv_textView7Land.getLayout().getLineEnd(1);
				    String text = tv_textView7Land.getText().subSequence(0, lineEndIndex-3)+"...";
				    tv_textView7Land.setText(text);
		        }
		    } 
		});
		((TextView) objects.get(position).findViewById(R.id.textView8Land)).setText(object.get(2).getAuthor() + " " + object.get(2).getPubDate());
		((TextView) objects.get(position).findViewById(R.id.textView9Land)).setText(object.get(2).getDescription());
		
		// Fourth
		// Portrait
		((LinearLayout)objects.get(position).findViewById(R.id.fourth)).setTag(object.get(3));
		((LinearLayout)objects.get(position).findViewById(R.id.fourth)).setOnClickListener(this);
		
		// Entry 3 fills the fourth slot, with its title in textView10.
		loader.DisplayImage(object.get(3).getNewsImg(), activity, (ImageView) objects.get(position).findViewById(R.id.imageView4));
		((TextView) objects.get(position).findViewById(R.id.textView10)).setText(object.get(3).getTitle());
		final TextView tv10 = (TextView) objects.get(position).findViewById(R.id.textView10);
		ViewTreeObserver vto10 = tv10.getViewTreeObserver(); 
		// The fourth portrait title is limited to one line, like the third.
		vto10.addOnGlobalLayoutListener(new OnGlobalLayoutListener() { 
		    @SuppressWarnings("deprecation")
			@Override 
		    public void onGlobalLayout() { 
		        ViewTreeObserver obs = tv10.getViewTreeObserver(); 
		        obs.removeGlobalOnLayoutListener(this); 
		        if(tv10.getLineCount() > 1) {
		        	int lineEndIndex = tv10.getLayout().getLineEnd(0);
				    String text = tv10.getText().subSequence(0, lineEndIndex-3)+"...";
				    tv10.setText(text);
		        }
		    } 
		});
		((TextView) objects.get(position).findViewById(R.id.textView11)).setText(object.get(3).getAuthor() + " " + object.get(3).getPubDate());
		((TextView) objects.get(position).findViewById(R.id.textView12)).setText(object.get(3).getDescription());
		final TextView tv12 = (TextView) objects.get(position).findViewById(R.id.textView12);
		ViewTreeObserver vto12 = tv12.getViewTreeObserver(); 
		// The fourth portrait description is limited to two lines.
		vto12.addOnGlobalLayoutListener(new OnGlobalLayoutListener() { 
		    @SuppressWarnings("deprecation")
			@Override 
		    public void onGlobalLayout() { 
		        ViewTreeObserver obs = tv12.getViewTreeObserver(); 
		        obs.removeGlobalOnLayoutListener(this); 
		        if(tv12.getLineCount() > 2) {
		        	int lineEndIndex = tv12.getLayout().getLineEnd(1);
				    String text = tv12.getText().subSequence(0, lineEndIndex-3)+"...";
				    tv12.setText(text);
		        }
		    } 
		});
		
		// Landscape
		((LinearLayout)objects.get(position).findViewById(R.id.fourthLand)).setTag(object.get(3));
		((LinearLayout)objects.get(position).findViewById(R.id.fourthLand)).setOnClickListener(this);
		
		loader.DisplayImage(object.get(3).getNewsImg(), activity, (ImageView) objects.get(position).findViewById(R.id.imageView4Land));
		((TextView) objects.get(position).findViewById(R.id.textView10Land)).setText(object.get(3).getTitle());
	    // The landscape fourth title keeps two lines.
	    final TextView tv_textView10Land = (TextView) objects.get(position).findViewById(R.id.textView10Land);
		ViewTreeObserver vto_tv_textView10Land = tv_textView10Land.getViewTreeObserver(); 
		vto_tv_textView10Land.addOnGlobalLayoutListener(new OnGlobalLayoutListener() { 
		    @SuppressWarnings("deprecation")
			@Override 
		    public void onGlobalLayout() { 
		        ViewTreeObserver obs = tv_textView10Land.getViewTreeObserver(); 
		        obs.removeGlobalOnLayoutListener(this); 
		        if(tv_textView10Land.getLineCount() > 2) {
		        	int lineEndIndex = tv_textView10Land.getLayout().getLineEnd(1);
				    String text = tv_textView10Land.getText().subSequence(0, lineEndIndex-3)+"...";
				    tv_textView10Land.setText(text);
		        }
		    } 
		});
		((TextView) objects.get(position).findViewById(R.id.textView11Land)).setText(object.get(3).getAuthor() + " " + object.get(3).getPubDate());
		((TextView) objects.get(position).findViewById(R.id.textView12Land)).setText(object.get(3).getDescription());
		final TextView tv_textView12Land = (TextView) objects.get(position).findViewById(R.id.textView12Land);
		ViewTreeObserver vto_tv_textView12Land = tv_textView12Land.getViewTreeObserver(); 
		// The landscape fourth description may use up to nine lines, the largest limit in this
		// adapter.
		vto_tv_textView12Land.addOnGlobalLayoutListener(new OnGlobalLayoutListener() { 
		    @SuppressWarnings("deprecation")
			@Override 
		    public void onGlobalLayout() { 
		        ViewTreeObserver obs = tv_textView12Land.getViewTreeObserver(); 
		        obs.removeGlobalOnLayoutListener(this); 
		        if(tv_textView12Land.getLineCount() > 9) {
		        	// getLineEnd(8) ends the ninth line, so a twelve-line description keeps nine
		        	// lines, the last of them ending in "...".
		        	int lineEndIndex = tv_textView12Land.getLayout().getLineEnd(8);
				    String text = tv_textView12Land.getText().subSequence(0, lineEndIndex-3)+"...";
				    tv_textView12Land.setText(text);
		        }
		    } 
		});
		
		// Fifth
		// Portrait
		((LinearLayout)objects.get(position).findViewById(R.id.fifth)).setTag(object.get(4));
		((LinearLayout)objects.get(position).findViewById(R.id.fifth)).setOnClickListener(this);
		
		// Entry 4 fills the fifth slot, which is the highest index read, so the list needs at
		// least five entries.
		loader.DisplayImage(object.get(4).getNewsImg(), activity, (ImageView) objects.get(position).findViewById(R.id.imageView5));
		((TextView) objects.get(position).findViewById(R.id.textView13)).setText(object.get(4).getTitle());
		final TextView tv13 = (TextView) objects.get(position).findViewById(R.id.textView13);
		ViewTreeObserver vto13 = tv13.getViewTreeObserver(); 
		// The fifth portrait title is limited to one line.
		vto13.addOnGlobalLayoutListener(new OnGlobalLayoutListener() { 
		    @SuppressWarnings("deprecation")
			@Override 
		    public void onGlobalLayout() { 
		        ViewTreeObserver obs = tv13.getViewTreeObserver(); 
		        obs.removeGlobalOnLayoutListener(this); 
		        if(tv13.getLineCount() > 1) {
		        	int lineEndIndex = tv13.getLayout().getLineEnd(0);
				    String text = tv13.getText().subSequence(0, lineEndIndex-3)+"...";
				    tv13.setText(text);
		        }
		    } 
		});
		((TextView) objects.get(position).findViewById(R.id.textView14)).setText(object.get(4).getAuthor() + " " + object.get(4).getPubDate());
		((TextView) objects.get(position).findViewById(R.id.textView15)).setText(object.get(4).getDescription());
		final TextView tv15 = (TextView) objects.get(position).findViewById(R.id.textView15);
		ViewTreeObserver vto15 = tv15.getViewTreeObserver(); 
		// The fifth portrait description is limited to two lines.
		vto15.addOnGlobalLayoutListener(new OnGlobalLayoutListener() { 
		    @SuppressWarnings("deprecation")
			@Override 
		    public void onGlobalLayout() { 
		        ViewTreeObserver obs = tv15.getViewTreeObserver(); 
		        obs.removeGlobalOnLayoutListener(this); 
		        if(tv15.getLineCount() > 2) {
		        	int lineEndIndex = tv15.getLayout().getLineEnd(1);
				    String text = tv15.getText().subSequence(0, lineEndIndex-3)+"...";
				    tv15.setText(text);
		        }
		    } 
		});
		
		// Landscape
		((LinearLayout)objects.get(position).findViewById(R.id.fifthLand)).setTag(object.get(4));
		((LinearLayout)objects.get(position).findViewById(R.id.fifthLand)).setOnClickListener(this);
		
		loader.DisplayImage(object.get(4).getNewsImg(), activity, (ImageView) objects.get(position).findViewById(R.id.imageView5Land));
		((TextView) objects.get(position).findViewById(R.id.textView13Land)).setText(object.get(4).getTitle());
	    // The landscape fifth title keeps two lines.
	    final TextView tv_textView13Land = (TextView) objects.get(position).findViewById(R.id.textView13Land);
		ViewTreeObserver vto_textView13Land = tv_textView13Land.getViewTreeObserver(); 
		vto_textView13Land.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
		    @SuppressWarnings("deprecation")
			@Override 
		    public void onGlobalLayout() { 
		        ViewTreeObserver obs = tv_textView13Land.getViewTreeObserver(); 
		        obs.removeGlobalOnLayoutListener(this); 
		        if(tv_textView13Land.getLineCount() > 2) {
		        	int lineEndIndex = tv_textView13Land.getLayout().getLineEnd(1);
				    String text = tv_textView13Land.getText().subSequence(0, lineEndIndex-3)+"...";
				    tv_textView13Land.setText(text);
		        }
		    } 
		});
		((TextView) objects.get(position).findViewById(R.id.textView14Land)).setText(object.get(4).getAuthor() + " " + object.get(4).getPubDate());
		((TextView) objects.get(position).findViewById(R.id.textView15Land)).setText(object.get(4).getDescription());
		final TextView tv_textView15Land = (TextView) objects.get(position).findViewById(R.id.textView15Land);
		ViewTreeObserver vto_textView15Land = tv_textView15Land.getViewTreeObserver(); 
		// The landscape fifth description keeps up to nine lines, matching the fourth slot in
		// landscape.
		vto_textView15Land.addOnGlobalLayoutListener(new OnGlobalLayoutListener() { 
		    @SuppressWarnings("deprecation")
			@Override 
		    public void onGlobalLayout() { 
		        ViewTreeObserver obs = tv_textView15Land.getViewTreeObserver(); 
		        obs.removeGlobalOnLayoutListener(this); 
		        if(tv_textView15Land.getLineCount() > 9) {
		        	// The cut is placed at the end of the ninth line, minus three characters for
		        	// the ellipsis.
		        	int lineEndIndex = tv_textView15Land.getLayout().getLineEnd(8);
				    String text = tv_textView15Land.getText().subSequence(0, lineEndIndex-3)+"...";
				    tv_textView15Land.setText(text);
		        }
		    } 
		});
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Every view registered with this listener had a Type1Object set as its tag just before,
		// so the cast is expected to hold for any click routed here.
		Type1Object object = (Type1Object) v.getTag();
		// The intent is built and started through the stored context, while the transition
		// animation below goes through the stored activity.
		Intent intent = new Intent(context, Type1ContentActivity.class);
		intent.putExtra("Type1Content", object);
		context.startActivity(intent);
		// overridePendingTransition only affects the transition if it runs right after
		// startActivity. Here the new screen slides in from the left and the current one slides
		// out to the right.
		activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
	
}
