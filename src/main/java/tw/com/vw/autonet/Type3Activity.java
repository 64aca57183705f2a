/*
 * Lists the entries of one channel feed and opens the selected entry's e-file in ReadActivity.
 * onCreate takes the outline entries from the AutoObjects singleton and fetches the index only if
 * that is null. In both cases downloadContent then requests the channel URL from the intent's "3"
 * extra and remembers its ad flag. The channel response is parsed by Type3XmlHandler into list
 * rows and a banner object, and tablets use a separate layout that also has banner views.
 */
package tw.com.vw.autonet;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import viewer.model.AutoObjects;
import viewer.viewer.ReadActivity;
import tw.com.sellania.autonet.AutoNetObject;
import tw.com.sellania.autonet.AutonetXmlHandler;
import tw.com.sellania.autonet.*;

@SuppressWarnings("deprecation")
public class Type3Activity extends ParentActivity implements
		AdapterView.OnItemClickListener {

	// XML objects
	private ArrayList<Type3Object> objects;
	private Type3BannerObject bannerObject;

	private ListView list;
	private ImageView image_banner;
	private TextView text_banner_title, text_banner_note;
	private boolean hasAd;
	private GlobalVariable global;

	@SuppressWarnings("unchecked")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		global = (GlobalVariable) getApplication();
		if (isTablet())
			setContentView(R.layout.activity_type3_tab);
		else
			setContentView(R.layout.activity_type4);
		findViews();
		// The unchecked double cast reuses the AutoObjects list as the outline entries.
		objects_outline = (ArrayList<AutoNetObject>) (ArrayList) AutoObjects.getInstance();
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
			startHttpGet("http://news-portal.example/ios/main.xml", false, null,
					null, null, null);
	}

	private void downloadContent() {
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			AutoNetObject object = extras.getParcelable("3");
			// The ad flag is kept so onItemClick can pass it to the reader under "AD".
			hasAd = object.isAdFlag();
			startHttpGet(object.getChannelUrl(), false, null, null, null, null);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		global.type = -1;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Marks this screen as active in the shared type field; onPause clears it to -1.
		global.type = AutoNetConstants.TYPE_3;
	}

	private void findViews() {
		list = (ListView) findViewById(R.id.listView1);
		list_outline = (ListView) findViewById(R.id.listView_outline);
		list_outline.setVisibility(View.GONE);
		// The banner views exist only in the tablet layout, so they stay null on phones, where
		// initBanner is not called.
		if (isTablet()) {
			image_banner = (ImageView) findViewById(R.id.imageView3);
			text_banner_title = (TextView) findViewById(R.id.textView2);
			text_banner_note = (TextView) findViewById(R.id.textView4);
		}
	}

	@Override
	public void didFinishWithGetRequest(String requestString,
			String resultString) {
		// Index responses rebuild the outline and then request the channel; any other response
		// fills the list.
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
			Type3XmlHandler handler = new Type3XmlHandler(resultString);
			objects = handler.getObjects();
			bannerObject = handler.getBannerObject();
			list.setAdapter(new Type3Adapter(this, this, objects));
			list.setOnItemClickListener(this);
			if (isTablet())
				initBanner();
		}
	}

	private void initBanner() {
	}

	@Override
	public void didFailWithGetRequest(String requestString) {
		// Failed requests are only logged with their request string.
		Log.i("type conn", requestString);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens the reader with this row's e-file URL as "Content", the ad flag, and the launching
		// intent's "title" extra as "etitle". The launching intent must carry extras, since the
		// bundle is read without a null check.
		Intent intent = new Intent(this, ReadActivity.class);
		intent.putExtra("Content", objects.get(position).getEfileUrl());

		intent.putExtra("AD", hasAd);

		Bundle bundle = this.getIntent().getExtras();
		Log.d("myDebug", bundle.getString("title"));
		intent.putExtra("etitle", bundle.getString("title"));
		this.startActivity(intent);
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

}
