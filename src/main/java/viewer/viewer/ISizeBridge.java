/*
 * Lets a holder store and fetch ImageSize arrays under an integer key.
 */
package viewer.viewer;

import com.nostra13.universalimageloader.core.assist.ImageSize;

public interface ISizeBridge {
	void addImageSizes(int type, ImageSize[] size);
	ImageSize[] getImageSizes(int type);
}
