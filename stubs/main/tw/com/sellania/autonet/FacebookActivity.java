/*
 * Stand-in for the Facebook share screen (a sign-in service that is not rebuilt here). It shows
 * what would be shared, from the FacebookObject in the extra "FB", and ends when confirmed.
 */
package tw.com.sellania.autonet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

public class FacebookActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FacebookObject object = getIntent().getParcelableExtra("FB");
		new AlertDialog.Builder(this)
				.setTitle(object.getName())
				.setMessage(object.getDescription() + "\n" + object.getPicture())
				.setCancelable(false)
				.setNeutralButton(getString(R.string.message_confirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						}).show();
	}
}
