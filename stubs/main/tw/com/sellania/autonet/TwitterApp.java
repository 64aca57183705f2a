/*
 * Stand-in for the Twitter sign-in and status service (a sign-in service that is not rebuilt
 * here). authorize() signs in at once and reports success; updateStatus keeps and logs the text
 * that would have been posted. Nothing leaves the device.
 */
package tw.com.sellania.autonet;

import android.app.Activity;
import android.util.Log;

public class TwitterApp {

	public interface TwDialogListener {
		void onComplete(String value);

		void onError(String value);
	}

	private Activity activity;
	private TwDialogListener listener;
	private boolean hasToken;
	private String status;

	public TwitterApp(Activity activity, String consumerKey, String consumerSecret) {
		this.activity = activity;
	}

	public void setListener(TwDialogListener listener) {
		this.listener = listener;
	}

	public void resetAccessToken() {
		hasToken = false;
	}

	public boolean hasAccessToken() {
		return hasToken;
	}

	public void authorize() {
		hasToken = true;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listener.onComplete("stand-in");
			}
		});
	}

	public void updateStatus(String status) throws Exception {
		if (!hasToken) {
			throw new Exception("not signed in");
		}
		this.status = status;
		Log.i("TwitterApp", "status: " + this.status);
	}
}
