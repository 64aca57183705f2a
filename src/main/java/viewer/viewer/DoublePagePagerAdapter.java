/*
 * Pager adapter that shows page entries two at a time: position p holds entries 2p and 2p+1,
 * except that with an odd entry count the last position holds only the final entry. Each
 * instantiated position gets an attacher, which is kept in a map until the pager destroys it. The
 * initial page loads full images once, while all other instantiations load thumbnails. The adapter
 * also serves as the ISizeBridge its double-page attachers use to record image sizes per position.
 */
package viewer.viewer;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import viewer.attacher.DoublePageViewAttacher;
import viewer.attacher.IAttacher;
import viewer.attacher.SinglePageViewAttacher;
import viewer.model.EfileObj;
import viewer.view.ReadViewGroup;

public class DoublePagePagerAdapter extends PagerAdapter implements ISizeBridge {
	private String TAG = "DoublePagePagerAdapter";
	private Map<Integer,IAttacher> map = new HashMap<Integer,IAttacher>();
	private Map<Integer,EfileObj> mEfileObjMap = new HashMap<Integer,EfileObj>();
	private Map<Integer,ImageSize[]> mImageSizes = new HashMap<Integer,ImageSize[]>();
	private View.OnClickListener mPhotoViewClickListener;
	private boolean mIsType5;
	private int mInitPage =0;
	private boolean isInitialed = false;
	private int mSize = 0;
	private Context mContext;

	public DoublePagePagerAdapter(Context context, Map<Integer, EfileObj> map, 
			int initPage, boolean isType5, View.OnClickListener l) {
		mContext = context;
		mInitPage = initPage;
		mIsType5 = isType5;
		mPhotoViewClickListener = l;
		mEfileObjMap = map;
		// Rounds up: 5 entries give 3 positions and 4 give 2. Entries are looked up by keys 0 to
		// size-1.
		mSize = mEfileObjMap.size()/2+mEfileObjMap.size()%2;
	}
	
	public IAttacher getViewAttacher(int position) {
		return map.get(position);
	}
	
	@Override
	public int getCount() {
		return mSize;
	}

	@Override
	public View instantiateItem(ViewGroup container, final int position) {
		ReadViewGroup view = new ReadViewGroup(mContext);
		view.setOnPhotoViewClickListener(mPhotoViewClickListener);
		container.addView(view);
		Log.d(TAG, "instantiateItem:"+position);
		IAttacher attacher;
		// With 5 entries, position 2 is the last one and shows only entry 4 as a single page.
		if (mEfileObjMap.size()%2 == 1 && position==mSize-1) {
			attacher = new SinglePageViewAttacher(mContext, 
					view, mEfileObjMap.get(mEfileObjMap.size()-1), position);
		}
		else {

			EfileObj[] mObjArray = new EfileObj[] {mEfileObjMap.get(position*2), mEfileObjMap.get(position*2+1)};
			attacher = new DoublePageViewAttacher(mContext, view, 
					mObjArray, position, this);
		}
		map.put(position, attacher);
		// isInitialed makes the original-quality load happen only the first time the initial page
		// is created; recreating it after scrolling away loads a thumbnail.
		if (!isInitialed && mInitPage == position) {
			isInitialed = true;
			attacher.loadImage(IAttacher.LoadImageType.ORIGINAL);
		}
		else
			attacher.loadImage(IAttacher.LoadImageType.THUMBNAIL);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (map.get(position) != null) {
			map.get(position).destroy();
			map.remove(position);
		}
		container.removeView((View) object);
		Log.d(TAG, "destroyItem:"+position);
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
	public void addImageSizes(int position, ImageSize[] size) {
		// The first size array stored for a position is kept, and later calls are ignored.
		if (!mImageSizes.containsKey(position))
			mImageSizes.put(position, size);
	}

	@Override
	public ImageSize[] getImageSizes(int position) {
		return mImageSizes.get(position);
	}

	public void destroy() {
		Iterator<Map.Entry<Integer, IAttacher>> iterator = map.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<Integer, IAttacher> entry = iterator.next();
			IAttacher attacher = entry.getValue();
			attacher.destroy();
		}
		map.clear();
		// This clears the caller's map too, because the constructor keeps the same map object.
		mEfileObjMap.clear();
		mImageSizes.clear();
		isInitialed = false;
	}
	
	public boolean isAllowBookMark(int index) {
		// index is an entry key, not a pager position.
		return mEfileObjMap.get(index).getType() != EfileObj.EfileType.TYPE_AD;
	}
	
	/**
	 * 从左向右数，抛开目录等广告页，不断增加count数，返回当前index之前的count数作为真实页码
	 * 非type5时结果再减1
	 * 例：index=10，如果index==0~9中有2张广告页，type5时返回8
	 * @param index
	 * @return
	 */
	public int getPageIndexWithoutAd(int index) {
		int point = 0;
		for (int i = 0; i < index; i++) {
			if (mEfileObjMap.get(i).getType() != EfileObj.EfileType.TYPE_AD) {
				++point;
			}
		}
		if (!mIsType5)
			--point;
		return point;
	}
}
