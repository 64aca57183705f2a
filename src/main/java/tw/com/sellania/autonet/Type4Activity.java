/*
 * Screen listing type 4 items, with a hidden outline list available from the shared base class. On
 * create, if the outline is already loaded, it wires the outline list and requests the channel URL
 * from the intent's "4" extra; otherwise it first fetches main.xml. didFinishWithGetRequest
 * handles both replies: an outline reply fills the outline list and then requests the channel, and
 * every non-null reply is also parsed by Type4XmlHandler into the main list. Tapping an item opens
 * Type2Activity with that item's list URL. global.type marks this screen as the active one between
 * onResume and onPause.
 */
package tw.com.sellania.autonet;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

public class Type4Activity extends ParentActivity implements AdapterView.OnItemClickListener {
	
	private ListView						list;
	
	private GlobalVariable					global;
	
	private ArrayList<Type4Object>			objects;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_type4);
		
		// The application object is shared state across screens.
		global = (GlobalVariable) this.getApplication();
		
		// 找出 ListView 的 id
		list = (ListView) findViewById(R.id.listView1);
		
		// 找出 type4 的 outline ListView 的 id
		list_outline = (ListView) findViewById(R.id.listView_outline);
		
		// ListView 預設不顯示
		list_outline.setVisibility(View.GONE);
		
		// 判斷是否已經取得 XML
		if (objects_outline != null) {
			
			// 建立 adapter
			list_outline.setAdapter(new IndexAdapter(this, this, objects_outline));
			
			// 新增 ListView 中的點選事件
			list_outline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					
					// Runs the base class's outline navigation, then hides the list and closes
					// this screen.
					outlineClick(parent, view, position, id);
					
					list_outline.setVisibility(View.GONE);
					
					finish();
					
				}
			});
			
			// The outline is already available, so only the channel content is needed.
			downloadContent();
			
		} else {
			
			// Without an outline, main.xml is fetched first; the channel is requested once that
			// reply arrives.
			startHttpGet("http://catalog.example/ios/main.xml", false, null, null, null, null);
			
		}
		
	}
	
	/**
	 * 下載內頁內容
	 */
	private void downloadContent() {
		
		// Without extras nothing is requested; the "4" extra must hold an AutoNetObject whose
		// channel URL is fetched.
		Bundle extras = this.getIntent().getExtras();
		
		if (extras != null) {
			
			AutoNetObject obj = extras.getParcelable("4");
			
			startHttpGet(obj.getChannelUrl(), false, null, null, null, null);
			
		}
		
	}
	
	@Override
	protected void onPause() {
		
		super.onPause();
		
		// -1 marks that no type screen is in front while paused.
		global.type = -1;
		
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
		global.type = AutoNetConstants.TYPE_4;
		
	}
	
	@Override
	public void didFinishWithGetRequest(String requestString, String resultString) {
		
		// A null request string is ignored completely.
		if (requestString != null) {
			
			// 取首頁outline
			if (requestString.contains("main.xml") || requestString.contains("main_sp.xml")) {
				
				// 建立outline xml parser
				AutonetXmlHandler handler = new AutonetXmlHandler(resultString);
				
				// 取得outline object array
				objects_outline = handler.getObjects();
				
				// 宣告adapter給listView
				list_outline.setAdapter(new IndexAdapter(this, this, objects_outline));
				
				// 新增listView中的點選事件
				list_outline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						
						outlineClick(parent, view, position, id);
						
						list_outline.setVisibility(View.GONE);
						
						finish();
						
					}
				});
				
				// Marks the shared data as loaded for other screens.
				global.isDataAlreadyLoaded = true;
				
				downloadContent();
				
			}
			
			// This also runs for outline replies, so the main list shows whatever Type4XmlHandler
			// finds in main.xml until another reply arrives.
			Type4XmlHandler handler = new Type4XmlHandler(resultString);
			
			objects = handler.getObjects();
			
			list.setAdapter(new Type4Adapter(this, this, objects));
			
			list.setOnItemClickListener(this);
			
		}
		
	}
	
	@Override
	public void didFailWithGetRequest(String requestString) {
		
		// Failures are only logged; the lists keep their current contents.
		Log.i("type conn", requestString);
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		Intent intent = new Intent(this, Type2Activity.class);
		
		// position indexes objects; the list URL string travels under key "2".
		intent.putExtra("2", objects.get(position).getListUrl());
		
		startActivity(intent);
		
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		
	}
	
}
