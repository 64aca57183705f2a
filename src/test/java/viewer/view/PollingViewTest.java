/*
 * Tests PollingView, a slide show of kit images taken from a ShowItem, on a bare activity.
 * playing() builds the item with auto play, sets a size tag, puts the view on screen and starts
 * play. The tests then only wait for images to show.
 */
package viewer.view;

import static org.junit.Assert.*;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tw.com.sellania.autonet.AppTestSupport;
import viewer.model.Kit;
import viewer.model.ShowItem;
import viewer.utils.ItemSpec;

@RunWith(RobolectricTestRunner.class)
public class PollingViewTest extends AppTestSupport {

	/**
	 * A slide show of the given images, on screen and playing by itself.
	 */
	private static PollingView playing(String... images) {
		List<Kit> kits = new ArrayList<Kit>();
		for (String image : images) {
			Kit kit = new Kit();
			kit.setKit_url(image);
			kits.add(kit);
		}
		ShowItem item = new ShowItem();
		item.setKits(kits);
		item.setPlay_auto(true);
		// A 0.1 second interval makes the show turn many times within one test's wait.
		item.setPlay_sec(0.1f);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PollingView show = new PollingView(activity, item);
		ItemSpec spec = new ItemSpec();
		spec.width = 120;
		spec.height = 80;
		// The view gets its 120 by 80 size from this ItemSpec tag, set before it goes on screen.
		show.setTag(spec);
		activity.setContentView(show);
		show.autoPlayIfNeed();
		return show;
	}

	@Test
	public void slideShowOfOneKitKeepsShowingIt() throws Exception {
		PollingView show = playing("http://media.example/issue1/k1.jpg");
		waitFor(() -> show.getDrawable() != null);
		// Several turns of the cycle, each back to the one image.
		long[] turns = { 0 };
		// The counter makes waitFor run its check more than twenty times while the show keeps
		// cycling; the single image must still be shown at the end.
		waitFor(() -> ++turns[0] > 20);
		assertNotNull(show.getDrawable());
	}

	@Test
	public void slideShowStartsWithTheKitsThatLoaded() throws Exception {
		// Two kits are given, and the test needs only one of them to load for a drawable to
		// appear.
		PollingView show = playing("http://media.example/issue1/k1.jpg", "http://media.example/issue1/k9.jpg");
		waitFor(() -> show.getDrawable() != null);
	}
}
