/*
 * Shows a channel's items as swipeable pages of equal-size groups, with a row of ten dots below
 * for jumping within a group of ten pages. onCreate uses the cached outline or fetches the outline
 * XML first; didFinishWithGetRequest sends an outline response on to downloadContent, which
 * requests the channel feed, and sends the feed response to parseXml. parseXml groups the items
 * into pages, fills the shared global.type1ContentObjects list, then builds the dots and the pager
 * and selects the starting page. global.Type1ContentPosition counts items, not pages, so it is
 * divided by divider wherever a page is needed.
 */
package tw.com.sellania.autonet;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.Random;

public class Type1Activity extends ParentActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	/**
	 * Static handle to the live screen, set at the end of onCreate, so another screen can finish
	 * it.
	 */
	static Type1Activity instance = null;
	private ViewPager view_viewPager;
	private LinearLayout layout_page_controller;
	private TextView text_page_start, text_page_end;
	/**
	 * Page cap for the feed: parseXml asks the handler for at most totalPage * divider items.
	 */
	private int totalPage = 30;
	private GlobalVariable global;
	private ArrayList<View> viewSet;
	private ArrayList<ImageView> pageSet;
	private Type1ViewPagerAdapter adapter;
	private int currentPage;
	private int currentBottom;
	private LinearLayout.LayoutParams imageParams;
	private boolean isLastPages;
	/**
	 * Page index to the items on that page; keys run 0 to size - 1 in order, and each list holds
	 * exactly divider items.
	 */
	private SparseArray<ArrayList<Type1Object>> type1SpecialArray;
	/**
	 * One random style number per page on tablets, handed to the adapter; it stays empty on
	 * phones.
	 */
	private ArrayList<Integer> styleReference;
	/**
	 * Items per page, 5 on tablets and 2 on phones. It is set only in parseXml, so it is zero
	 * until the feed arrives; onResume avoids dividing by it by first checking adapter, which is
	 * created after it.
	 */
	private int divider;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_type1);
		global = (GlobalVariable) getApplication();
		findViews();
		instance = this;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// global.type marks the screen in front: -1 while this one is paused.
		global.type = -1;
	}

	@Override
	public void onResume() {
		super.onResume();
		global.type = AutoNetConstants.TYPE_1;
		// On return from the content screen, jumps to the page holding the last viewed item, e.g.
		// item 7 with divider 2 gives page 3.
		if (adapter != null) {
			view_viewPager.setCurrentItem(global.Type1ContentPosition / divider);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the shared item position so the next opening starts at the first page.
		global.Type1ContentPosition = 0;
	}

	private void findViews() {
		view_viewPager = (ViewPager) findViewById(R.id.viewPager);
		layout_page_controller = (LinearLayout) findViewById(R.id.pageController);
		text_page_start = (TextView) findViewById(R.id.textView1);
		text_page_end = (TextView) findViewById(R.id.textView2);
		list_outline = (ListView) this.findViewById(R.id.listView_outline);
		list_outline.setVisibility(View.GONE);
		// With the outline already cached, goes straight to the channel feed; otherwise the
		// outline is fetched and didFinishWithGetRequest continues with downloadContent.
		if (objects_outline != null) {
			list_outline.setAdapter(new IndexAdapter(this, this,
					objects_outline));
			list_outline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					outlineClick(parent, view, position, id);
					list_outline.setVisibility(View.GONE);
					finish();
				}
			});
			downloadContent();
		} else
			startHttpGet("http://news.example/ios/main.xml", false, null, null, null, null);

	}

	@Override
	public void didFailWithGetRequest(String requestString) {
	}

	/**
	 * Trailing items that cannot fill a whole page are dropped. E.g. 11 items on a phone: pages 0
	 * to 4 take items 0 to 9, then at i = 10 the check 10 > 11 - 2 breaks, so item 10 is left out.
	 */
	private void parseXml(String xml) {
		if (isTablet()) {
			divider = 5;
		} else
			divider = 2;
		Type1XmlHandler handler = new Type1XmlHandler(xml, totalPage * divider);
		ArrayList<Type1Object> objects = handler.getObjects();
		// Rebuilt on each parse with the same items in page order, so index k here lies on page k
		// / divider.
		global.type1ContentObjects = new ArrayList<Type1Object>();
		int count = 0;
		type1SpecialArray = new SparseArray<ArrayList<Type1Object>>();
		for (int i = 0; i < objects.size(); i = i + divider) {
			// break when exceeds
			if (i > (objects.size() - divider)) {
				Log.i("break", String.valueOf(i));
				break;
			} else {
				ArrayList<Type1Object> temp = new ArrayList<Type1Object>();
				for (int j = i; j < (i + divider); j++) {
					temp.add(objects.get(j));
					global.type1ContentObjects.add(objects.get(j));
				}
				type1SpecialArray.put(count, temp);
				count++;
			}
		}
		// Order matters: the dots must exist before changeBottomImage colours them, and
		// initViewPager reads the page array filled above.
		constructPageController();
		initViewPager();
		changeBottomImage(0);
	}

	/**
	 * Adds ten dots, each tagged with its slot 0 to 9 so onClick can read which one was tapped;
	 * imageParams was set in downloadContent before the feed request.
	 */
	private void constructPageController() {
		pageSet = new ArrayList<ImageView>();
		for (int i = 0; i < 10; i++) {
			ImageView image = new ImageView(Type1Activity.this);
			image.setLayoutParams(imageParams);
			if (isTablet()) {
				image.setImageResource(R.drawable.circle_black_tab);
			} else {
				image.setImageResource(R.drawable.circle_black);
			}
			image.setTag(i);
			image.setOnClickListener(this);
			layout_page_controller.addView(image);
			pageSet.add(image);
		}
	}

	@Override
	public void onClick(View view) {
		// Moves to the page in the current group of ten whose slot matches the tapped dot, e.g. on
		// page 23 (slot 3) tapping dot 7 adds 4 and goes to page 27.
		currentBottom = (Integer) view.getTag();
		// calculate the distance
		int original = currentPage % 10;
		if (original > currentBottom) {
			int distance = original - currentBottom;
			currentPage = currentPage - distance;
		} else if (original < currentBottom) {
			int distance = currentBottom - original;
			currentPage = currentPage + distance;
		}
		view_viewPager.setCurrentItem(currentPage, true);
	}

	private void downloadContent() {
		// get bundle
		Bundle bundle = this.getIntent().getExtras();
		// Without extras no feed is requested and the pager stays empty.
		if (bundle != null) {
			AutoNetObject object = bundle.getParcelable("1");
			// set image layout
			imageParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			imageParams.gravity = Gravity.CENTER;
			// The response returns to didFinishWithGetRequest, which passes it to parseXml.
			startHttpGet(object.getChannelUrl(), true, getString(R.string.download_content),
					getString(R.string.please_wait), null, null);
		}
	}

	/**
	 * One view is inflated per page; onPageSelected and onConfigurationChanged cast these views to
	 * ViewFlipper.
	 */
	private void initViewPager() {
		viewSet = new ArrayList<View>();
		styleReference = new ArrayList<Integer>();
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		Random random = new Random();
		for (int i = 0; i < type1SpecialArray.size(); i++) {
			if (isTablet()) {
				int luckyNumber = random.nextInt(3);
				Log.i("random", String.valueOf(luckyNumber));
				switch (3) {
				case 0:
					viewSet.add(inflater.inflate(R.layout.type1_style2_tab,
							null));
					break;
				case 1:
					viewSet.add(inflater.inflate(R.layout.type1_style3_tab,
							null));
					break;
				case 2:
					viewSet.add(inflater.inflate(R.layout.type1_style4_tab,
							null));
					break;
				case 3:
					viewSet.add(inflater.inflate(R.layout.type1_style5_tab,
							null));
					break;
				}
				styleReference.add(luckyNumber);
			} else {
				viewSet.add(inflater.inflate(R.layout.type1_style1, null));
			}
		}
		adapter = new Type1ViewPagerAdapter(viewSet,
				type1SpecialArray, isTablet(), this, this,
				styleReference);
		view_viewPager.setAdapter(adapter);
		view_viewPager.setOnPageChangeListener(this);
		// Starts on the page holding the shared item position, e.g. item 9 on a tablet gives page
		// 1.
		view_viewPager.setCurrentItem(global.Type1ContentPosition / divider);
	}

	@Override
	public void didFinishWithGetRequest(String requestString, String resultString) {
		// Outline responses are recognised by the request path; any other response is taken as the
		// channel feed.
		if (requestString.contains("main.xml")
				|| requestString.contains("main_sp.xml")) {
			AutonetXmlHandler handler = new AutonetXmlHandler(
					resultString);
			objects_outline = handler.getObjects();
			list_outline.setAdapter(new IndexAdapter(this, this,
					objects_outline));
			list_outline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					outlineClick(parent, view, position, id);
					list_outline.setVisibility(View.GONE);
					finish();
				}
			});
			global.isDataAlreadyLoaded = true;
			downloadContent();
		} else
			parseXml(resultString);

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// currentPage is shared with onClick, checkRemaindPage and onConfigurationChanged. The
		// flipper then shows child 0 in portrait and child 1 otherwise.
		currentPage = position;
		checkRemaindPage();
		changeBottomImage(position);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			((ViewFlipper) viewSet.get(currentPage))
					.setDisplayedChild(0);
		else
			((ViewFlipper) viewSet.get(currentPage))
					.setDisplayedChild(1);
	}

	/**
	 * Hides unused dots while the current page is in the final, partial group of ten. E.g. with 23
	 * pages, on page 20 remaind is 3 and 3 <= 23 % 10, so dots 9 down to 3 are hidden and 0 to 2
	 * stay; isLastPages keeps this from repeating on every swipe inside that group.
	 */
	private void checkRemaindPage() {
		int remaind = type1SpecialArray.size() - currentPage;
		if (remaind <= (type1SpecialArray.size() % 10)) {
			if (!isLastPages) {
				for (int i = 0; i < 10 - remaind; i++) {
					layout_page_controller.getChildAt(9 - i).setVisibility(
							View.INVISIBLE);
				}
				isLastPages = true;
			}
		} else {
			// Outside the final group all ten dots are made visible again.
			for (int i = 0; i < 10; i++) {
				layout_page_controller.getChildAt(i).setVisibility(
						View.VISIBLE);
			}
			isLastPages = false;
		}
	}

	/**
	 * Labels the current group's first and last page numbers above the dots and highlights slot
	 * position % 10. E.g. position 23 with 25 pages: page 2, lastPage 25 / 10 = 2, so the labels
	 * read 21 and 25; for position 13 they read 11 and 20.
	 */
	private void changeBottomImage(int position) {
		int page = position / 10;
		currentBottom = position % 10;
		int lastPage = (int) Math.ceil(type1SpecialArray.size() / 10);
		int totalItemNum = type1SpecialArray.size();
		// set text number on top of images
		text_page_start.setText(String.valueOf((page * 10) + 1));
		// on the last page, show the total number of items
		if (page == lastPage) {
			text_page_end.setText(String.valueOf(totalItemNum));
		} else {
			text_page_end.setText(String.valueOf((page + 1) * 10));
		}

		// Only the dot whose tag equals currentBottom gets the selected image.
		for (ImageView temp : pageSet) {
			if ((Integer) temp.getTag() != currentBottom) {
				temp.setImageResource(R.drawable.circle_black);
			} else {
				temp.setImageResource(R.drawable.selected_page);
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Flips between the portrait and landscape children of the visible page; there is none
		// while the content is still downloading.
		if (viewSet == null)
			return;
		ViewFlipper view = (ViewFlipper) viewSet.get(currentPage);
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
			view.showPrevious();
		else
			view.showNext();
	}
}
