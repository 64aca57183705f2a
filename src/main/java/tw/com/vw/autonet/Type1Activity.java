/*
 * Shows a channel's news items as pages in a ViewPager, with a row of ten dots and two labels
 * giving the first and last page of the current block of ten. If the outline index is already in
 * memory, onCreate builds the outline list and requests the channel feed straight away. Otherwise
 * it fetches the index first, and didFinishWithGetRequest then runs the same steps. The channel
 * response is cut into groups of `divider` items, one group per page. Page selection, dot taps and
 * rotation keep currentPage, the dots, the labels and each page's ViewFlipper in step. The
 * flattened item list and the reading position are shared with the content screen through the
 * GlobalVariable application object.
 */
package tw.com.vw.autonet;

import android.content.Context;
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
import tw.com.sellania.autonet.AutoNetObject;
import tw.com.sellania.autonet.AutonetXmlHandler;
import tw.com.sellania.autonet.*;

@SuppressWarnings("deprecation")
public class Type1Activity extends ParentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	private GlobalVariable global;
	private Type1ViewPagerAdapter adapter;
	private ViewPager view_viewPager;
	private TextView text_page_start, text_page_end;
	private ArrayList<View> viewSet;
	private ArrayList<ImageView> pageSet;
	private ArrayList<Integer> styleReference;
	private LinearLayout layout_page_controller;
	private LinearLayout.LayoutParams imageParams;
	/**
	 * currentPage is the ViewPager index of the selected group, and currentBottom is its slot 0..9
	 * among the ten dots; totalPage limits how many groups the parser is asked to fill.
	 */
	private int currentPage, totalPage = 30, currentBottom;
	/**
	 * Set while the trailing dots are hidden for the short last block, so checkRemaindPage hides
	 * them only once on entering that block.
	 */
	private boolean isLastPages;
	/**
	 * Static handle to the most recently created instance, which Type1ContentActivity uses to
	 * close this screen from its own outline list.
	 */
	static Type1Activity instance = null;
	/**
	 * Maps group index 0, 1, 2... to the items shown on that ViewPager page; parseXml fills it,
	 * and the adapter and the dot arithmetic read it.
	 */
	private SparseArray<ArrayList<Type1Object>> type1SpecialArray;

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
		// Clears the shared screen type while this screen is not in the foreground.
		global.type = -1;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Marks this screen as active, then moves to the group holding the item last viewed in the
		// content screen; with position 7 and divider 2 that is page 3. The null check skips this
		// until the feed has been parsed.
		global.type = AutoNetConstants.TYPE_1;
		if (adapter != null) {
			view_viewPager.setCurrentItem(global.Type1ContentPosition
					/ divider);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the shared position so the next visit starts at the first group.
		global.Type1ContentPosition = 0;
	}

	private void findViews() {
		view_viewPager = (ViewPager) findViewById(R.id.viewPager);
		layout_page_controller = (LinearLayout) findViewById(R.id.pageController);
		text_page_start = (TextView) findViewById(R.id.textView1);
		text_page_end = (TextView) findViewById(R.id.textView2);
		list_outline = (ListView) findViewById(R.id.listView_outline);
		list_outline.setVisibility(View.GONE);
		// With the index in memory, the outline list is wired and the channel feed is requested at
		// once; otherwise the index request's response continues the same steps in
		// didFinishWithGetRequest.
		if (objects_outline != null) {
			list_outline.setAdapter(new IndexAdapter(this, this,
					objects_outline));
			list_outline.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					outlineClick(parent, view, position, id);
					list_outline.setVisibility(View.GONE);
					// After outlineClick handles the chosen entry, the outline is hidden and this
					// screen closes.
					finish();
				}
			});
			downloadContent();
		} else
			startHttpGet("http://news-portal.example/ios/main.xml", false, null,
					null, null, null);
	}

	@Override
	public void didFailWithGetRequest(String requestString) {
	}

	/**
	 * Items per ViewPager page, set in parseXml before any division by it; onResume divides by it
	 * only once the adapter exists, which happens after parseXml.
	 */
	private int divider;

	private void parseXml(String result) {
		// Tablets get 5 items per page and phones 2, so the parser keeps at most 30 * 5 = 150 or
		// 30 * 2 = 60 items.
		if (isTablet())
			divider = 5;
		else
			divider = 2;
		Type1XmlHandler handler = new Type1XmlHandler(result, totalPage
				* divider);
		ArrayList<Type1Object> objects = handler.getObjects();
		// Only items that land in a complete group are added, in page order, so item i of this
		// shared list sits on page i / divider.
		global.type1ContentObjects = new ArrayList<Type1Object>();
		int count = 0;
		type1SpecialArray = new SparseArray<ArrayList<Type1Object>>();
		// group the items into pages of "divider" items, dropping an incomplete last page
		for (int i = 0; i < objects.size(); i += divider) {
			// For example, 7 items with divider 2 give groups at i = 0, 2 and 4; at i = 6, 6 > 5
			// stops the loop and item 6 is dropped.
			if (i > objects.size() - divider) {
				Log.i("break", String.valueOf(i));
				break;
			}
			ArrayList<Type1Object> temp = new ArrayList<Type1Object>();
			for (int j = i; j < i + divider; j++) {
				temp.add(objects.get(j));
				global.type1ContentObjects.add(objects.get(j));
			}
			type1SpecialArray.put(count, temp);
			count++;
		}
		// changeBottomImage loops over pageSet, so the dots must be built before it runs.
		constructPageController();
		initViewPager();
		changeBottomImage(0);
	}

	private void constructPageController() {
		pageSet = new ArrayList<ImageView>();

		// Ten dots tagged 0..9, so onClick and changeBottomImage can map a dot to a slot within
		// the current block of ten pages. imageParams comes from downloadContent, which issues the
		// request whose response leads here.
		for (int i = 0; i < 10; i++) {
			ImageView image = new ImageView(this);
			image.setLayoutParams(imageParams);
			if (isTablet())
				image.setImageResource(R.drawable.circle_black_tab);
			else
				image.setImageResource(R.drawable.circle_black);
			image.setTag(Integer.valueOf(i));
			layout_page_controller.addView(image);
			pageSet.add(image);
		}
	}

	@Override
	public void onClick(View view) {
		// The tapped dot's tag is the target slot, and the page moves by the slot difference
		// within the same block: from page 23 (slot 3), dot 7 gives 27 and dot 1 gives 21.
		currentBottom = (Integer) view.getTag();
		int original = currentPage % 10;
		if (original > currentBottom)
			currentPage -= (original - currentBottom);
		else if (original < currentBottom)
			currentPage += (currentBottom - original);
		view_viewPager.setCurrentItem(currentPage, true);
	}

	private void downloadContent() {
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			AutoNetObject object = extras.getParcelable("1");
			// Weight 1 on every dot makes the ten dots share the controller's width equally.
			imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			imageParams.gravity = Gravity.CENTER;
			// The channel entry arrives under key "1", and its URL is fetched with a progress
			// dialog built from the download_content and please_wait strings.
			startHttpGet(object.getChannelUrl(), true,
					getString(R.string.download_content),
					getString(R.string.please_wait), null, null);
		}
	}

	private void initViewPager() {
		viewSet = new ArrayList<View>();
		styleReference = new ArrayList<Integer>();
		int style;
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Random random = new Random();
		// One view is built per group. On tablets a random style 0..2 is stored in styleReference
		// for the adapter, and the switch picks the inflated layout; on phones one layout is used
		// and styleReference stays empty.
		for (int i = 0; i < type1SpecialArray.size(); i++) {
			if (isTablet()) {
				style = random.nextInt(3);
				Log.i("random", String.valueOf(style));
				switch (3) {
				case 0:
					viewSet.add(li.inflate(R.layout.type1_style2_tab, null));
					break;
				case 1:
					viewSet.add(li.inflate(R.layout.type1_style3_tab, null));
					break;
				case 2:
					viewSet.add(li.inflate(R.layout.type1_style4_tab, null));
					break;
				case 3:
					viewSet.add(li.inflate(R.layout.type1_style5_tab, null));
					break;
				}
				styleReference.add(Integer.valueOf(style));
			} else
				viewSet.add(li.inflate(R.layout.type1_style1, null));
		}
		// The adapter pairs viewSet entry i with group i of type1SpecialArray.
		adapter = new Type1ViewPagerAdapter(viewSet, type1SpecialArray,
				isTablet(), this, this, styleReference);
		view_viewPager.setAdapter(adapter);
		view_viewPager.setOnPageChangeListener(this);
		view_viewPager.setCurrentItem(global.Type1ContentPosition
				/ divider);
	}

	@Override
	public void didFinishWithGetRequest(String requestString, String resultString) {
		// Responses whose request contains main.xml or main_sp.xml rebuild the outline and then
		// request the channel feed; every other response is parsed as the channel feed.
		if (requestString.contains("main.xml")
				|| requestString.contains("main_sp.xml")) {
			AutonetXmlHandler handler = new AutonetXmlHandler(resultString);
			objects_outline = handler.getObjects();
			list_outline
					.setAdapter(new IndexAdapter(this, this, objects_outline));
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
		} else {
			parseXml(resultString);
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int pageNum) {
		// currentPage must be set before checkRemaindPage and the flipper lookup, which both index
		// by it. Portrait shows child 0 and landscape child 1, so each page view is cast to a
		// two-child ViewFlipper.
		currentPage = pageNum;
		checkRemaindPage();
		changeBottomImage(pageNum);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			((ViewFlipper) viewSet.get(currentPage)).setDisplayedChild(0);
		else
			((ViewFlipper) viewSet.get(currentPage)).setDisplayedChild(1);
	}

	// hides the unused page dots when the last group of pages is shorter than 10
	private void checkRemaindPage() {
		// Counts the pages from currentPage to the end. With 23 groups, 23 % 10 = 3, so pages
		// 20..22 form the short last block; entering at page 20 (remaind 3) hides 10 - 3 = 7 dots,
		// children 9 down to 3. When the count is a multiple of ten the condition never holds, and
		// all dots stay visible.
		int remaind = type1SpecialArray.size() - currentPage;
		if (remaind <= type1SpecialArray.size() % 10) {
			if (!isLastPages) {
				for (int i = 0; i < (10 - remaind); i++) {
					layout_page_controller.getChildAt(9 - i).setVisibility(
							View.INVISIBLE);
				}
				isLastPages = true;
			}
		} else {
			for (int i = 0; i < 10; i++) {
				layout_page_controller.getChildAt(i).setVisibility(
						View.VISIBLE);
			}
			isLastPages = false;
		}
	}

	private void changeBottomImage(int position) {
		int page, size, lastPage;
		// The block is position / 10 and the start label is its first page; position 13 gives
		// block 1, slot 3, and label 11. lastPage is size / 10 in integer arithmetic: with 23
		// groups it is 2, so block 1 ends at 20 and block 2 ends at 23.
		page = position / 10;
		currentBottom = position % 10;
		lastPage = (int) Math.ceil(type1SpecialArray.size() / 10);
		size = type1SpecialArray.size();
		text_page_start.setText(String.valueOf(page * 10 + 1));
		if (page == lastPage)
			text_page_end.setText(String.valueOf(size));
		else
			text_page_end.setText(String.valueOf((page + 1) * 10));
		// Only the dot whose tag equals currentBottom shows selected_page; every other dot shows
		// circle_black.
		for (ImageView temp : pageSet) {
			if ((Integer) temp.getTag() != currentBottom)
				temp.setImageResource(R.drawable.circle_black);
			else
				temp.setImageResource(R.drawable.selected_page);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ViewFlipper view;
		// This is called directly on a rotation, without the activity being recreated; there is
		// no page to flip while the content is still downloading.
		if (viewSet == null)
			return;
		// Rotation flips the current page's ViewFlipper, backward for portrait and forward for
		// landscape, matching the child indexes that onPageSelected uses.
		view = (ViewFlipper) viewSet.get(currentPage);
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
			view.showPrevious();
		else
			view.showNext();
	}

}
