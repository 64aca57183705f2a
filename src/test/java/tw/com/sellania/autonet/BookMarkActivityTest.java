/*
 * Robolectric tests of the bookmark screen and the stores behind it. Each test starts with two
 * marks written by twoMarks, an article mark and a magazine mark at page 3. The tests check where
 * tapping a mark leads, how marks are removed, and how the stores look rows up.
 */
package tw.com.sellania.autonet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import viewer.viewer.ReadActivity;

@RunWith(RobolectricTestRunner.class)
public class BookMarkActivityTest extends AppTestSupport {

	/**
	 * Writes one mark through BookMarkSQLite; the title is built from the type, so each mark can
	 * be told apart.
	 */
	private static void mark(int type, String cover, String url, String page) {
		BookMarkObject mark = new BookMarkObject();
		mark.setType(type);
		mark.setImageCover(cover);
		mark.setTitle("書籤" + type);
		mark.setDescription("說明");
		mark.setContentURL(url);
		mark.setReadPage(page);
		new BookMarkSQLite(RuntimeEnvironment.getApplication()).create(mark);
	}

	@Before
	public void twoMarks() {
		// The article comes first in the list and the magazine second, and the last test reads the
		// magazine back under id "2".
		mark(1, "http://news.example/img/n1.jpg", "http://news.example/ios/article.html?id=1", null);
		mark(3, "http://media.example/issue1/bp3.jpg", "http://content.example/ios/issue1.xml", "3");
	}

	@Test
	public void markOpensTheArticleOrTheReaderAtItsPage() throws Exception {
		BookMarkActivity activity = Robolectric.buildActivity(BookMarkActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.listView1);
		assertEquals(2, list.getAdapter().getCount());

		// Position 0 is the article mark, which starts the news page with its stored link.
		list.performItemClick(null, 0, 0);
		Intent article = shadowOf(activity).getNextStartedActivity();
		assertEquals(Type1BookMarkActivity.class.getName(), article.getComponent().getClassName());
		Type1BookMarkActivity page = Robolectric.buildActivity(Type1BookMarkActivity.class, article).setup().get();
		// WebViewActivity sets the web view itself as its content, so it is the first child of
		// android.R.id.content.
		MyWebView web = (MyWebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://news.example/ios/article.html?id=1", shadowOf(web).getLastLoadedUrl());

		list.performItemClick(null, 1, 1);
		Intent issue = shadowOf(activity).getNextStartedActivity();
		assertEquals(ReadActivity.class.getName(), issue.getComponent().getClassName());
		assertEquals("http://content.example/ios/issue1.xml", issue.getStringExtra("Content"));
		assertFalse(issue.getBooleanExtra("AD", true));
		// Started through start so the reader's requests go out one at a time. The reader fetches
		// over HTTP, so the pager is polled until it has an adapter.
		ReadActivity reader = start(ReadActivity.class, issue).get();
		ViewPager pager = (ViewPager) ((RelativeLayout) reader.findViewById(R.id.content)).getChildAt(0);
		waitFor(() -> pager.getAdapter() != null);
		// The stored read page "3" becomes the pager's current item.
		assertEquals(3, pager.getCurrentItem());
	}

	@Test
	public void marksAreRemovedAndTheLastOneEndsTheList() throws Exception {
		BookMarkActivity activity = Robolectric.buildActivity(BookMarkActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.listView1);

		// Turns on edit mode, which shows each row's remove icon.
		activity.editBookMark(null);
		View remove = list.getChildAt(1).findViewById(R.id.ImageView1);
		assertEquals(View.VISIBLE, remove.getVisibility());
		remove.performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("確定要刪除嗎？", shadowOf(confirm).getMessage().toString());
		press(confirm, DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, list.getAdapter().getCount());

		// A long press offers the same removal for the last mark; once none is left, a dialog says
		// so and its neutral button closes the screen.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, list.getAdapter().getCount());
		AlertDialog end = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("已沒有書籤", shadowOf(end).getMessage().toString());
		press(end, DialogInterface.BUTTON_NEUTRAL);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void storesFindRowsByIdAndMissingOnesAsNone() throws Exception {
		BookMarkSQLite marks = new BookMarkSQLite(RuntimeEnvironment.getApplication());
		BookMarkObject issue = marks.get("2");
		assertEquals("http://media.example/issue1/bp3.jpg", issue.getImageCover());
		assertEquals("3", issue.getReadPage());
		assertNull(marks.getRowIDByImageCover("http://news.example/img/n9.jpg"));
		// The store class from the other package answers a missing cover the same way.
		assertNull(new tw.com.vw.autonet.BookMarkSQLite(RuntimeEnvironment.getApplication())
				.getRowIDByImageCover("http://news.example/img/n9.jpg"));

		RecycleSQLite recycled = new RecycleSQLite(RuntimeEnvironment.getApplication());
		// The third channel of the sample outline feed is put in the recycle store and found again
		// by its URL.
		AutoNetObject magazine = channels().get(2);
		assertNull(recycled.getRowIDByURL(magazine.getChannelUrl()));
		recycled.create(magazine);
		assertEquals("汽車雜誌", recycled.get(recycled.getRowIDByURL(magazine.getChannelUrl())).getTitle());
	}
}
