package tw.com.sellania.autonet;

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

/**
 * Shows type 3 or type 5 content in a ViewPager with a thumbnail gallery, keeping separate
 * portrait and landscape page sets.
 */
@SuppressLint("SetJavaScriptEnabled")
public class Type3ContentActivity extends ParentActivity implements
		ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {

	private String readPage;

	private AutoNetObject type5Object;

	// object received from previous page holding the xml url
	private Type3Object targetObject;

	private boolean isLandscape;

	private String coverImgae;

	// handler to parse xml file from Type3ContentXmlHandler
	private Type3ContentXmlHandler handler;

	private BookMarkSQLite sql;

	// information object keeping information about the list of type3 files
	// parse from xml
	private Type3ContentInformationObject currentObjectInformation;

	// global application state
	private GlobalVariable global;

	// shown while the content downloads, dismissed when the download finishes
	private ProgressDialog dialog;

	// reference used to store orientation reference, and used to jump previous
	// page after orientation changed
	private SparseIntArray orientationPortReference;
	private SparseIntArray orientationLandReference;

	// keep reference of the ad page's current index for viewPager
	private ArrayList<Integer> adPagePort;
	private ArrayList<Integer> adPageLand;

	private RelativeLayout layout_top;

	private MyViewPager viewPager;
	private ImageButton btn_bookMark;

	// content flags
	private boolean hasAd;
	private boolean isType5;

	private int currentPosition;

	private Gallery gallery_thumbnail;

	// array store images
	private SparseArray<String> portratObjects;
	private SparseArray<String> landscapeObjects;
	private SparseArray<String> thumbObjects;

	private ArrayList<View> portraitViewSet;
	private ArrayList<View> landscapeViewSet;

	// store the reference of 1 to many gallery page to view pager page
	private SparseArray<ArrayList<Integer>> galleryReferences;

	private Type3ViewPagerAdapter portraitAdapter;
	private Type3ViewPagerAdapter landscapeAdapter;

	/**
	 * One receiver handles both the download-finished signal and connectivity changes, so the
	 * action is checked for each.
	 */
	private BroadcastReceiver downloadFinish = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Until the first pause the finish filter is registered twice; the dialog check lets
			// only the first delivery through.
			if (intent.getAction().equals("DOWNLOAD_FINISH") && dialog.isShowing()) {

				// Data must be read from the handler before the dialog goes; getData assumes
				// parseXML already ran.
				getData();
				dialog.dismiss();
			}

			if (intent.getAction().equals(
					"android.net.conn.CONNECTIVITY_CHANGE")) {

				ConnectivityManager connManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);

				NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

				if (networkInfo == null
						|| !networkInfo.isConnectedOrConnecting()) {

					// Only quits when a download is still in progress; losing the network after
					// content is shown leaves the page open.
					if (dialog != null && dialog.isShowing()) {

						dialog.dismiss();

						Toast.makeText(Type3ContentActivity.this,
								getString(R.string.no_internet),
								Toast.LENGTH_LONG).show();

						Log.v("myDebug", "Type3Finish");

						finish();
					}

				}

			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_type3_content);

		// Registered for DOWNLOAD_FINISH here, as a cached bookmark finishes within onCreate;
		// onResume registers the same receiver for both actions.
		registerReceiver(downloadFinish, new IntentFilter("DOWNLOAD_FINISH"));

		// get widget instance
		gallery_thumbnail = (Gallery) findViewById(R.id.gallery1);
		viewPager = (MyViewPager) findViewById(R.id.myViewPager1);
		btn_bookMark = (ImageButton) findViewById(R.id.imageButton2);
		layout_top = (RelativeLayout) findViewById(R.id.RelativeLayout1);

		list_outline = (ListView) findViewById(R.id.listView_outline);

		// global variable object
		global = (GlobalVariable) getApplication();

		sql = new BookMarkSQLite(this);

		list_outline.setVisibility(View.GONE);

		// With the outline already loaded the content can start at once; otherwise main.xml is
		// fetched first and downloadContent runs from didFinishWithGetRequest.
		if (objects_outline != null) {

			list_outline.setAdapter(new IndexAdapter(this, this,
					objects_outline));

			list_outline
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							outlineClick(parent, view, position, id);

							list_outline.setVisibility(View.GONE);

							finish();
						}
					});

			downloadContent();

		} else {

			startHttpGet("http://autonet.example/ios/main.xml", false,
					null, null, null, null);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();

		// -1 marks that no type 3 page is in the foreground; onResume sets it back to 3.
		global.type = -1;

		try {

			// The receiver may already be unregistered, which throws IllegalArgumentException, so
			// the exception is ignored.
			unregisterReceiver(downloadFinish);

		} catch (IllegalArgumentException exception) {

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		global.type = AutoNetConstants.TYPE_3;

		// onPause unregisters the receiver, so both actions are registered again here.
		IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
		filter.addAction("DOWNLOAD_FINISH");
		registerReceiver(downloadFinish, filter);

	}

	// getting the obejct pass by the intent calling in from previous
	// activitiy, then begin download the xml file
	private void downloadContent() {

		// the extras hold either a type 5 object, a type 3 object, or a
		// bookmarked xml string

		Bundle extra = getIntent().getExtras();

		// With no extras nothing is loaded and dialog stays null, which later dialog calls depend
		// on not happening.
		if (extra != null) {

			dialog = ProgressDialog.show(this, "",
					getString(R.string.download_content));

			// A type 5 object wins over the other extras; its ad flag comes from the object, not
			// from the "AD" extra.
			type5Object = extra.getParcelable("5");

			if (type5Object != null) {

				hasAd = type5Object.isAdFlag();

				String url = type5Object.getChannelUrl();

				isType5 = true;

				startHttpGet(url, false, null, null, null, null);

			} else {

				hasAd = extra.getBoolean("AD");

				// get target object containing information from previous pages,
				// if it doesn't exist the content comes from a bookmark
				targetObject = extra.getParcelable("TYPE_3_CONTENT");

				// No target object means a bookmark: its stored string is parsed directly, with no
				// network request.
				if (targetObject == null) {

					String url = extra.getString("BOOK_MARK");
					readPage = extra.getString("READ");

					if (extra.getInt("TYPE") == AutoNetConstants.TYPE_3_CONTENT) {
						isType5 = true;
					}

					parseXML(url);

				} else {

					String url = targetObject.getEfileUrl();

					startHttpGet(url, false, null, null, null, null);
				}
			}
		}
	}

	@Override
	public void didFinishWithGetRequest(String requestString, String resultString) {

		// Replies for the outline files fill the outline list; any other reply is treated as
		// content XML.
		if (requestString.contains("main.xml")
				|| requestString.contains("main_sp.xml")) {

			AutonetXmlHandler handler = new AutonetXmlHandler(resultString);
			objects_outline = handler.getObjects();

			// outline of the map
			list_outline.setAdapter(new IndexAdapter(this, this,
					objects_outline));
			list_outline
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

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
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	// parse xml file
	private void parseXML(String xml) {

		// Parsing needs the screen size and the ad and type 5 flags, so those must be set before
		// this is called.
		handler = new Type3ContentXmlHandler(this, xml, global, screenWidth,
				screenHeight, hasAd, isType5);
	}

	// xml file parsed, start to call setting relative object and adapters
	private void getData() {

		// get file information from xml file
		currentObjectInformation = handler.getInformationObject();

		portratObjects = handler.getPortraitObjects();

		landscapeObjects = handler.getLandscapeObjects();
		thumbObjects = handler.getThumb();

		coverImgae = handler.getCover();

		orientationPortReference = handler.getPortOrientationReference();

		orientationLandReference = handler.getLandOrientationReference();

		adPagePort = handler.getAdPagePort();
		adPageLand = handler.getAdPageLand();

		// store two consecutive gallery indices for each landscape page
		galleryReferences = new SparseArray<ArrayList<Integer>>();
		// Landscape page i maps to gallery indices 2i and 2i+1, e.g. page 2 maps to 4 and 5.
		int count = 0;

		for (int i = 0; i < landscapeObjects.size(); i++) {
			ArrayList<Integer> temp = new ArrayList<Integer>();
			temp.add(count);
			count++;

			temp.add(count);
			galleryReferences.append(i, temp);
			count++;
		}

		// The thumbnails come before the pager because the pager adapters are given the gallery.
		initThumbnail();
		initViewPager();
	}

	// add to book mark list
	public void addToBookMark(View view) {
		// check if xml file is loaded, then store the information
		if (currentObjectInformation != null) {

			// The page key depends on orientation, because portrait and landscape use different
			// page lists.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

				coverImgae = HTMLMaker.parseCurrentPagePort(
						portratObjects.get(currentPosition), screenWidth,
						screenHeight);

			} else {

				coverImgae = HTMLMaker.parseCurrentPageLand(
						landscapeObjects.get(currentPosition), screenWidth,
						screenHeight);
			}

			// cached image file of the current page
			File cacheDir = ImageLoaderFileCache.cacheDir;

			File currentPage = new File(cacheDir, coverImgae);

			boolean isAdded = false;

			// check if the page already add to the bookmark or not
			ArrayList<BookMarkObject> object = sql.getAll();

			// A page already counts as bookmarked when a stored cover path equals this page's
			// cache file path.
			for (BookMarkObject temp : object) {

				if (temp.getImageCover().equals(currentPage.toString())) {

					isAdded = true;

					AlertDialog.Builder builder = new AlertDialog.Builder(this);

					builder.setMessage(getString(R.string.already_has_mark))
							.setNeutralButton(
									getString(R.string.message_confirm), null)
							.show();

					break;

				}
			}

			// if it doesn't exist, then get the information of the current file
			if (!isAdded) {

				BookMarkObject bookMarkObject = new BookMarkObject();

				if (isType5) {

					bookMarkObject.setType(AutoNetConstants.TYPE_3_CONTENT);
				} else {

					bookMarkObject.setType(AutoNetConstants.TYPE_3);
				}

				bookMarkObject.setTitle(currentObjectInformation
						.getEfileTitle());

				bookMarkObject.setDescription(currentObjectInformation
						.getEfileSubtitle());

				bookMarkObject.setContentURL(currentObjectInformation.getXml());

				bookMarkObject.setAd(hasAd);

				// The read page stores the page key, which initViewPager turns back into a page
				// index when reopening the bookmark.
				bookMarkObject.setReadPage(coverImgae);

				bookMarkObject.setImageCover(currentPage.toString());

				sql.create(bookMarkObject);

				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				builder.setMessage(getString(R.string.already_fav))
						.setNeutralButton(getString(R.string.message_confirm),
								null).show();
			}
		}
	}

	// Initializing the thumbnail images on the bottom row.
	private void initThumbnail() {

		// The gallery adapter always receives the longer edge first, whatever the current
		// orientation.
		if (screenWidth >= screenHeight) {

			gallery_thumbnail.setAdapter(new GalleryAdapter(this, thumbObjects,
					screenWidth, screenHeight));

		} else {

			// screen is taller than wide, so pass the long edge as width
			gallery_thumbnail.setAdapter(new GalleryAdapter(this, thumbObjects,
					screenHeight, screenWidth));

		}

		// jump to the matching page when a thumbnail is clicked
		gallery_thumbnail.setOnItemClickListener(this);
	}

	// Initializing the view pager pages and adapters.
	private void initViewPager() {

		// prepare the view page html view object,
		portraitViewSet = new ArrayList<View>();

		landscapeViewSet = new ArrayList<View>();

		// prepare view for view pager
		for (int i = 0; i < portratObjects.size(); i++) {

			portraitViewSet.add(new MyWebView(this));

			if (i < landscapeObjects.size()) {
				landscapeViewSet.add(new MyWebView(this));
			}
		}

		portraitAdapter = new Type3ViewPagerAdapter(portraitViewSet,
				portratObjects, layout_top, gallery_thumbnail);

		landscapeAdapter = new Type3ViewPagerAdapter(landscapeViewSet,
				landscapeObjects, layout_top, gallery_thumbnail);

		// update adapter while screen's orientation equals to portrait
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

			viewPager.setAdapter(portraitAdapter);

			isLandscape = false;

		} else {

			viewPager.setAdapter(landscapeAdapter);

			isLandscape = true;

		}

		viewPager.setOnPageChangeListener(this);

		// When opened from a bookmark, jump to the saved page for the current orientation.
		if (readPage != null) {

			int page;
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

				page = HTMLMaker.parseCurrentPagePort(portratObjects, readPage,
						screenWidth, screenHeight);

			} else {

				page = HTMLMaker.parseCurrentPageLand(landscapeObjects,
						readPage, screenWidth, screenHeight);
			}

			viewPager.setCurrentItem(page, true);
		}
	}

	// On page change, the thumbnail image will scroll to the corresponding
	// picture.
	@Override
	public void onPageScrollStateChanged(int state) {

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

	private void shouldScroll(ArrayList<Integer> target) {

		int selectPosition = -1;

		if (isLandscape) {

			String landTemp = landscapeObjects.get(currentPosition);

			for (int i = 0; i < thumbObjects.size(); i++) {

				// The first thumbnail whose name appears in the page string is selected; without a
				// match the gallery stays where it is.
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The gallery index is stored as the current position before the matching pager page is
		// found.
		currentPosition = position;

		btn_bookMark.setVisibility(View.VISIBLE);

		int selectPosition = -1;

		String temp = thumbObjects.get(position);

		if (isLandscape) {

			for (int i = 0; i < landscapeObjects.size(); i++) {

				// if contain, break and setting current position
				if (landscapeObjects.get(i).contains(temp)) {
					selectPosition = i;
					break;
				}
			}

			checkIsAdPage(adPageLand);

		} else {

			for (int i = 0; i < portratObjects.size(); i++) {

				// if contain, break and setting current position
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

		// Skipped while content is still downloading, because the adapters do not exist yet.
		if (dialog != null && !dialog.isShowing()) {

			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

				isLandscape = false;

				viewPager.setAdapter(portraitAdapter);

				// since the screen is change from landscape to portrait, the
				// index including with ad page should be re-calculate by using
				// reference list
				currentPosition = orientationLandReference.get(currentPosition);

			} else {

				isLandscape = true;

				viewPager.setAdapter(landscapeAdapter);

				// since the screen is change from portrait to landscape, the
				// index including with ad page should be re-calculate by using
				// reference list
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
	 * The bookmark button is hidden on ad pages and shown on all others.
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
