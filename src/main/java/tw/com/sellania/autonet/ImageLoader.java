package tw.com.sellania.autonet;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;

/**
 * The app's image loader for lists and pages. Loading, caching and the rule that a recycled view
 * shows only its latest URL are left to Universal Image Loader, which GlobalVariable sets up.
 */
public class ImageLoader {

	private static final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();

	public ImageLoader(Activity activity, Context context) {
		// The first loader made fixes the "AutoNet" folder the Type3 content files are kept in.
		if (ImageLoaderFileCache.cacheDir == null) {
			File dir = new File(Environment.getExternalStorageDirectory(), "AutoNet");
			dir.mkdirs();
			ImageLoaderFileCache.cacheDir = dir;
		}
	}

	/**
	 * Loads off the UI thread; a null URL clears the view.
	 */
	public void DisplayImage(String url, Activity activity, ImageView imageView) {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url,
				imageView, options);
	}
}
