/*
 * Activity that loads one address into its MyWebView and keeps a hidden channel list; tapping a
 * channel there opens it and closes this screen. While the activity is resumed, global.type is
 * TYPE_2, and after it pauses the value is -1.
 */
package tw.com.sellania.autonet;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import viewer.model.AutoObjects;
import viewer.viewer.WebViewActivity;

/**
 * Type 2 (影音) screen: shows one web page. Extra "2" is the channel's AutoNetObject from
 * outlineClick or a link's URL from Type4Activity.
 */
public class Type2Activity extends ParentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_type2);
		list_outline = (ListView) findViewById(R.id.listView_outline);
		list_outline.setVisibility(View.GONE);
		objects_outline = AutoObjects.getInstance();
		list_outline.setAdapter(new IndexAdapter(this, this, objects_outline));
		list_outline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				outlineClick(parent, view, position, id);
				list_outline.setVisibility(View.GONE);
				// finish removes this screen, so Back from the opened channel skips it.
				finish();
			}
		});
		// getExtras() must not be null, and any extra other than an AutoNetObject or a String
		// fails the cast below.
		Object extra = getIntent().getExtras().get("2");
		String url = extra instanceof AutoNetObject ? ((AutoNetObject) extra).getChannelUrl() : (String) extra;
		WebViewActivity.show((MyWebView) findViewById(R.id.webView1), url);
	}

	@Override
	protected void onResume() {
		super.onResume();
		global.type = AutoNetConstants.TYPE_2;
	}

	@Override
	protected void onPause() {
		super.onPause();
		global.type = -1;
	}
}
