/*
 * Drives the index screen. On each start, a background task fetches and SAX-parses the main feed
 * into title and ad-flag lists, then gathers the titles whose flag is "N" into the static NoAD
 * field. Separately, onResume either rebinds outline data already held in the parent's fields or
 * calls loadingAutoNetData, which starts an HTTP GET whose result arrives in
 * didFinishWithGetRequest. That callback parses the XML into outline objects, refills the
 * AutoObjects singleton, binds the list and hides the cover image; while global.is1stGetIn is
 * still false, it also opens the first channel in Type1Activity. onConfigurationChanged inflates
 * the layout again and picks the background image for the new orientation and device size.
 */
package tw.com.sellania.autonet;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ViewFlipper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import viewer.model.AutoObjects;

/**
 * IndexPage
 */
public class IndexActivity extends ParentActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * whiteHide covers the list until data is bound; the bind paths in onResume,
	 * didFinishWithGetRequest and onConfigurationChanged set it to GONE.
	 */
	private ImageView bgImage, whiteHide;
	private ViewFlipper view_flipper;
	private ProgressBar bar_loading;
	private Preferences mPreference;
	/**
	 * Kept after a load so onConfigurationChanged can read its background URLs and objects again;
	 * it stays null until didFinishWithGetRequest first runs.
	 */
	private AutonetXmlHandler handler;
	private ImageLoader loader;
	private BookMarkSQLite sqlite;

	/**
	 * Filled by the background task in onStart; both lists are read with the same index i, so
	 * entry i of each describes the same feed item.
	 */
	public List<ItemInfo> List_title, List_ad_flag;
	public String title = "", ad_flag = "", noAdTitles = "";
	/**
	 * Static and public, so it outlives this activity instance; it holds comma-joined titles with
	 * spaces removed, e.g. titles "A B" then "C" flagged N give "AB,C,".
	 */
	public static String NoAD = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index);
		mPreference = new Preferences(this);
		sqlite = new BookMarkSQLite(this);
		loader = new ImageLoader(this, this);
		// Must run after setContentView, so that the view lookups find views in the inflated
		// layout.
		findViews();

	}

	private void parseXML(String xml) {
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The fetch runs off the main thread because Android rejects network access on it; results
		// go into fields and are consumed in onPostExecute, which runs on the main thread.
		new AsyncTask<Object, Object, Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				try {
					URL url = new URL("http://feeds.example/ios/main.xml");
					HttpURLConnection Conn = (HttpURLConnection) url.openConnection();
					Conn.connect();
					// Only an HTTP 200 response is parsed; any other code leaves the lists as they
					// were, which on a first run means null, so onPostExecute returns early.
					if (Conn.getResponseCode() == 200) {
						InputStream is = Conn.getInputStream();
						AnalyzeXml analyzeXml = new AnalyzeXml();
						// The lists are taken from the handler only after Xml.parse returns, once
						// the whole stream has been consumed.
						Xml.parse(is, Xml.Encoding.UTF_8, analyzeXml);
						List_title = analyzeXml.GetListEtitle();
						List_ad_flag = analyzeXml.GetListAd_Flag();
					}
				} catch (Exception e) {
					// getMessage() can be null, which Log.e does not take, so the exception's text is
					// logged.
					Log.e("AnalyzeXml", e.toString());
				}
				return null;
			}

			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				// Nothing was loaded (e.g. no network)
				if (List_title == null || List_ad_flag == null) {
					return;
				}
				for (int i = 0; i < List_title.size(); i++) {
					ItemInfo item_etitle = List_title.get(i);
					ItemInfo item_ad_flag = List_ad_flag.get(i);
					// title, ad_flag and noAdTitles are fields and are never reset, so each onStart
					// appends another full pass to them.
					title += i + "." + item_etitle.title + " ";
					ad_flag += i + "." + item_ad_flag.ad_flag + " ";
					// Only the exact flag "N" marks an item; NoAD is recomputed from the
					// accumulated noAdTitles at each match.
					if (item_ad_flag.ad_flag.equals("N")) {
						noAdTitles += item_etitle.title + ",";
						NoAD = noAdTitles.replaceAll(" ", "");
					}
				}
				Log.e("myDebug",title);
				Log.v("myDebug",ad_flag);
				Log.w("myDebug","不顯示的廣告：\n"+NoAD);
			}
		}.execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		global.type = -1;
		// Non-null outline data in this instance means an earlier load finished, so the list is
		// rebound without a network request.
		if (indexPage_objects_outline != null) {
			indexPage_list_outline = (ListView) findViewById(R.id.listView_xxxxxx);
			indexPage_list_outline.setAdapter(new IndexAdapter(this, this, indexPage_objects_outline));
			indexPage_list_outline.setOnItemClickListener(this);
			whiteHide.setVisibility(View.GONE);
		} else {
			loadingAutoNetData();
		}

	}

	/** 載入首頁 Outline 的資料 */
	public void loadingAutoNetData() {
		// Three cases. Online, it reuses loaded data or starts a GET. Offline with something
		// stored under the last-XML key, it rebinds any loaded data and then shows the network
		// dialog. Offline with nothing stored, it shows the same dialog. In both offline cases, OK
		// finishes the activity.
		if (isConnectionAvailable()) {
			if (indexPage_objects_outline != null && indexPage_list_outline != null) {
				indexPage_list_outline.setAdapter(new IndexAdapter(this, this, indexPage_objects_outline));
				indexPage_list_outline.setOnItemClickListener(this);
			} else {
				// The response arrives later in didFinishWithGetRequest, which does the binding.
				startHttpGet(rssUrl_outline, false, null, null, null, null);
			}
		} else if (!mPreference.getLastXML().equals("null")) {
			if (indexPage_objects_outline != null && indexPage_list_outline != null) {
				indexPage_list_outline.setAdapter(new IndexAdapter(this, this, indexPage_objects_outline));
				indexPage_list_outline.setOnItemClickListener(this);
			}
			new AlertDialog.Builder(this)
					.setMessage(
							getResources().getString(R.string.network_title) + ", "
									+ getResources().getString(R.string.network_check))
					.setNegativeButton("OK", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							finish();
						}
					}).show();
		} else {
			new AlertDialog.Builder(this)
					.setMessage(
							getResources().getString(R.string.network_title) + ", "
									+ getResources().getString(R.string.network_check))
					.setNegativeButton("OK", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							finish();
						}
					}).show();
		}
	}

	@Override
	public void didFinishWithGetRequest(String requestString, String resultString) {
		// Parses the response body into outline objects; the handler is kept for the background
		// URLs read below and on rotation.
		handler = new AutonetXmlHandler(resultString);
		indexPage_objects_outline = handler.getObjects();
		// Stores the text "null" under the outline URL as key; getLastXML() without an argument
		// reads the separate AUTONET_LAST_XML key.
		mPreference.setLastXML(rssUrl_outline, "null");
		// The AutoObjects singleton is destroyed and then refilled through getInstance() with this
		// response's objects in list order.
		AutoObjects.destroy();
		for (int i = 0; i < indexPage_objects_outline.size(); i++) {
			AutoObjects.getInstance().add(indexPage_objects_outline.get(i));
		}
		indexPage_list_outline = (ListView) findViewById(R.id.listView_xxxxxx);
		indexPage_list_outline.setAdapter(new IndexAdapter(this, this, indexPage_objects_outline));
		whiteHide.setVisibility(View.GONE);
		// Collect data successfully, go to next page.
		if (!global.is1stGetIn) {
			global.is1stGetIn = true;
			global.isDataAlreadyLoaded = true;
			Intent intent = new Intent(this, Type1Activity.class);
			intent.putExtra(String.valueOf(AutoNetConstants.TYPE_1), indexPage_objects_outline.get(0));
			startActivity(intent);
		} else {
			whiteHide.setVisibility(View.GONE);
		}

		// Loads the portrait background for tablet or phone; landscape images are chosen only in
		// onConfigurationChanged.
		if (isTablet()) {
			loader.DisplayImage(handler.get_ipad_bg_vertical_url(), this, (ImageView) findViewById(R.id.imageView1));
		} else {
			loader.DisplayImage(handler.get_iphone_bg_vertical_url(), this, (ImageView) findViewById(R.id.imageView1));
		}
		indexPage_list_outline.setOnItemClickListener(this);
	}

	@Override
	public void didFailWithGetRequest(String requestString) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		global.type = -1;
	}

	// Keep view
	private void findViews() {
		// Every setContentView replaces the views, so the references stored here must be looked up
		// again after each one.
		view_flipper = (ViewFlipper) findViewById(R.id.ViewFlipper);
		indexPage_list_outline = (ListView) findViewById(R.id.listView_xxxxxx);
		bar_loading = (ProgressBar) findViewById(R.id.progressBar1);
		bgImage = (ImageView) findViewById(R.id.imageView1);
		whiteHide = (ImageView) findViewById(R.id.imageViewHide);
	}

	public void refresh(View view) {
		// Forces a reload; the result goes through didFinishWithGetRequest just as the first load
		// does.
		startHttpGet(rssUrl_outline, true, getString(R.string.please_wait), "", null, null);
	}

	public void goBookMark(View view) {
		// Bookmarks are read from SQLite on the calling thread; an empty table shows a prompt
		// instead of opening the bookmark screen.
		ArrayList<BookMarkObject> objects = sqlite.getAll();
		if (objects.isEmpty()) {
			new AlertDialog.Builder(this).setMessage(getString(R.string.add_mark_first))
					.setNeutralButton(getString(R.string.message_confirm), null).show();
		} else {
			Intent intent = new Intent(this, BookMarkActivity.class);
			startActivity(intent);
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			toast(getString(R.string.open_book_mark));
			// The bookmark screen always opens outside edit mode.
			global.isEditMode = false;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Returning true marks the long press as handled.
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The activity is not recreated on this change, so the layout is inflated again here for
		// the new orientation.
		setContentView(R.layout.activity_index);
		// The views are looked up again before anything else, so a load that finishes later hides
		// the new layout's cover view.
		findViews();
		// Nothing is rebound until a load has set isDataAlreadyLoaded.
		if (global.isDataAlreadyLoaded) {
			if (indexPage_objects_outline != null) {
				// Orientation, read from the current resources, and tablet versus phone pick one
				// of four background URLs.
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					if (isTablet()) {
						loader.DisplayImage(handler.get_ipad_bg_vertical_url(), this,
								(ImageView) findViewById(R.id.imageView1));
					} else {
						loader.DisplayImage(handler.get_iphone_bg_vertical_url(), this,
								(ImageView) findViewById(R.id.imageView1));
					}
				} else {

					if (isTablet()) {
						loader.DisplayImage(handler.get_ipad_bg_horizonta_url(), this,
								(ImageView) findViewById(R.id.imageView1));
					} else {
						loader.DisplayImage(handler.get_iphone_bg_horizonta_url(), this,
								(ImageView) findViewById(R.id.imageView1));
					}
				}
				// Objects are taken again from the kept handler, so the list shows the last parsed
				// response.
				indexPage_objects_outline = handler.getObjects();
				indexPage_list_outline = (ListView) findViewById(R.id.listView_xxxxxx);
				indexPage_list_outline.setAdapter(new IndexAdapter(this, this, indexPage_objects_outline));
				indexPage_list_outline.setOnItemClickListener(this);
				whiteHide.setVisibility(View.GONE);
			} else {
				loadingAutoNetData();
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Routing to the next screen is shared with other activities through
		// ParentActivity.outlineClick.
		outlineClick(parent, view, position, id);
	}
}
