package tw.com.sellania.autonet;

import java.io.File;

/**
 * Folder of downloaded Type3 page images, named by the hash code of their URL; set by the first
 * ImageLoader.
 */
public class ImageLoaderFileCache {

	public static File cacheDir;
}
