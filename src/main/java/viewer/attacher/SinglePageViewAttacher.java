/*
 * Loads one page's image into a ReadViewGroup and lays the page's interactive show items over it.
 * The constructor defers setup until the group's first pre-draw, which creates the thumbnail and
 * full-size loader targets and a PhotoView. A loadImage call made before then is stored and
 * replayed when setup finishes. Both load paths share one listener, which hands the bitmap to the
 * group, adds show items, and then starts or stops their playback depending on whether the
 * full-size image arrived. destroy cancels loads, tears down items and group, and nulls the group
 * field that the listener checks.
 */
package viewer.attacher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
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
import viewer.viewer.WebViewActivity;

public class SinglePageViewAttacher implements IAttacher {
    public static String        TAG = "ReadViewAttacher";

    /**
     * Taken from the EfileObj at construction; stays null when no object is given.
     */
    private String              mImageUrl;
    private ReadThumbViewAware  mReadThumbViewAware = null;
    private ReadViewAware       mReadViewAware      = null;
    /**
     * Page index, added to both loader targets' ids so each page's loads are kept apart.
     */
    private int                 mIndex              = 0;
    /**
     * Every show item view created by addShowItemsifNeed, so play, stop, detach and destroy reach
     * them all; emptied only by destroyShowItems.
     */
    private List<IShowItemView> IShowItems          = new ArrayList<IShowItemView>();
    private ReadViewGroup       mReadViewGroup;
    private EfileObj            mEfileObj;
    private Context             mContext;
    private PhotoView           mPhotoView;
    /**
     * Becomes true in the pre-draw callback; until then both loader targets are null and loads are
     * held back.
     */
    private boolean             isInitialed         = false;
    /**
     * Load request saved by loadImage before setup and run once setup completes.
     */
    private OnInitailListener   mOnInitailListener  = null;

	public SinglePageViewAttacher(Context context, ReadViewGroup vg, EfileObj obj, int index) {
        mContext = context;
        mReadViewGroup = vg;
        mEfileObj = obj;
        mIndex = index;

        if (mEfileObj != null) {
            mImageUrl = mEfileObj.getObj_url();
        }

        if (mReadViewGroup != null) {
            // Setup runs once, on the group's first pre-draw, rather than in the constructor.
            mReadViewGroup.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed through the constructor's view, as destroy may have cleared the field.
                    vg.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (mReadViewGroup != null) {
                        mReadThumbViewAware = new ReadThumbViewAware(mReadViewGroup, mIndex);
                        mReadViewAware = new ReadViewAware(mReadViewGroup, mIndex);
                        mPhotoView = new PhotoView(mContext);
                        mReadViewGroup.setFirstPhotoView(mPhotoView);
                        isInitialed = true;
                        if (mOnInitailListener != null) {
                            mOnInitailListener.OnInitialFinish();
                        }
                    }

                    // Returning false cancels this frame's drawing pass.
                    return false;
                }
            });
        }
	}

    private void detachedShowItem() {
        for (IShowItemView v : IShowItems) {
            v.detachedFromWindow();
        }
    }

    private void stopShowItemPlay() {
        for (IShowItemView v : IShowItems) {
            v.stopPlayIfNeed();
        }
    }

    /**
     * Called after the full-size image arrives; a thumbnail arrival calls stopShowItemPlay
     * instead.
     */
    private void autoShowItemPlay() {
        for (IShowItemView v : IShowItems) {
            v.autoPlayIfNeed();
        }
    }


    @Override
	public void cancelDisplayTaskifNeed() {
        // Both targets are null before setup, when there is nothing to cancel.
        if (mReadThumbViewAware != null) {
            ImageLoader.getInstance().cancelDisplayTask(mReadThumbViewAware);
            Log.e(TAG, "cancel display task, index:" + mIndex);
        }
        if (mReadViewAware != null) {
            ImageLoader.getInstance().cancelDisplayTask(mReadViewAware);
        }
	}

    @Override
    public void detached() {
        detachedShowItem();
    }
    @Override
	public synchronized void loadImage(final LoadImageType type) {
        // Any earlier load for this page is cancelled first, so only the latest requested type
        // completes.
        cancelDisplayTaskifNeed();
        // Before setup the request is stored for the pre-draw callback; a second early call
        // replaces the first, so only the last requested type loads.
        if (!isInitialed) {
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
            // Clears any stored request so it cannot run a second time.
            mOnInitailListener = null;
            if (type == LoadImageType.THUMBNAIL) {
                loadThumbImage();
            } else {
                loadOriginalImage();
            }
        }
	}

	private void loadThumbImage() {
		// Thumbnail options: cached in memory, RGB_565, power-of-two subsampling, and the extra
		// value "thumbnail" handed through to the downloader.
		DisplayImageOptions options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).extraForDownloader(new String("thumbnail")).build();
        Log.d(TAG, "start load thumbnail image, index:" + mIndex);
		ImageLoader.getInstance().displayImage(mImageUrl, mReadThumbViewAware, options, imageLoadingListener);
	}

	private void loadOriginalImage() {
		// Full-size options: no memory cache, RGB_565, and NONE_SAFE scaling, which downsamples
		// only when the image is too large to draw.
		DisplayImageOptions options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.NONE_SAFE).build();
		ImageLoader.getInstance().displayImage(mImageUrl, mReadViewAware, options, imageLoadingListener);
	}

    private void addShowItemsifNeed() {
        // scale factors from item coordinates to page image pixels
        float pXFix = 2.0859375F;
        float pYFix = 2.0856123F;

        // Items are added at most once per page: a group holding more than its first child already
        // has them, and pages with no item list skip this.
        if (mEfileObj.getShowItems() == null ||
                mReadViewGroup.getChildCount() > 1) {
            return;
        }

        // Ad pages use a slightly smaller horizontal factor.
        if (mEfileObj.getType() == EfileObj.EfileType.TYPE_AD) {
            pXFix = 2.0840337F;
        }

        for (int i = 0; i < mReadViewGroup.getChildCount(); i++) {
            if (i != 0) {
                mReadViewGroup.removeViewAt(i);
            }
        }

        // show_type chooses the view: 1 a polling view, 2 a polling view that opens play_url in
        // WebViewActivity on click, 3 a swipe view that also follows the group's image changes, 4
        // a video group; any other value adds nothing.
        for (final ShowItem item : mEfileObj.getShowItems()) {
            // Example: an item at x = 100 lands at (int) (100 × 2.0859375) = (int) 208.59 = 208.
            int pX = (int) (item.getPixel_x() * pXFix) ;
            int pY = (int) (item.getPixel_y() * pYFix) ;
            int w = (int) (item.getPixel_width() * pXFix);
            int h = (int) (item.getPixel_height() * pYFix);
            View view = null;
            if (item.getShow_type() == 1) {
                view = new PollingView(mContext,item);
                IShowItems.add((PollingView)view);
            } else if (item.getShow_type() == 2) {//影片超連結
                view = new PollingView(mContext, item);
                IShowItems.add((PollingView)view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a play URL a click does nothing.
                        if (item.getPlay_url() != null) {
                            Intent it = new Intent(mContext, WebViewActivity.class);
                            it.putExtra("url", item.getPlay_url());
                            mContext.startActivity(it);
                            ((Activity) mContext).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                        }
                    }
                });
            } else if (item.getShow_type() == 3) {//多圖換圖秀
                view = new SwipeView(mContext, item);
                mReadViewGroup.addOnImageChangeListener((SwipeView)view);
                IShowItems.add((SwipeView) view);
            } else if (item.getShow_type() == 4) {
                view = new VideoViewGroup(mContext, item);
                IShowItems.add((VideoViewGroup) view);
            }

            // Placed and sized in page image pixels, using the scaled values computed above.
            if (view != null)
                mReadViewGroup.addViewItem(view, pX, pY, w, h);
        }
    }

    /**
     * Shared by thumbnail and full-size loads; it tells the two apart by comparing bitmap widths.
     */
    private SimpleImageLoadingListener imageLoadingListener = new SimpleImageLoadingListener() {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            super.onLoadingComplete(imageUri, view, loadedImage);
            // Full image size recorded by ReadImageDecoder for this URL. A bitmap of that same
            // width is the full-size image; a narrower one is the thumbnail. Example: a recorded
            // width of 2048 and a 512-wide bitmap mean a thumbnail.
            ImageSize size = ReadImageDecoder.urlToSizeMap.get(imageUri);
            boolean originalFinish = false;
            if (size.getWidth() == loadedImage.getWidth())
                originalFinish = true;

            // The page was destroyed during the load, so no view will take the bitmap; only a
            // full-size bitmap is recycled, since thumbnails are kept in the memory cache.
            if (mReadViewGroup == null) {
                if (originalFinish) {
                    loadedImage.recycle();
                }
                return;
            }

            // Height is passed before width.
            mReadViewGroup.setBitmap(loadedImage, size.getHeight(), size.getWidth(), originalFinish);
            mReadViewGroup.invalidate();

            // Items are added on the first completed load, whether thumbnail or full-size.
            addShowItemsifNeed();

            // Show items play only over the full-size image and are stopped while a thumbnail is
            // shown.
            if (originalFinish) {
                autoShowItemPlay();
                Log.e(TAG, "Load original image complete, loadImage w:" + loadedImage.getWidth() + " h:" + loadedImage.getHeight());
            }else{
                stopShowItemPlay();
                Log.i(TAG, "Load thumbnail image complete, loadImage w:" + loadedImage.getWidth() + " h:" + loadedImage.getHeight() + " index:" + mIndex);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            // Only logs; the group keeps whatever bitmap it had.
            super.onLoadingCancelled(imageUri, view);
            Log.e(TAG, "load Image cancel. index:" + mIndex);
        }
    };

	@Override
	public void destroy() {
        // Loads are cancelled before teardown. Nulling the group field afterwards makes any later
        // completion drop its bitmap, recycling it if full-size.
        cancelDisplayTaskifNeed();
        destroyShowItems();
        mReadViewGroup.destroy();
        mReadViewGroup = null;
	}

    /**
     * Destroys every item view and empties the list, so later play or stop calls reach nothing.
     */
    private void destroyShowItems() {
        for (IShowItemView i : IShowItems) {
            i.destroy();
        }

        IShowItems.clear();
    }

    /**
     * Fired once, at the end of the pre-draw setup.
     */
    public interface OnInitailListener {
        public void OnInitialFinish();
    }
}
