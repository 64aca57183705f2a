/*
 * Exercises the start screen, IndexActivity. It checks that the outline feed loads into the
 * channel list and that the first load opens the first channel. It also checks that tapping a
 * channel routes to the screen for its type, and which dialogs appear offline or with no
 * bookmarks. loaded() waits until both the list adapter and the static NoAD string are filled.
 * Tests that click then discard the Intent started by the first load, so that
 * getNextStartedActivity returns only what their own actions start.
 */
package tw.com.sellania.autonet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import viewer.model.AutoObjects;
import viewer.viewer.ReadActivity;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest extends AppTestSupport {

	private IndexActivity loaded() throws Exception {
		IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.listView_xxxxxx);
		waitFor(() -> list.getAdapter() != null && !IndexActivity.NoAD.isEmpty());
		return activity;
	}

	/**
	 * Reads the message text the dialog was built with, through its shadow.
	 */
	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void startListsChannelsAndOpensTheFirst() throws Exception {
		// NoAD is static, so a value left by an earlier load would satisfy loaded()'s wait at
		// once; clearing it makes the wait cover this load.
		IndexActivity.NoAD = "";
		IndexActivity activity = loaded();
		ListAdapter adapter = ((ListView) activity.findViewById(R.id.listView_xxxxxx)).getAdapter();
		assertEquals(5, adapter.getCount());
		assertEquals("汽車雜誌", ((AutoNetObject) adapter.getItem(2)).getTitle());
		// The load also fills the shared AutoObjects singleton with all five channels and hides
		// the imageViewHide cover.
		assertEquals(5, AutoObjects.getInstance().size());
		assertEquals(View.GONE, activity.findViewById(R.id.imageViewHide).getVisibility());
		// Channels flagged ad_flag N, their spaces removed.
		assertEquals("影音頻道,精選連結,年度特刊,", IndexActivity.NoAD);
		// The first channel is type 1, so the first load starts Type1Activity with that channel
		// under the key "1".
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(Type1Activity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://news.example/ios/news.xml",
				next.<AutoNetObject>getParcelableExtra("1").getChannelUrl());
	}

	@Test
	public void startOfflineShowsNetworkDialogThatEnds() throws Exception {
		goOffline();
		IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("偵測不到網路, 請檢查連線狀態後再試", message(dialog));
		press(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void refreshReloadsOutline() throws Exception {
		IndexActivity activity = loaded();
		// Discards the first load's Intent, so the later assertNull sees only what refresh starts.
		shadowOf(activity).getNextStartedActivity();
		ListView list = activity.findViewById(R.id.listView_xxxxxx);
		ListAdapter before = list.getAdapter();
		activity.refresh(null);
		// refresh installs a new adapter rather than updating the old one, so the wait compares
		// against the adapter object from before.
		waitFor(() -> list.getAdapter() != before);
		assertEquals(5, list.getAdapter().getCount());
		// Only the first load opens a channel.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void channelOpensScreenByType() throws Exception {
		IndexActivity activity = loaded();
		shadowOf(activity).getNextStartedActivity();
		ListView list = activity.findViewById(R.id.listView_xxxxxx);
		// Outline entries 0 to 4 have types 1 to 5 in order, and type 5 opens ReadActivity
		// directly; each Intent carries the entry's title and the channel, keyed by its type
		// number.
		Class<?>[] screens = { Type1Activity.class, Type2Activity.class, Type3Activity.class,
				Type4Activity.class, ReadActivity.class };
		for (int i = 0; i < screens.length; i++) {
			list.performItemClick(null, i, i);
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			assertEquals(activity.indexPage_objects_outline.get(i).getTitle(), intent.getStringExtra("title"));
			assertEquals(i + 1, intent.<AutoNetObject>getParcelableExtra(String.valueOf(i + 1)).getChannelType());
		}
		// The loop consumed every started Intent, so the queue is empty before position 4 is
		// clicked again to check the reader's extras.
		Intent reader = shadowOf(activity).getNextStartedActivity();
		assertNull(reader);
		list.performItemClick(null, 4, 4);
		reader = shadowOf(activity).getNextStartedActivity();
		assertEquals("http://content.example/ios/issue2.xml", reader.getStringExtra("Content"));
		assertEquals(5, reader.getIntExtra("TYPE", 0));
		// No screen shows a channel of another type.
		activity.indexPage_objects_outline.get(0).setChannelType(0);
		// With type 0, the click matches none of the five routes, so nothing is queued.
		list.performItemClick(null, 0, 0);
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Icon mode lets no channel open; offline shows the network dialog instead.
		activity.global.IconMode = 1;
		list.performItemClick(null, 0, 0);
		assertNull(shadowOf(activity).getNextStartedActivity());
		// IconMode goes back to 0, so that being offline is the only thing blocking the next
		// click.
		activity.global.IconMode = 0;
		goOffline();
		// Going offline after the load gives a shorter message than the one shown at start, and no
		// screen is started.
		list.performItemClick(null, 0, 0);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("請檢查連線狀態後再試", message(ShadowAlertDialog.getLatestAlertDialog()));
	}

	@Test
	public void bookMarkButtonAsksForABookmarkFirst() throws Exception {
		IndexActivity activity = loaded();
		shadowOf(activity).getNextStartedActivity();
		// With an empty bookmark store, the button shows the add_mark_first string and starts
		// nothing.
		activity.goBookMark(null);
		assertEquals(activity.getString(R.string.add_mark_first), message(ShadowAlertDialog.getLatestAlertDialog()));
		assertNull(shadowOf(activity).getNextStartedActivity());

		BookMarkObject mark = new BookMarkObject();
		mark.setType(1);
		mark.setImageCover("http://news.example/img/n1.jpg");
		mark.setTitle("全新休旅車上市");
		mark.setDescription("編輯部 2026-12-01");
		mark.setContentURL("http://news.example/ios/article.html?id=1");
		// One bookmark stored through BookMarkSQLite is enough for the same button to start
		// BookMarkActivity.
		new BookMarkSQLite(activity).create(mark);
		activity.goBookMark(null);
		assertEquals(BookMarkActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void turningBeforeTheFirstLoadStillUncoversTheList() throws Exception {
		// The rotation happens after create and start but before resume, so it comes before the
		// first load has shown the list; the cover must still end up hidden.
		ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class).create().start();
		Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		IndexActivity activity = controller.resume().visible().get();
		ListView list = activity.findViewById(R.id.listView_xxxxxx);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(View.GONE, activity.findViewById(R.id.imageViewHide).getVisibility());
	}
}
