/*
 * Decodes images for the Universal Image Loader, records each image's original size and picks a
 * sample size from the downloader tag. The size read from the image header is stored in
 * urlToSizeMap under the original URI before the bitmap is decoded. prepareDecodingOptions then
 * changes only inSampleSize on the options the library built.
 */
package viewer.decoder;

import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import viewer.attacher.DoublePageViewAttacher;

public class ReadImageDecoder extends BaseImageDecoder {
    /**
     * Static and concurrent because the library decodes on worker threads. A later decode of the
     * same URI overwrites the size stored earlier.
     */
    public static Map<String, ImageSize> urlToSizeMap = new ConcurrentHashMap<>();

    public ReadImageDecoder(boolean loggingEnabled) {
        super(loggingEnabled);
    }

    protected ImageFileInfo defineImageSizeAndRotation(InputStream imageStream, ImageDecodingInfo decodingInfo) throws IOException {
        ImageFileInfo imageFileInfo = super.defineImageSizeAndRotation(imageStream, decodingInfo);
        urlToSizeMap.put(decodingInfo.getOriginalImageUri(), imageFileInfo.imageSize);
        return imageFileInfo;
    }

    protected BitmapFactory.Options prepareDecodingOptions(ImageSize imageSize, ImageDecodingInfo imageDecodingInfo) {
        BitmapFactory.Options options = super.prepareDecodingOptions(imageSize, imageDecodingInfo);
        // With no tag, or with a tag other than thumbnail, showitem or showitem_double, the
        // library's sample size is kept.
        String tag = (String) imageDecodingInfo.getExtraForDownloader();
        int scale;
        if (tag == null || !tag.equals("thumbnail")) {
            if (tag == null || !tag.equals("showitem")) {
                // Example: a width of 1500 with a max width of 2048 enters this branch, since 3000
                // > 2048. dstFinalSize 4500 halves to 2250 and then to 1125 while scale doubles
                // twice, so inSampleSize becomes 4. An image whose doubled width fits keeps the
                // library's value.
                if (tag != null && tag.equals("showitem_double") && imageSize.getWidth() * 2 > DoublePageViewAttacher.maxBitmapSize.getWidth()) {
                    int dstFinalSize = imageSize.getWidth() * 3;
                    scale = 1;
                    while (dstFinalSize > DoublePageViewAttacher.maxBitmapSize.getWidth()) {
                        scale *= 2;
                        dstFinalSize /= 2;
                    }
                    options.inSampleSize = scale;
                }
            } else {
                scale = ImageSizeUtils.computeImageSampleSize(new ImageSize(imageSize.getWidth() * 1, imageSize.getHeight() * 1), imageDecodingInfo.getTargetSize(), imageDecodingInfo.getViewScaleType(), true);
                options.inSampleSize = scale;
            }
        } else {
            // Scaling the source size up eightfold makes the computed power-of-two sample size
            // larger, so thumbnails decode smaller than the target alone would need.
            scale = ImageSizeUtils.computeImageSampleSize(new ImageSize(imageSize.getWidth() * 8, imageSize.getHeight() * 8), imageDecodingInfo.getTargetSize(), imageDecodingInfo.getViewScaleType(), true);
            options.inSampleSize = scale;
        }
        return options;
    }
}
