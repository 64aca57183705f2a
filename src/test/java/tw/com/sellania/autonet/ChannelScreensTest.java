/*
 * Drives the type 2, 3 and 4 channel screens and the icon adapter under Robolectric. Most tests
 * build a screen from an Intent holding one entry of channels(), keyed by the channel's type
 * number as a string. Where a screen fills itself from a feed, the test first waits for a view
 * state: an adapter being set, text filled in or a drawable present. It then reads the next
 * started Intent from the activity's shadow to see where a click leads. The type 4 link test feeds
 * that Intent into a new Type2Activity, so both screens are checked as one path.
 */
package tw.com.sellania.autonet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import viewer.viewer.ReadActivity;

/**
 * The type 2, 3 and 4 channel screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelScreensTest extends AppTestSupport {

	/**
	 * Reads the URL last handed to the screen's web view, as recorded by its Robolectric shadow;
	 * it says nothing about whether the page finished loading.
	 */
	private static String loadedUrl(Type2Activity activity) {
		return shadowOf((MyWebView) activity.findViewById(R.id.webView1)).getLastLoadedUrl();
	}

	@Test
	public void type2ShowsTheChannelPage() throws Exception {
		// Entry 1 of channels() goes under the key "2", the same type-number key that
		// IndexActivity uses when it routes a channel.
		Intent intent = new Intent().putExtra("2", channels().get(1));
		Type2Activity activity = Robolectric.buildActivity(Type2Activity.class, intent).setup().get();
		assertEquals("http://media.example/ios/video.html", loadedUrl(activity));
		// Opening the screen also records type 2 in the shared global state.
		assertEquals(2, global().type);
	}

	@Test
	public void type3ListsIssuesThatOpenInTheReader() throws Exception {
		Intent intent = new Intent().putExtra("3", channels().get(2)).putExtra("title", "汽車雜誌");
		Type3Activity activity = Robolectric.buildActivity(Type3Activity.class, intent).setup().get();
		ListView list = activity.findViewById(R.id.listView1);
		// The issue list arrives asynchronously, so the adapter stays null until it does;
		// asserting before the wait would fail.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// Clicks position 1, the second issue; the reader Intent must carry that issue's content
		// feed, the AD flag, and the title passed in, under the etitle key.
		list.performItemClick(null, 1, 1);
		Intent reader = shadowOf(activity).getNextStartedActivity();
		assertEquals(ReadActivity.class.getName(), reader.getComponent().getClassName());
		assertEquals("http://content.example/ios/issue2.xml", reader.getStringExtra("Content"));
		assertTrue(reader.getBooleanExtra("AD", false));
		assertEquals("汽車雜誌", reader.getStringExtra("etitle"));
	}

	@Test
	public void type3ShowsTheMagazineBannerOnTablets() throws Exception {
		// Switches to the tablet configuration before the screen is built, because the banner
		// views are checked in that layout.
		beTablet();
		Intent intent = new Intent().putExtra("3", channels().get(2)).putExtra("title", "汽車雜誌");
		Type3Activity activity = Robolectric.buildActivity(Type3Activity.class, intent).setup().get();
		TextView note = activity.findViewById(R.id.textView4);
		waitFor(() -> note.getText().length() > 0);
		assertEquals("每月出刊", note.getText().toString());
		assertEquals("汽車雜誌", ((TextView) activity.findViewById(R.id.textView2)).getText().toString());
		ImageView cover = activity.findViewById(R.id.imageView3);
		// The cover image loads apart from the text, so it gets its own wait; the test passes once
		// a drawable appears.
		waitFor(() -> cover.getDrawable() != null);
	}

	@Test
	public void type4LinkOpensInType2() throws Exception {
		Intent intent = new Intent().putExtra("4", channels().get(3));
		Type4Activity activity = Robolectric.buildActivity(Type4Activity.class, intent).setup().get();
		ListView list = activity.findViewById(R.id.listView1);
		// Waits for both links, not just an adapter, so that position 1 exists when it is clicked.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		list.performItemClick(null, 1, 1);
		Intent link = shadowOf(activity).getNextStartedActivity();
		assertEquals(Type2Activity.class.getName(), link.getComponent().getClassName());
		// Building a Type2Activity from the captured Intent shows that the link's URL reaches the
		// web view, not just that the right class was started.
		Type2Activity page = Robolectric.buildActivity(Type2Activity.class, link).setup().get();
		assertEquals("http://news.example/ios/article.html?id=6", loadedUrl(page));
	}

	@Test
	public void channelMenuTogglesAndOpensAChannel() throws Exception {
		Intent intent = new Intent().putExtra("4", channels().get(3));
		Type4Activity activity = Robolectric.buildActivity(Type4Activity.class, intent).setup().get();
		ListView menu = activity.findViewById(R.id.listView_outline);
		waitFor(() -> menu.getAdapter() != null);
		// The outline menu starts hidden; getTitleList shows it, and picking an entry hides it
		// again, finishes this screen and starts the chosen channel's screen.
		assertEquals(View.GONE, menu.getVisibility());
		activity.getTitleList(null);
		assertEquals(View.VISIBLE, menu.getVisibility());
		menu.performItemClick(null, 1, 1);
		assertEquals(View.GONE, menu.getVisibility());
		assertTrue(activity.isFinishing());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(Type2Activity.class.getName(), next.getComponent().getClassName());
		assertEquals("影音頻道", next.getStringExtra("title"));
	}

	@Test
	public void deletingAChannelIconIsConfirmedAndMovesItToTheRecycleStore() throws Exception {
		// A bare Activity serves as the adapter's context, so no channel screen is needed.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ArrayList<AutoNetObject> icons = channels();
		AutoNetObject magazine = icons.get(2);
		View icon = new View(activity);
		// The clicked view carries the channel as its tag, and the adapter takes the channel to
		// delete from that tag.
		icon.setTag(magazine);
		IconAdapter adapter = new IconAdapter(activity, activity, icons);
		adapter.onClick(icon);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("確定", confirm.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// Confirming shrinks the adapter from five icons to four, and the channel's URL can then
		// be found in the recycle store.
		press(confirm, DialogInterface.BUTTON_POSITIVE);
		assertEquals(4, adapter.getCount());
		assertNotNull(new RecycleSQLite(activity).getRowIDByURL(magazine.getChannelUrl()));
	}
}
