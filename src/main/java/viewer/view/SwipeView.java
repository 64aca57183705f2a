package viewer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.Scroller;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.reflect.Field;
import java.util.List;

import viewer.ViewAware.ShowItemAware;
import viewer.model.Kit;
import viewer.model.ShowItem;
import viewer.utils.ItemSpec;

public class SwipeView extends ViewPager implements IShowItemView,OnImageChangeListener {
	/**the layout context*/
	private Context mContext;
	/**the item model which contains information*/
	private ShowItem mShowItem;
	/**the list which contains children's info*/
	private List<Kit> mKits;
	/**the imageView's point collection*/
	private ShowItemAware[] mAwares;
	/**adapter for this page viewer**/
	private MyAdapter mAdapter;
	/**the scroller apply to calculate the scrolling**/
	private Scroller mScroller;
	/**the center image index**/
	private int mCycleIndex;
	/**initial index for scroll**/
	private int mInitialIndex;
	/**the flag for TAG**/
	private String TAG = "SwipeView";
	/**cycel time for auto play**/
	private double mCycleTime;
	/**the scroll X on centerView**/
	private int mCLeft;
	/**scroll X on the left of centerView**/
	private int mLLeft;
	/**scroll X on the right of centerView**/
	private int mRLeft;
	/**allow scroll flag**/
	private boolean mAllowScroll = true;
	/**temp final X when on imagechanging**/
	private int mTempFinalX;
	/**prepare finish**/
	private boolean mIsPrepareFinish;
	/**listener for prepare status**/
	private onPrepareListener mOnPrepareListener;
	
	private boolean mIsPlayedOnce = false;
	/**list a flag used to record if there is one play task exist**/
	private boolean mIsPlaying = false;
	/**handler used for automatic switch images*/
	private Handler mAutoHandler = new Handler();
	/**flag mark the fragment attech to window or not**/
	private boolean mIsWindowAttach = false;
	
	public SwipeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mIsPrepareFinish = false;
	}
	public SwipeView(Context context, ShowItem mShowItem) {
		super(context);
		this.mContext = context;
		this.mShowItem = mShowItem;
		this.mKits = mShowItem.getKits();
		mIsPrepareFinish = false;
		mCycleIndex = 0;
		mAwares = new ShowItemAware[mKits.size()+2];
		// Time per image in milliseconds: the item's total play seconds spread over all kits, e.g.
		// 10 s over 4 kits gives 2500 ms.
		mCycleTime = mShowItem.getPlay_sec()*1000.0F/mKits.size();
		// Start far into an effectively endless page range so the user can swipe left many times
		// before hitting page 0; e.g. 5 kits gives 500000, which is a multiple of 5 and so shows
		// kit 0. One kit gives 100000, clear of pages 0 and 1, which load no image.
		mInitialIndex = mKits.size() * 100000;
		mCycleIndex = mInitialIndex;

		// Adapter setup waits until the first pre-draw so the view is measured before pages are
		// created; the listener removes itself so initial() runs only once, and returning false
		// skips that first frame.
		getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				getViewTreeObserver().removeOnPreDrawListener(this);
				Log.i(TAG, "onPreDraw");
				initial();
				return false;
			}
		});

		try {
			// ViewPager keeps its scroller private; reflection lets OnChanging read and abort the
			// running animation. If the lookup fails mScroller stays null and
			// OnChanging/OnChangeOver will throw.
			Field mScrollerField = ViewPager.class.getDeclaredField("mScroller");
			mScrollerField.setAccessible(true);
			mScroller = (Scroller) mScrollerField.get(this);
		} catch (Exception e) {
		}
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
		// The size comes from the ItemSpec tag, not from the measure specs, so the tag must be set
		// before the first measure; the same spec is handed to each child.
		ItemSpec mSpec = (ItemSpec) this.getTag();
		this.setMeasuredDimension(mSpec.width, mSpec.height);
		updateViewEdges();
		if (getChildCount() > 0) {
			for (int i = 0; i < getChildCount(); i++) {
				View view = getChildAt(i);
				view.setTag(mSpec);
				view.forceLayout();
				measureChild(view, widthMeasureSpec, heightMeasureSpec);
			}
		}
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(ev.getAction() == MotionEvent.ACTION_DOWN){
			mAutoHandler.removeCallbacks(mAutoRunnable);
		}else if(ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL ){
			if(this.mShowItem.isPlay_auto()){
				play(3000);
			}	
		}
		super.onTouchEvent(ev);
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		scrollTo(mCLeft, 0);
	}
	@Override
	public void computeScroll() {
		super.computeScroll();
	}
	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}
	
	@Override
	public void destroy() {
		stopPlayIfNeed();
		//just cancel tasks
		for(int i = 0 ; i<mAwares.length ; i++){
			if(mAwares[i] != null){
				ImageLoader.getInstance().cancelDisplayTask(mAwares[i]);
			}
		}
	}
	@Override
	public void autoPlayIfNeed() {
		mIsWindowAttach = true; //mark the window is attached
		if(this.mShowItem.isPlay_auto()){
			if(!mIsPrepareFinish){
				// Auto play was asked for before initial() ran; defer the first play until
				// preparation finishes. Only the latest request is kept.
				mOnPrepareListener = new onPrepareListener() {		
					@Override
					public void onPrepareFinish() {
						play((int)mCycleTime);
					}
				};
			}else{
				play((int)mCycleTime);
			}
		}
	}
	
	private void resumePlay(){
		// Resume only if a play was started once and the view is still attached.
		if(mIsWindowAttach && mIsPlayedOnce){
			play((int)mCycleTime);
		}
	}
	
	@Override
	public void stopPlayIfNeed() {
		if(mIsPlaying){
			mAutoHandler.removeCallbacks(mAutoRunnable);
			mIsPlaying = false;
		}
	}

	@Override
	public void detachedFromWindow(){
		mIsWindowAttach = false;
	}
	
	private void initial(){
		mAdapter = new MyAdapter();;
		setAdapter(mAdapter);
		setCurrentItem(mInitialIndex);
		setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mCycleIndex = position;
				updateViewEdges();
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		mIsPrepareFinish = true;
		
		if(mOnPrepareListener!=null){
			mOnPrepareListener.onPrepareFinish();
		}	
	}
	
	public class MyAdapter extends PagerAdapter {
		/**container size**/
		private int mWidth = 0;
		private int mHeight = 0;
		/** options */
		private DisplayImageOptions options;
		/**
		 * initial
		 * **/
		public MyAdapter() {
			System.out.println("in MyAdapter");
			options = new DisplayImageOptions.Builder()
			.resetViewBeforeLoading(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.extraForDownloader(new String("showitem"))
			.build();
		}

		@Override
		public int getCount() {
			// A practically endless count gives a looping carousel; the real kit comes from
			// position modulo the kit count.
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			MyImageView imageView = new MyImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(layoutParams);
			container.addView(imageView);
			// Map the virtual page to a kit; every kit index repeats every mKits.size() pages.
			int pos = position % mKits.size();
			if (mWidth == 0) {
				mWidth = getMeasuredWidth();
			}
			if (mHeight == 0) {
				mHeight = getMeasuredHeight();
			}
			
			mAwares[pos] = new ShowItemAware(imageView, pos, mWidth, mHeight);
			// Pages 0 and 1 never start a load here, and destroyItem skips canceling for the same
			// two pages, so both checks must stay in step.
			if (position != 0 && position != 1) {
				ImageLoader.getInstance().displayImage(mKits.get(pos).getKit_url(), mAwares[pos], options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						super.onLoadingStarted(imageUri, view);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						imageView.setImageBitmap(loadedImage);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						super.onLoadingCancelled(imageUri, view);
					}
				});
			}
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			int pos = position % mKits.size();
			if (mAwares[pos] != null) {
				if (position != 1 && position != 0) {
					// With one or two kits a live neighbour shares the slot, so the task is named by
					// this page's own view and kit, as its aware was built.
					ImageLoader.getInstance().cancelDisplayTask(new ShowItemAware((View) object, pos, mWidth, mHeight));
				}
			}
			recycleImageView((ImageView) object);
			container.removeView((View) object);
		}
		//properly recycle the bitmap form imageview
		private void recycleImageView(ImageView imageview){
			if(imageview!=null){
				// Assumes any drawable set on these views is a BitmapDrawable; the bitmap is
				// recycled before the view is removed, so it must not be shared with another view.
				BitmapDrawable bitmapDrawable = (BitmapDrawable) imageview.getDrawable();
				if(bitmapDrawable!=null){
					Bitmap bitmap = bitmapDrawable.getBitmap();
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}		
					bitmapDrawable.setCallback(null);
				}
			}
		}
		
	}

	private void updateViewEdges(){
		// Offsets are relative to the initial page, e.g. two pages past it at width 300 gives
		// mCLeft 600, mLLeft 300, mRLeft 900.
		int index = mCycleIndex - mInitialIndex;
		mCLeft = getMeasuredWidth()*index;
		mRLeft = mCLeft + getMeasuredWidth();
		mLLeft = mCLeft - getMeasuredWidth();
	}
	/****
	 * start play
	 */
	private void play(int t){
		// Posting while detached is skipped; any pending tick is removed first so only one chain
		// of ticks runs.
		if(mIsWindowAttach){
			mIsPlayedOnce = true;
			mAutoHandler.removeCallbacks(mAutoRunnable);
			mAutoHandler.postDelayed(mAutoRunnable, t);	
			// A pending first tick counts as playing, so stopPlayIfNeed removes it.
			mIsPlaying = true;
		}
	}
	
	Runnable mAutoRunnable = new Runnable() {
		@Override
		public void run() {
			mIsPlaying = true;
			mCycleIndex++;
			// Because mCycleIndex is an int, this only holds when it equals Integer.MAX_VALUE;
			// then it wraps back to the initial page.
			if (mCycleIndex >= Integer.MAX_VALUE) {
				mCycleIndex = mInitialIndex;
			}
			setCurrentItem(mCycleIndex, true);
			mAutoHandler.postDelayed(mAutoRunnable, (long) mCycleTime);
		}
	};

	@Override
	public void OnChanging() {
		Log.e(TAG, "on image size changing");

		//remember where the scroller was heading before stopping it
		mTempFinalX = mScroller.getFinalX();

		mScroller.abortAnimation();

		mAllowScroll = false;

		//stop auto play when image size is changing
		stopPlayIfNeed();
	}
	
	@Override
	public void OnChangeOver() {
		Log.d(TAG, "OnChangeOver");
		mAllowScroll = true;

		mScroller.abortAnimation();
		//auto play, scroll to the centeral image
		if (this.mShowItem.isPlay_auto()) {
			// With auto play, snap to the center page's offset so the current image stays aligned
			// after a size change.
			if(getScrollX()!=mCLeft){
				scrollTo(mCLeft, 0);
			}
		} else { //else scroll to the former index
			scrollTo(mTempFinalX, 0);
		}
		resumePlay();
	}
}
