/*
 * Shows two pages side by side in one ReadViewGroup: each page's image is loaded through Universal
 * Image Loader and both are drawn onto one combined bitmap. The constructor registers a one-shot
 * pre-draw listener that builds the four loader targets, the PhotoView and the temp arrays. Before
 * that setup, loadImage stores a listener that starts the load once setup ends; after it,
 * loadImage loads at once. Each page's completion or failure calls a combine method, which acts
 * only on the second callback: it draws the pages left and right, stores sizes in the ISizeBridge,
 * sets the bitmap on the view group and adds overlay views built from the pages' ShowItems.
 * destroy cancels loads, destroys overlays and drops the view group, and completion callbacks that
 * arrive later recycle their bitmaps.
 */
package viewer.attacher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLES10;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

import viewer.ViewAware.ReadThumbViewAware;
import viewer.ViewAware.ReadViewAware;
import viewer.decoder.ReadImageDecoder;
import viewer.model.EfileObj;
import viewer.model.ShowItem;
import viewer.view.IShowItemView;
import viewer.view.PollingView;
import viewer.view.ReadViewGroup;
import viewer.view.SwipeView;
import viewer.view.VideoViewGroup;
import viewer.viewer.ISizeBridge;
import viewer.viewer.WebViewActivity;

public class DoublePageViewAttacher implements IAttacher {

    public static String TAG = "DoublePageViewAttacher";
    /**
     * Lower bound for the square bitmap limit, used when the GL query reports a smaller size.
     */
    private static final int DEFAULT_MAX_BITMAP_DIMENSION = 2048;

    // Bitmap一次最大可显示的大小
    public static ImageSize maxBitmapSize;

    static {
        // The limit is the larger of the reported GL max texture size and 2048, so it is never
        // below 2048: a report of 4096 gives 4096x4096, a report of 0 gives 2048x2048.
        int[] maxTextureSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
        int maxBitmapDimension = Math.max(maxTextureSize[0], DEFAULT_MAX_BITMAP_DIMENSION);
        maxBitmapSize = new ImageSize(maxBitmapDimension, maxBitmapDimension);
    }

    /**
     * Per-page thumbnails waiting to be combined (0 left, 1 right); created in the pre-draw setup
     * and emptied after each combine.
     */
    private Bitmap[] mThumbnailTemp;
    /**
     * Per-page original bitmaps waiting to be combined, indexed like mThumbnailTemp and emptied
     * the same way.
     */
    private Bitmap[] mOriginalTemp;
    private Bitmap mOriginalBitmap;
    /**
     * Loader targets for the four loads; they stay null until the pre-draw setup, which is why
     * cancelDisplayTaskifNeed checks each one.
     */
    private ReadThumbViewAware mReadThumbViewAware1 = null;
    private ReadThumbViewAware mReadThumbViewAware2 = null;
    private ReadViewAware mReadViewAware1 = null;
    private ReadViewAware mReadViewAware2 = null;
    /**
     * Spread index; part of the thumbnail cache key and the key under which page sizes are stored
     * in the size bridge.
     */
    private int mIndex = 0;
    private Context mContext;
    private EfileObj[] mEfileObj; //0是左页，1是右页
    private ReadViewGroup mReadViewGroup;
    private PhotoView mPhotoView;
    /**
     * Overlay views made by addShowItem; the play, stop, detach and destroy loops all walk this
     * list.
     */
    private List<IShowItemView> IShowItems = new ArrayList<>();
    private ISizeBridge mSizeBridge;
    /**
     * Filled per page in the load callbacks from ReadImageDecoder.urlToSizeMap, or replaced
     * wholesale by the bridge's array on a cache restore.
     */
    private ImageSize[] mSizes; //原图尺寸，0是左页，1是右页

    /**
     * Set true only by the pre-draw setup; loadImage and destroy branch on it.
     */
    private boolean isInitialed = false;
    private OnInitailListener mOnInitailListener = null;
    /**
     * Counts thumbnail callbacks that completed or failed for the current load; reset when a load
     * starts, and combining waits for 2. Cancelled callbacks are not counted.
     */
    private int mThumbnailCount = 0;
    private int mOriginalCount = 0;


    /**
     * Run once by the pre-draw setup to start a load that was requested before setup finished.
     */
    public interface OnInitailListener {
        void OnInitialFinish();
    }

    /**
     * With a null view group no pre-draw listener is registered, so isInitialed stays false and
     * loadImage only stores its pending listener.
     */
    public DoublePageViewAttacher(Context context, ReadViewGroup viewGroup, EfileObj[] efileObj, int index, ISizeBridge sizeBridge) {
        mContext = context;
        mReadViewGroup = viewGroup;
        mEfileObj = efileObj;
        mIndex = index;
        mSizeBridge = sizeBridge;
        mSizes = new ImageSize[2]; //初始化高宽数组

        if (mReadViewGroup != null) {
            mReadViewGroup.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself so this setup runs only once. Returning false
                    // skips the current frame, which will be drawn again with the new views. The
                    // constructor's view is used, as destroy may have cleared the field; after
                    // destroy there is nothing to set up.
                    viewGroup.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (mReadViewGroup == null) {
                        return false;
                    }

                    // The ids passed are mIndex*2 and mIndex*2+1 for thumbnails and mIndex*20 and
                    // mIndex*20+1 for originals, so index 3 gives 6 and 7, then 60 and 61.
                    mReadThumbViewAware1 = new ReadThumbViewAware(mReadViewGroup, mIndex * 2); //mIndex * 2 + 0, offset
                    mReadThumbViewAware2 = new ReadThumbViewAware(mReadViewGroup, mIndex * 2 + 1); //mIndex * 2 + 1, offset
                    mReadViewAware1 = new ReadViewAware(mReadViewGroup, mIndex * 2 * 10); //mIndex * 2 * 10 + 0, offset
                    mReadViewAware2 = new ReadViewAware(mReadViewGroup, mIndex * 2 * 10 + 1); //mIndex * 2 * 10 + 1, offset
                    mPhotoView = new PhotoView(mContext);
                    mReadViewGroup.setFirstPhotoView(mPhotoView);
                    mThumbnailTemp = new Bitmap[2];
                    mOriginalTemp = new Bitmap[2];
                    // The flag is set before the pending listener runs, so a load it starts sees a
                    // finished setup.
                    isInitialed = true;
                    if (mOnInitailListener != null) {
                        mOnInitailListener.OnInitialFinish();
                    }
                    
                    return false;
                }
            });
        }
    }

    private void detachedShowItem() {
        for (IShowItemView i : IShowItems) {
            i.detachedFromWindow();
        }
    }

    private void stopShowItemPlay() {
        for (IShowItemView i : IShowItems) {
            i.stopPlayIfNeed();
        }
    }

    private void autoShowItemPlay() {
        for (IShowItemView i : IShowItems) {
            i.autoPlayIfNeed();
        }
    }

    /**
     * Cancels any loader task still bound to the four targets; each target is null-checked because
     * they exist only after setup.
     */
    @Override
    public void cancelDisplayTaskifNeed() {
        if (mReadThumbViewAware1 != null)
            ImageLoader.getInstance().cancelDisplayTask(mReadThumbViewAware1);
        if (mReadThumbViewAware2 != null)
            ImageLoader.getInstance().cancelDisplayTask(mReadThumbViewAware2);
        if (mReadViewAware1 != null)
            ImageLoader.getInstance().cancelDisplayTask(mReadViewAware1);
        if (mReadViewAware2 != null)
            ImageLoader.getInstance().cancelDisplayTask(mReadViewAware2);
    }

    @Override
    public void detached() {
        detachedShowItem();
    }

    /**
     * 加载缩略图或原图，未初始化时等初始化完成后再加载
     */
    @Override
    public synchronized void loadImage(final LoadImageType type) {
        // Earlier loads for these targets are cancelled before the new load resets its counter.
        cancelDisplayTaskifNeed();

        //完成初始化的时候执行加载图片操作
        if (!isInitialed) {
            // Only the latest request is kept: two calls before setup leave just the second type
            // pending.
            mOnInitailListener = new OnInitailListener() {
                @Override
                public void OnInitialFinish() {
                    if (type == LoadImageType.THUMBNAIL) {
                        loadThumbImage();
                    } else {
                        loadOriginalImage();
                    }
                }
            };
        } else {
            mOnInitailListener = null;
            if (type == LoadImageType.THUMBNAIL) {
                loadThumbImage();
            } else {
                loadOriginalImage();
            }
        }
    }

    //从缓存中恢复Bitmap, 设置给mReadViewGroup
    private void restoreBitmapFromCache(Bitmap bitmap) {
        // Sizes come from the bridge, as stored by an earlier combine for this index. The view
        // size is worked out the same way as in the combine: left 1000x1400 and right 900x1500
        // give height 1500 and width 1900.
        mSizes = mSizeBridge.getImageSizes(mIndex);

        int bitmapH = 0;
        int bitmapW = 0;
        if (mSizes[0] == null && mSizes[1] != null) { //只有右边
            bitmapH = mSizes[1].getHeight();
            bitmapW = mSizes[1].getWidth();

        } else if (mSizes[0] != null && mSizes[1] == null) { //只有左边
            bitmapH = mSizes[0].getHeight();
            bitmapW = mSizes[0].getWidth();

        } else { //左右两边都有
            bitmapH = Math.max(mSizes[0].getHeight(), mSizes[1].getHeight());
            bitmapW = mSizes[0].getWidth() + mSizes[1].getWidth();
        }

        // Passes false as the last argument, as the thumbnail combine does.
        mReadViewGroup.setBitmap(bitmap, bitmapH, bitmapW, false);

        // Overlays use scale 1, because the view size is given in original-page units.
        addShowItemsifNeed(1f);

        stopShowItemPlay();
    }

    /**
     * load thumbnail image from cache memory or disk, callback combine method
     */
    private void loadThumbImage() {
        // Thumbnails are decoded as RGB_565 with power-of-two sampling, and the view is reset
        // before loading; "thumbnail" is passed to the downloader as its extra.
        DisplayImageOptions thumbOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .extraForDownloader(new String("thumbnail"))
                .build();
        Log.i(TAG, "start load thumbnail image, index:" + mIndex);
        mThumbnailCount = 0;

        // NOTE: the combined thumbnail is cached under the left page's url
        MemoryCache memoryCache = ImageLoader.getInstance().getMemoryCache();
        // The key joins the left page's url, "_thumbnail_" and the index, so url "u" at index 5
        // gives "u_thumbnail_5", the same key the thumbnail combine writes.
        Bitmap bitmap = memoryCache.get(mEfileObj[0].getObj_url() + "_thumbnail_" + mIndex);
        // A recycled cached bitmap counts as a miss, and both pages are then loaded again.
        if (bitmap != null && !bitmap.isRecycled()) {
            Log.e(TAG, "restore Bitmap from cache");
            restoreBitmapFromCache(bitmap);

        } else {
            //左边
            ImageLoader.getInstance().displayImage(mEfileObj[0].getObj_url(), mReadThumbViewAware1, thumbOptions, new SimpleImageLoadingListener() {

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    if (mReadViewGroup == null) { // view已经被destroy销毁了
                        loadedImage.recycle();
                        if (mReadViewGroup == null) {
                            Log.e(TAG, "load thumbnail image 0 complete, but view already destroy, recycle bitmap");
                            loadedImage.recycle();
                        }
                    } else {
                        Log.i(TAG, "load thumbnail image 0 complete, width:" + loadedImage.getWidth() + " height:" + loadedImage.getHeight());
                        // The size stored is the original page size recorded by the decoder for
                        // this uri, not the thumbnail's size; it becomes the view group's
                        // dimensions.
                        ImageSize imageSize = ReadImageDecoder.urlToSizeMap.get(imageUri); // Original Bitmap's Size
                        mThumbnailTemp[0] = loadedImage;
                        mSizes[0] = new ImageSize(imageSize.getWidth(), imageSize.getHeight());
                        combineThumbnailIfNeed();
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // A failure still counts toward the two callbacks, leaving this slot null so
                    // the other page is shown alone.
                    combineThumbnailIfNeed();
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    super.onLoadingCancelled(imageUri, view);
                    // A cancel is not counted, so the combine waits for a later callback.
                    Log.e(TAG, "load thumbnail image 0 cancel.");
                }
            });

            //右边
            ImageLoader.getInstance().displayImage(mEfileObj[1].getObj_url(), mReadThumbViewAware2, thumbOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    if (mReadViewGroup == null) { // view已经被destroy销毁了
                        if (mReadViewGroup == null) {
                            Log.e(TAG, "load thumbnail image 1 complete, but view already destroy, recycle bitmap");
                            loadedImage.recycle();
                        } else {
                            loadedImage.recycle();
                        }
                    } else {
                        Log.i(TAG, "load thumbnail image 1 complete, width:" + loadedImage.getWidth() + " height:" + loadedImage.getHeight());
                        ImageSize imageSize = ReadImageDecoder.urlToSizeMap.get(imageUri); // Original Bitmap's Size
                        mThumbnailTemp[1] = loadedImage;
                        mSizes[1] = new ImageSize(imageSize.getWidth(), imageSize.getHeight());
                        combineThumbnailIfNeed();
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    combineThumbnailIfNeed();
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    super.onLoadingCancelled(imageUri, view);
                    Log.e(TAG, "load thumbnail image 1 cancel.");
                }
            });
        }
    }

    // 原图
    private void loadOriginalImage() {
        // Originals use RGB_565 with ImageScaleType.NONE_SAFE, and the view is not reset before
        // loading; "showitem_double" is passed to the downloader as its extra.
        DisplayImageOptions showitemdoubleOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.NONE_SAFE)
                .extraForDownloader(new String("showitem_double"))
                .build();
        Log.i(TAG, "start load original image, index:" + mIndex);
        mOriginalCount = 0;

        //左边
        ImageLoader.getInstance().displayImage(mEfileObj[0].getObj_url(), mReadViewAware1, showitemdoubleOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                if (mReadViewGroup == null) { // view已经被destroy销毁了
                    Log.e(TAG, "load original image 0 complete, but view already destroy, recycle bitmap");
                    loadedImage.recycle();
                } else {
                    Log.i(TAG, "load original image 0 complete, width:" + loadedImage.getWidth() + " height:" + loadedImage.getHeight());
                    // As for thumbnails, the recorded original size of this uri is used for the
                    // view size.
                    ImageSize imageSize = ReadImageDecoder.urlToSizeMap.get(imageUri); // Original Bitmap's Size
                    mOriginalTemp[0] = loadedImage;
                    mSizes[0] = new ImageSize(imageSize.getWidth(), imageSize.getHeight());
                    combineOriginalIfNeed();
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Failure counts as one of the two callbacks, so the remaining page still gets
                // combined.
                combineOriginalIfNeed();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                super.onLoadingCancelled(imageUri, view);
                Log.e(TAG, "load original image 0 cancel.");
            }
        });

        //右边
        ImageLoader.getInstance().displayImage(mEfileObj[1].getObj_url(), mReadViewAware2, showitemdoubleOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                if (mReadViewGroup == null) { // view已经被destroy销毁了
                    if (mReadViewGroup == null) {
                        Log.e(TAG, "load original image 1 complete, but view already destroy, recycle bitmap");
                        loadedImage.recycle();
                    } else {
                        loadedImage.recycle();
                    }
                } else {
                    Log.i(TAG, "load original image 1 complete, width:" + loadedImage.getWidth() + " height:" + loadedImage.getHeight());
                    ImageSize imageSize = ReadImageDecoder.urlToSizeMap.get(imageUri); // Original Bitmap's Size
                    mOriginalTemp[1] = loadedImage;
                    mSizes[1] = new ImageSize(imageSize.getWidth(), imageSize.getHeight());
                    combineOriginalIfNeed();
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                combineOriginalIfNeed();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                super.onLoadingCancelled(imageUri, view);
                Log.e(TAG, "load original image 1 cancel.");
            }
        });
    }

    // Bitmap一次最大可显示的大小
    private int getImageLimit() {
        // The limit is square, so its width serves for both dimensions.
        return maxBitmapSize.getWidth();
    }

    /**
     * 拼图
     */
    private synchronized void combineThumbnailIfNeed() {
        // Synchronized together with the counter, so the two callbacks cannot both take the second
        // count.
        mThumbnailCount++;
        if (mThumbnailCount < 2) {
            return;
        }

        // If both pages failed, the counter reaches 2 but nothing is drawn and the view keeps what
        // it had.
        if (mThumbnailTemp[0] == null && mThumbnailTemp[1] == null) {
            return;
        }

        Log.d(TAG, "prepare combine thumbnail.");
        int bitmapW = 0;
        int bitmapH = 0;
        Bitmap.Config config = null;
        int mViewGroupHeight = 0;
        int mViewGroupWidth = 0;

        // A single page still gets a canvas twice its width and is drawn on its own side with the
        // other half blank: a right-only thumbnail of 300x420 makes a 600x420 bitmap with the page
        // at x=300.
        if (mThumbnailTemp[0] == null && mThumbnailTemp[1] != null) { //只有右边的
            bitmapW = mThumbnailTemp[1].getWidth() * 2; //合并后的宽度
            bitmapH = mThumbnailTemp[1].getHeight(); //合并后的高度
            config = mThumbnailTemp[1].getConfig(); //配置
            mViewGroupHeight = mSizes[1].getHeight(); //合并后的原图总高度
            mViewGroupWidth = mSizes[1].getWidth(); //合并后的原图总宽度

        } else if (mThumbnailTemp[0] != null && mThumbnailTemp[1] == null) { //只有左边的
            bitmapW = mThumbnailTemp[0].getWidth() * 2;
            bitmapH = mThumbnailTemp[0].getHeight();
            config = mThumbnailTemp[0].getConfig();
            mViewGroupHeight = mSizes[0].getHeight();
            mViewGroupWidth = mSizes[0].getWidth();

        } else { //左右同时存在
            // The combined height is taken from the left thumbnail.
            bitmapW = mThumbnailTemp[0].getWidth() + mThumbnailTemp[1].getWidth();
            bitmapH = mThumbnailTemp[0].getHeight();
            config = mThumbnailTemp[0].getConfig();
            mViewGroupHeight = Math.max(mSizes[0].getHeight(), mSizes[1].getHeight());
            mViewGroupWidth = mSizes[0].getWidth() + mSizes[1].getWidth();
        }
        //以下是新建一个bitmap，定义这个bitmap的像素点，然后通过Canvas写入图像
        Bitmap mThumbnailBitmap = Bitmap.createBitmap(bitmapW, bitmapH, config);
        Canvas canvas = new Canvas(mThumbnailBitmap);

        //合成缩略图，都需要进行判断
        if (mThumbnailTemp[0] != null) {
            canvas.drawBitmap(mThumbnailTemp[0], 0, 0, null);
        }

        if (mThumbnailTemp[1] != null) {
            // The right page starts after the left thumbnail, or after a blank space of its own
            // width when there is no left page.
            canvas.drawBitmap(mThumbnailTemp[1], mThumbnailTemp[0] == null ? mThumbnailTemp[1].getWidth() : mThumbnailTemp[0].getWidth(), 0, null);
        }

        // The sources are recycled after drawing and their slots cleared, so the next combine
        // starts from empty slots.
        recycleBitmap(mThumbnailTemp[0]);
        mThumbnailTemp[0] = null;
        recycleBitmap(mThumbnailTemp[1]);
        mThumbnailTemp[1] = null;

        // put resized bitmap to cache
        MemoryCache memoryCache = ImageLoader.getInstance().getMemoryCache();
        // Cached under the key loadThumbImage checks first, so a later thumbnail request for this
        // index takes the restore path.
        memoryCache.put(mEfileObj[0].getObj_url() + "_thumbnail_" + mIndex, mThumbnailBitmap);

        Log.d(TAG, "combine thumbnail complete.");

        // attach to view group
        mSizeBridge.addImageSizes(mIndex, mSizes);

        // The view group gets the original-page dimensions, not the thumbnail's, with false as the
        // last argument.
        mReadViewGroup.setBitmap(mThumbnailBitmap, mViewGroupHeight, mViewGroupWidth, false);

        addShowItemsifNeed(1f);

        // Overlays are stopped while the thumbnail shows; the original combine starts them
        // instead.
        stopShowItemPlay();
    }

    // 拼图
    private synchronized void combineOriginalIfNeed() {
        // Counted under the same synchronized rule as the thumbnail counter.
        mOriginalCount++;
        if (mOriginalCount < 2) {
            return;
        }

        if (mOriginalTemp[0] == null && mOriginalTemp[1] == null) {
            return;
        }

        Log.d(TAG, "prepare combine original.");

        int bitmapW = 0;
        int bitmapH = 0;
        Bitmap.Config config = null;
        int mViewGroupHeight = 0;
        int mViewGroupWidth = 0;

        float rate = 1f;
        // Holds each page's loaded width, or 0 for a missing page; used as the right page's x
        // offset when drawing.
        int[] width = new int[2];
        if (mOriginalTemp[0] == null && mOriginalTemp[1] != null) { //只有右边的
            width[0] = 0;
            width[1] = mOriginalTemp[1].getWidth();
            // As for thumbnails, a single page gets a canvas twice its width.
            bitmapW = mOriginalTemp[1].getWidth() * 2;
            bitmapH = mOriginalTemp[1].getHeight();
            config = mOriginalTemp[1].getConfig();
            mViewGroupHeight = mSizes[1].getHeight();
            mViewGroupWidth = mSizes[1].getWidth();

        } else if (mOriginalTemp[0] != null && mOriginalTemp[1] == null) { //只有左边的
            width[0] = mOriginalTemp[0].getWidth();
            width[1] = 0;
            bitmapW = mOriginalTemp[0].getWidth() * 2;
            bitmapH = mOriginalTemp[0].getHeight();
            config = mOriginalTemp[0].getConfig();
            mViewGroupHeight = mSizes[0].getHeight();
            mViewGroupWidth = mSizes[0].getWidth();

        } else { //左右同时存在
            width[0] = mOriginalTemp[0].getWidth();
            width[1] = mOriginalTemp[1].getWidth();
            bitmapW = mOriginalTemp[0].getWidth() + mOriginalTemp[1].getWidth();
            bitmapH = Math.max(mOriginalTemp[0].getHeight(), mOriginalTemp[1].getHeight());
            config = mOriginalTemp[0].getConfig();
            mViewGroupHeight = Math.max(mSizes[0].getHeight(), mSizes[1].getHeight());
            mViewGroupWidth = mSizes[0].getWidth() + mSizes[1].getWidth();
        }

        // 根据一次加载图片的最大限制来对拼接后的图片进行缩放
        int limit = getImageLimit();
        if (Math.max(bitmapW, bitmapH) > limit) {
            rate = (float) limit / Math.max(bitmapW, bitmapH); //求出缩放比率
            bitmapW = (int) (bitmapW * rate);
            bitmapH = (int) (bitmapH * rate);
        }

        //以下是新建一个bitmap，定义这个bitmap的像素点，然后通过Canvas写入图像
        Bitmap mOriginalBitmap = Bitmap.createBitmap(bitmapW, bitmapH, config);
        Canvas canvas = new Canvas(mOriginalBitmap);

        //合成原图，都需要进行判断
        // The pages are drawn at their original size onto a canvas scaled by rate, so when rate is
        // below 1 they shrink into it. width[] holds the original widths, so the right page begins
        // after the left page, or after a space of its own width when there is no left page.
        canvas.scale(rate, rate);
        if (mOriginalTemp[0] != null) {
            canvas.drawBitmap(mOriginalTemp[0], 0, 0, null);
        }

        if (mOriginalTemp[1] != null) {
            canvas.drawBitmap(mOriginalTemp[1], mOriginalTemp[0] == null ? width[1] : width[0], 0, null);
        }

        // Each full-size source is recycled once it is drawn into the combined bitmap.
        recycleBitmap(mOriginalTemp[0]);
        mOriginalTemp[0] = null;
        recycleBitmap(mOriginalTemp[1]);
        mOriginalTemp[1] = null;

        Log.d(TAG, "prepare combine original complete.");

        // attach to view group
        mSizeBridge.addImageSizes(mIndex, mSizes);

        // Passes true as the last argument, where thumbnails and cache restores pass false.
        mReadViewGroup.setBitmap(mOriginalBitmap, mViewGroupHeight, mViewGroupWidth, true);

        // Overlays are scaled by the same rate as the drawn pages.
        addShowItemsifNeed(rate);// 如果有动态加载显示的东西的话

        // Overlays are started once the original is shown.
        autoShowItemPlay();
    }

    /**
     * Maps an item's pixel box into view coordinates: x and width use one factor for TYPE_AD and
     * another for other types, y and height use the same factor for both; the results are scaled
     * by rate, and baseX is added to x unscaled.
     */
    private void addShowItem(final ShowItem item, EfileObj.EfileType type, int baseX, float rate) {

        int viewX = 0;
        int viewY = 0;
        int viewWidth = 0;
        int viewHeight = 0;
        if (type == EfileObj.EfileType.TYPE_AD) {
            viewX = Math.round(item.getPixel_x() * 2.0840337f);
        } else {
            viewX = Math.round(item.getPixel_x() * 2.0859375f);
        }

        if (type == EfileObj.EfileType.TYPE_AD) {
            viewY = Math.round(item.getPixel_y() * 2.0856123f);
        } else {
            viewY = Math.round(item.getPixel_y() * 2.0856123f);
        }

        if (type == EfileObj.EfileType.TYPE_AD) {
            viewWidth = Math.round(item.getPixel_width() * 2.0840337f);
        } else {
            viewWidth = Math.round(item.getPixel_width() * 2.0859375f);
        }

        if (type == EfileObj.EfileType.TYPE_AD) {
            viewHeight = Math.round(item.getPixel_height() * 2.0856123f);
        } else {
            viewHeight = Math.round(item.getPixel_height() * 2.0856123f);
        }

        // Compound assignment casts back to int, truncating: a non-ad pixel_x of 100 rounds to
        // 209, and at rate 0.64 that becomes 133.
        viewX *= rate; //乘以缩放比例
        viewY *= rate;
        viewWidth *= rate;
        viewHeight *= rate;

        View view = null;

        // Show types 1 to 4 each make a view; any other value adds nothing.
        if (item.getShow_type() == 1) {
            view = new PollingView(mContext, item);
            IShowItems.add((PollingView) view);
        } else if (item.getShow_type() == 2) { //点击
            view = new PollingView(mContext, item);
            IShowItems.add((PollingView) view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no play url the click does nothing. The cast below requires the context
                    // to be an Activity.
                    if (item.getPlay_url() != null) {
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("url", item.getPlay_url());
                        mContext.startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(
                                android.R.anim.slide_in_left,
                                android.R.anim.slide_out_right
                        );
                    }
                }
            });
        } else if (item.getShow_type() == 3) {
            view = new SwipeView(mContext, item);
            // The SwipeView is also registered for image-change events from the view group.
            mReadViewGroup.addOnImageChangeListener((SwipeView) view);
            IShowItems.add((SwipeView) view);

        } else if (item.getShow_type() == 4) {
            view = new VideoViewGroup(mContext, item);
            IShowItems.add((VideoViewGroup) view);
        }

        if (view != null) {
            // The view's x is offset by baseX so that right-page items sit beside the left page.
            mReadViewGroup.addViewItem(view, viewX + baseX, viewY, viewWidth, viewHeight);
        }
    }

    private void addShowItemsifNeed(float rate) {
        // When neither page has ShowItems, no overlays are added.
        if (mEfileObj[0].getShowItems() == null && mEfileObj[1].getShowItems() == null) {
            return; //没有显示信息，就不需要添加
        }

        // More than one child means the overlays were added by an earlier combine, such as the
        // thumbnail one, so they are not added twice.
        if (mReadViewGroup.getChildCount() > 1) {
            return; //已经添加了
        }

        for (int i = 0; i < mReadViewGroup.getChildCount(); i++) {

            if (i != 0) { //保留第一个子View
                mReadViewGroup.removeViewAt(i);
            }
        }

        //左
        if (mEfileObj[0].getShowItems() != null) {
            for (ShowItem item : mEfileObj[0].getShowItems()) {
                // Left-page items start at x offset 0.
                addShowItem(item, mEfileObj[0].getType(), 0, rate);
            }
        }

        //右
        if (mEfileObj[1].getShowItems() != null) {
            for (ShowItem item : mEfileObj[1].getShowItems()) {
                // Without a loaded left page, the right page still begins after a space of its own
                // width, as it is drawn.
                addShowItem(item, mEfileObj[1].getType(), mSizes[0] != null ? mSizes[0].getWidth() : mSizes[1].getWidth(), rate);
            }
        }
    }


    @Override
    public void destroy() {
        // Pending loads are cancelled first, and any callback that still arrives sees the null
        // view group and recycles its bitmap.
        cancelDisplayTaskifNeed();
        // Before the pre-draw listener fires these arrays are null.
        if (isInitialed) {
            mThumbnailTemp[0] = null;
            mThumbnailTemp[1] = null;
            mOriginalTemp[0] = null;
            mOriginalTemp[1] = null;
        }
        destroyShowItems();
        mReadViewGroup.destroy();
        // Clearing the field is what the load callbacks and the pre-draw listener check to detect
        // destruction.
        mReadViewGroup = null;
    }

    private void destroyShowItems() {
        for (IShowItemView i : IShowItems) {
            i.destroy();
        }
        // The list is emptied, so the play and destroy loops do not touch destroyed views again.
        IShowItems.clear();
    }

    private void recycleBitmap(Bitmap bitmap) {
        // A null or already recycled bitmap is skipped, so this is safe to call on empty or reused
        // slots.
        if (bitmap != null && !bitmap.isRecycled()) {
            Log.i(TAG, "recycle bitmap:" + bitmap + " width:" + bitmap.getWidth() + " height:" + bitmap.getHeight());
            bitmap.recycle();
        }
    }
}
