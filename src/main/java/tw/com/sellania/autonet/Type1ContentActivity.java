/*
 * Shows full articles in a pager of web views, one per item of global.type1ContentObjects, the
 * list filled by Type1Activity. The item in the extras is found by link, and its index becomes
 * global.Type1ContentPosition, which onPageSelected keeps current and Type1Activity reads on
 * resume. The share, mail and bookmark handlers all act on the item at that shared position.
 * Without a cached outline, the outline XML is fetched first and didFinishWithGetRequest then runs
 * downloadContent.
 */
package tw.com.sellania.autonet;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

public class Type1ContentActivity extends ParentActivity implements
		ViewPager.OnPageChangeListener {
	private GlobalVariable global;
	/**
	 * Bookmark store created in downloadContent; addToBookMark needs it to be set by then.
	 */
	private BookMarkSQLite sql;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_type1_content);
		global = (GlobalVariable) getApplication();
		list_outline = (ListView) this.findViewById(R.id.listView_outline);
		list_outline.setVisibility(View.GONE);
		// With the outline cached the pager is built at once; otherwise it waits for the outline
		// response.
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
			startHttpGet("http://news.example/ios/main.xml", false, null, null, null, null);
	}

	private void downloadContent() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			sql = new BookMarkSQLite(this);
			Type1Object object = (Type1Object) bundle.getParcelable("Type1Content");
			// add every webview to viewPager
			ArrayList<View> viewSet = new ArrayList<View>();
			// One web view per item keeps pager and list indexes equal. If several items share the
			// link, the last match wins; with no match the previous position is kept.
			for (int i = 0; i < global.type1ContentObjects.size(); i++) {
				viewSet.add(new MyWebView(this));
				if (global.type1ContentObjects.get(i).getLink()
						.equals(object.getLink()))
					global.Type1ContentPosition = i;
			}
			MyViewPager viewPager = (MyViewPager) this
					.findViewById(R.id.myViewPager1);
			viewPager.setAdapter(new Type1ContentViewPagerAdapter(viewSet,
					global.type1ContentObjects));
			viewPager.setOnPageChangeListener(this);
			// Only the view at the starting position is configured and loaded here.
			viewPager.setCurrentItem(global.Type1ContentPosition, true);
			// retrieve desired url
			MyWebView webView = (MyWebView) viewSet
					.get(global.Type1ContentPosition);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setSupportZoom(true);
			webView.setVerticalScrollBarEnabled(false);
			webView.setHorizontalScrollBarEnabled(false);
			webView.loadUrl(global.type1ContentObjects
					.get(global.Type1ContentPosition).getLink());
		}
	}

	/* HTTP request calls back here */
	@Override
	public void didFinishWithGetRequest(String requestString, String resultString) {
		if (requestString.contains("main.xml")
				|| requestString.contains("main_sp.xml")) {
			AutonetXmlHandler handler = new AutonetXmlHandler(
					resultString);
			objects_outline = handler.getObjects();
			list_outline.setAdapter(new IndexAdapter(this, this,
					objects_outline));
			list_outline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					outlineClick(parent, view, position, id);
					list_outline.setVisibility(View.GONE);
					finish();
					// Picking an outline entry also closes the list screen through its static
					// instance.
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
	public void onPageSelected(int position) {
		// Stored globally so Type1Activity returns to the matching page and the share actions use
		// the visible item.
		global.Type1ContentPosition = position;
	}

	/**
	 * Packs the current item into a FacebookObject under the "Twitter" extra; the message is a
	 * newline, the description, then the link with no separator.
	 */
	public void twitter_tweet(View view) {
		String title = global.type1ContentObjects
				.get(global.Type1ContentPosition).getTitle();
		String message = "\n"
				+ global.type1ContentObjects
						.get(global.Type1ContentPosition).getDescription()
				+ global.type1ContentObjects
						.get(global.Type1ContentPosition).getLink();
		String link = global.type1ContentObjects
				.get(global.Type1ContentPosition).getLink();
		String img = global.type1ContentObjects
				.get(global.Type1ContentPosition).getNewsImg();
		// Sending the variables to twitter activity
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
	 * Same packing as twitter_tweet, sent to FacebookActivity under the "FB" extra.
	 */
	public void facebook_share(View view) {
		// Loading the details of the current item into variables
		String title = global.type1ContentObjects
				.get(global.Type1ContentPosition).getTitle();
		String message = "\n"
				+ global.type1ContentObjects
						.get(global.Type1ContentPosition).getDescription()
				+ global.type1ContentObjects
						.get(global.Type1ContentPosition).getLink();

		String link = global.type1ContentObjects
				.get(global.Type1ContentPosition).getLink();
		String img = global.type1ContentObjects
				.get(global.Type1ContentPosition).getNewsImg();
		// Sending the variables to facebook activity
		FacebookObject fbObj = new FacebookObject();
		fbObj.setName(title);
		fbObj.setDescription(message);
		fbObj.setPicture(img);
		fbObj.setLink(link);
		Intent fb = new Intent(this, FacebookActivity.class);
		fb.putExtra("FB", fbObj);
		startActivity(fb);
	}

	/**
	 * The message/rfc822 type makes the chooser offer mail apps; the body is a newline, the
	 * description, a fixed label, then the link.
	 */
	public void sendMail(View v) {
		// Loading the details of the current item into variables
		String subject = global.type1ContentObjects
				.get(global.Type1ContentPosition).getTitle();
		String message = "\n"
				+ global.type1ContentObjects
						.get(global.Type1ContentPosition).getDescription()
				+ "全文連結"
				+ global.type1ContentObjects
						.get(global.Type1ContentPosition).getLink();
		Intent email = new Intent(Intent.ACTION_SEND);
		email.putExtra(Intent.EXTRA_SUBJECT, subject);
		email.putExtra(Intent.EXTRA_TEXT, message);
		email.setType("message/rfc822");
		startActivity(Intent.createChooser(email, "Choose an Email client :"));
	}

	/**
	 * An item counts as already bookmarked when any stored bookmark has the same cover image URL,
	 * and then only a notice is shown. Otherwise the type, cover, title, author plus pubDate as
	 * description, and link are saved and a confirmation dialog appears.
	 */
	public void addToBookMark(View v) {
		boolean isAdded = false;
		ArrayList<BookMarkObject> objects = sql.getAll();
		for (BookMarkObject temp : objects) {
			if (temp.getImageCover().equals(
					global.type1ContentObjects
							.get(global.Type1ContentPosition).getNewsImg())) {
				isAdded = true;
				new AlertDialog.Builder(Type1ContentActivity.this)
						.setMessage("我的最愛裡已有此書籤")
						.setNeutralButton("確定\t",
								null).show();
				break;
			}
		}
		if (!isAdded) {
			BookMarkObject bookMarkObject = new BookMarkObject();
			bookMarkObject.setType(AutoNetConstants.TYPE_1);
			bookMarkObject.setImageCover(global.type1ContentObjects
					.get(global.Type1ContentPosition).getNewsImg());
			bookMarkObject.setTitle(global.type1ContentObjects
					.get(global.Type1ContentPosition).getTitle());
			bookMarkObject.setDescription(global.type1ContentObjects
					.get(global.Type1ContentPosition).getAuthor()
					+ " "
					+ global.type1ContentObjects
							.get(global.Type1ContentPosition).getPubDate());
			bookMarkObject.setContentURL(global.type1ContentObjects
					.get(global.Type1ContentPosition).getLink());
			sql.create(bookMarkObject);
			new AlertDialog.Builder(Type1ContentActivity.this)
					.setMessage("已加入我的最愛")
					.setNeutralButton("確認", null)
					.show();
		}
	}
}
