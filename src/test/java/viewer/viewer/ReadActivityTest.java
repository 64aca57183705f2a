/*
 * Robolectric tests that drive ReadActivity through the sample issue served from the feed files.
 * Most tests open the issue through opened or open, which wait for the pager to get its adapter.
 * They then read page and thumbnail counts from the adapters, or find views by walking the pager's
 * view tree with find. IndexActivity.NoAD is static state shared with the index screen, so opened
 * clears it before each issue is started.
 */
package viewer.viewer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.util.DataSource;

import host.FeedServer;
import tw.com.sellania.autonet.AppTestSupport;
import tw.com.sellania.autonet.BookMarkObject;
import tw.com.sellania.autonet.BookMarkSQLite;
import tw.com.sellania.autonet.IndexActivity;
import tw.com.vw.autonet.R;
import uk.co.senab.photoview.PhotoView;
import viewer.view.PollingView;
import viewer.view.SwipeView;
import viewer.view.VideoViewGroup;

@RunWith(RobolectricTestRunner.class)
public class ReadActivityTest extends AppTestSupport {

	/**
	 * Sent as the "Content" extra, and also the content URL a bookmark must record.
	 */
	private static final String ISSUE = "http://content.example/ios/issue1.xml";

	/**
	 * Opens an issue as the type 3 list does, and waits until its pages are in the pager.
	 */
	private static ActivityController<ReadActivity> opened(boolean ads) throws Exception {
		// Cleared so that a value an earlier test left behind cannot drop pages from this issue.
		IndexActivity.NoAD = "";
		Intent intent = new Intent().putExtra("Content", ISSUE).putExtra("AD", ads).putExtra("etitle", "汽車雜誌");
		ActivityController<ReadActivity> controller = start(ReadActivity.class, intent);
		// The adapter appears only once the issue has loaded, so every test reads counts only
		// after this wait.
		waitFor(() -> pager(controller.get()).getAdapter() != null);
		return controller;
	}

	private static ReadActivity open(boolean ads) throws Exception {
		return opened(ads).get();
	}

	private static ViewPager pager(ReadActivity activity) {
		// Relies on the pager being the first child of the content layout; the casts fail if that
		// layout changes.
		return (ViewPager) ((RelativeLayout) activity.findViewById(R.id.content)).getChildAt(0);
	}

	/**
	 * Pre-order walk that adds the view itself, then each descendant, to found and returns that
	 * same list. Callers pass a new list on each call, so repeated calls inside waitFor never pile
	 * up matches.
	 */
	private static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			find(((ViewGroup) view).getChildAt(i), type, found);
		}
		return found;
	}

	@Test
	public void issueShowsPagesAdsAndThumbnails() throws Exception {
		ReadActivity activity = open(true);
		ViewPager pager = pager(activity);
		// cover, the two ads, three pages and the tail
		assertEquals(7, pager.getAdapter().getCount());
		RecyclerView thumbs = activity.findViewById(R.id.my_recycler_view);
		// The two ads get no thumbnails: 7 pages minus 2 ads leaves 5.
		assertEquals(5, thumbs.getAdapter().getItemCount());
		View mark = activity.findViewById(R.id.btn_add_mark);
		assertEquals(View.VISIBLE, mark.getVisibility());
		// An ad page can't be bookmarked.
		pager.setCurrentItem(1);
		assertEquals(View.GONE, mark.getVisibility());
		// The ads stay cached, and out of an issue opened without them.
		assertEquals(5, pager(open(false)).getAdapter().getCount());
	}

	@Test
	public void issueOpensWithoutAdsWhenTheAdFeedComesBackEmpty() throws Exception {
		Path ads = FeedServer.ROOT.resolve("ios/ad.xml");
		byte[] feed = Files.readAllBytes(ads);
		// Empties the served ad feed; the finally block writes the bytes back so later tests still
		// get ads.
		Files.write(ads, new byte[0]);
		try {
			// With no ads, 7 drops to 5.
			assertEquals(5, pager(open(true)).getAdapter().getCount());
		} finally {
			Files.write(ads, feed);
		}
	}

	@Test
	public void readerClosedRightAfterLoadingIsLeftAlone() throws Exception {
		ActivityController<ReadActivity> controller = opened(false);
		// Closes the reader at once, then idles half a second so any work still queued after the
		// load runs against a destroyed activity. The test passes if nothing throws.
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapePairsPages() throws Exception {
		// Six entries (help, cover, three pages, tail) taken two by two give 3 pager pages.
		ReadActivity activity = open(false);
		// help and cover, then pages one to three and the tail, two by two
		assertEquals(3, pager(activity).getAdapter().getCount());
	}

	@Test
	public void thumbnailTurnsToItsPageAndTapsToggleToolbarAndMenu() throws Exception {
		ReadActivity activity = open(true);
		ViewPager pager = pager(activity);
		RecyclerView thumbs = activity.findViewById(R.id.my_recycler_view);
		// The third thumbnail is page two, after the cover, the two ads and page one.
		thumbs.scrollToPosition(2);
		waitFor(() -> thumbs.findViewHolderForAdapterPosition(2) != null);
		thumbs.findViewHolderForAdapterPosition(2).itemView.performClick();
		// Thumbnail 2 is page two, at pager position 4: cover 0, ads 1 and 2, page one 3.
		assertEquals(4, pager.getCurrentItem());

		View toolbar = activity.findViewById(R.id.top_toolbar);
		assertEquals(View.VISIBLE, toolbar.getVisibility());
		// The PhotoView and its image both arrive after the page turn, hence the two waits.
		waitFor(() -> !find(pager, PhotoView.class, new ArrayList<PhotoView>()).isEmpty());
		PhotoView page = find(pager, PhotoView.class, new ArrayList<PhotoView>()).get(0);
		waitFor(() -> page.getDrawable() != null);
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point 50 ms apart make a single tap.
		page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		waitFor(() -> toolbar.getVisibility() == View.INVISIBLE);

		ListView menu = activity.findViewById(R.id.listView_outline);
		activity.findViewById(R.id.imageButton6).performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());
	}

	@Test
	public void pageIsBookmarkedOnce() throws Exception {
		ReadActivity activity = open(true);
		activity.findViewById(R.id.btn_add_mark).performClick();
		// The second click on the same page must be refused with the duplicate message rather than
		// adding a second row.
		assertEquals("已加入我的最愛", message());
		activity.findViewById(R.id.btn_add_mark).performClick();
		assertEquals("我的最愛裡已有此書籤", message());
		BookMarkObject mark = new BookMarkSQLite(activity).getAll().get(0);
		assertEquals(3, mark.getType());
		assertEquals(ISSUE, mark.getContentURL());
		assertEquals("http://media.example/issue1/bcover.jpg", mark.getImageCover());
		// The reader is still on the first page, position 0.
		assertEquals("0", mark.getReadPage());
	}

	@Test
	public void showItemsPlay() throws Exception {
		ReadActivity activity = open(false);
		ViewPager pager = pager(activity);
		// Page one holds a slide show and a link, page two a swipe gallery and a video.
		pager.setCurrentItem(2);
		waitFor(() -> find(pager, PollingView.class, new ArrayList<PollingView>()).size() == 2
				&& find(pager, VideoViewGroup.class, new ArrayList<VideoViewGroup>()).size() == 1);
		for (PollingView show : find(pager, PollingView.class, new ArrayList<PollingView>())) {
			waitFor(() -> show.getDrawable() != null);
			// Only shows with a click listener are tapped; the activity checked next is the one
			// the link starts.
			if (show.hasOnClickListeners()) {
				show.performClick();
			}
		}
		Intent link = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), link.getComponent().getClassName());
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, link).setup().get();
		View page = ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://media.example/ios/video.html", shadowOf((android.webkit.WebView) page).getLastLoadedUrl());

		SwipeView gallery = find(pager, SwipeView.class, new ArrayList<SwipeView>()).get(0);
		waitFor(() -> gallery.getAdapter() != null && gallery.getChildCount() > 0);
		VideoViewGroup video = find(pager, VideoViewGroup.class, new ArrayList<VideoViewGroup>()).get(0);
		// Waits for all three children before clicking the second, which must play the issue's
		// video.
		waitFor(() -> video.getChildCount() == 3);
		video.getChildAt(1).performClick();
		assertTrue(playedAddresses.contains(DataSource.toDataSource("http://media.example/issue1/video.mp4")));
	}

	@Test
	public void typeFiveChannelOpensTheReaderWithoutAds() throws Exception {
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		ListView channels = index.findViewById(R.id.listView_xxxxxx);
		// A non-empty NoAD shows the channel feed has been read.
		waitFor(() -> channels.getAdapter() != null && !IndexActivity.NoAD.isEmpty());
		// Position 4 is the fifth channel.
		channels.performItemClick(null, 4, 4);
		Intent intent = shadowOf(index).getNextStartedActivity();
		ReadActivity activity = start(ReadActivity.class, intent).get();
		waitFor(() -> pager(activity).getAdapter() != null);
		// The channel's title is in IndexActivity.NoAD: cover, two pages and the tail only.
		assertEquals(4, pager(activity).getAdapter().getCount());
	}

	@Test
	public void offlineReaderSaysSo() throws Exception {
		// With the network down, no intent extras beyond the content are needed to reach the
		// offline message.
		goOffline();
		Intent intent = new Intent().putExtra("Content", ISSUE);
		Robolectric.buildActivity(ReadActivity.class, intent).setup();
		assertEquals("偵測不到網路，請檢查連線狀態後再試", message());
	}
}
