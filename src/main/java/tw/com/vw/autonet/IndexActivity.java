/*
 * The start screen, which shows a list of channels. In onStart a background task downloads the
 * main XML, parses it with AnalyzeXml into title and ad-flag lists, and builds the static NoAD
 * string of titles flagged "N". onResume binds the already-loaded outline list if there is one;
 * otherwise loadingAutoNetData asks for the XML through startHttpGet, or, when offline, shows a
 * dialog whose OK closes the screen. didFinishWithGetRequest turns resultString into objects with
 * AutonetXmlHandler, refills the AutoObjects singleton, binds IndexAdapter and loads a background
 * picked by device type. On the first entry it also opens Type1Activity with the first item.
 */
package tw.com.vw.autonet;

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
import tw.com.sellania.autonet.AutoNetObject;
import tw.com.sellania.autonet.AutonetXmlHandler;
import tw.com.sellania.autonet.ItemInfo;
import tw.com.sellania.autonet.*;

public class IndexActivity extends ParentActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	/**************** views *****************/
	private ViewFlipper view_flipper;
	/**
	 * Static, so its value is shared by every instance and outlives the activity; it is rebuilt
	 * from noAdTitles on each "N" item.
	 */
	public static String NoAD = "";
	/**
	 * title, ad_flag and noAdTitles are only appended to in this class and never cleared.
	 */
	public String title = "";
	public String ad_flag = "";
	public String noAdTitles = "";

	/**
	 * Written on the background thread and read in onPostExecute; they stay null if the download
	 * or parse fails.
	 */
	public List<ItemInfo> List_title;
	public List<ItemInfo> List_ad_flag;

	private ImageView bgImage;
	private ImageView whiteHide;
	private ProgressBar bar_loading;

	/**************** util *****************/

	private Preferences mPreference;
	private BookMarkSQLite sqlite;
	private ImageLoader loader;
	private AutonetXmlHandler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_index);

		mPreference = new Preferences(this);
		sqlite = new BookMarkSQLite(this);
		loader = new ImageLoader(this, this);
		findViews();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// doInBackground runs off the UI thread; onPostExecute runs on the UI thread after it
		// returns.
		new AsyncTask<Object, Object, Object>() {

			@Override
			protected Object doInBackground(Object... arg0) {
				try {

					URL url = new URL("http://portal.example/ios/main.xml");
					HttpURLConnection Conn = (HttpURLConnection) url
							.openConnection();

					Conn.connect();

					// Only a 200 response is parsed; any other code leaves both lists as they
					// were.
					if (Conn.getResponseCode() == 200) {
						InputStream is = Conn.getInputStream();
						AnalyzeXml analyzeXml = new AnalyzeXml();
						Xml.parse(is, Xml.Encoding.UTF_8, analyzeXml);
						List_title = analyzeXml.GetListEtitle();
						List_ad_flag = analyzeXml.GetListAd_Flag();
					}

				} catch (Exception e) {
					// e.getMessage() may be null, and Log.e rejects a null message, so the exception's
					// text is logged.
					Log.e("AnalyzeXml", e.toString());
				}
				// The result is unused; onPostExecute reads the list fields instead.
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);

				// lists stay null when the download failed
				if (List_title == null || List_ad_flag == null) {
					return;
				}

				// Both lists are indexed by the title list's size, so the ad-flag list must be at
				// least as long or get throws.
				for (int i = 0; i < List_title.size(); i++) {
					ItemInfo item_etitle = List_title.get(i);
					ItemInfo item_ad_flag = List_ad_flag.get(i);

					// Example: at i = 0 with title "News" and flag "N", title gains "0.News " and
					// ad_flag gains "0.N ".
					title += i + "." + item_etitle.title + " ";
					ad_flag += i + "." + item_ad_flag.ad_flag + " ";

					if (item_ad_flag.ad_flag.equals("N")) {
						noAdTitles += item_etitle.title + ",";
						// Example: noAdTitles "My Car,News," gives NoAD "MyCar,News,".
						NoAD = noAdTitles.replaceAll(" ", "");
					}

				}

				Log.e("myDebug", title);
				Log.v("myDebug", ad_flag);
				Log.w("myDebug", "不顯示的廣告：\n" + NoAD);

			}

		}.execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// global.type is set to -1 on both resume and pause.
		global.type = -1;

		// A non-null outline list means data was loaded before, so a fresh adapter is bound
		// without a new request and the white cover is hidden.
		if (indexPage_objects_outline != null) {
			indexPage_list_outline = (ListView) findViewById(R.id.listView_xxxxxx);
			indexPage_list_outline.setAdapter(new IndexAdapter(this, this,
					indexPage_objects_outline));
			indexPage_list_outline.setOnItemClickListener(this);
			whiteHide.setVisibility(View.GONE);
		} else {
			loadingAutoNetData();
		}
	}

	public void loadingAutoNetData() {
		if (isConnectionAvailable()) {
			if (indexPage_objects_outline != null
					&& indexPage_list_outline != null) {
				indexPage_list_outline.setAdapter(new IndexAdapter(this, this,
						indexPage_objects_outline));
				indexPage_list_outline.setOnItemClickListener(this);
			} else {
				startHttpGet("http://portal.example/ios/main.xml", false,
						null, null, null, null);
			}
		} else {
			// getLastXML is compared to the literal string "null", which is the value
			// didFinishWithGetRequest stores. Both branches show the same dialog that finishes the
			// activity; this branch first re-binds the list when data and view exist.
			if (!mPreference.getLastXML().equals("null")) {
				if (indexPage_objects_outline != null
						&& indexPage_list_outline != null) {
					indexPage_list_outline.setAdapter(new IndexAdapter(this,
							this, indexPage_objects_outline));
					indexPage_list_outline.setOnItemClickListener(this);
				}

				new AlertDialog.Builder(this)
						.setMessage(
								getResources().getString(
										R.string.network_title)
										+ ", "
										+ getResources().getString(
												R.string.network_check))
						.setNegativeButton("OK",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										finish();
									}
								}).show();

			} else {
				new AlertDialog.Builder(this)
						.setMessage(
								getResources().getString(
										R.string.network_title)
										+ ", "
										+ getResources().getString(
												R.string.network_check))
						.setNegativeButton("OK",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										finish();
									}
								}).show();
			}
		}
	}

	@Override
	public void didFinishWithGetRequest(String requestString, String resultString) {
		// Kept in a field because onConfigurationChanged later reads the background URLs and
		// objects from it.
		handler = new AutonetXmlHandler(resultString);
		indexPage_objects_outline = handler.getObjects();
		mPreference.setLastXML("http://portal.example/ios/main.xml", "null");

		// The singleton is cleared and refilled with the same objects in the same order.
		AutoObjects.destroy();
		for (int i = 0; i < indexPage_objects_outline.size(); i++) {
			AutoObjects.getInstance().add(indexPage_objects_outline.get(i));
		}

		indexPage_list_outline = (ListView) findViewById(R.id.listView_xxxxxx);
		indexPage_list_outline.setAdapter(new IndexAdapter(this, this,
				indexPage_objects_outline));
		whiteHide.setVisibility(View.GONE);

		// is1stGetIn is false only until this first load; the flags are set before Type1Activity
		// starts. get(0) throws if the parsed list is empty.
		if (!global.is1stGetIn) {

			global.is1stGetIn = true;
			global.isDataAlreadyLoaded = true;

			Intent i = new Intent(this, Type1Activity.class);
			i.putExtra(String.valueOf(AutoNetConstants.TYPE_1), indexPage_objects_outline.get(0));
			startActivity(i);

		} else {
			whiteHide.setVisibility(View.GONE);
		}

		// The vertical background URLs are used here whatever the current orientation;
		// onConfigurationChanged chooses by orientation.
		if (isTablet()) {
			loader.DisplayImage(handler.get_ipad_bg_vertical_url(), this,
					(ImageView) findViewById(R.id.imageView1));
		} else {
			loader.DisplayImage(handler.get_iphone_bg_vertical_url(), this,
					(ImageView) findViewById(R.id.imageView1));
		}

		indexPage_list_outline.setOnItemClickListener(this);
	}

	/**
	 * Empty, so a failed request leaves the white cover and the list as they are.
	 */
	@Override
	public void didFailWithGetRequest(String requestString) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		global.type = -1;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clicks are handed to outlineClick with the same arguments.
		outlineClick(parent, view, position, id);
	}

	/**
	 * Must run after each setContentView, as onCreate and onConfigurationChanged do, so the fields
	 * point at the views of the current layout.
	 */
	private void findViews() {
		view_flipper = (ViewFlipper) findViewById(R.id.ViewFlipper);
		indexPage_list_outline = (ListView) findViewById(R.id.listView_xxxxxx);

		bar_loading = (ProgressBar) findViewById(R.id.progressBar1);
		bgImage = (ImageView) findViewById(R.id.imageView1);
		whiteHide = (ImageView) findViewById(R.id.imageViewHide);
	}

	public void refresh(View view) {
		startHttpGet("http://portal.example/ios/main.xml", true,
				getString(R.string.please_wait), "", null, null);
	}

	public void goBookMark(View view) {

		ArrayList<BookMarkObject> objects = sqlite.getAll();
		// When there are no bookmarks, only a dialog is shown and edit mode is left unchanged.
		if (objects.isEmpty()) {
			new AlertDialog.Builder(this)
					.setMessage(getString(R.string.add_mark_first))
					.setNeutralButton(getString(R.string.message_confirm), null)
					.show();
		} else {
			Intent intent = new Intent(this, BookMarkActivity.class);
			startActivity(intent);
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			toast(getString(R.string.open_book_mark));
			// Clearing isEditMode hides the delete buttons that IconAdapter shows in edit mode.
			global.isEditMode = false;
		}
	}

	private void parseXML(String result) {

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {

		// Returning true marks the long click as handled, with no other action.
		return true;

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Re-inflating replaces every view, which is why findViews and the adapter binding are
		// redone below.
		setContentView(R.layout.activity_index);

		findViews();
		// Nothing is rebuilt until global.isDataAlreadyLoaded is set, which happens in
		// didFinishWithGetRequest.
		if (global.isDataAlreadyLoaded) {
			if (indexPage_objects_outline != null) {
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					if (isTablet()) {
						loader.DisplayImage(handler.get_ipad_bg_vertical_url(),
								this,
								(ImageView) findViewById(R.id.imageView1));

					} else {
						loader.DisplayImage(
								handler.get_iphone_bg_vertical_url(), this,
								(ImageView) findViewById(R.id.imageView1));

					}
				} else {
					if (isTablet()) {
						loader.DisplayImage(
								handler.get_ipad_bg_horizonta_url(), this,
								(ImageView) findViewById(R.id.imageView1));

					} else {
						loader.DisplayImage(
								handler.get_iphone_bg_horizonta_url(), this,
								(ImageView) findViewById(R.id.imageView1));

					}
				}

				// The list is read again from the stored handler, then bound to the new ListView.
				indexPage_objects_outline = handler.getObjects();

				indexPage_list_outline = (ListView) findViewById(R.id.listView_xxxxxx);
				indexPage_list_outline.setAdapter(new IndexAdapter(this, this,
						indexPage_objects_outline));
				indexPage_list_outline.setOnItemClickListener(this);
				whiteHide.setVisibility(View.GONE);
			} else {
				loadingAutoNetData();
			}
		}
	}

}
