/*
 * Shows a type 4 list screen with a hidden outline list. If the outline is already loaded it
 * fetches this screen's channel URL from the intent at once; otherwise it fetches the main index
 * first, fills the outline from it, then fetches the channel. Each finished response is parsed as
 * a Type4 list, and a tap opens Type2Activity with that item's list URL.
 */
package tw.com.vw.autonet;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import tw.com.sellania.autonet.AutoNetObject;
import tw.com.sellania.autonet.AutonetXmlHandler;
import tw.com.sellania.autonet.Type4Adapter;
import tw.com.sellania.autonet.Type4Object;
import tw.com.sellania.autonet.*;

public class Type4Activity extends ParentActivity implements android.widget.AdapterView.OnItemClickListener
{
	private ListView list;
	private GlobalVariable global;
	private ArrayList<Type4Object> objects;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_type4);
		global = (GlobalVariable) getApplication();
		list = (ListView) findViewById(R.id.listView1);
		// list_outline and objects_outline come from ParentActivity; the outline starts hidden.
		list_outline = (ListView) findViewById(R.id.listView_outline);
		list_outline.setVisibility(View.GONE);
		if(objects_outline != null)
		{
			list_outline.setAdapter(new IndexAdapter(this, this, objects_outline));
			list_outline.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				
				@Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) 
				{
					// Choosing an outline entry hands off to outlineClick and closes this screen.
					outlineClick(parent, view, position, id);
					list_outline.setVisibility(View.GONE);
					finish();
					
                }
			});
			
			downloadContent();
		}
		else
		{
			// The outline is not loaded yet, so the main index comes first and its response then
			// triggers downloadContent.
			startHttpGet("http://app.example/ios/main.xml", false, null, null,null, null);
		}	
	}

	private void downloadContent()
	{
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{	
			// The extra under key "4" must be present and be an AutoNetObject, since its channel
			// URL is read right away.
			AutoNetObject object = extras.getParcelable("4");
			startHttpGet(object.getChannelUrl(), false, null, null, null, null);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		// global.type names the type screen in front: set on resume, -1 on pause.
		global.type = -1;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
		global.type = AutoNetConstants.TYPE_4;
	}

	@Override
	public void didFinishWithGetRequest(String requestString, String resultString)
	{
		if (requestString != null)
		{
			// The index response fills the outline, records that data is loaded, then requests the
			// channel.
			if (requestString.contains("main.xml") || requestString.contains("main_sp.xml"))
			{
				AutonetXmlHandler handler = new AutonetXmlHandler(resultString);
				objects_outline = handler.getObjects();
				
				list_outline.setAdapter(new IndexAdapter(this, this, objects_outline));
				list_outline.setOnItemClickListener(new AdapterView.OnItemClickListener(){
					
					@Override
	                public void onItemClick(AdapterView<?> parent, View view,
	                        int position, long id) 
					{
						outlineClick(parent, view, position, id);
						list_outline.setVisibility(View.GONE);
						finish();
						
	                }
				});
				global.isDataAlreadyLoaded = true;
								
				downloadContent();
			}
		
			// Runs for every response, the index one included, replacing the list adapter each
			// time.
			Type4XmlHandler handler = new Type4XmlHandler(resultString);
			objects = handler.getObjects();
			list.setAdapter(new Type4Adapter(this, this, objects));
			list.setOnItemClickListener(this);
		}
	}

	@Override
	public void didFailWithGetRequest(String requestString)
	{
		// Failures are only logged.
		Log.i("type conn", requestString);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent(this, Type2Activity.class);
		// Type2Activity reads the list URL under key "2".
		intent.putExtra("2", objects.get(position).getListUrl());
		startActivity(intent);
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

}
