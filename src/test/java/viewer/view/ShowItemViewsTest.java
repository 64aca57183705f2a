/*
 * Tests SwipeView and MyToolBar on a bare activity, each given an ItemSpec size tag before it goes
 * on screen. The gallery test waits for a child image to show, destroys the view and runs the main
 * looper past the 30 second play interval. It then checks that the current item has not moved. The
 * toolbar test lays out five children and checks the last one's size.
 */
package viewer.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tw.com.sellania.autonet.AppTestSupport;
import viewer.model.Kit;
import viewer.model.ShowItem;
import viewer.utils.ItemSpec;
import viewer.view.toolbar.MySeekBar;
import viewer.view.toolbar.MyTextView;
import viewer.view.toolbar.MyToolBar;

@RunWith(RobolectricTestRunner.class)
public class ShowItemViewsTest extends AppTestSupport {

	/**
	 * Builds the size tag; only width and height are set.
	 */
	private static ItemSpec spec(int width, int height) {
		ItemSpec spec = new ItemSpec();
		spec.width = width;
		spec.height = height;
		return spec;
	}

	@Test
	public void galleryOfOneKitShowsItAndStopsWhenDestroyed() throws Exception {
		Kit kit = new Kit();
		kit.setKit_url("http://media.example/issue1/k5.jpg");
		ShowItem item = new ShowItem();
		item.setKits(Collections.singletonList(kit));
		item.setPlay_auto(true);
		item.setPlay_sec(30);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SwipeView gallery = new SwipeView(activity, item);
		gallery.setTag(spec(120, 80));
		activity.setContentView(gallery);
		gallery.autoPlayIfNeed();
		// Passes once any child image has a drawable, whatever index that child sits at.
		waitFor(() -> {
			for (int i = 0; i < gallery.getChildCount(); i++) {
				if (((ImageView) gallery.getChildAt(i)).getDrawable() != null) {
					return true;
				}
			}
			return false;
		});
		// Destroyed before the first turn, due 30 seconds after the start.
		int shown = gallery.getCurrentItem();
		gallery.destroy();
		// Forty seconds of looper time pass the 30 second interval, so a turn still scheduled
		// after destroy would change the current item.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
		assertEquals(shown, gallery.getCurrentItem());
	}

	@Test
	public void videoToolbarKeepsItsLastButtonSquare() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MyToolBar bar = new MyToolBar(activity);
		bar.setTag(spec(600, 60));
		// Five children in the order of a video toolbar: image, text, seek bar, text, image.
		bar.addView(new MyImageView(activity));
		bar.addView(new MyTextView(activity));
		bar.addView(new MySeekBar(activity));
		bar.addView(new MyTextView(activity));
		bar.addView(new MyImageView(activity));
		activity.setContentView(bar);
		// Running the main looper lets the layout pass finish, so measured and final sizes can be
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		View last = bar.getChildAt(4);
		// The last button's laid-out width equals both its measured width and its height, so it
		// stays square.
		assertEquals(last.getMeasuredWidth(), last.getWidth());
		assertEquals(last.getHeight(), last.getWidth());
	}
}
