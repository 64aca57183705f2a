/*
 * Lets the user type a message and post it to Twitter through TwitterApp, followed by the link of
 * the FacebookObject passed in the launching intent under "Twitter". Tapping the tweet button
 * registers mTwLoginDialogListener, then posts at once when TwitterApp reports an access token, or
 * else starts authorize, whose onComplete callback posts the same text. Both paths show the result
 * through postAsToast and call resetAccessToken after the attempt. The cancel button closes the
 * screen with a fade-in and collapse animation.
 */
package tw.com.sellania.autonet;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class TwitterActivity extends Activity implements View.OnClickListener {
	//跳轉至Twitter（OAuth）
	Button mBtnTwitter;
	private TwitterApp mTwitter;
	private static final String CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	private static final String CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";

	private FacebookObject object;
	
	private Button btn_cancel;
	private EditText text_message;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tweet);
		
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			// The object's link is appended to every tweet sent from this screen.
			object = (FacebookObject)bundle.getParcelable("Twitter");
		}
		
		text_message = (EditText)findViewById(R.id.editText1);
		
		btn_cancel = (Button)findViewById(R.id.button1);
		btn_cancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
				// Called right after finish so the closing transition uses these animations.
				overridePendingTransition(android.R.anim.fade_in, R.anim.collapse);
			}
		});

		mTwitter = new TwitterApp(this, CONSUMER_KEY, CONSUMER_SECRET);
		mBtnTwitter = (Button) findViewById(R.id.tweet_button);
		mBtnTwitter.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The listener is set before either branch, so a later authorize result reaches
		// mTwLoginDialogListener.
		mTwitter.setListener(mTwLoginDialogListener);
		mTwitter.resetAccessToken();
		if (mTwitter.hasAccessToken() == true) {
			try {
				// The tweet is the typed text, a space, then the link; e.g. "Hi" with link L gives
				// "Hi L".
				mTwitter.updateStatus(text_message.getText().toString() + " " +
						object.getLink());
				postAsToast(FROM.TWITTER_POST, MESSAGE.SUCCESS);
			} catch (Exception e) {
				// Only an exception whose message contains "duplicate" shows a toast here; other
				// errors are just printed.
				if (e.getMessage().toString().contains("duplicate")) {
					postAsToast(FROM.TWITTER_POST, MESSAGE.DUPLICATE);
				}
				e.printStackTrace();
			}
			// Runs after both success and failure of the post.
			mTwitter.resetAccessToken();
		} else {
			mTwitter.authorize();
		}
	}

	// 顯示Twitter 登入或訊息送出
	private enum FROM {
		TWITTER_POST, TWITTER_LOGIN
	};
	// 訊息送出狀況
	private enum MESSAGE {
		/**
		 * CANCELLED is never passed to postAsToast, and TWITTER_LOGIN handles only SUCCESS and
		 * FAILED.
		 */
		SUCCESS, DUPLICATE, FAILED, CANCELLED
	};

	/**
	 * A FROM and MESSAGE pair without a case, such as TWITTER_LOGIN with DUPLICATE, shows no
	 * toast.
	 */
	private void postAsToast(FROM from, MESSAGE message) {
		switch (from) {
		case TWITTER_LOGIN:
			switch (message) {
			case SUCCESS:
				Toast.makeText(this, "Login Successful", Toast.LENGTH_LONG)
						.show();
				break;
			case FAILED:
				Toast.makeText(this, "Login Failed", Toast.LENGTH_LONG).show();
				break;
			}
			break;
		case TWITTER_POST:
			switch (message) {
			case SUCCESS:
				Toast.makeText(this, "Posted Successfully", Toast.LENGTH_LONG)
						.show();
				break;
			case DUPLICATE:
				Toast.makeText(this,
						"Posting Failed because of duplicate message...",
						Toast.LENGTH_LONG).show();
				break;
			case FAILED:
				Toast.makeText(this, "Posting Failed", Toast.LENGTH_LONG)
						.show();
				break;
			}
			break;
		}
	}
	// 登入 OAuth 狀況
	private TwitterApp.TwDialogListener mTwLoginDialogListener = new TwitterApp.TwDialogListener() {

		@Override
		public void onError(String value) {
			// A failed authorization shows a login-failed toast and logs the reason under the tag
			// "TWITTER".
			postAsToast(FROM.TWITTER_LOGIN, MESSAGE.FAILED);
			Log.e("TWITTER", value);
			mTwitter.resetAccessToken();
		}

		@Override
		public void onComplete(String value) {
			// After authorization the same text is posted, but any exception here gives the
			// generic failed toast, with no duplicate check as in onClick.
			try {
				mTwitter.updateStatus( text_message.getText().toString() + " " +
						object.getLink());
				postAsToast(FROM.TWITTER_POST, MESSAGE.SUCCESS);
			} catch (Exception e) {
				postAsToast(FROM.TWITTER_POST, MESSAGE.FAILED);
				e.printStackTrace();
			}
			mTwitter.resetAccessToken();
		}
	};
}
