/*
 * Tests the news channel screen, Type1Activity, and the article pager it opens. openNews builds
 * the screen from channels() entry 0 and waits for the pager adapter; Type1ContentActivityTest
 * reuses it. Phone and tablet layouts split the same five items differently, as the page count and
 * the shared type1ContentObjects list show. Clicking a page frame starts Type1ContentActivity,
 * which the tests then build from the captured Intent.
 */
package tw.com.sellania.autonet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Type1ActivityTest extends AppTestSupport {

	/**
	 * Opens the news channel as the start screen's first load does.
	 */
	static Type1Activity openNews() throws Exception {
		Intent intent = new Intent().putExtra("1", channels().get(0));
		Type1Activity activity = Robolectric.buildActivity(Type1Activity.class, intent).setup().get();
		ViewPager pager = activity.findViewById(R.id.viewPager);
		waitFor(() -> pager.getAdapter() != null);
		return activity;
	}

	/**
	 * Returns the resource ID the dot's drawable was made from, which tells the selected dot apart
	 * from the others.
	 */
	private static int dotImage(LinearLayout dots, int i) {
		return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void phonePagesHoldTwoItemsWithDotsThatTurnThePage() throws Exception {
		Type1Activity activity = openNews();
		ViewPager pager = activity.findViewById(R.id.viewPager);
		// Five items make two full pages; the fifth is left out.
		assertEquals(2, pager.getAdapter().getCount());
		// Only the four items on full pages go into the shared list, and the first page numbers
		// its items 1 and 2.
		assertEquals(4, global().type1ContentObjects.size());
		assertEquals("1", ((TextView) activity.findViewById(R.id.textView1)).getText().toString());
		assertEquals("2", ((TextView) activity.findViewById(R.id.textView2)).getText().toString());
		LinearLayout dots = activity.findViewById(R.id.pageController);
		assertEquals(10, dots.getChildCount());
		assertEquals(R.drawable.selected_page, dotImage(dots, 0));

		// Clicking dot 1 turns the pager to page 1 and moves the selected image to that dot;
		// turning the pager back moves it back, so the two stay linked both ways.
		dots.getChildAt(1).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(R.drawable.selected_page, dotImage(dots, 1));
		assertEquals(R.drawable.circle_black, dotImage(dots, 0));

		pager.setCurrentItem(0);
		assertEquals(R.drawable.selected_page, dotImage(dots, 0));
	}

	@Test
	public void tabletPageHoldsFiveItems() throws Exception {
		// On a tablet, one page holds all five items, so none is left out.
		beTablet();
		Type1Activity activity = openNews();
		ViewPager pager = activity.findViewById(R.id.viewPager);
		assertEquals(1, pager.getAdapter().getCount());
		assertEquals(5, global().type1ContentObjects.size());
		// Each item view carries its Type1Object as a tag, which lets the test read the fifth
		// slot's item.
		Type1Object fifth = (Type1Object) pager.findViewById(R.id.fifth).getTag();
		assertEquals("試駕心得", fifth.getTitle());
	}

	@Test
	public void frameOpensItsArticleAndSwipeShowsTheNext() throws Exception {
		Type1Activity news = openNews();
		ViewPager pages = news.findViewById(R.id.viewPager);
		// downFrame is the lower item of the first page, item 2, so its article link is the one
		// passed on.
		pages.findViewById(R.id.downFrame).performClick();
		Intent intent = shadowOf(news).getNextStartedActivity();
		assertEquals(Type1ContentActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://news.example/ios/article.html?id=2",
				intent.<Type1Object>getParcelableExtra("Type1Content").getLink());

		Type1ContentActivity article = Robolectric.buildActivity(Type1ContentActivity.class, intent).setup().get();
		MyViewPager pager = article.findViewById(R.id.myViewPager1);
		waitFor(() -> pager.getAdapter() != null);
		// The article pager holds one page per item in the shared list (four on a phone) and opens
		// at the tapped item's index, 1.
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(2);
		// Turning the pager records the new position in the global state.
		assertEquals(2, global().Type1ContentPosition);
		// Waiting for three child web views gives the pager time to build the current page and its
		// neighbours; the current page, index 2, loads the third article.
		waitFor(() -> pager.getChildCount() == 3);
		List<String> loaded = new ArrayList<String>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			loaded.add(shadowOf((MyWebView) pager.getChildAt(i)).getLastLoadedUrl());
		}
		assertTrue(loaded.contains("http://news.example/ios/article.html?id=3"));
	}

	@Test
	public void turningWhileTheNewsLoadsKeepsTheScreen() throws Exception {
		Intent intent = new Intent().putExtra("1", channels().get(0));
		// The answer to the request that onCreate sends waits on the main looper.
		ActivityController<Type1Activity> controller = Robolectric.buildActivity(Type1Activity.class, intent).create();
		Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// The configuration changes before start, while that answer is still waiting; the screen
		// must still end up with two phone pages.
		controller.configurationChange(landscape);
		Type1Activity activity = controller.start().resume().visible().get();
		ViewPager pager = activity.findViewById(R.id.viewPager);
		waitFor(() -> pager.getAdapter() != null);
		assertEquals(2, pager.getAdapter().getCount());
	}
}
