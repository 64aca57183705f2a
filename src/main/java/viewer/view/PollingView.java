/*
 * Cycles a fixed-size image view through the images of a ShowItem's kits, like a slideshow. On the
 * first pre-draw it starts one ImageLoader request per kit and stores each loaded bitmap at that
 * kit's index. A synchronized counter marks preparation done once every request has succeeded,
 * failed or been cancelled. Playback runs on a Handler that reposts one runnable per frame.
 * autoPlayIfNeed either starts it at once or parks a listener that starts it when preparation
 * finishes.
 */
package viewer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

import viewer.ViewAware.ShowItemAware;
import viewer.model.Kit;
import viewer.model.ShowItem;
import viewer.utils.ItemSpec;

public class PollingView extends ImageView implements IShowItemView {

    private String TAG = "ShowItem";
    private List<Kit> mKits;
    private ShowItem mShowItem;
    private Context mContext;
    /**
     * Next slot the runnable shows; set to 1 when preparation ends and wrapped to 0 after the last
     * kit.
     */
    private int mCycleIndex = 0;
    private double mCycleTime;
    private Bitmap[] bitmaps;
    private ShowItemAware[] mAwares;
    /**
     * Number of load callbacks received so far; never reset, and initial runs once because its
     * pre-draw listener removes itself.
     */
    private int mCount;
    private boolean mIsPrepareFinish = false;

    public PollingView(Context context) {
        super(context);
        mContext = context;
    }

    public PollingView(Context context, ShowItem item) {
        super(context);
        mContext = context;
        mShowItem = item;
        mKits = item.getKits();
        setScaleType(ImageView.ScaleType.FIT_XY);

        // Loading waits for the first pre-draw so the measured size is known when sizing decode
        // targets; returning false cancels that one draw pass.
        getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        PollingView.this.getViewTreeObserver()
                                .removeOnPreDrawListener(this);
                        initial();
                        return false;
                    }
                });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The tag must hold an ItemSpec before the first measure; the parent's measure specs are
        // ignored.
        ItemSpec spec = (ItemSpec) getTag();
        setMeasuredDimension(spec.width, spec.height);
    }

    @Override
    public void destroy() {
        stopPlayIfNeed();
        // mAwares stays null until initial runs, so a destroy before the first pre-draw skips
        // cancelling.
        if (mAwares != null) {
            for (int i = 0; i < mAwares.length; i++) {
                if (mAwares[i] == null) {
                    continue;
                }

                ImageLoader.getInstance().cancelDisplayTask(mAwares[i]);
            }
        }
        setOnClickListener(null);
        setImageBitmap(null);
        // This only clears the array slots; the bitmaps themselves are not recycled here.
        recycleAllBitmap();
    }

    @Override
    public void autoPlayIfNeed() {
        if (mShowItem.isPlay_auto()) {
            // Until every load reports, play is deferred to the prepare listener, and only the
            // most recent deferred request is kept in the single field.
            if (!mIsPrepareFinish) {
                mOnPrepareListener = new onPrepareListener() {
                    @Override
                    public void onPrepareFinish() {
                        play();
                    }
                };
            } else {
                play();
            }
        }
    }

    @Override
    public void stopPlayIfNeed() {
        // Removing the pending runnable breaks the repost chain; a later play resumes from the
        // current mCycleIndex.
        mHandler.removeCallbacks(mRunnable);
    }

    @Override
    public void detachedFromWindow() {
    }

    private void initial() {
        // RGB_565 and power-of-two sampling reduce the memory used by decoded bitmaps.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .extraForDownloader(new String("showitem")).build();

        bitmaps = new Bitmap[mKits.size()];
        mAwares = new ShowItemAware[mKits.size()];
        // For example, play_sec 6 with 3 kits gives 2000 ms per image.
        mCycleTime = mShowItem.getPlay_sec() * 1000.0F / mKits.size();
        // 開啟圖片載入
        for (int i = 0; i < mKits.size(); i++) {
            final Kit kit = mKits.get(i);
            final int index = i;

            // Each decode target is twice this view's measured width and height.
            mAwares[i] = new ShowItemAware(this, i, getMeasuredWidth() * 2, getMeasuredHeight() * 2);
            ImageLoader.getInstance().displayImage(kit.getKit_url(), mAwares[i], options,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                            super.onLoadingFailed(imageUri, view, failReason);
                            // Failures and cancels still count toward completion; their slot
                            // stays empty.
                            checkDecodeFinish();
                        }

                        @Override
                        public void onLoadingComplete(String imageUri,
                                                      View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            // Storing by index keeps kit order even when loads complete out of
                            // order.
                            bitmaps[index] = loadedImage;

                            checkDecodeFinish();
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri,
                                                       View view) {
                            super.onLoadingCancelled(imageUri, view);
                            checkDecodeFinish();
                        }
                    });
        }
    }

    /**
     * 檢查所有圖片是否都已解碼完成
     */
    private synchronized void checkDecodeFinish() {
        mCount++;
        if (mCount >= mKits.size()) {
            // Slot 0 may be null if the first load failed. Setting mCycleIndex to 1 makes the
            // first runnable tick show the second image: with 3 kits, play shows bitmaps[1] at
            // once, then 2, then 0.
            setImageBitmap(bitmaps[0]);
            mCycleIndex++;

            mIsPrepareFinish = true;
            if (mOnPrepareListener != null){
                mOnPrepareListener.onPrepareFinish();
            }

        }
    }

    private void recycleAllBitmap() {
        if (bitmaps != null) {

            for (int i = 0; i < bitmaps.length; i++) {
                bitmaps[i] = null;
            }
        }
    }

    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    private void play() {

        // Removing first keeps a single chain running if play is called again.
        mHandler.removeCallbacks(mRunnable);
        // 立即開始輪播
        mHandler.postDelayed(mRunnable, 0);
    }


    /**
     * Built with no looper argument, so it posts to the looper of the thread that constructs the
     * view.
     */
    Handler mHandler = new Handler();
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // The modulo keeps the index in range right after preparation sets it to 1 with a
            // single kit.
            setImageBitmap(bitmaps[mCycleIndex % bitmaps.length]);

            mCycleIndex++;
            if (mCycleIndex >= mKits.size()) {
                mCycleIndex = 0;
            }
            // Reposting itself keeps the cycle going until stopPlayIfNeed or destroy removes it.
            mHandler.postDelayed(mRunnable, (long) mCycleTime);
        }
    };

    /**
     * Set by autoPlayIfNeed while preparation is pending and called from checkDecodeFinish when
     * all loads have reported.
     */
    private onPrepareListener mOnPrepareListener;
}
