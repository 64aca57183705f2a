/*
 * Shows a paged issue reader. It loads the issue's content XML from the preference cache or over
 * HTTP, can merge in a shared ad XML, fetches each page's show-item XML, and downloads every
 * missing image into the ImageLoader disk cache before it builds the ViewPager and the thumbnail
 * strip. The stages are chained through requestSuccess and requestError, which route on the
 * request's api string, and through onSuccess and onFail for image files; each stage starts the
 * next once its counters reach their totals. Portrait shows one page per screen and landscape
 * shows two, and mSingleIndex (the single-page position, ads included) is converted to and from
 * the pager position in both directions. Ad pages are taken out of the page list and put back in
 * pairs at slots kept in mRandoms, and those slots survive recreation through the saved state.
 */
package viewer.viewer;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import tw.com.sellania.autonet.AutoNetConstants;
import tw.com.sellania.autonet.AutoNetObject;
import tw.com.sellania.autonet.BookMarkObject;
import tw.com.sellania.autonet.BookMarkSQLite;
import tw.com.sellania.autonet.ConnectionBaseActivity;
import tw.com.sellania.autonet.IndexActivity;
import tw.com.sellania.autonet.IndexAdapter;
import tw.com.sellania.autonet.ParentActivity;
import tw.com.sellania.autonet.Preferences;
import tw.com.vw.autonet.R;

import viewer.attacher.IAttacher;
import viewer.model.AutoAD;
import viewer.model.AutoObj;
import viewer.model.AutoObjects;
import viewer.model.EfileObj;
import viewer.model.Kit;
import viewer.model.ShowItem;
import viewer.parser.AdHandler;
import viewer.parser.ContentHandler;
import viewer.parser.ShowItemHandler;
import viewer.utils.Utils;
import viewer.view.CustomProgressDialog;
import viewer.view.HackyViewPager;

/**
 * Acts as its own pager page-change listener and as the per-file download listener. The screen
 * orientation is locked from onCreate until the pager is built.
 */
public class ReadActivity extends ParentActivity implements ViewPager.OnPageChangeListener, ConnectionBaseActivity.onFileProgressListener {
	public static String TAG = ReadActivity.class.getSimpleName();
	/**
	 * Extra image download passes allowed. The pass counter is raised at the end of every pass and
	 * compared with this value, so with 5 the sixth pass that still has failures shows the failure
	 * dialog.
	 */
	private static int DOWNLOAD_RETRY = 5;
	private static boolean isFirstActivity = false;
	/**
	 * Set by updateBookMarkState from the active adapter and drives the add-bookmark button. Being
	 * static, it is shared by every instance.
	 */
	static boolean isAllowBookMark = false;
	static boolean TempBookmark;
	private HackyViewPager mViewPager;
	private SinglePagePagerAdapter mSingleAdapter;
	private DoublePagePagerAdapter mDoubleAdapter;
	private RecyclerView mRecycleView;
	private LinearLayoutManager mLayoutManager;
	private MyRecycleAdapter mRecycleAdapter;
	private AutoObj mAutoObj;
	private BookMarkSQLite sql;
	private RelativeLayout mContent;
	// 待下載
	private int mNeedRequestShowItemCounter = 0;
	/**
	 * Number of show-item XML requests actually sent. Both successes and errors count toward it,
	 * and reaching it moves the chain on to the image check.
	 */
	private int mNeedRequestShowItemAmount = 0;
	// 實際下載結果
	private int mDownloadSuccessImageCounter = 0;
	private int mDownloadFailImageCounter = 0;
	// 總共要下載
	private int mTotalShouldDownload = 0;
	private String mBookMarkImage;
	private int mDownloadRetryCounter = 0;
	private ImageButton mBtnAddMark, mBtnMenu;
	/**
	 * True from the start of a download pass until the pass is judged complete, so only one
	 * completion is acted on per pass.
	 */
	private boolean mIsDownloadingImage = false;
	private List<EfileObj> mNeedRequestShowItems;
	private List<EfileObj> mSavedRequestShowItems;
	/**
	 * Image URL mapped to its target file in the disk cache directory. Keying by URL means an
	 * image used by several pages is requested once per pass.
	 */
	private Map<String, File> downloadImageList = new HashMap<String, File>();
	/**
	 * Back-key handlers in the order they were added; only the newest one receives the back key.
	 */
	private List<IOnBackBridge> mOnBackBridges = new ArrayList<IOnBackBridge>();
	private CustomProgressDialog mProgressDialog;
	private String mTitle;
	/**
	 * Page count of the active adapter, used to decide whether a right-hand neighbour exists when
	 * image resolutions are swapped.
	 */
	private int mMaxPage = 0;
	// 現在的頁面（由ViewPager管理）
	private int mPageIndex = 0;
	/**
	 * Position where the pager last settled. Settling on a different position triggers the
	 * resolution swap in onPageScrollStateChanged.
	 */
	private int mIdleIndex = 0;
	// 現在的頁面（由Activity管理），包含橫向兩頁、縱向一頁
	private int mSingleIndex = 0;
	private RelativeLayout mTopBar;
	/**
	 * Starts true, so the toggleToolBar call in initialViewPager shows the bar first.
	 */
	private boolean mIsToolBarHide = true;
	/**
	 * Delay in milliseconds before the toolbar and thumbnail strip fade out.
	 */
	private int TOOLBAR_HIDE_TIME = 4000;
	private String mContentXML;
	private ContentHandler mContentHandler;
	private int mTestIndex;
	Handler mTestHandler = new Handler();
	private int mTestMode = 0;
	private AdHandler mAdHandler;
	private String mContentTitle;
	private String mContentXMLUrl;
	private String mAdXML;
	private Preferences mPreference;
	/**
	 * True when the launch TYPE equals TYPE_3_CONTENT. Such content has no help page, which
	 * changes page pairing, ad slot parity and thumbnail mapping.
	 */
	private boolean mIsType5 = false;
	private AutoAD mAutoAD;
	private boolean mHasAD = false;
	/**
	 * Orientation in which the slots in mRandoms were first drawn. Restored slots are shifted by
	 * one when the current orientation differs.
	 */
	private int defaultOrientation = Configuration.ORIENTATION_UNDEFINED;
	private AutoNetObject mAutoNetMainObject;
	/**
	 * Pixel offset of the first visible thumbnail, reapplied when the strip scrolls to
	 * original_index.
	 */
	private int top = 0;
	private String mNoSpaceTitle = "";

	/**
	 * Sweeps the pager one page every 800 ms, turning at the first and last page. It stops itself
	 * when the adapter for the current orientation does not exist.
	 */
	Runnable mTestRunnable = new Runnable() {

		@Override
		public void run() {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && mSingleAdapter == null) {
				mTestHandler.removeCallbacks(this);
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && mDoubleAdapter == null) {
				mTestHandler.removeCallbacks(this);
			} else {
				int max = 0;
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					max = mSingleAdapter.getCount() - 1;
				} else {
					max = mDoubleAdapter.getCount() - 1;
				}
				if (mTestIndex >= max) {
					mTestMode = 2;
				} else if (mTestIndex <= 0) {
					mTestMode = 1;
				}

				if (mTestMode == 1) {
					mTestIndex++;
				} else {
					mTestIndex--;
				}
				mViewPager.setCurrentItem(mTestIndex);

				mTestHandler.postDelayed(this, 800);
			}
		}
	};
	private Handler mHideHandler = new Handler();
	/**
	 * Fades out, then hides, the top bar and the thumbnail strip; it is posted by
	 * startAutoHideToolBarIfNeed.
	 */
	private Runnable mHideRunnable = new Runnable() {

		@Override
		public void run() {
			mTopBar.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), android.R.anim.fade_out));
			mRecycleView.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), android.R.anim.fade_out));
			mTopBar.setVisibility(View.INVISIBLE);
			mRecycleView.setVisibility(View.INVISIBLE);
		}
	};
	/**
	 * Handed to both pager adapters, so a tap on a page shows or hides the toolbar.
	 */
	private View.OnClickListener onPhotoViewClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			toggleToolBar();
		}
	};
	/**
	 * Restarts the auto-hide countdown without changing the bar's visibility.
	 */
	private View.OnClickListener onBookMarkClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			startAutoHideToolBarIfNeed(true);
		}
	};

	/**
	 * Registers a handler that takes over the back key. A visible toolbar is hidden through
	 * toggleToolBar, which also cancels the pending auto-hide.
	 */
	public void addOnBackBridge(IOnBackBridge bridge) {
		mOnBackBridges.add(bridge);
		if (mIsToolBarHide == false) {
			toggleToolBar();
		}
	}

	public void removeOnBackBridge(IOnBackBridge bridge) {
		mOnBackBridges.remove(bridge);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;

		// Back goes to the newest bridge and is consumed. The bridge stays registered until it
		// calls removeOnBackBridge, so it keeps receiving back presses until then.
		if (keyCode == KeyEvent.KEYCODE_BACK && mOnBackBridges.size() > 0) {
			IOnBackBridge back = mOnBackBridges.get(mOnBackBridges.size() - 1);
			back.onBackKeyClick();
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}

		return consumed;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_read);
		// Locked before any loading begins so the screen cannot rotate while content downloads;
		// initialViewPager unlocks it once the pages are shown.
		lockOrientation();
		getWindow().setFormat(PixelFormat.TRANSLUCENT);

		// Feeds the outline list adapter set up in findView.
		objects_outline = AutoObjects.getInstance();

		mPreference = new Preferences(this);
		mNeedRequestShowItems = new ArrayList<EfileObj>();
		mSavedRequestShowItems = new ArrayList<EfileObj>();
		sql = new BookMarkSQLite(this);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// "Content" is the content XML URL. The title falls back to "etitle" and later
			// decides, with its spaces removed, whether ads are skipped.
			mContentXMLUrl = bundle.getString("Content");
			mContentTitle = bundle.getString("title");
			if (mContentTitle == null) {
				mContentTitle = bundle.getString("etitle");
				Log.w("myDebug", "change title");
			}
			String singleIndex = bundle.getString("PAGE");
			if (singleIndex != null) {
				// PAGE arrives as a string; a non-numeric value throws NumberFormatException here.
				mSingleIndex = Integer.valueOf(singleIndex);
			}
			// Ads are on unless the intent says otherwise.
			mHasAD = bundle.getBoolean("AD", true);
			mIsType5 = bundle.getInt("TYPE") == AutoNetConstants.TYPE_3_CONTENT;
			// Without a Content URL, a parcelable under key "5" must be present, and its channel
			// URL is used as the content XML address.
			if (mContentXMLUrl == null) {
				mAutoNetMainObject = (AutoNetObject) bundle.getParcelable("5");
				mContentXMLUrl = mAutoNetMainObject.getChannelUrl();
			}
		}
		// Restores the page, the ad slots and the orientation they were drawn in, so ads stay on
		// the same pages after recreation.
		if (savedInstanceState != null) {
			mSingleIndex = savedInstanceState.getInt("singleIndex");
			int[] ras = savedInstanceState.getIntArray("randoms");
			if (ras != null) {
				mRandoms = new Integer[ras.length];
				for (int k = 0; k < ras.length; k++) {
					mRandoms[k] = ras[k];
				}
			}
			defaultOrientation = savedInstanceState.getInt("defaultOrientation");
			Log.i(TAG, "savedInstanceState != null, singleIndex=" + mSingleIndex);
		} else {
			// A first launch records the current orientation as the base for the ad slots drawn
			// later.
			defaultOrientation = getResources().getConfiguration().orientation;
		}

		findView();
		mLayoutManager = new LinearLayoutManager(this);
		mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecycleView.setLayoutManager(mLayoutManager);

		// Starts the load chain; everything after this runs from network or cache callbacks.
		requestContentIfNeed();
	}

	@SuppressWarnings("deprecation")
	private void lockOrientation() {
		this.getRequestedOrientation();
		Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int rotation = display.getRotation();
		int orientation;
		switch (rotation) {
		case Surface.ROTATION_0:
			orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			break;
		case Surface.ROTATION_90:
			orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			break;
		case Surface.ROTATION_180:
			orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
			break;
		default:
			orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
			break;
		}
		this.setRequestedOrientation(orientation);
	}

	private void unlockOrientation() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyAdapter();
		mViewPager.setOnPageChangeListener(null);
		mViewPager.removeAllViews();
		mViewPager.setAdapter(null);
		destroyRecyclerView();
		mContent.removeAllViews();
		// The thumbnail poll reads views removed above.
		mHandler.removeCallbacks(mRunnable);
		Log.e(TAG, "onDestroy");
	}

	/**
	 * Scrolls back to the start, then recycles the bitmap of each attached thumbnail and clears
	 * its drawable callback before detaching the adapter. Each child can be cast to ImageView
	 * because onCreateViewHolder only creates ImageViews.
	 */
	private void destroyRecyclerView() {
		mRecycleView.scrollToPosition(0);
		int childCount = mRecycleView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			ImageView imageView = (ImageView) mRecycleView.getChildAt(i);
			if (imageView != null) {
				BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
				if (drawable != null) {
					Bitmap bitmap = drawable.getBitmap();
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
					drawable.setCallback(null);
				}
			}
		}
		mRecycleView.removeAllViews();
		mRecycleView.setAdapter(null);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d(TAG, "onStop");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The page is stored only once the pager exists.
		if (mViewPager != null) {
			outState.putInt("singleIndex", mSingleIndex);
		}
		if (mRandoms != null) {
			// mRandoms holds boxed Integers, so it is copied into an int[] for the Bundle and
			// boxed again in onCreate.
			int[] ras = new int[mRandoms.length];
			for (int k = 0; k < mRandoms.length; k++) {
				ras[k] = mRandoms[k];
			}
			outState.putIntArray("randoms", ras);
		}
		outState.putInt("defaultOrientation", defaultOrientation);
	}

	/**
	 * Besides releasing both adapters, this clears the ImageLoader memory cache, which the
	 * thumbnails share.
	 */
	private void destroyAdapter() {
		if (mSingleAdapter != null) {
			mSingleAdapter.destroy();
		}
		if (mDoubleAdapter != null) {
			mDoubleAdapter.destroy();
		}
		mSingleAdapter = null;
		mDoubleAdapter = null;
		ImageLoader.getInstance().getMemoryCache().clear();
	}

	private void findView() {
		mContent = (RelativeLayout) findViewById(R.id.content);
		// The pager is created in code and added at child index 0, so it lies beneath the toolbar
		// and the strip declared in the layout.
		mViewPager = new HackyViewPager(this);
		mContent.addView(mViewPager, 0);
		mRecycleView = (RecyclerView) findViewById(R.id.my_recycler_view);
		mBtnAddMark = (ImageButton) findViewById(R.id.btn_add_mark);
		mTopBar = (RelativeLayout) findViewById(R.id.top_toolbar);
		mBtnAddMark.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addToBookMark(v);
			}
		});
		list_outline = (ListView) findViewById(R.id.listView_outline);
		list_outline.setVisibility(View.GONE);
		list_outline.setAdapter(new IndexAdapter(this, this, objects_outline));
		list_outline.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Choosing an outline entry hands off to outlineClick and closes this reader.
				outlineClick(parent, view, position, id);
				list_outline.setVisibility(View.GONE);
				finish();

			}
		});
		mBtnMenu = (ImageButton) findViewById(R.id.imageButton6);
		mBtnMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getTitleList(v);
			}
		});
	}

	/**
	 * Any pending hide is always cancelled first, so true restarts the countdown from
	 * TOOLBAR_HIDE_TIME and false only cancels it.
	 */
	private void startAutoHideToolBarIfNeed(boolean isStart) {
		mHideHandler.removeCallbacks(mHideRunnable);
		if (isStart) {
			mHideHandler.postDelayed(mHideRunnable, TOOLBAR_HIDE_TIME);
		}
	}

	/**
	 * Showing the bar starts the auto-hide countdown and hiding it cancels the countdown. The
	 * adapter for the current orientation must exist, because updateBookMarkState reads it.
	 */
	private synchronized void toggleToolBar() {
		if (mIsToolBarHide) {
			mIsToolBarHide = false;
			mTopBar.setVisibility(View.VISIBLE);
			mRecycleView.setVisibility(View.VISIBLE);
			startAutoHideToolBarIfNeed(true);
		} else {
			mIsToolBarHide = true;
			mTopBar.setVisibility(View.INVISIBLE);
			mRecycleView.setVisibility(View.INVISIBLE);
			startAutoHideToolBarIfNeed(false);
		}
		updateBookMarkState();
	}

	/**
	 * Landscape checks the entry after mSingleIndex, the same entry addToBookMark saves in
	 * landscape. Other orientation values leave the flag as it was.
	 */
	private void updateBookMarkState() {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			isAllowBookMark = mSingleAdapter.isAllowBookMark(mSingleIndex);
			Log.d("myDebug", "isAllowBookMark = " + isAllowBookMark);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isAllowBookMark = mDoubleAdapter.isAllowBookMark(mSingleIndex + 1);
			Log.d("myDebug", "isAllowBookMark = " + isAllowBookMark);
		}
		mBtnAddMark.setVisibility(isAllowBookMark ? View.VISIBLE : View.GONE);
	}

	/**
	 * When the current map entry is not an ad, scrolls the strip to original_index, the last
	 * tapped thumbnail, keeping the first child's offset from the top padding.
	 */
	private void updateThumbnailState() {
		EfileObj obj = mEfileMap.get(mSingleIndex);
		if (obj.getType() != EfileObj.EfileType.TYPE_AD) {
			top = 0;
			View firstVisibleView = mLayoutManager.getChildAt(0);
			if (firstVisibleView != null) {
				top = firstVisibleView.getTop() - mLayoutManager.getPaddingTop();
			}
			mLayoutManager.scrollToPositionWithOffset(original_index, top);
		}
	}

	private void requestContentIfNeed() {
		// The literal string "null" marks a cleared cache entry (deleteSavedContent writes it), so
		// it is treated like a missing value.
		String savedContent = mPreference.getLastXML(mContentXMLUrl);
		String savedAD = mPreference.getLastXML("http://content.example/ios/ad.xml");
		if (savedContent != null && !savedContent.equals("null")) {
			mContentXML = savedContent;
			parserContentXML();
			// With the content cached, wanted but uncached ads are fetched first, and their
			// success handler continues the chain; otherwise the cached ads are merged and show
			// items follow at once.
			if (mHasAD && (savedAD == null || savedAD.equals("null"))) {
				requestAd();
			} else {
				if (isNeedUpdate()) {
					deleteSavedContent();
					deleteImageCache();
					mAutoObj = null;
					requestMainXMLContent();
				} else {
					parserAdXML();
					requestShowItemIfNeed();
				}
			}
		} else {
			// With no cached content, the content XML is fetched and requestSuccess resumes from
			// there.
			requestMainXMLContent();
		}
	}

	private void showProgressDialog() {
		// A new dialog is created only when none is showing, so the stages that call this share
		// one dialog and its progress keeps climbing across them.
		if (mProgressDialog == null || !mProgressDialog.isShowing()) {
			mProgressDialog = new CustomProgressDialog(this);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setTitle("訊息");
			mProgressDialog.setMessage("內容下載中...");
			mProgressDialog.setProgress(0);
			mProgressDialog.setMax(100);
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}
	}

	private void requestAd() {
		// Without a network the message is shown and the chain stops here.
		if (Utils.isNetworkConnected(this)) {
			showProgressDialog();
			requestHttpGet("http://content.example/ios/ad.xml", null);
		} else {
			showSimpleDialog("偵測不到網路，請檢查連線狀態後再試");
		}
	}

	/**
	 * Ads are skipped when the screen was opened without ads, the global flag is set or the title,
	 * with spaces removed, is listed in IndexActivity.NoAD. An empty title is logged as a bookmark
	 * launch.
	 */
	private void parserAdXML() {
		// The title's spaces are removed before it is checked against IndexActivity.NoAD.
		if (mContentTitle != null) {
			mNoSpaceTitle = mContentTitle.replaceAll(" ", "");
			Log.e("myDebug", mNoSpaceTitle);
		}
		if (!mHasAD || global.isActivity || IndexActivity.NoAD.contains(mNoSpaceTitle)) {
			if (mNoSpaceTitle == "") {
				Log.d("myDebug", "以書籤開啟, 不顯示廣告");
			} else {
				Log.e("myDebug", "不顯示廣告：" + mNoSpaceTitle + " = " + IndexActivity.NoAD);
			}
		} else {
			if (!global.isActivity) {
				mAdXML = mPreference.getLastXML("http://content.example/ios/ad.xml");
				mAdHandler = new AdHandler(this, mAdXML);
				mAutoAD = mAdHandler.getParseredObject();
				// Each ad's s_no is raised by the ad count; with 4 ads, s_no 1 becomes 5. A null
				// entry ends the method before any ad is inserted.
				if (mAutoAD.getEfileObjs().size() > 0) {
					for (EfileObj obj : mAutoAD.getEfileObjs()) {
						if (obj != null) {
							obj.setS_no(obj.getS_no() + mAutoAD.getEfileObjs().size());
						} else {
							return;
						}
					}
				}
				Log.v("myDebug", mAdXML);
				Log.d("myDebug", "廣告總數：" + mAutoAD.getEfileObjs().size());
				// Ads are inserted at the front of the page list in XML order, with URLs converted
				// like pages. mAutoObj must already be parsed, and filterEfileMap later pulls the
				// ads out by type and places them in pairs.
				for (int i = 0; i < mAutoAD.getEfileObjs().size(); i++) {
					EfileObj obj = mAutoAD.getEfileObjs().get(i);
					obj.setObj_url(Utils.changePDFtoJPG(obj.getObj_url()));
					mAutoObj.getEfileObjs().add(i, obj);
				}
			}
		}
	}

	private void requestMainXMLContent() {
		if (Utils.isNetworkConnected(this)) {
			showProgressDialog();
			requestHttpGet(mContentXMLUrl, null);
		} else {
			showSimpleDialog("偵測不到網路，請檢查連線狀態後再試");
		}
	}

	/**
	 * A null XML leaves mAutoObj as it was.
	 */
	private void parserContentXML() {
		if (mContentXML != null) {
			mContentHandler = new ContentHandler(this, mContentXML);
			mTitle = mContentHandler.getContentTitle();
			mAutoObj = mContentHandler.getParseredObject();
			for (EfileObj obj : mAutoObj.getEfileObjs()) {
				// Page, help, cover and tail URLs all pass through the same conversion, so
				// downloads, cache lookups and display all use the converted URLs.
				obj.setObj_url(Utils.changePDFtoJPG(obj.getObj_url()));
			}
			mAutoObj.setEfile_help(Utils.changePDFtoJPGHelp(mAutoObj.getEfile_help()));
			mAutoObj.setEfile_objurl(Utils.changePDFtoJPG(mAutoObj.getEfile_objurl()));
			mAutoObj.setEfile_tail(Utils.changePDFtoJPG(mAutoObj.getEfile_tail()));
		}
	}

	private boolean isNeedUpdate() {
		return false;
	}

	/**
	 * Removes each page image from the disk cache by its URL; help, cover and tail images are left
	 * in place.
	 */
	private void deleteImageCache() {
		DiskCache cache = ImageLoader.getInstance().getDiskCache();
		for (EfileObj obj : mAutoObj.getEfileObjs()) {
			DiskCacheUtils.removeFromCache(obj.getObj_url(), cache);
		}
	}

	/**
	 * Writes the "null" marker for the content URL and for each page's show-item URL.
	 */
	private void deleteSavedContent() {
		List<EfileObj> objs = mAutoObj.getEfileObjs();
		mPreference.setLastXML(mContentXMLUrl, "null");
		for (int i = 0; i < objs.size(); i++) {
			mPreference.setLastXML(objs.get(i).getShow_url(), "null");
		}
	}

	/**
	 * Show-item XML that is cached is parsed right away. The rest is requested with the page's
	 * s_no as tag, and the responses continue the chain. With nothing to request, the chain moves
	 * straight to the image check.
	 */
	private void requestShowItemIfNeed() {
		filterShowItems();
		mNeedRequestShowItemAmount = 0;
		mNeedRequestShowItemCounter = 0;
		for (EfileObj obj : mNeedRequestShowItems) {
			if (obj.getShow_url() != null && !obj.getShow_url().equals("")) {
				mNeedRequestShowItemAmount++;
				requestHttpGet(obj.getShow_url(), String.valueOf(obj.getS_no()));
			}
		}
		for (EfileObj obj : mSavedRequestShowItems) {
			String savedXML = mPreference.getLastXML(obj.getShow_url());
			parserShowItem(obj.getShow_url(), savedXML);
		}
		Log.d(TAG, "Need request ShowItem:" + mNeedRequestShowItemAmount);

		if (mNeedRequestShowItems.size() <= 0) {
			checkDownloadImageFiles();
		} else {
			showProgressDialog();
		}
	}

	/**
	 * Items go to the first page whose show URL equals key; a later page with the same URL gets
	 * none from this call.
	 */
	private void parserShowItem(String key, String xml) {
		ShowItemHandler showItemHandler = new ShowItemHandler(xml);
		List<ShowItem> items = showItemHandler.getShowItems();
		for (EfileObj obj : mAutoObj.getEfileObjs()) {
			if (obj.getShow_url() != null && obj.getShow_url().equals(key)) {
				obj.setShowItems(items);
				break;
			}
		}
	}

	/**
	 * Collects each page image, the kit images of each show item (or the video image when
	 * show_type is 4), and then the help, cover and tail images. An empty list goes straight to
	 * the pager.
	 */
	private void checkDownloadImageFiles() {
		downloadImageList.clear();
		for (EfileObj obj : mAutoObj.getEfileObjs()) {
			addImageDownloadListIfNeed(obj.getObj_url());
			if (obj.getShowItems() != null) {
				for (ShowItem item : obj.getShowItems()) {
					if (item.getShow_type() != 4) {
						for (Kit kit : item.getKits()) {
							addImageDownloadListIfNeed(kit.getKit_url());
						}
					} else {
						addImageDownloadListIfNeed(item.getVideo_img());
					}
				}
			}
		}
		addImageDownloadListIfNeed(mAutoObj.getEfile_help());
		addImageDownloadListIfNeed(mAutoObj.getEfile_objurl());
		addImageDownloadListIfNeed(mAutoObj.getEfile_tail());
		Log.i(TAG, "Need Download Image File:" + downloadImageList.size());
		// Only the first pass sets the total; retries keep it.
		if (mDownloadRetryCounter == 0) {
			mTotalShouldDownload = downloadImageList.size();
		}
		if (downloadImageList.size() <= 0) {
			initialViewPager();
		} else {
			requestDownloadAllImages();
			showProgressDialog();
		}
	}

	/**
	 * Null URLs and files already in the disk cache are skipped. The target file sits in the cache
	 * directory, named by HashCodeFileNameGenerator.
	 */
	private synchronized void addImageDownloadListIfNeed(String jpgUrl) {
		if (jpgUrl != null) {
			DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
			File file = DiskCacheUtils.findInCache(jpgUrl, diskCache);
			if (file == null || !file.exists()) {
				File tmp = new File(diskCache.getDirectory() + "/" + new HashCodeFileNameGenerator().generate(jpgUrl));
				if (!downloadImageList.containsKey(jpgUrl)) {
					downloadImageList.put(jpgUrl, tmp);
				}
			}
		}
	}

	private void requestDownloadAllImages() {
		Log.i(TAG, "Request download all images");
		// The flag is set before any request goes out, so early callbacks can already complete the
		// pass.
		mIsDownloadingImage = true;
		Iterator<Map.Entry<String, File>> iterator = downloadImageList.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, File> entry = iterator.next();
			// Each file reports back through onSuccess or onFail on this activity.
			requestDownloadFile(entry.getKey(), this, entry.getValue());
		}
	}

	private void updateRequestShowItemProgress() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			int startProgress = 10;
			int maxProgress = 20;
			// Show items fill the 10 to 30 band; for example, 3 of 6 responses gives offset 20*3/6
			// = 10 and progress 20, capped at 30.
			int offset = maxProgress * mNeedRequestShowItemCounter / mNeedRequestShowItemAmount;
			int progress = startProgress + offset >= startProgress + maxProgress ? startProgress + maxProgress : startProgress + offset;
			Log.d(TAG, "update Request ShowItem Progress:" + progress);
			mProgressDialog.setProgress(progress);
		}
	}

	private synchronized void updateDownloadProgress() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			int startProgress = 30;
			int maxProgress = 70;
			// Images fill the 30 to 100 band; for example, 10 of 35 files gives offset 70/35*10 =
			// 20 and progress 50.
			int offset = (int) ((float) maxProgress / mTotalShouldDownload * mDownloadSuccessImageCounter);
			int progress = startProgress + offset >= 100 ? 100 : startProgress + offset;
			mProgressDialog.setProgress(progress);
		}
		// Checked with or without the dialog, which going offline or a failed fetch dismisses.
		checkIsAllImageDownloaded();
	}

	private synchronized void checkIsAllImageDownloaded() {
		if (!mIsDownloadingImage) {
			Log.e(TAG, "Image download still running, but download determine complete.");
		} else {
			// A pass ends when successes plus failures reach the first-pass total.
			if (mDownloadSuccessImageCounter + mDownloadFailImageCounter >= mTotalShouldDownload) {
				mIsDownloadingImage = false;
				mDownloadRetryCounter++;
				if (mDownloadFailImageCounter > 0) {
					Log.e(TAG, "Download finish, but has " + mDownloadFailImageCounter + " fail, retry count:"
							+ (mDownloadRetryCounter > DOWNLOAD_RETRY ? "over limit" : mDownloadRetryCounter));
					// With failures left after six passes, the dialog closes the reader whether it
					// is dismissed or cancelled.
					if (mDownloadRetryCounter > DOWNLOAD_RETRY) {
						new AlertDialog.Builder(this).setMessage("下載失敗，請檢查連線狀態後再試").setNegativeButton("OK", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								finish();
							}
						}).setOnCancelListener(new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
								finish();
							}
						}).show();
						mProgressDialog.dismiss();
					} else {
						// Retry
						Log.i(TAG, "Retry download " + mDownloadRetryCounter);
						// For a retry, pending requests are cancelled and failures reset, then
						// only the files still missing are relisted. For example, with a total of
						// 10, 8 successes and 2 failures, the second pass lists 2 files, and 2
						// more successes reach 10 and open the pager.
						cancelRequest();
						mDownloadFailImageCounter = 0;
						checkDownloadImageFiles();
					}
				} else {
					Log.i(TAG, "All download finish.");
					initialViewPager();
				}
			}
		}
	}

	/**
	 * Converts mSingleIndex to a spread index. With no help page or in type 5, pages pair as
	 * (0,1),(2,3), so 5 becomes 2. With a help page the pairing is offset, so 5 becomes (5+1)/2 =
	 * 3 and 0 stays 0.
	 */
	private int getDoublePageIndex(int singleIndex) {
		int index = 0;
		if (mAutoObj.getEfile_help() == null || mIsType5) {
			index = mSingleIndex / 2;
		} else {
			index = (mSingleIndex + mSingleIndex % 2) / 2;
		}
		return index;
	}

	/**
	 * Dragging the strip cancels the auto-hide and a return to idle restarts it.
	 */
	private void initialThumbnail() {
		mRecycleView.setHasFixedSize(true);
		mRecycleAdapter = new MyRecycleAdapter();
		mRecycleView.setAdapter(mRecycleAdapter);
		mRecycleView.setOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				switch (newState) {
				case RecyclerView.SCROLL_STATE_IDLE:
					startAutoHideToolBarIfNeed(true);
					break;
				case RecyclerView.SCROLL_STATE_DRAGGING:
					startAutoHideToolBarIfNeed(false);
					break;
				}
			}
		});
		// The scroll to the current thumbnail has to wait until the strip has laid out its
		// children.
		mHandler.postDelayed(mRunnable, 100);
	}

	private Handler mHandler = new Handler();
	/**
	 * Polls every 100 ms until the first thumbnail has a measured width, then scrolls the strip.
	 * It reads child 0, so the strip must have an attached child by then.
	 */
	private Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			View firstVisibleView = mRecycleView.getChildAt(0);
			int vWidth = firstVisibleView.getMeasuredWidth();
			if (vWidth == 0) {
				mHandler.postDelayed(mRunnable, 100);
			} else {
				updateThumbnailState();
			}
		}
	};

	private void initialViewPager() {
		if (isFirstActivity) {

		}
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}

		if (!Utils.isNetworkConnected(this)) {
			showSimpleDialog(getString(R.string.no_internet));
		}
		// The page map has to be built before either adapter, since both read mEfileMap.
		filterEfileMap();
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			mPageIndex = mSingleIndex;
			mSingleAdapter = new SinglePagePagerAdapter(ReadActivity.this, mEfileMap, mPageIndex, onPhotoViewClick);
			mMaxPage = mSingleAdapter.getCount();
			mViewPager.setAdapter(mSingleAdapter);
		} else {
			// Landscape starts on the spread that contains mSingleIndex.
			mPageIndex = getDoublePageIndex(mSingleIndex);
			mDoubleAdapter = new DoublePagePagerAdapter(ReadActivity.this, mEfileMap, mPageIndex, mIsType5, onPhotoViewClick);
			mMaxPage = mDoubleAdapter.getCount();
			mViewPager.setAdapter(mDoubleAdapter);
		}
		Log.i(TAG, "initialViewPager, index:" + mPageIndex);

		mViewPager.setOnPageChangeListener(ReadActivity.this);
		mViewPager.setCurrentItem(mPageIndex);
		// Marks the first page as settled so no resolution swap runs for it.
		mIdleIndex = mPageIndex;

		initialThumbnail();

		// Shows the bar, because mIsToolBarHide starts true.
		toggleToolBar();
		unlockOrientation();
		// 測試
		mTestIndex = mPageIndex;
	}

	/**
	 * Display position mapped to page, covering help, cover, pages, ads and tail. Keys run from 0
	 * to size-1 with no gaps, because every put uses the current size.
	 */
	private Map<Integer, EfileObj> mEfileMap = new HashMap<Integer, EfileObj>();
	/**
	 * Map positions where an ad pair begins, one slot per pair; saved in the instance state.
	 */
	private Integer[] mRandoms = null;
	/**
	 * Strip position of the thumbnail last tapped, used by updateThumbnailState.
	 */
	private int original_index = 0;

	private boolean hasHelpPage() {
		return !mIsType5;
	}

	private void filterEfileMap() {
		mEfileMap.clear();
		List<EfileObj> mAdFilterList = new ArrayList<EfileObj>();
		for (EfileObj obj : mAutoObj.getEfileObjs()) {
			if (obj.getType() == EfileObj.EfileType.TYPE_AD) {
				mAdFilterList.add(obj);
			}
		}
		List<EfileObj> mAdList = mAdFilterList;
		for (EfileObj obj : mAdList) {
			mAutoObj.getEfileObjs().remove(obj);
		}
		// Total of ads plus pages; slots are drawn between the minimum and this total minus 3.
		int mRetryTimes = mAdList.size() + mAutoObj.getEfileObjs().size();
		Log.e("myDebug", "廣告頁數：" + mAdList.size() + ", 頁面頁數：" + mAutoObj.getEfileObjs().size());
		Integer[] mTempRandoms = null;
		int minimum;
		int maximum;
		if (mRandoms == null) {
			// One slot per ad pair, so an odd ad count leaves the last ad unplaced.
			mRandoms = new Integer[mAdList.size() / 2];
			if (hasHelpPage()) {
				minimum = 1;
				maximum = mRetryTimes - 3;
			} else {
				minimum = 2;
				maximum = mRetryTimes - 3;
			}
			if (hasHelpPage()) {
				for (int k = 0; k < mRandoms.length; k++) {
					mRandoms[k] = Utils.getRandomNumber(minimum, maximum);
					// With a help page, landscape slots are made even and portrait slots odd, so
					// an ad pair always begins a spread or page pair; a slot of 7 in landscape
					// becomes 6.
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

						if (mRandoms[k] % 2 >= 1) {
							mRandoms[k] = mRandoms[k] - 1;
						}
					} else {
						if (mRandoms[k] % 2 == 0) {
							mRandoms[k] = mRandoms[k] - 1;
						}
					}
					Log.v("myDebug", "廣告出現頁：" + mRandoms[k].toString());
				}

				// After sorting, a slot too close to the one before is moved: a gap of 0 adds 4, 1
				// adds 3 and 2 adds 2, so a moved slot sits 4 past its neighbour; 5 and 5 become 5
				// and 9.
				for (int k = 0; k < mRandoms.length; k++) {
					Arrays.sort(mRandoms);
					Log.d("myDebug", "排序後頁：" + mRandoms[k].toString());
					if (k != 0) {
						if (mRandoms[k] - mRandoms[k - 1] == 0) {
							Log.w("myDebug", "太擠啦, 第 " + mRandoms[k] + " 頁改到第 " + (mRandoms[k] + 4) + " 頁");
							mRandoms[k] = mRandoms[k] + 4;
						} else if (mRandoms[k] - mRandoms[k - 1] == 1) {
							Log.w("myDebug", "太擠啦, 第 " + mRandoms[k] + " 頁改到第 " + (mRandoms[k] + 3) + " 頁");
							mRandoms[k] = mRandoms[k] + 3;
						} else if (mRandoms[k] - mRandoms[k - 1] == 2) {
							Log.w("myDebug", "太擠啦, 第 " + mRandoms[k] + " 頁改到第 " + (mRandoms[k] + 2) + " 頁");
							mRandoms[k] = mRandoms[k] + 2;
						}
					}
				}
			} else {

				for (int k = 0; k < mRandoms.length; k++) {
					mRandoms[k] = Utils.getRandomNumber(minimum, maximum);
					// Without a help page, every slot is made even.
					if (mRandoms[k] % 2 >= 1) {
						mRandoms[k] = mRandoms[k] - 1;
					}
					Log.i("myDebug", "廣告出現頁：" + mRandoms[k].toString());
				}

				for (int k = 0; k < mRandoms.length; k++) {
					Arrays.sort(mRandoms);
					Log.d("myDebug", "排序後頁：" + mRandoms[k].toString());
					if (k != 0) {
						if (mRandoms[k] - mRandoms[k - 1] == 0) {
							Log.w("myDebug", "太擠啦, 第 " + mRandoms[k] + " 頁改到第 " + (mRandoms[k] + 4) + " 頁");
							mRandoms[k] = mRandoms[k] + 4;
						} else if (mRandoms[k] - mRandoms[k - 1] == 1) {
							Log.w("myDebug", "太擠啦, 第 " + mRandoms[k] + " 頁改到第 " + (mRandoms[k] + 3) + " 頁");
							mRandoms[k] = mRandoms[k] + 3;
						} else if (mRandoms[k] - mRandoms[k - 1] == 2) {
							Log.w("myDebug", "太擠啦, 第 " + mRandoms[k] + " 頁改到第 " + (mRandoms[k] + 2) + " 頁");
							mRandoms[k] = mRandoms[k] + 2;
						}
					}

				}
			}
			mTempRandoms = Arrays.copyOf(mRandoms, mRandoms.length);
		} else {
			// Restored slots are shifted by one when the orientation differs from the one they
			// were drawn in, keeping the pair parity described above.
			mTempRandoms = Arrays.copyOf(mRandoms, mRandoms.length);
			if (hasHelpPage() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (defaultOrientation != Configuration.ORIENTATION_LANDSCAPE) {
					for (int k = 0; k < mTempRandoms.length; k++) {
						mTempRandoms[k] = mTempRandoms[k] + 1;
					}
				}
			} else if (hasHelpPage() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && defaultOrientation == Configuration.ORIENTATION_LANDSCAPE) {
				for (int k = 0; k < mTempRandoms.length; k++) {
					mTempRandoms[k] = mTempRandoms[k] - 1;
				}
			}
		}
		Arrays.sort(mTempRandoms, new Comparator<Integer>() {

			@Override
			public int compare(Integer lhs, Integer rhs) {
				return lhs - rhs;
			}
		});
		// The help page appears only in landscape outside type 5.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !mIsType5) {
			addEfileObjIfNeed(mEfileMap.size(), mAutoObj.getEfile_help());
		}
		addEfileObjIfNeed(mEfileMap.size(), mAutoObj.getEfile_objurl());
		for (int i = 0; i < mAutoObj.getEfileObjs().size(); i++) {
			EfileObj obj = mAutoObj.getEfileObjs().get(i);
			boolean isNeedAdd = false;
			int count = mEfileMap.size();
			// When the map has grown to a slot, the next two ads are placed there. For example,
			// with slot 3, cover 0 and pages 1 and 2, ads take 3 and 4 and the page continues at
			// 5.
			for (int k = 0; k < mTempRandoms.length; k++) {
				if (count == mTempRandoms[k]) {
					isNeedAdd = true;
					mEfileMap.put(mEfileMap.size(), mAdList.get(0));
					mEfileMap.put(mEfileMap.size(), mAdList.get(1));
					mAdList.remove(0);
					mAdList.remove(0);

				}
			}
			if (!isNeedAdd) {
				mEfileMap.put(mEfileMap.size(), obj);
			} else {
				// The same page is tried again at the new size, so it lands after the ads.
				i--;
			}
		}
		addEfileObjIfNeed(mEfileMap.size(), mAutoObj.getEfile_tail());
	}

	/**
	 * A null URL adds nothing, so positions stay gap-free. The entry created carries only the
	 * image URL.
	 */
	private void addEfileObjIfNeed(int index, String url) {
		if (url != null) {
			EfileObj helpEfileObj = new EfileObj();
			helpEfileObj.setObj_url(url);
			mEfileMap.put(index, helpEfileObj);
		}
	}

	/**
	 * Pages with a non-empty show URL go to the saved list when their XML is cached, and to the
	 * request list otherwise.
	 */
	private void filterShowItems() {
		for (EfileObj obj : mAutoObj.getEfileObjs()) {
			if (obj.getShow_url() != null && !obj.getShow_url().equals("")) {
				String savedXML = mPreference.getLastXML(obj.getShow_url());
				if (savedXML != null && !savedXML.equals("null")) {
					mSavedRequestShowItems.add(obj);
				} else {
					mNeedRequestShowItems.add(obj);
				}
			}
		}
	}

	@Override
	protected void requestError(ConnectionBaseActivity.RequestHandleWrapper requestHandleWrapper) {
		// Without content XML nothing can be shown, so the dialog closes the reader.
		if (requestHandleWrapper.api.equals(mContentXMLUrl)) {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			new AlertDialog.Builder(this).setMessage("下載失敗，請檢查連線狀態後再試").setNegativeButton("OK", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					finish();
				}
			}).show();
		} else if (requestHandleWrapper.api.equals("http://content.example/ios/ad.xml")) {
			// Without the ad XML the issue opens without ads.
			requestShowItemIfNeed();
		} else {
			// A failed show-item request still counts as done, so the chain does not stall on it.
			mNeedRequestShowItemCounter++;
			updateRequestShowItemProgress();
			if (mNeedRequestShowItemCounter >= mNeedRequestShowItemAmount) {
				checkDownloadImageFiles();
			}
		}
	}

	@Override
	protected void networkNotOnline(boolean isRequesting) {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	private void showSimpleDialog(String message) {
		new AlertDialog.Builder(this).setMessage(message).setNegativeButton(getString(R.string.message_confirm), null).show();
	}

	@Override
	protected void requestSuccess(ConnectionBaseActivity.RequestHandleWrapper requestHandleWrapper) {
		if (requestHandleWrapper.api.equals(mContentXMLUrl)) {
			mContentXML = requestHandleWrapper.result;
			// The content XML is cached under its URL before parsing; requestContentIfNeed reads
			// it from there on the next open.
			mPreference.setLastXML(mContentXMLUrl, mContentXML);
			parserContentXML();
			String savedAD = mPreference.getLastXML("http://content.example/ios/ad.xml");
			if (mHasAD && (savedAD == null || savedAD.equals("null"))) {
				requestAd();
			} else {
				parserAdXML();
				requestShowItemIfNeed();
			}
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.setProgress(10);
			}
		} else if (requestHandleWrapper.api.equals("http://content.example/ios/ad.xml")) {
			mAdXML = requestHandleWrapper.result;
			// The ad XML is cached before parsing, because parserAdXML reads it back from the
			// preference.
			mPreference.setLastXML(requestHandleWrapper.api, requestHandleWrapper.result);
			parserAdXML();
			isFirstActivity = true;
			Log.w("myDebug", "FirstActivity parserADXML");
			requestShowItemIfNeed();
		} else {
			mNeedRequestShowItemCounter++;
			updateRequestShowItemProgress();
			// Each show-item XML is cached under its own URL and attached to its page.
			mPreference.setLastXML(requestHandleWrapper.api, requestHandleWrapper.result);
			parserShowItem(requestHandleWrapper.api, requestHandleWrapper.result);
			if (mNeedRequestShowItemCounter >= mNeedRequestShowItemAmount) {
				checkDownloadImageFiles();
			}
		}
	}

	@Override
	protected void requestConnectionFail(ConnectionBaseActivity.RequestHandleWrapper requestHandleWrapper) {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Asks the active adapter for the position with ads left out; in type 5 landscape, position 0
	 * is read as 1.
	 */
	private int getPageIndexWithoutAD() {
		int result = 0;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			result = mSingleAdapter.getPageIndexWithoutAd(mSingleIndex);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (mIsType5) {
				result = mDoubleAdapter.getPageIndexWithoutAd(mSingleIndex == 0 ? 1 : mSingleIndex);
			} else {
				result = mDoubleAdapter.getPageIndexWithoutAd(mSingleIndex);
			}
		}

		return result;

	}

	@Override
	public void onPageSelected(int position) {
		mPageIndex = position;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			mSingleIndex = mPageIndex;
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (mIsType5 || mAutoObj.getEfile_help() == null) {
				mSingleIndex = mPageIndex * 2;
			} else {
				mSingleIndex = mPageIndex * 2 - 1;
			}
			if (mSingleIndex < 0) {
				mSingleIndex = 0;
			}
		}
		updateBookMarkState();
		updateThumbnailState();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			int index = mViewPager.getCurrentItem();
			if (mIdleIndex != mPageIndex) {

				// load hi-resolution image on current page
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					IAttacher current = mSingleAdapter.getViewAttacher(index);
					if (current != null) {
						current.loadImage(IAttacher.LoadImageType.ORIGINAL);
					}
					if (mPageIndex < (mMaxPage - 1)) {
						IAttacher right = mSingleAdapter.getViewAttacher(index + 1);
						if (right != null) {
							right.detached();
							right.loadImage(IAttacher.LoadImageType.THUMBNAIL);
						}
					}
					if (mPageIndex > 0) {
						IAttacher left = mSingleAdapter.getViewAttacher(index - 1);
						if (left != null) {
							left.detached();
							left.loadImage(IAttacher.LoadImageType.THUMBNAIL);
						}
					}
				} else {
					IAttacher current = mDoubleAdapter.getViewAttacher(index);
					if (current != null) {
						current.loadImage(IAttacher.LoadImageType.ORIGINAL);
					}
					if (mPageIndex < (mMaxPage - 1)) {
						IAttacher right = mDoubleAdapter.getViewAttacher(index + 1);
						if (right != null) {
							right.detached();
							right.loadImage(IAttacher.LoadImageType.THUMBNAIL);
						}
					}
					if (mPageIndex > 0) {
						IAttacher left = mDoubleAdapter.getViewAttacher(index - 1);
						if (left != null) {
							left.detached();
							left.loadImage(IAttacher.LoadImageType.THUMBNAIL);
						}
					}
				}

				mIdleIndex = mPageIndex;

			}

		}
	}

	@Override
	public void onProgress(int id, int bytesWritten, int totalSize) {
	}

	@Override
	public synchronized void onFail(String message) {
		mDownloadFailImageCounter++;
		Log.e(TAG, "download file fail:" + mDownloadFailImageCounter + " message:" + message);
		updateDownloadProgress();
	}

	@Override
	public synchronized void onSuccess(int id, String url) {
		mDownloadSuccessImageCounter++;
		Log.d(TAG, "download file success:" + mDownloadSuccessImageCounter + " url:" + url);
		updateDownloadProgress();
	}

	/**
	 * Thumbnails are built from the cover, every page and the tail. filterEfileMap has already
	 * removed the ads from the page list, and the help page is not included.
	 */
	private class MyRecycleAdapter extends RecyclerView.Adapter<MyRecycleAdapter.MyRecycleHolder> {
		private List<String> urls = new ArrayList<String>();
		private DisplayImageOptions options;
		private int ImageHeight = 0;

		public MyRecycleAdapter() {
			options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();
			urls.add(mAutoObj.getEfile_objurl());
			for (EfileObj obj : mAutoObj.getEfileObjs()) {
				urls.add(obj.getObj_url());
			}
			urls.add(mAutoObj.getEfile_tail());
			// Thumbnails are 200dp high, wrap their width and use RGB_565 bitmaps.
			ImageHeight = (int) Utils.convertDpToPixel(200, ReadActivity.this);
		}

		public List<String> getDatas() {
			return urls;
		}

		@Override
		public MyRecycleHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			ImageView imageView = new ImageView(ReadActivity.this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ImageHeight);
			imageView.setLayoutParams(params);
			params.setMargins(5, 0, 5, 0);
			MyRecycleHolder holder = new MyRecycleHolder(imageView);
			return holder;
		}

		@Override
		public void onBindViewHolder(MyRecycleHolder myRecycleHolder, int position) {
			ImageView imageView = myRecycleHolder.imageView;
			ImageLoader.getInstance().displayImage(urls.get(position), imageView, options);
			imageView.setTag(position);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String url = urls.get((Integer) v.getTag());
					int index = (Integer) v.getTag();
					original_index = index;
					// shift the thumbnail position past the ad pages inserted before it
					if (mRandoms != null) {
						Arrays.sort(mRandoms);
						for (int k = 0; k < mRandoms.length; k++) {
							if(mRandoms[k] == 0) {
								continue;
							}
							if (hasHelpPage() && (mRandoms[k] % 2 == 0) && ((mRandoms[k] - 1) == index)) {
								index += 2;
								continue;
							}
							if ((!hasHelpPage()) && (mRandoms[k] % 2 == 1) && ((mRandoms[k] - 1) == index)) {
								index += 2;
								continue;
							}
							if ((index) >= mRandoms[k]) {
								index += 2;
							} 
						}
					}
					// Landscape then converts to a spread: with a help page, 7 becomes 4; without
					// one, 7 becomes 3.
					if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT && index != 0) {
						if (hasHelpPage()) {
							index = (index + 1) / 2;
						} else {
							index = index / 2;
						}
					}

					mViewPager.setCurrentItem(index);
				}
			});
		}

		@Override
		public int getItemCount() {
			return urls.size();
		}

		@Override
		public void onViewRecycled(MyRecycleHolder holder) {
			super.onViewRecycled(holder);
			// Cancels the pending image load and drops the click listener before the view is
			// reused.
			ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
			holder.imageView.setOnClickListener(null);
		}

		public class MyRecycleHolder extends RecyclerView.ViewHolder {
			public ImageView imageView;

			public MyRecycleHolder(View view) {
				super(view);
				imageView = (ImageView) view;
			}

		}
	}

	public void addToBookMark(View view) {

		EfileObj obj = null;
		int index = mSingleIndex;
		// Landscape saves the entry after mSingleIndex, the same one updateBookMarkState checks.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			obj = mEfileMap.get(mSingleIndex);
			Log.e("myDebug", "直向書籤");
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			obj = mEfileMap.get(mSingleIndex + 1);
			Log.e("myDebug", "橫向書籤");
		}

		// the saved page number excludes ad pages
		for (int i = 0; i < mSingleIndex; i++) {
			if (mEfileMap.get(i).getType() == EfileObj.EfileType.TYPE_AD) {
				index--;
			}
		}

		boolean BookMarkTemp = false;
		
		ArrayList<BookMarkObject> boList = sql.getAll();

		// An existing bookmark with the same cover image URL counts as a duplicate, and nothing is
		// saved.
		for (BookMarkObject temp : boList) {
			if (temp.getImageCover().equals(obj.getObj_url())) {
				BookMarkTemp = true;
				AlertDialog.Builder builder = new AlertDialog.Builder(ReadActivity.this);
				builder.setMessage(getString(R.string.already_has_mark));
				builder.setNeutralButton(getString(R.string.message_confirm), null);
				builder.show();
				break;
			}

		}

		if (!BookMarkTemp) {
			BookMarkObject object = new BookMarkObject();
			if (mIsType5) {
				object.setType(AutoNetConstants.TYPE_3_CONTENT);
			} else {
				object.setType(AutoNetConstants.TYPE_3);
			}

			object.setTitle(mAutoObj.getEfile_title());
			object.setDescription(mAutoObj.getEfile_subtitle());
			object.setContentURL(mContentXMLUrl);
			object.setReadPage(String.valueOf(index));
			object.setImageCover(obj.getObj_url());
			sql.create(object);
			AlertDialog.Builder builder = new AlertDialog.Builder(ReadActivity.this);
			builder.setMessage(getString(R.string.already_fav));
			builder.setNeutralButton(getString(R.string.message_confirm), null);
			builder.show();
			Log.d("myDebug", "ImageCover = " + obj.getObj_url());
		}
	}

	private void showMessageDialog(String message) {
		AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(ReadActivity.this);
		MyAlertDialog.setMessage(message);
		MyAlertDialog.setNeutralButton(getString(R.string.message_confirm), null);
		MyAlertDialog.show();
	}

}
