/*
 * Tests the article screen's share, mail and bookmark actions on the first news article.
 * openArticle follows the user's path: it opens the news screen, clicks the upper frame, builds
 * Type1ContentActivity from the started Intent and waits for its pager. Each share action is
 * checked by building the started screen from its Intent, or by unpacking the chooser. That way
 * the link and title are followed through the whole hand-off.
 */
package tw.com.sellania.autonet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Type1ContentActivityTest extends AppTestSupport {

	/**
	 * Opens the first article from the first news page.
	 */
	private static Type1ContentActivity openArticle() throws Exception {
		Type1Activity news = Type1ActivityTest.openNews();
		((ViewPager) news.findViewById(R.id.viewPager)).findViewById(R.id.upFrame).performClick();
		Intent intent = shadowOf(news).getNextStartedActivity();
		Type1ContentActivity article = Robolectric.buildActivity(Type1ContentActivity.class, intent).setup().get();
		MyViewPager pager = article.findViewById(R.id.myViewPager1);
		waitFor(() -> pager.getAdapter() != null);
		return article;
	}

	@Test
	public void articleIsTweetedSharedAndMailed() throws Exception {
		Type1ContentActivity article = openArticle();

		// The tweet screen receives the article as a FacebookObject under the key "Twitter", and
		// posting the edited text ends with a success toast.
		article.twitter_tweet(null);
		Intent tweet = shadowOf(article).getNextStartedActivity();
		assertEquals("http://news.example/ios/article.html?id=1",
				tweet.<FacebookObject>getParcelableExtra("Twitter").getLink());
		TwitterActivity twitter = Robolectric.buildActivity(TwitterActivity.class, tweet).setup().get();
		((EditText) twitter.findViewById(R.id.editText1)).setText("好車");
		twitter.findViewById(R.id.tweet_button).performClick();
		assertEquals("Posted Successfully", ShadowToast.getTextOfLatestToast());

		article.facebook_share(null);
		Intent share = shadowOf(article).getNextStartedActivity();
		FacebookActivity facebook = Robolectric.buildActivity(FacebookActivity.class, share).setup().get();
		// The Facebook screen shows its preview as a dialog titled with the article title and
		// containing its link; the neutral button finishes the screen.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("全新休旅車上市", shadowOf(dialog).getTitle().toString());
		assertTrue(message().contains("http://news.example/ios/article.html?id=1"));
		press(dialog, DialogInterface.BUTTON_NEUTRAL);
		assertTrue(facebook.isFinishing());

		article.sendMail(null);
		Intent chooser = shadowOf(article).getNextStartedActivity();
		// Mail goes through a chooser; the real mail Intent sits in its EXTRA_INTENT, with the
		// title as subject and a body that ends with the full link.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("全新休旅車上市", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("全文連結http://news.example/ios/article.html?id=1"));
	}

	@Test
	public void bookmarkIsAddedOnceForEachNewsImage() throws Exception {
		Type1ContentActivity article = openArticle();
		article.addToBookMark(null);
		// A second add of the same article is refused with a message, and the store gains no
		// duplicate, as the count of two below shows.
		assertEquals("已加入我的最愛", message());
		article.addToBookMark(null);
		assertEquals("我的最愛裡已有此書籤", message());

		((ViewPager) article.findViewById(R.id.myViewPager1)).setCurrentItem(1);
		// After turning to page 1, the next add takes the second article, giving a second type 1
		// bookmark with that article's link and description.
		article.addToBookMark(null);
		assertEquals("已加入我的最愛", message());
		ArrayList<BookMarkObject> marks = new BookMarkSQLite(article).getAll();
		assertEquals(2, marks.size());
		assertEquals(1, marks.get(1).getType());
		assertEquals("http://news.example/ios/article.html?id=2", marks.get(1).getContentURL());
		assertEquals("編輯部 2026-12-02", marks.get(1).getDescription());
	}
}
