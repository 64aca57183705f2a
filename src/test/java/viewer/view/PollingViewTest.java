package viewer.view;

import static org.junit.Assert.*;

import android.app.Activity;

import java.util.Collections;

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

	@Test
	public void slideShowOfOneKitKeepsShowingIt() throws Exception {
		Kit kit = new Kit();
		kit.setKit_url("http://media.example/issue1/k1.jpg");
		ShowItem item = new ShowItem();
		item.setKits(Collections.singletonList(kit));
		item.setPlay_auto(true);
		item.setPlay_sec(0.1f);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PollingView show = new PollingView(activity, item);
		ItemSpec spec = new ItemSpec();
		spec.width = 120;
		spec.height = 80;
		show.setTag(spec);
		activity.setContentView(show);
		show.autoPlayIfNeed();
		waitFor(() -> show.getDrawable() != null);
		// Several turns of the cycle, each back to the one image.
		long[] turns = { 0 };
		waitFor(() -> ++turns[0] > 20);
		assertNotNull(show.getDrawable());
	}
}
