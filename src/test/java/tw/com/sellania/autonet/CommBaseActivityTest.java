/*
 * Checks that CommBaseActivity reports each GET, POST and form POST result through exactly one
 * callback. Screen is a small subclass that appends a label to heard for each callback it
 * overrides. The test sends four requests one after another and waits after each until its report
 * arrives, plus a quiet interval. A duplicate report would therefore add an extra entry and break
 * the final list comparison. CLOSED produces the failures, and the feed server's real path
 * produces the one form post that succeeds.
 */
package tw.com.sellania.autonet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The requests every screen sends through CommBaseActivity report each answer once.
 */
@RunWith(RobolectricTestRunner.class)
public class CommBaseActivityTest extends AppTestSupport {

	/** Nothing listens on this port of the feed server's host. */
	private static final String CLOSED = "http://feeds.example:1/ios/main.xml";

	/**
	 * Records callbacks in arrival order, so the whole sequence can be compared at the end.
	 */
	public static class Screen extends CommBaseActivity {
		final List<String> heard = new ArrayList<String>();

		@Override
		public void didFailWithGetRequest(String requestString) {
			heard.add("GET failed");
		}

		@Override
		public void didFailWithPostRequest(String requestString) {
			heard.add("POST failed");
		}

		@Override
		public void didFinishPostJSONRequest(String requestString, String resultString) {
			heard.add("form answered");
		}

		@Override
		public void didFailPostJSONRequest(String requestString) {
			heard.add("form failed");
		}
	}

	/**
	 * Waits until at least count reports exist, then lets real time and the main looper each run
	 * 200 ms, so any extra report lands in heard before the next request adds its own.
	 */
	private static void answered(Screen screen, int count) throws InterruptedException {
		waitFor(() -> screen.heard.size() >= count);
		// A second report of the same request would be posted right after the first.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	@Test
	public void failedAndLaterRequestsAreReportedOnce() throws Exception {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		screen.startHttpGet(CLOSED, false, null, null, null, null);
		answered(screen, 1);
		screen.startHttpPost(CLOSED, false, null, null, "<query/>", null, null);
		answered(screen, 2);
		ArrayList<org.apache.http.NameValuePair> form = new ArrayList<org.apache.http.NameValuePair>();
		form.add(new BasicNameValuePair("data", "{}"));
		// This is the only request aimed at a listening address, so it must produce the success
		// callback rather than the failure one.
		screen.startHttpPostbyJSON("http://feeds.example/ios/main.xml", false, null, null, form);
		answered(screen, 3);
		screen.startHttpPostbyJSON(CLOSED, false, null, null, form);
		answered(screen, 4);
		assertEquals(Arrays.asList("GET failed", "POST failed", "form answered", "form failed"), screen.heard);
	}
}
