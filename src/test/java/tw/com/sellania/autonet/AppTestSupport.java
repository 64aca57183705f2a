package tw.com.sellania.autonet;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import host.FeedServer;

/**
 * Starts the feed server stand-in, and lets requests finish as time passes on the main looper.
 */
public abstract class AppTestSupport {

	@BeforeClass
	public static void startFeedServer() throws Exception {
		FeedServer.start();
	}

	/**
	 * Addresses the app's media players were given, in order.
	 */
	public static final List<DataSource> playedAddresses = new ArrayList<DataSource>();

	/**
	 * Robolectric's media player reports a length only for a video it knows, and the video view
	 * asks before it gives the player an address: each player starts out knowing an empty one.
	 */
	@Before
	public void describeVideos() {
		playedAddresses.clear();
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			playedAddresses.add(source);
			return new ShadowMediaPlayer.MediaInfo(60000, 0);
		});
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.doSetDataSource(DataSource.toDataSource("")));
	}

	/**
	 * Universal Image Loader is a singleton, while each test has a new application: it is set up
	 * again by the next test's GlobalVariable.
	 */
	@After
	public void releaseImageLoader() {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().destroy();
	}

	/**
	 * Builds and starts a screen whose HTTP client sends one request at a time. AsyncHttpClient
	 * 1.4.5 hands one HttpContext to all of a client's requests, and HttpClient 4.5's interceptors
	 * read the connection back from it: two requests in flight at once can take each other's
	 * released connection and fail with "Connection has been shut down". The reader never recovers
	 * from a show-item fetch that fails so, as requestConnectionFail counts no answer.
	 */
	public static <T extends ConnectionBaseActivity> ActivityController<T> start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		controller.get().client.setThreadPool(Executors.newSingleThreadExecutor());
		return controller.setup();
	}

	/**
	 * Runs the main looper, 20 ms at a time, until done holds; fails after ten seconds.
	 */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * The message of the dialog shown last.
	 */
	public static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * Presses a dialog button and runs what it posts.
	 */
	public static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The channels of the sample outline feed, as the app parses them.
	 */
	public static ArrayList<AutoNetObject> channels() throws IOException {
		return new AutonetXmlHandler(new String(Files.readAllBytes(FeedServer.ROOT.resolve("ios/main.xml")),
				StandardCharsets.UTF_8)).getObjects();
	}

	public static GlobalVariable global() {
		return (GlobalVariable) RuntimeEnvironment.getApplication();
	}

	/**
	 * A device without a phone radio counts as a tablet.
	 */
	public static void beTablet() {
		TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
	}

	public static void goOffline() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
	}
}
