/*
 * Shows the full article for one news item in a swipeable pager of web views, one for each entry
 * in the shared global.type1ContentObjects list. Like the list screen, it first makes sure the
 * outline index is loaded, fetching it if needed, and then downloadContent runs. downloadContent
 * finds the tapped item by its link, stores that index in global.Type1ContentPosition and loads
 * that page. Page swipes update the same shared index, which the share, mail and bookmark actions
 * read to find the current item.
 */
package tw.com.vw.autonet;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import tw.com.sellania.autonet.AutoNetObject;
import tw.com.sellania.autonet.AutonetXmlHandler;
import tw.com.sellania.autonet.*;

@SuppressWarnings("deprecation")
public class Type1ContentActivity extends ParentActivity implements
		ViewPager.OnPageChangeListener {

	private GlobalVariable global;
	/**
	 * Created in downloadContent; addToBookMark uses it.
	 */
	private BookMarkSQLite sql;
	/**
	 * Hides the outline list. If the index is already in memory, it wires the outline and sets up
	 * the content at once; otherwise it requests the index, so didFinishWithGetRequest runs the
	 * same steps.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_type1_content);
	    global = (GlobalVariable) getApplication();
	    list_outline = (ListView)findViewById(R.id.listView_outline);
	    list_outline.setVisibility(View.GONE);
	    if(objects_outline != null){
	    	list_outline.setAdapter(new IndexAdapter(this, this, objects_outline));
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
	    	startHttpGet("http://news-portal.example/ios/main.xml", false, null, null, null, null);
	}
	
	private void downloadContent(){
		Bundle extras	=	this.getIntent().getExtras();

		if(extras != null){
			
			sql = new BookMarkSQLite(this);
			// The tapped item arrives under key "Type1Content", and only its link is used, to
			// locate it in the shared list.
			Type1Object object = extras.getParcelable("Type1Content");
			
			ArrayList<View> viewSet	=	new ArrayList<View>();
			// One web view per shared item keeps pager index i aligned with item i. If several
			// items share the link, the last match wins; if none matches, the earlier
			// Type1ContentPosition stays.
			for (int i=0; i<global.type1ContentObjects.size(); i++) {
				
				viewSet.add(new MyWebView(this));
				if(global.type1ContentObjects.get(i).getLink().equals(object.getLink()) )
					global.Type1ContentPosition =  i;
			}
			
			MyViewPager viewPager	=	(MyViewPager)findViewById(R.id.myViewPager1);
			viewPager.setAdapter(new Type1ContentViewPagerAdapter(viewSet, global.type1ContentObjects));
			viewPager.setOnPageChangeListener(this);
			viewPager.setCurrentItem(global.Type1ContentPosition, true);
			
			// Only the web view at the starting position is configured and loaded here, with
			// JavaScript and zoom on and scroll bars off.
			MyWebView webView	=	(MyWebView)viewSet.get(global.Type1ContentPosition);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setSupportZoom(true);
			webView.setVerticalScrollBarEnabled(false);
			webView.setHorizontalScrollBarEnabled(false);
			webView.loadUrl(global.type1ContentObjects.get(global.Type1ContentPosition).getLink());
		}
	}

	@Override
	public void didFinishWithGetRequest(String requestString,
		String resultString) {
		// Only index responses are handled; any other response is ignored.
		if(requestString.contains("main.xml") || requestString.contains("main_sp.xml")){
			AutonetXmlHandler handler = new AutonetXmlHandler(resultString);
	    	objects_outline = handler.getObjects();
	    	list_outline.setAdapter(new IndexAdapter(this, this, objects_outline));
	    	list_outline.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					outlineClick(parent, view, position, id);
					list_outline.setVisibility(View.GONE);
					finish();
					// Both this screen and the list screen close, the latter through the static
					// handle set in Type1Activity.onCreate.
					Type1Activity.instance.finish();
				}
	    	});
	    	global.isDataAlreadyLoaded = true;
	    	downloadContent();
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
		// Keeps the shared position in step with swipes, so the actions below and Type1Activity's
		// onResume use the visible item.
		global.Type1ContentPosition = pageNum;
	}

	/**
	 * Packs the current item's title, message, link and news image into a FacebookObject and opens
	 * TwitterActivity with it under key "Twitter".
	 */
	public void twitter_tweet(View view) {
		String title, message, link, img;
		title = global.type1ContentObjects.get(global.Type1ContentPosition)
				.getTitle();
		// The message is a newline, then the description and the link joined with no separator.
		message = "\n"
				+ global.type1ContentObjects.get(global.Type1ContentPosition)
						.getDescription()
				+ global.type1ContentObjects.get(global.Type1ContentPosition)
						.getLink();
		link = global.type1ContentObjects.get(global.Type1ContentPosition)
				.getLink();
		img = global.type1ContentObjects.get(global.Type1ContentPosition)
				.getNewsImg();

		FacebookObject fbObj = new FacebookObject();
		fbObj.setName(title);
		fbObj.setDescription(message);
		fbObj.setPicture(img);
		fbObj.setLink(link);

		Intent tweet = new Intent(this, TwitterActivity.class);
		tweet.putExtra("Twitter", fbObj);
		startActivity(tweet);
	}

	/**
	 * Builds the same payload as twitter_tweet and passes it to FacebookActivity under key "FB".
	 */
	public void facebook_share(View view) {
		String title, message, link, img;
		title = global.type1ContentObjects.get(global.Type1ContentPosition)
				.getTitle();
		message = "\n"
				+ global.type1ContentObjects.get(global.Type1ContentPosition)
						.getDescription()
				+ global.type1ContentObjects.get(global.Type1ContentPosition)
						.getLink();
		link = global.type1ContentObjects.get(global.Type1ContentPosition)
				.getLink();
		img = global.type1ContentObjects.get(global.Type1ContentPosition)
				.getNewsImg();

		FacebookObject fbObj = new FacebookObject();
		fbObj.setName(title);
		fbObj.setDescription(message);
		fbObj.setPicture(img);
		fbObj.setLink(link);

		Intent fb = new Intent(this, FacebookActivity.class);
		fb.putExtra("FB", fbObj);
		startActivity(fb);
	}

	public void sendMail(View view) {
		String subject, message;
		subject = global.type1ContentObjects.get(global.Type1ContentPosition)
				.getTitle();
		// The mail body is a newline, the description, a fixed label and then the link.
		message = "\n"
				+ global.type1ContentObjects.get(global.Type1ContentPosition)
						.getDescription()
				+ "全文連結"
				+ global.type1ContentObjects.get(global.Type1ContentPosition)
						.getLink();

		Intent email = new Intent(Intent.ACTION_SEND);

		email.putExtra(Intent.EXTRA_SUBJECT, subject);
		email.putExtra(Intent.EXTRA_TEXT, message);

		// restricts the chooser to email clients
		email.setType("message/rfc822");
		
		startActivity(Intent.createChooser(email, "Choose an Email client :"));
	}
	
	public void addToBookMark(View view){
		// A bookmark counts as a duplicate when its stored cover equals the current item's news
		// image; then a notice is shown and nothing is written.
		ArrayList<BookMarkObject> objects = sql.getAll();
		boolean isAdded = false;
		for(BookMarkObject temp : objects){
			if(temp.getImageCover().equals(
					global.type1ContentObjects.get(global.Type1ContentPosition).getNewsImg())){
				new AlertDialog.Builder(this).setMessage("我的最愛裡已有此書籤").setNeutralButton("確定\t", null).show();
				isAdded = true;
				break;
			}
		}
		if(!isAdded){
			// A new bookmark stores the TYPE_1 marker, the news image as cover, the title, "author
			// pubDate" as description and the link as content URL. It is saved before the
			// confirmation dialog appears.
			BookMarkObject bookMarkObject = new BookMarkObject();
			bookMarkObject.setType(AutoNetConstants.TYPE_1);
			bookMarkObject.setImageCover(global.type1ContentObjects.get(global.Type1ContentPosition).getNewsImg());
			bookMarkObject.setTitle(global.type1ContentObjects.get(global.Type1ContentPosition).getTitle());
			bookMarkObject.setDescription(global.type1ContentObjects.get(global.Type1ContentPosition).getAuthor() + " " + global.type1ContentObjects.get(global.Type1ContentPosition).getPubDate());
			bookMarkObject.setContentURL(global.type1ContentObjects.get(global.Type1ContentPosition).getLink());
			
			sql.create(bookMarkObject);
			new AlertDialog.Builder(this).setMessage("已加入我的最愛").setNeutralButton("確認", null).show();
		}
	}
}
