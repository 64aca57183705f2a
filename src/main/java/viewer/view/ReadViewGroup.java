/*
 * Lays out a zoomable page image with overlay views positioned on top of it. The first child is
 * the PhotoView passed to setFirstPhotoView. Later children come from addViewItem, whose ItemSpec
 * boxes are in original-image pixels: onLayout scales them by mRate and offsets them by mRectF,
 * both of which onMatrixChanged refreshes on every PhotoViewAttacher matrix change. setBitmap
 * swaps in a preview or full-size bitmap, then on the next pre-draw either fits it to the view
 * width or restores the saved viewport. toggleViewToFullScreenParent runs a Scroller whose offsets
 * onMeasure and onLayout add to one overlay's size and position.
 */
package viewer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import viewer.utils.ItemSpec;

/**
 * 页面视图组件，PhotoView是最底层的
 */

public class ReadViewGroup extends ViewGroup implements PhotoViewAttacher.OnMatrixChangedListener {
    private static String TAG = "ReadViewGroup";
    /**
     * 需要全屏的 view
     */
    private View mNeedFullScreenView;
    /**
     * 是否全屏
     */
    private boolean mFullScreen = false;
    /**
     * 全屏动画锁
     */
    private boolean mFullScreenZoomLock = false;
    private Context mContext;
    /**
     * Holds one ItemSpec per overlay, in the order added. Entry i-1 belongs to child i, because
     * child 0 is always treated as the PhotoView.
     */
    private List<ItemSpec> specLists = new ArrayList<ItemSpec>();
    private PhotoView mPhotoView;
    private PhotoViewAttacher mPhotoViewAttacher;
    private List<OnImageChangeListener> mImageListeners = new ArrayList<OnImageChangeListener>();

    /**
     * 当前图片的 display rect
     */
    private RectF mRectF;

    /**
     * 原始图大小
     */
    private int mOriginBitmapWidth, mOriginBitmapHeight;

    /**
     * 图片比率
     */
    private float mRate = 1;
    /**
     * Display-rect width seen by the previous onMatrixChanged. It stays 0 until the first call, so
     * the first matrix change never notifies listeners.
     */
    private float mTempWidth;
    /**
     * Debounces OnChangeOver: each width change removes the pending runnable and posts it again.
     */
    private Handler mHandler = new Handler();

    /**
     * 当前图片
     */
    private Bitmap mBitmap;
    /**
     * 缓存 Rect
     */
    private RectF mSavedRect;

    /**
     * PhotoView 点击事件
     */
    private OnClickListener mPhotoViewClickListener;

    /**
     * 全屏动画过程
     */
    private Scroller mScroller;
    /**
     * Measured size of the full-screen target before it grew. It is the size restored when
     * toggling back.
     */
    private int mTempViewWidth, mTempViewHeight;

    public ReadViewGroup(Context context) {
        super(context);
        init(context);
    }


    public ReadViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ReadViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // The Scroller produces no drawing itself; onMeasure and onLayout read its current offsets
        // as size and position deltas.
        mScroller = new Scroller(context);
        mContext = context;
    }

    /**
     * 注册 {@link OnImageChangeListener} 当图片被缩放时更新属性
     *
     * @param listener
     */
    public void addOnImageChangeListener(OnImageChangeListener listener) {
        mImageListeners.add(listener);
    }

    /**
     * 第一项默认是 PhotoView 来实现 ZoomableView 的模块
     *
     * @param photoView
     */
    public void setFirstPhotoView(PhotoView photoView) {
        // The PhotoView must be added before any overlay, since onMeasure and onLayout handle
        // child 0 as the image and map later children to specLists.
        specLists.clear();
        mPhotoView = photoView;
        mPhotoViewAttacher = new PhotoViewAttacher(mPhotoView);
        mPhotoViewAttacher.setScaleType(ImageView.ScaleType.FIT_START);
        // Every zoom or pan now calls onMatrixChanged, which keeps mRate and mRectF in step with
        // the image.
        mPhotoViewAttacher.setOnMatrixChangeListener(this);
        mPhotoViewAttacher.setZoomable(true);
        addView(mPhotoView);
        // Taps on the image go to the listener set with setOnPhotoViewClickListener; with none
        // set, the tap is ignored.
        mPhotoViewAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (mPhotoViewClickListener != null)
                    mPhotoViewClickListener.onClick(view);
            }
        });
    }

    /**
     * 设置 PhotoView click event
     *
     * @param l
     */
    public void setOnPhotoViewClickListener(OnClickListener l) {
        mPhotoViewClickListener = l;
    }

    /**
     * 清空资源
     */
    public void destroy() {
        if (mPhotoView != null) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) mPhotoView.getDrawable();
            if (bitmapDrawable != null) {
                Bitmap bitmap = bitmapDrawable.getBitmap();
                // Only a bitmap whose width equals the recorded original width is recycled, so a
                // downscaled preview is left alone.
                if (bitmap != null && bitmap.getWidth() == mOriginBitmapWidth && !bitmap.isRecycled()) {
                    Log.e(TAG, "recycle bitmap:" + bitmap);
                    bitmap.recycle();
                }
                bitmapDrawable.setCallback(null);
            }
        }
        if (mPhotoViewAttacher != null)
            mPhotoViewAttacher.cleanup();
        // Once mPhotoView is null, setBitmap returns at once and pending pre-draw listeners skip
        // their work.
        mPhotoViewAttacher = null;
        mPhotoView = null;
        removeAllViews();
        Log.d(TAG, "destroy");
    }

    /**
     * 重新设置初始缩放
     */
    public void resetScale() {
        if (mPhotoViewAttacher != null) {
            // Restores the default 1 / 1.75 / 3 zoom levels; fitWidthAndTop later multiplies the
            // minimum by its fit rate.
            mPhotoViewAttacher.setMinimumScale(1f);
            mPhotoViewAttacher.setMediumScale(1.75f);
            mPhotoViewAttacher.setMaximumScale(3f);
        }
    }

    /**
     * 回收解码的原图
     */
    public synchronized void recycleOriginalBitmapIfNeed() {
        // Both original dimensions must be non-zero, and the current bitmap must be the full-width
        // one, before it is recycled.
        if (mOriginBitmapWidth != 0 && mOriginBitmapHeight != 0 &&
                mBitmap != null && mBitmap.getWidth() == mOriginBitmapWidth
                && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            Log.e(TAG, "recycled original bitmap");
        }
    }

    /**
     * 设置当前图片
     *
     * @param bitmap
     * @param oHeight     原始图的高度
     * @param oWidth      原始图的宽度
     * @param isOriginal：是否为原图
     */
    public synchronized void setBitmap(Bitmap bitmap, int oHeight, int oWidth, final boolean isOriginal) {
        if (mPhotoView == null) return;
        mOriginBitmapHeight = oHeight;
        mOriginBitmapWidth = oWidth;
        // Only the first bitmap on this group has no viewport to keep, so it is fitted even when
        // it is an original.
        final boolean isNeedFit = mBitmap == null;
        // A preview starts over: a full-size predecessor is recycled and the zoom levels are
        // reset. An original instead replaces the preview in place, so the current display rect is
        // saved first.
        if (!isOriginal) {
            if (mBitmap != null && mBitmap.getWidth() == oWidth && !mBitmap.isRecycled())
                mBitmap.recycle();
            mBitmap = null;
            resetScale();
        } else
            saveRect();
        mBitmap = bitmap;
        Log.i(TAG, "set image bitmap:" + mBitmap + " isOriginal:" + isOriginal);
        mPhotoView.setImageBitmap(mBitmap);
        // Makes the attacher recompute its matrix for the new drawable's size.
        mPhotoViewAttacher.update();
        // The new display rect is only valid after layout, so fitting or restoring waits for the
        // next pre-draw. The listener removes itself so it runs once, and returning false cancels
        // that one draw pass.
        mPhotoView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (mPhotoView != null) {
                    mPhotoView.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (!isOriginal || isNeedFit)
                        fitWidthAndTop();
                    else
                        restoreRect();
                }
                return false;
            }
        });
    }

    private void fitWidthAndTop() {
        if (mPhotoViewAttacher != null) {
            // The scale factor makes the displayed width equal the view width. Example: a view
            // 1080 wide and an image shown 540 wide give nRate 2.
            float nRate = getMeasuredWidth() / mPhotoViewAttacher.getDisplayRect().width();
            RectF dstF = mPhotoViewAttacher.getDisplayRect();
            // The target rect is nRate times the current size. With the display rect at (0,0) and
            // 540x960, the target is (0,0,1080,1920).
            RectF fromRect = new RectF(0 - dstF.left, 0 - dstF.top, dstF.width() * nRate, dstF.height() * nRate);
            Matrix matrix = mPhotoViewAttacher.getDisplayMatrix();
            matrix.setRectToRect(dstF, fromRect, Matrix.ScaleToFit.FILL);
            mPhotoViewAttacher.setDisplayMatrix(matrix);
            // The zoom levels are rescaled so that the fitted size becomes the new minimum.
            calculateNowRate(nRate);
        }
    }

    /**
     * 横屏适应宽度计算相适应的 Rate
     *
     * @param rate
     */
    private void calculateNowRate(float rate) {
        float min, mid, max;
        // Example: a minimum of 1 and a rate of 2 give min 2, mid 3 and max 4. Setting max, then
        // mid, then min keeps the levels ascending after each call when the rate raises them.
        min = mPhotoViewAttacher.getMinimumScale() * rate;
        mid = min * 1.5f;
        max = min * 2;
        mPhotoViewAttacher.setMaximumScale(max);
        mPhotoViewAttacher.setMediumScale(mid);
        mPhotoViewAttacher.setMinimumScale(min);
    }

    private void saveRect() {
        if (mBitmap != null) {
            Log.d(TAG, "saveRect");
            // The rect is copied so later matrix changes do not alter the saved viewport.
            mSavedRect = new RectF(mPhotoViewAttacher.getDisplayRect());
        }
    }

    private void restoreRect() {
        if (mSavedRect != null) {
            Log.d(TAG, "restoreMatrix");
            Matrix mapping = mPhotoViewAttacher.getDisplayMatrix();
            // Maps the latest rect reported to onMatrixChanged onto the saved one, so the
            // full-size image covers the same screen area the preview did. Clearing mSavedRect
            // afterwards applies it only once.
            mapping.setRectToRect(mRectF, mSavedRect, Matrix.ScaleToFit.FILL);
            mPhotoViewAttacher.setDisplayMatrix(mapping);
            mSavedRect = null;
        }
    }

    @Override
    public void computeScroll() {
        // The full-screen flag flips on the first computeScroll after a toggle. That is why
        // toggleViewToFullScreenParent returns the state from before the toggle.
        if (mFullScreenZoomLock) {
            mFullScreenZoomLock = false;
            if (mFullScreen)
                mFullScreen = false;
            else
                mFullScreen = true;
        }
        /**
         * 当mScroller没有走完时：重新绘制以后，系统会自动调用到这个函数来在滑动一次
         * 获取时间偏移值来计算
         */
        if (!mScroller.isFinished() && mScroller.computeScrollOffset()) {
            Log.e(TAG, "computeScroll, x" + mScroller.getCurrX() + " y:" + mScroller.getCurrY());
            // Each animation step asks for another frame and a new layout, so onMeasure and
            // onLayout reread the scroller offsets.
            ViewCompat.postInvalidateOnAnimation(this);
            requestLayout();
        } else {
            super.computeScroll();
        }
    }

    /**
     * 使用滚动算法将目标view全屏显示 ps：只有一个目标view支持全屏操作，如果有多个目标view，多个view在于目标view重叠时会有重叠问题
     *
     * @param vk-View
     * @return 切换前是否为全屏状态
     */
    public boolean toggleViewToFullScreenParent(View vk) {
        /**
         * Scroll变贱启动锁
         */
        mFullScreenZoomLock = true;
        /**
         * 判断目标view 是否存在
         */
        View TempView = null;
        // Only a direct child equal to vk is animated.
        for (int i = 0; i < this.getChildCount(); i++) {
            final View child = this.getChildAt(i);
            if (child.equals(vk))
                TempView = vk;
        }

        /**
         * 目标view存在
         */
        if (TempView != null) {
            mNeedFullScreenView = TempView;

            int dx = 0;
            int dy = 0;
            int sx = 0;
            int sy = 0;
            // Entering: parent 1000x800 and child 200x150 give dx 800 and dy 650 from (0,0), so
            // the extra grows from 0 to 800. Leaving: dx -800 and dy -650 start at (800,650), so
            // the extra shrinks back to 0.
            if (!mFullScreen) {
                /**
                 * 非全屏状态时，将目标view的宽高存入mTempViewWidth，mTempViewHeight，用于退出全屏时恢复，
                 * 然后将目标view与layout总view的宽高差{dx，dy}分段全屏显示
                 */
                mTempViewWidth = mNeedFullScreenView.getMeasuredWidth();
                mTempViewHeight = mNeedFullScreenView.getMeasuredHeight();
                dx = this.getMeasuredWidth() - mTempViewWidth;
                dy = this.getMeasuredHeight() - mTempViewHeight;
            } else {
                dx = mTempViewWidth - mNeedFullScreenView.getMeasuredWidth();
                dy = mTempViewHeight - mNeedFullScreenView.getMeasuredHeight();
                sx = Math.abs(dx);
                sy = Math.abs(dy);
            }
            // The animation lasts 500 ms.
            mScroller.startScroll(sx, sy, dx, dy, 500);
            ViewCompat.postInvalidateOnAnimation(this);
        }
        return mFullScreen;
    }

    /**
     * The box is in original-image pixels. Appending the spec and the view together keeps spec i-1
     * matched to child i.
     */
    public void addViewItem(View view, int x, int y, int width, int height) {
        ItemSpec spec = new ItemSpec();
        spec.x = x;
        spec.y = y;
        spec.width = width;
        spec.height = height;
        this.specLists.add(spec);
        addView(view);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                final View child = getChildAt(i);
                // The image child is measured with the group's own specs; only overlays get scaled
                // sizes.
                if (i == 0)
                    measureChild(child, widthMeasureSpec, heightMeasureSpec);
                else {
                    ItemSpec spec = specLists.get(i - 1);
                    ItemSpec tag = new ItemSpec();
                    // The scaled size is handed to the overlay through its tag, and forceLayout
                    // makes the child measure again.
                    tag.width = (int) (spec.width * mRate);
                    tag.height = (int) (spec.height * mRate);
                    // Because && binds tighter than ||, the scroller offsets are added only to the
                    // full-screen target, and only while the scroller runs or the group is full
                    // screen.
                    if (mScroller.isFinished() && !mFullScreen || !child.equals(this.mNeedFullScreenView)) {

                    } else {
                        tag.width += mScroller.getCurrX();
                        tag.height += mScroller.getCurrY();
                        Log.i(TAG, "scaling to full screen, width:" + tag.width + ", height:" + tag.height);
                    }
                    child.setTag(tag);
                    child.forceLayout();
                    measureChild(child, widthMeasureSpec, heightMeasureSpec);
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x, y, width, height;
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                final View child = getChildAt(i);
                if (i == 0) {
                    // The image child always fills the whole group.
                    child.layout(0, 0, getMeasuredWidth(), this.getMeasuredHeight());
                } else {
                    // Before the first matrix change there is no display rect, so no overlay is
                    // laid out; the return ends the whole loop.
                    if (mRectF == null)
                        return;
                    ItemSpec spec = specLists.get(i - 1);
                    // SwipeView boxes truncate while others round. Example: spec.x 101 at rate 0.5
                    // gives 50 for a SwipeView and 51 otherwise.
                    if (child instanceof SwipeView) {
                        // Adding the display rect's left and top makes overlays follow the image
                        // when it is panned.
                        x = (int) (spec.x * mRate) + (int) mRectF.left;
                        y = (int) (spec.y * mRate) + (int) mRectF.top;
                        width = (int) (spec.width * mRate);
                        height = (int) (spec.height * mRate);
                    } else {
                        x = Math.round(spec.x * mRate) + (int) mRectF.left;
                        y = Math.round(spec.y * mRate) + (int) mRectF.top;
                        width = Math.round(spec.width * mRate);
                        height = Math.round(spec.height * mRate);
                    }
                    if (mScroller.isFinished() && !mFullScreen || !child.equals(this.mNeedFullScreenView)) {

                    } else {
                        // While a child grows to full screen, its origin moves back in proportion
                        // to where it sits in the free space. Example: the parent is 1000 wide,
                        // the child is 200 wide at x=400, and it grows by 300. The rate is
                        // 400/800, so x becomes 400-150=250. A child as wide or high as the
                        // parent leaves no free space on that side, and keeps its origin there.
                        int widthOffset = child.getMeasuredWidth() - width;
                        int heightOffset = child.getMeasuredHeight() - height;
                        float rateX = this.getMeasuredWidth() == width ? 0 : (float) x / (this.getMeasuredWidth() - width);
                        float rateY = this.getMeasuredHeight() == height ? 0 : (float) y / (this.getMeasuredHeight() - height);
                        x -= (int) (widthOffset * rateX);
                        y -= (int) (heightOffset * rateY);
                        width = child.getMeasuredWidth();
                        height = child.getMeasuredHeight();
                    }
                    // Outside the full-screen animation, the box is the scaled spec offset by the
                    // display rect.
                    child.layout(x, y, x + width, y + height);
                    if (child instanceof SwipeView) {
                    }
                }
            }
        }
    }

    @Override
    public void onMatrixChanged(RectF rect) {
        // The rate uses the larger displayed side. Example: an original of 2000x3000 shown at
        // 720x1080 gives 1080/3000 = 0.36.
        mRate = rect.height() > rect.width() ? rect.height() / mOriginBitmapHeight
                : rect.width() / mOriginBitmapWidth;
        mRectF = rect;
        requestLayout();
        // Listeners hear only width changes (zooms), not pure pans. OnChanging fires on each one,
        // and OnChangeOver fires 200 ms after the last.
        if (mTempWidth != 0 && (int) mTempWidth != (int) rect.width() && mImageListeners.size() > 0) {
            for (OnImageChangeListener listener : mImageListeners) {
                listener.OnChanging();
            }
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, 200);
        }
        mTempWidth = rect.width();
    }

    /**
     * Posted by onMatrixChanged to signal that zooming has settled.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            for (OnImageChangeListener listener : mImageListeners)
                listener.OnChangeOver();
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        /**
         * 捕获父类拦截触摸事件时可能抛出的异常
         */
        boolean result = false;
        // Any IllegalArgumentException or ArrayIndexOutOfBoundsException from the base
        // interception is logged and swallowed, so the event is not intercepted and still reaches
        // the children.
        try {
            result = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return result;
    }
}
