/*
 * Shows a downloaded content file as pages of web views in a ViewPager, with a thumbnail Gallery,
 * an outline list and a bookmark button. Loading runs as a chain: onCreate either uses the
 * inherited outline or first fetches main.xml; downloadContent picks the source from the intent
 * extras; parseXML hands the result to Type3ContentXmlHandler; and a DOWNLOAD_FINISH broadcast
 * makes getData read the handler and build the thumbnails and pager. Portrait and landscape pages
 * have their own lists and adapters, and rotation maps the current page across through the
 * handler's reference tables.
 */
package tw.com.vw.autonet;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import tw.com.sellania.autonet.AutoNetObject;
import tw.com.sellania.autonet.AutonetXmlHandler;
import tw.com.sellania.autonet.*;

@SuppressLint("SetJavaScriptEnabled")
public class Type3ContentActivity extends ParentActivity implements ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {
	private MyViewPager viewPager;
	private Gallery gallery_thumbnail;
	private ImageButton btn_bookMark;
	private Type3ViewPagerAdapter portraitAdapter;
	private Type3ViewPagerAdapter landscapeAdapter;
	private ProgressDialog dialog;
	private RelativeLayout layout_top;
	private Type3ContentXmlHandler handler;
	private SparseArray<String> portratObjects, landscapeObjects;
	private SparseArray<String> thumbObjects;
	/**
	 * Filled by getData: landscape index i maps to the index pair 2i and 2i+1.
	 */
	private SparseArray<ArrayList<Integer>> galleryReferences;
	/**
	 * Tables from the handler that map a page index in one orientation to the matching index in
	 * the other. onConfigurationChanged reads them.
	 */
	private SparseIntArray orientationPortReference, orientationLandReference;
	private Type3Object targetObject;
	private Type3ContentInformationObject currentObjectInformation;
	/**
	 * readPage holds the READ extra of a bookmark, which initViewPager uses to reopen that page.
	 * coverImgae starts as the handler's cover and is overwritten with the current page's file
	 * name when bookmarking.
	 */
	private String coverImgae, readPage;
	private GlobalVariable global;
	private AutoNetObject type5Object;
	private ArrayList<View> portraitViewSet, landscapeViewSet;
	private boolean isLandscape, isType5, hasAd;
	/**
	 * Pager indexes of ad pages for each orientation; the bookmark button is hidden while one of
	 * them is current.
	 */
	private ArrayList<Integer> adPagePort, adPageLand;
	/**
	 * Set to the page the pager reports, or briefly to a clicked thumbnail's index. addToBookMark
	 * and the rotation mapping read it.
	 */
	private int currentPosition;
	private BookMarkSQLite sql;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_type3_content);
		
		registerReceiver(this.downloadFinish, new IntentFilter("DOWNLOAD_FINISH"));
		gallery_thumbnail = (Gallery) findViewById(R.id.gallery1);
		viewPager = (MyViewPager) findViewById(R.id.myViewPager1);
		btn_bookMark = (ImageButton) findViewById(R.id.imageButton2);
		layout_top = (RelativeLayout) findViewById(R.id.RelativeLayout1);
		list_outline = (ListView) findViewById(R.id.listView_outline);
		global = (GlobalVariable) getApplication();
		sql = new BookMarkSQLite(this);
		// The outline list starts hidden. Its click handler runs the inherited outlineClick, hides
		// the list again and closes this screen.
		list_outline.setVisibility(View.GONE);

		// objects_outline is inherited. When it is already set, the content download starts at
		// once; otherwise main.xml is fetched first and didFinishWithGetRequest continues the
		// chain.
		if (objects_outline != null) {
			list_outline.setAdapter(new IndexAdapter(this, this, objects_outline));
			list_outline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					outlineClick(parent, view, position, id);

					list_outline.setVisibility(View.GONE);
					finish();
				}
			});

			downloadContent();
		} else {
			startHttpGet("http://content.example/ios/main.xml", false, null, null, null, null);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The shared global holds -1 while this screen is paused and TYPE_3 while it is resumed.
		global.type = -1;
		try {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered, so the catch lets a pause pass in that case.
			unregisterReceiver(this.downloadFinish);
		} catch (IllegalArgumentException e) {}
	}

	@Override
	public void onResume() {
		super.onResume();
		global.type = AutoNetConstants.TYPE_3;
		// Registers the same receiver again for connectivity changes and, as onPause unregistered
		// it, for DOWNLOAD_FINISH. Losing the network while the progress dialog is showing closes
		// the screen.
		IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
		filter.addAction("DOWNLOAD_FINISH");
		registerReceiver(this.downloadFinish, filter);
	}

	/**
	 * A parcelable under "5" fetches its channel URL, and a TYPE_3_CONTENT parcelable fetches its
	 * file URL. Otherwise the BOOK_MARK string goes straight to parseXML with no request. Without
	 * extras nothing loads and no progress dialog appears.
	 */
	private void downloadContent() {
		String url;
		Bundle extra = getIntent().getExtras();

		if (extra != null) {
			dialog = ProgressDialog.show(this, "", getString(R.string.download_content));
			type5Object = extra.getParcelable("5");

			if (type5Object != null) {
				hasAd = type5Object.isAdFlag();
				url = type5Object.getChannelUrl();
				isType5 = true;
				startHttpGet(url, false, null, null, null, null);
			} else {
				hasAd = extra.getBoolean("AD");
				targetObject = extra.getParcelable("TYPE_3_CONTENT");

				if (targetObject == null) {
					url = extra.getString("BOOK_MARK");
					readPage = extra.getString("READ");

					if (extra.getInt("TYPE") == AutoNetConstants.TYPE_3_CONTENT) {
						isType5 = true;
					}

					parseXML(url);
				} else {
					url = targetObject.getEfileUrl();
					startHttpGet(url, false, null, null, null, null);
				}
			}
		}
	}

	// http results
	@Override
	public void didFinishWithGetRequest(String requestString, String resultString) {
		// Responses are routed by request URL. main.xml or main_sp.xml yields the outline and then
		// runs downloadContent; any other response is parsed as content.
		if (requestString.contains("main.xml") || requestString.contains("main_sp.xml")) {
			// This local variable shadows the handler field, so the content handler field is left
			// untouched here.
			AutonetXmlHandler handler = new AutonetXmlHandler(resultString);
			objects_outline = handler.getObjects();

			list_outline.setAdapter(new IndexAdapter(this, this, objects_outline));
			list_outline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					outlineClick(parent, view, position, id);

					list_outline.setVisibility(View.GONE);
					finish();
				}
			});

			global.isDataAlreadyLoaded = true;
			downloadContent();
		} else {
			parseXML(resultString);
		}
	}

	@Override
	public void didFailWithGetRequest(String requestString) {
		Log.i("type conn", requestString);
		// A failed request only logs and closes the dialog, and the screen stays open without
		// content. The null check covers the main.xml request made in onCreate, before any dialog
		// exists.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	private void parseXML(String xml) {
		// Creating the handler is the whole parse step; getData reads its results after the
		// DOWNLOAD_FINISH broadcast.
		handler = new Type3ContentXmlHandler(this, xml, global, screenWidth, screenHeight, hasAd, isType5);
	}

	private BroadcastReceiver downloadFinish = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			// Until the first pause the finish filter is registered twice; the dialog check lets only
			// the first delivery through.
			if (intent.getAction().equals("DOWNLOAD_FINISH") && dialog.isShowing()) {
				getData();
				dialog.dismiss();
			}

			if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
				ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
				if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
						Toast.makeText(Type3ContentActivity.this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
						Log.v("myDebug", "Type3Finish");
						finish();
					}
				}
			}
		}
	};

	private void getData() {
		currentObjectInformation = handler.getInformationObject();
		portratObjects = handler.getPortraitObjects();
		landscapeObjects = handler.getLandscapeObjects();
		thumbObjects = handler.getThumb();
		coverImgae = handler.getCover();
		orientationPortReference = handler.getPortOrientationReference();
		orientationLandReference = handler.getLandOrientationReference();
		adPagePort = handler.getAdPagePort();
		adPageLand = handler.getAdPageLand();

		galleryReferences = new SparseArray<ArrayList<Integer>>();
		int count = 0;
		ArrayList<Integer> temp;
		// With three landscape pages this gives 0→[0,1], 1→[2,3] and 2→[4,5], because count rises
		// by two per page.
		for (int i = 0; i < landscapeObjects.size(); i++) {
			temp = new ArrayList<Integer>();
			temp.add(count);
			count++;
			temp.add(count);
			galleryReferences.append(i, temp);
			count++;
		}

		// 產生縮圖列
		initThumbnail();
		// 產生viewPager
		initViewPager();
	}

	/**
	 * Saves the current page as a bookmark unless a stored bookmark has the same image path, in
	 * which case an alert says so. HTMLMaker gives the page file name for the current orientation
	 * and position. That name is resolved under ImageLoaderFileCache.cacheDir for the duplicate
	 * check and the image cover, and is also stored as the read page that initViewPager later uses
	 * to reopen the page.
	 */
	public void addToBookMark(View view) {
		// currentObjectInformation is only set in getData, so taps before the content has loaded
		// do nothing.
		if (currentObjectInformation != null) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				coverImgae = HTMLMaker.parseCurrentPagePort(portratObjects.get(currentPosition), screenWidth, screenHeight);
			} else {
				coverImgae = HTMLMaker.parseCurrentPageLand(landscapeObjects.get(currentPosition), screenWidth, screenHeight);
			}
			File currentPage = new File(ImageLoaderFileCache.cacheDir, coverImgae);
			boolean isAdded = false;
			ArrayList<BookMarkObject> object = sql.getAll();
			for (BookMarkObject temp : object) {
				if (temp.getImageCover().equals(currentPage.toString())) {
					isAdded = true;
					new AlertDialog.Builder(this).setMessage(getString(R.string.already_has_mark)).setNeutralButton(getString(R.string.message_confirm), null).show();
					break;
				}
			}
			if (!isAdded) {
				BookMarkObject bookMarkObject = new BookMarkObject();
				if (isType5) {
					bookMarkObject.setType(AutoNetConstants.TYPE_3_CONTENT);
				} else {
					bookMarkObject.setType(AutoNetConstants.TYPE_3);
				}
				bookMarkObject.setTitle(currentObjectInformation.getEfileTitle());
				bookMarkObject.setDescription(currentObjectInformation.getEfileSubtitle());
				bookMarkObject.setContentURL(currentObjectInformation.getXml());
				bookMarkObject.setAd(hasAd);
				bookMarkObject.setReadPage(coverImgae);
				bookMarkObject.setImageCover(currentPage.toString());
				sql.create(bookMarkObject);
				new AlertDialog.Builder(this).setMessage(getString(R.string.already_fav)).setNeutralButton(getString(R.string.message_confirm), null).show();
			}
		}
	}

	private void initThumbnail() {
		// GalleryAdapter always gets the longer side first: both a 1280x800 and an 800x1280 screen
		// pass 1280, then 800.
		if (screenWidth >= screenHeight) {
			gallery_thumbnail.setAdapter(new GalleryAdapter(this, thumbObjects, screenWidth, screenHeight));
		} else {
			gallery_thumbnail.setAdapter(new GalleryAdapter(this, thumbObjects, screenHeight, screenWidth));
		}
		gallery_thumbnail.setOnItemClickListener(this);
	}

	// 產生viewPager
	private void initViewPager() {
		portraitViewSet = new ArrayList<View>();
		landscapeViewSet = new ArrayList<View>();

		// Both view sets are filled in one loop over the portrait pages, so the landscape set
		// never gets more views than there are portrait pages. For example, 10 portrait and 5
		// landscape pages give 10 and 5 views.
		for (int i = 0; i < portratObjects.size(); i++) {
			portraitViewSet.add(new MyWebView(this));

			if (i < landscapeObjects.size()) {
				landscapeViewSet.add(new MyWebView(this));
			}
		}

		portraitAdapter = new Type3ViewPagerAdapter(portraitViewSet, portratObjects, layout_top, gallery_thumbnail);
		landscapeAdapter = new Type3ViewPagerAdapter(landscapeViewSet, landscapeObjects, layout_top, gallery_thumbnail);

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			viewPager.setAdapter(portraitAdapter);
			isLandscape = false;
		} else {
			viewPager.setAdapter(landscapeAdapter);
			isLandscape = true;
		}

		viewPager.setOnPageChangeListener(this);

		// When the screen is opened from a bookmark, HTMLMaker turns the saved page value back
		// into a page index for the current orientation, and the pager scrolls there.
		if (readPage != null) {
			int page;
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				page = HTMLMaker.parseCurrentPagePort(portratObjects, readPage, screenWidth, screenHeight);
			} else {
				page = HTMLMaker.parseCurrentPageLand(landscapeObjects, readPage, screenWidth, screenHeight);
			}
			viewPager.setCurrentItem(page, true);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		currentPosition = position;

		if (isLandscape) {
			shouldScroll(adPageLand);
		} else {
			shouldScroll(adPagePort);
		}
	}

	/**
	 * Selects the first thumbnail whose string appears inside the current page's string, then
	 * updates the bookmark button for ad pages. If no thumbnail matches, selectPosition stays -1
	 * and the gallery keeps its selection.
	 */
	private void shouldScroll(ArrayList<Integer> target) {
		int selectPosition = -1;
		if (isLandscape) {
			String landTemp = landscapeObjects.get(currentPosition);
			for (int i = 0; i < thumbObjects.size(); i++) {
				if (landTemp.contains(thumbObjects.get(i))) {
					selectPosition = i;
					break;
				}
			}
			checkIsAdPage(adPageLand);
		} else {
			String portraitTemp = portratObjects.get(currentPosition);
			for (int i = 0; i < thumbObjects.size(); i++) {
				String thumb = thumbObjects.get(i);
				if (portraitTemp.contains(thumb)) {
					selectPosition = i;
					break;
				}
			}
			checkIsAdPage(adPagePort);
		}

		if (selectPosition != -1) {
			gallery_thumbnail.setSelection(selectPosition, true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		/** 點擊縮圖列轉到相對映viewpager **/
		currentPosition = position;
		btn_bookMark.setVisibility(View.VISIBLE);
		// Finds the first page of the current orientation whose string contains the clicked
		// thumbnail's string. The pager only moves when a page is found.
		int selectPosition = -1;
		String temp = thumbObjects.get(position);

		if (isLandscape) {
			for (int i = 0; i < landscapeObjects.size(); i++) {
				if (landscapeObjects.get(i).contains(temp)) {
					selectPosition = i;
					break;
				}
			}
			checkIsAdPage(adPageLand);
		} else {
			for (int i = 0; i < portratObjects.size(); i++) {
				if (portratObjects.get(i).contains(temp)) {
					selectPosition = i;
					break;
				}
			}
			checkIsAdPage(adPagePort);
		}

		if (selectPosition != -1) {
			viewPager.setCurrentItem(selectPosition, true);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		/** 螢幕轉換後調整相對映viewPager **/
		if (dialog != null && !dialog.isShowing()) {
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				isLandscape = false;
				viewPager.setAdapter(portraitAdapter);
				// SparseIntArray.get returns 0 for a missing key, so an unmapped page falls back
				// to the first page. If the landscape table maps 3 to 6, landscape page 3 becomes
				// portrait page 6.
				currentPosition = orientationLandReference.get(currentPosition);
			} else {
				isLandscape = true;
				viewPager.setAdapter(landscapeAdapter);
				currentPosition = orientationPortReference.get(currentPosition);
			}

			if (isLandscape) {
				landscapeAdapter.diplayView(currentPosition);
			} else {
				portraitAdapter.diplayView(currentPosition);
			}

			viewPager.setCurrentItem(currentPosition);
			gallery_thumbnail.setSelection(currentPosition, true);
		}
	}

	/**
	 * Hides the bookmark button when currentPosition is in the given ad list and shows it
	 * otherwise; an empty list always shows it.
	 */
	private void checkIsAdPage(ArrayList<Integer> target) {
		boolean isAd = false;

		for (int temp : target) {
			if (temp == currentPosition) {
				isAd = true;
				break;
			}
		}

		if (isAd) {
			btn_bookMark.setVisibility(View.GONE);
		} else {
			btn_bookMark.setVisibility(View.VISIBLE);
		}
	}
}
